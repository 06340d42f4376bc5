package unnamed

/**
 * A zoom that the player does itself: the zoom layer only shows the scale.
 */
class FixedController(context: PlayContext) : ZoomController(context)
