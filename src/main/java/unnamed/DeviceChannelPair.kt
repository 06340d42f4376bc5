/*
 * Holds a device together with one of its channels as a single value.
 */
package unnamed

class DeviceChannelPair(val device: DeviceData, val channel : ChannelData) {

}
