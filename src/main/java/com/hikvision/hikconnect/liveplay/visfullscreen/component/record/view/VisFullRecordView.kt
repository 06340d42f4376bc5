package com.hikvision.hikconnect.liveplay.visfullscreen.component.record.view

import com.hikvision.hikconnect.liveplay.vis.component.record.view.VisRecordPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView

/**
 * Marks a fullscreen window while its recording runs, as on the live page.
 */
class VisFullRecordView(playView: PlayView) : VisRecordPlayView(playView)
