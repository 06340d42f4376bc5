package com.hikvision.hikconnect.liveplay.visfullscreen.component.main.view

import android.view.View
import com.hikvision.hikconnect.liveplay.vis.component.main.view.VisMainOperatePortraitView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import unnamed.R

/**
 * The fullscreen page's controls: the live page's bar, and a back button that leaves the page. Both
 * hide together.
 */
class VisFullMainOperateView(playView: PlayView) :
    VisMainOperatePortraitView(playView, R.layout.vis_full_main_operate_view) {

    init {
        backButton?.setOnClickListener { fullController?.onFullscreenClick() }
    }

    override fun dismissControls() {
        super.dismissControls()
        backButton?.visibility = View.GONE
    }

    override fun refreshLayout() {
        super.refreshLayout()
        backButton?.visibility = View.VISIBLE
    }
}
