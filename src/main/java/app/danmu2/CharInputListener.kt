/*
 * Callback that receives one character per call through onCharInput.
 */
package app.danmu2

interface CharInputListener {
    fun onCharInput(c: Char)
}
