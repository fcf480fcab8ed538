/*
 * Holds a home config and focus game data, both optional and mutable.
 */
package attention.edit

import app.game.model.FocusGameData
import app.game.model.HomeConfig

class AttentionEditPair(var primary: HomeConfig? = null, var secondary: FocusGameData? = null) {
}
