/*
 * Row model holding one device reference and nothing else.
 */
package unnamed

class DoorbellItem(val device: BaseDeviceInfo)
