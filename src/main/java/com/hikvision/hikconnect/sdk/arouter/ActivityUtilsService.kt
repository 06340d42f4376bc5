package com.hikvision.hikconnect.sdk.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Leaves a page for the screen a server error calls for (the account's state changed), reached through
 * ARouter by this interface.
 */
interface ActivityUtilsService : IProvider {

    fun navigateFromActivity(activity: Activity)

    fun navigateFromContext(context: Context)
}

/** The app's ActivityUtilsService: the app starts over at its start screen. */
class AppActivityUtilsService : ActivityUtilsService {

    override fun init(context: Context) {
    }

    override fun navigateFromActivity(activity: Activity) {
        navigateFromContext(activity)
        activity.finish()
    }

    override fun navigateFromContext(context: Context) {
        context.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    companion object {
        const val PATH = "/common/activityutils"
        val META: RouteMeta = RouteMeta.build(RouteType.PROVIDER, AppActivityUtilsService::class.java, PATH, "common", null, -1, Int.MIN_VALUE)
    }
}
