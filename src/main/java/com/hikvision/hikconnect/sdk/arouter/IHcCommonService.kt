package com.hikvision.hikconnect.sdk.arouter

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The app's common services, reached through ARouter by this interface.
 */
interface IHcCommonService : IProvider {

    /** Opens a web page titled titleRes. */
    fun openWebPage(activity: Activity, url: String, flag: Boolean, titleRes: Int)
}
