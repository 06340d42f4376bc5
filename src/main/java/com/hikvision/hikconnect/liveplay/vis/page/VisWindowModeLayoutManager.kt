/*
 * Window-mode layout manager whose aspect ratio is a plain settable field.
 */
package com.hikvision.hikconnect.liveplay.vis.page

import android.content.Context
import com.hikvision.hikconnect.playui.base.page.layoutmanager.WindowModeLayoutManager

class VisWindowModeLayoutManager(context: Context) : WindowModeLayoutManager(context) {

    /**
     * Starts at 9/16, about 0.5625, and stays there until setAspectRatio replaces it.
     */
    private var aspectRatio = 9 * 1f / 16

    override fun getAspectRatio(): Float {
        return aspectRatio
    }

    override fun setAspectRatio(aspectRatio: Float) {
        this.aspectRatio = aspectRatio
    }
}
