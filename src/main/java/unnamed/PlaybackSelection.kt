package unnamed

/** The playback views' name for the playback source. */
typealias PlaybackSelection = com.hikvision.hikconnect.playui.common.source.PlaybackSource
