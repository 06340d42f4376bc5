/*
 * After the base handling, tells the view component at this position that recording started or
 * stopped.
 */
package unnamed

class VisFullRecordComponent(context: PlayContext) : RecordController(context) {

    override fun onRecordStarted() {
        super.onRecordStarted()
        component?.notifyStarted(position)
    }

    override fun onRecordStopped() {
        super.onRecordStopped()
        component?.notifyStopped(position)
    }
}
