/*
 * Footer row model; a null expanded means the footer has no toggle.
 */
package unnamed

class MultiMoreItem(val device: BaseDeviceInfo, val expanded: Boolean?)
