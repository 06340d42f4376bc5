package unnamed

/**
 * The controller behind a window's fullscreen switch.
 */
class FullscreenComponent(context: PlayContext) : BaseComponentController(context)
