/*
 * Holds one compile-time string constant, `viewModelName`, set to "MainViewModel".
 */
package app.home.listener

object ViewModelNames {

    const val viewModelName = "MainViewModel"
}
