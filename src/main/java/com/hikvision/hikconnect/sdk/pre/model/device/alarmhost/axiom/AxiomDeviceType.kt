package com.hikvision.hikconnect.sdk.pre.model.device.alarmhost.axiom

import unnamed.R

/**
 * Axiom panels by product model, with their small pictures online and offline.
 */
enum class AxiomDeviceType(private val modelPrefix: String, val smallResId: Int, val smallOflineResId: Int) {
    HUB("DS-PWA32", R.drawable.axiom_hub_small, R.drawable.axiom_hub_small_offline),
    PRO("DS-PWA96", R.drawable.axiom_pro_small, R.drawable.axiom_pro_small_offline);

    companion object {
        /** The type whose model prefix the model starts with; a hub when none does. */
        fun getDeviceTypeByModel(model: String?): AxiomDeviceType =
            values().firstOrNull { model?.startsWith(it.modelPrefix) == true } ?: HUB
    }
}
