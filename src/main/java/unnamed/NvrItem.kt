package unnamed

/**
 * Row model for an NVR card; it holds only the device.
 */
class NvrItem(val device: BaseDeviceInfo)
