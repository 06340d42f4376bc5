package unnamed

/**
 * Row model for a network camera (IPC) card; it holds only the device.
 */
class IpcItem(val device: BaseDeviceInfo)
