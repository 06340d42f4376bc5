package unnamed

/**
 * Row model for CardMultiDeviceManager; it holds only the device.
 */
class MultiDeviceItem(val device: BaseDeviceInfo)
