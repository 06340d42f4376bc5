package com.hikvision.hikconnect.sdk.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The app's IHcCommonService: web pages open in the phone's browser.
 */
class HcCommonService : IHcCommonService {

    override fun init(context: Context) {
    }

    override fun openWebPage(activity: Activity, url: String, flag: Boolean, titleRes: Int) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, activity.getString(titleRes)))
    }

    /** ARouter's index of the app's providers by interface, which its Gradle plugin would generate. */
    class Providers : IProviderGroup {
        override fun loadInto(providers: MutableMap<String, RouteMeta>) {
            providers[IHcCommonService::class.java.name] = META
            providers[ActivityUtilsService::class.java.name] = AppActivityUtilsService.META
        }
    }

    companion object {
        private const val PATH = "/common/service"
        private val META = RouteMeta.build(RouteType.PROVIDER, HcCommonService::class.java, PATH, "common", null, -1, Int.MIN_VALUE)

        /**
         * Makes navigation(IHcCommonService::class.java) resolve after ARouter.init: adds the route
         * and hands the index to ARouter's registration, which is private (its plugin calls it).
         */
        @JvmStatic
        fun register() {
            ARouter.getInstance().addRouteGroup { routes -> routes[PATH] = META; routes[AppActivityUtilsService.PATH] = AppActivityUtilsService.META }
            val registration = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
            registration.isAccessible = true
            registration.invoke(null, Providers::class.java.name)
        }
    }
}
