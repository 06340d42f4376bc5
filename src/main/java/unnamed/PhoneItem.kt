package unnamed

/**
 * Row model for a phone card; it holds only the device.
 */
class PhoneItem(val device: BaseDeviceInfo)
