package unnamed

/**
 * Row model for CardPyronixAdapter; it holds only the device.
 */
class PyronixItem(val device: BaseDeviceInfo)
