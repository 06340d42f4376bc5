package unnamed

/**
 * Row model for an Axiom card; it holds only the device.
 */
class AxiomItem(val device: BaseDeviceInfo)
