package unnamed

/**
 * Row model for an alarm box card; it holds only the device.
 */
class AlarmBoxItem(val device: BaseDeviceInfo)
