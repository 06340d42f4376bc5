/*
 * Row model for one or two channels of a device; secondChannel stays null unless it is passed in.
 */
package unnamed

class TwoChannelItem(val channel: CameraInfo2, val device: BaseDeviceInfo) {
    var secondChannel: CameraInfo2? = null

    constructor(channel: CameraInfo2, secondChannel: CameraInfo2, deviceInfo: BaseDeviceInfo) : this(channel, deviceInfo) {
        this.secondChannel = secondChannel
    }
}
