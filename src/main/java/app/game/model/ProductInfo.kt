/*
 * Holds two integer codes and an optional extra-info string as public mutable fields.
 */
package app.game.model

class ProductInfo {
    @JvmField
    var iAdvancedType = 0
    @JvmField
    var iProductID = 0
    @JvmField
    var szOtherInfo: String? = null
}
