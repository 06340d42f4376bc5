/*
 * Decides whether a device or a channel may be selected.
 */
package unnamed

interface DeviceSelector {

    fun isDeviceSelectable(deviceData: DeviceData) : Boolean

    fun isChannelSelectable(data: ChannelData) : Boolean
}
