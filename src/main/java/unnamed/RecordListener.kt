package unnamed

/**
 * Hears a RecordController: a recording started, stopped, and its file saved.
 */
interface RecordListener : PlayEventListener {
    fun onRecordStarted()
    fun onRecordStopped()
    fun onRecordSaved(filePath: String, success: Boolean)
}
