package com.hikvision.hikconnect.playui.common.source

import unnamed.CameraInfo

/**
 * The live video of one camera.
 */
class LivePlaySource : PlaySource() {
    var cameraInfo: CameraInfo? = null

    override val id: Long
        get() = cameraInfo?.let { "${it.deviceSerial}/${it.channelNo}".hashCode().toLong() } ?: 0
}
