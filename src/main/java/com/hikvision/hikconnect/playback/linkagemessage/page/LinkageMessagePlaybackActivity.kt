package com.hikvision.hikconnect.playback.linkagemessage.page

import android.os.Bundle
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/**
 * The page of an alarm message (route /message/detail): plays the recording linked to the alarm in
 * EXTRA_ALARM_INFO.
 */
class LinkageMessagePlaybackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.segment_playback_activity)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.root_layout,
                LinkageMessagePlaybackFragment().apply { arguments = Bundle(intent.extras) }).commit()
        }
    }

    companion object {
        /** Adds the page's route to ARouter's table, as ARouter's Gradle plugin would at the app's start. */
        @JvmStatic
        fun register() {
            ARouter.getInstance().addRouteGroup { routes ->
                routes["/message/detail"] = RouteMeta.build(RouteType.ACTIVITY, LinkageMessagePlaybackActivity::class.java,
                    "/message/detail", "message", null, -1, Int.MIN_VALUE)
            }
        }
    }
}
