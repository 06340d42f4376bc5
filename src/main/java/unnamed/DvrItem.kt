package unnamed

/**
 * Row model for a DVR card; it holds only the device.
 */
class DvrItem(val device: BaseDeviceInfo)
