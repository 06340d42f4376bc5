package unnamed

typealias ItemViewHost = kotlinx.android.extensions.LayoutContainer
