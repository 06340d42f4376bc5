package unnamed

/**
 * Row model for an alarm host card; it holds only the device.
 */
class AlarmHostItem(val device: BaseDeviceInfo)
