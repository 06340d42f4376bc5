/*
 * Callbacks for taps on a device, a favorite or a channel.
 */
package unnamed

interface DeviceEventListener {

    fun onDeviceClick(device: DeviceData)

    fun onFavoriteClick(collect: CollectItem)

    fun onChannelClick(channel: ChannelData)
}
