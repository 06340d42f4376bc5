package unnamed

/**
 * Row model for a video intercom (VIS) card; it holds only the device.
 */
class VisItem(val device: BaseDeviceInfo)
