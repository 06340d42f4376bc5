package com.hikvision.hikconnect.playback.linkagemessage.component.main

import com.hikvision.hikconnect.playback.linkagemessage.component.main.playview.LinkageMessagePlaybackMainPortraitPlayView
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey
import unnamed.BaseComponentController
import unnamed.PlayComponent
import unnamed.PlayContext
import unnamed.PlaybackController

/**
 * The linked recording's player and its play layer: each window gets a PlaybackController and the
 * portrait play view, which shows the alarm's picture until the user starts playing.
 */
class LinkageMessagePlaybackMainComponent(fragment: PlayFragment) : PlayComponent(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.LINKAGE_PLAYBACK_MAIN
    override val isVisibleAfterStart: Boolean
        get() = true

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController? {
        return PlaybackController(context)
    }

    override fun createPlayView(playView: PlayView): ComponentPlayView? {
        return LinkageMessagePlaybackMainPortraitPlayView(playView)
    }

    /** The layers load their pictures again. */
    fun restart() {
        stop()
        start()
    }
}
