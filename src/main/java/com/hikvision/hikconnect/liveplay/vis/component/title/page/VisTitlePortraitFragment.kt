/*
 * Puts the selected camera's name in a text view: once when the view is created, from the
 * component's current play source, and again on every source change.
 */
package com.hikvision.hikconnect.liveplay.vis.component.title.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.playui.common.source.LivePlaySource
import com.hikvision.hikconnect.playui.common.source.PlaySource
import unnamed.ComponentPage
import unnamed.R

/**
 * The live page's title over the play area: the name of the selected window's camera.
 */
class VisTitlePortraitFragment : ComponentPage() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.vis_title_portrait_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the current source right away, so the title does not stay empty until the next
        // change.
        onPlaySourceChanged(component?.playSource)
    }

    override fun onPlaySourceChanged(source: PlaySource?) {
        // With no view this does nothing. A source that is not a LivePlaySource, or one with no
        // camera info, sets the text to null and clears the title.
        view?.findViewById<TextView>(R.id.title_text)?.text = (source as? LivePlaySource)?.cameraInfo?.name
    }
}
