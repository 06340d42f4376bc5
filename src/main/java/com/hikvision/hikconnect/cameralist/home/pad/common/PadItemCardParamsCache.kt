package com.hikvision.hikconnect.cameralist.home.pad.common

/**
 * The card size of the pad layouts, measured once by the page that lays the cards out and kept here
 * for the rows made later.
 */
object PadItemCardParamsCache {

    class CardParams(var width: Int = 0, var height: Int = 0)

    private val cardParams = CardParams()

    fun getCardParams() = cardParams
}
