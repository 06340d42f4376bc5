package unnamed

/**
 * Row model for CardPyronixManager; it holds only the device.
 */
class PyronixItem(val device: BaseDeviceInfo)
