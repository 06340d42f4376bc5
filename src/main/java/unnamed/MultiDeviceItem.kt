package unnamed

/**
 * Row model for CardMultiDeviceAdapter; it holds only the device.
 */
class MultiDeviceItem(val device: BaseDeviceInfo)
