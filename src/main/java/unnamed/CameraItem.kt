package unnamed

/**
 * Row model for a camera card; it holds only the device.
 */
class CameraItem(val device: BaseDeviceInfo)
