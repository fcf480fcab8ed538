/*
 * A single no-argument callback invoked to signal an action.
 */
package app.videomanager.listener

interface VideoActionListener {
    fun onAction()
}
