package unnamed

/**
 * Row model for an entrance (door access) card; it holds only the device.
 */
class EntranceItem(val device: BaseDeviceInfo)
