package unnamed

/**
 * LogUtil for callers whose tag may be any object (inside a view, `tag` is the view's own tag).
 */
object Logger {
    fun log(tag: Any?, msg: String) = LogUtil.log(tag?.toString(), msg)
}
