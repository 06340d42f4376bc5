/*
 * After the base capture handling, tells the overlay component that capturing started at this
 * position.
 */
package unnamed

class VisFullCaptureComponent(context: PlayContext) : CaptureController(context) {
    override fun onCaptureFinished(imagePath: String) {
        super.onCaptureFinished(imagePath)
        val component = (component ?: return) as OverlayComponent
        component.notifyStarted(position)
    }
}
