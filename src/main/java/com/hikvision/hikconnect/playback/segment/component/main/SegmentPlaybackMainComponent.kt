package com.hikvision.hikconnect.playback.segment.component.main

import com.hikvision.hikconnect.playback.segment.component.main.playview.SegmentPlaybackMainPortraitPlayView
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey
import unnamed.BaseComponentController
import unnamed.PlayComponent
import unnamed.PlayContext
import unnamed.PlaybackController

/**
 * The segment's player and its play layer: each window gets a PlaybackController and the portrait
 * play view. Playing starts with the page (the page's stop stops the windows' players).
 */
class SegmentPlaybackMainComponent(fragment: PlayFragment) : PlayComponent(fragment) {

    override val componentKey: ComponentKey
        get() = ComponentKey.SEGMENT_PLAYBACK_MAIN
    override val isVisibleAfterStart: Boolean
        get() = true

    override fun createComponent(context: PlayContext, isMaster: Boolean): BaseComponentController? {
        return PlaybackController(context)
    }

    override fun createPlayView(playView: PlayView): ComponentPlayView? {
        return SegmentPlaybackMainPortraitPlayView(playView)
    }

    override fun start() {
        super.start()
        controllerMap.values.forEach { it.startPlay() }
    }
}
