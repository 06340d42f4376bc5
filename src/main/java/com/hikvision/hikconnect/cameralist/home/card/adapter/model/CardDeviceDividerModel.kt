package com.hikvision.hikconnect.cameralist.home.card.adapter.model

/**
 * The divider row after each device's cards.
 */
class CardDeviceDividerModel
