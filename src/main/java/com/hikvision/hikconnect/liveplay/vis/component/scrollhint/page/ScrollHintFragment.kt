package com.hikvision.hikconnect.liveplay.vis.component.scrollhint.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import unnamed.ComponentPage
import unnamed.R

/**
 * The hint that the device's other channels are a swipe away.
 */
class ScrollHintFragment : ComponentPage() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.scroll_hint_fragment, container, false)
}
