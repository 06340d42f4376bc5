package com.hikvision.hikconnect.liveplay.vis.component.quality.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import unnamed.ComponentPage
import unnamed.OverlayComponent
import unnamed.QualityComponent
import unnamed.R

/**
 * The quality overlay: the four qualities of the selected window's camera; a choice reopens the stream
 * in it and closes the overlay.
 */
class VisQualityFragment : ComponentPage() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.vis_quality_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listOf(R.id.quality_basic, R.id.quality_sd, R.id.quality_hd, R.id.quality_super_hd).forEachIndexed { mode, id ->
            view.findViewById<View>(id).setOnClickListener {
                (controller as? QualityComponent)?.setQualityMode(mode)
                OverlayComponent.hide(component)
            }
        }
    }
}
