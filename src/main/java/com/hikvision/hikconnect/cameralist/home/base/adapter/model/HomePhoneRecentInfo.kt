package com.hikvision.hikconnect.cameralist.home.base.adapter.model

/**
 * The "recent" row of the home list.
 */
class HomePhoneRecentInfo
