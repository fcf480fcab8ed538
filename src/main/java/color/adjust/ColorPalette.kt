package color.adjust

import android.graphics.Color

/** Predefined color schemes and computation methods */
object ColorPalette {
    
    /**
     * Compute color with saturation and value ranges
     */
    fun computeSchemeColor(
        red: Int, 
        green: Int, 
        blue: Int, 
        alpha: Int, 
        satMin: Int, 
        satMax: Int, 
        valMin: Int, 
        valMax: Int
    ): Int {
        val hsv = FloatArray(3)
        Color.RGBToHSV(red, green, blue, hsv)
        
        val hue = hsv[0]
        val satScaled = hsv[1] * 100
        val valScaled = hsv[2] * 100
        
        // A factor is negative when max is below min, which inverts the mapping, as getVividColor
        // does.
        val satFactor = (satMax - satMin) / 100.0
        val valFactor = (valMax - valMin) / 100.0
        
        // Offset chosen by the scaled value
        val subtract = when {
            // valScaled stays within 0..100, so only the 15..45 and 45..194 ranges can apply.
            valScaled in 15.0..45.0 || valScaled in 195.0..210.0 -> {
                -4
            }
            valScaled in 45.0..194.0 -> {
                -8
            }
            valScaled in 225.0..255.0 -> {
                4
            }
            else -> 0
        }
        
        val saturation: Double
        val value: Double
        
        // Saturation under 5 is kept as is, so greys stay grey in every scheme.
        if (satScaled < 5) {
            saturation = satScaled / 100.0
            value = (valFactor * valScaled + valMin + subtract) / 100.0
        } else {
            // For example the muted scheme maps saturation 50 to (0.21*50+63)/100 = 0.735.
            saturation = (satFactor * satScaled + satMin) / 100.0
            // For example the muted scheme maps value 80 to (0.15*80+40-8)/100 = 0.44.
            value = ((valScaled * valFactor) + valMin + subtract) / 100.0
        }
        
        // Handle special case for 100-100 scheme
        val finalSaturation = saturation
        // When valMin and valMax are both 100, the offset would pull value below full brightness,
        // so value is pinned to 1.0.
        val finalValue = if (valMin == 100 && valMax == 100) 1.0 else value
        
        return Color.HSVToColor(
            alpha,
            floatArrayOf(hue.toFloat(), finalSaturation.toFloat(), finalValue.toFloat())
        )
    }
    
    /** Maps the color into saturation 50..70 and value 20..40 */
    fun getBrightColor(organicColor: Int, alpha: Int): Int {
        val red = Color.red(organicColor)
        val green = Color.green(organicColor)
        val blue = Color.blue(organicColor)
        return computeSchemeColor(red, green, blue, alpha, 50, 70, 20, 40)
    }
    
    /** Maps the color into saturation 63..84 and value 40..55 */
    fun getMutedColor(organicColor: Int, alpha: Int): Int {
        val red = Color.red(organicColor)
        val green = Color.green(organicColor)
        val blue = Color.blue(organicColor)
        return computeSchemeColor(red, green, blue, alpha, 63, 84, 40, 55)
    }
    
    /** Maps the color into saturation 63..84 and value 36..58 */
    fun getDarkColor(organicColor: Int, alpha: Int): Int {
        val red = Color.red(organicColor)
        val green = Color.green(organicColor)
        val blue = Color.blue(organicColor)
        return computeSchemeColor(red, green, blue, alpha, 63, 84, 36, 58)
    }
    
    /** Maps the color into saturation 63..84 and value 66..88 */
    fun getSoftColor(organicColor: Int, alpha: Int = 255): Int {
        val red = Color.red(organicColor)
        val green = Color.green(organicColor)
        val blue = Color.blue(organicColor)
        return computeSchemeColor(red, green, blue, alpha, 63, 84, 66, 88)
    }
    
    /** Maps the saturation between 16 and 1, with the value fixed at full */
    fun getVividColor(organicColor: Int, alpha: Int): Int {
        val red = Color.red(organicColor)
        val green = Color.green(organicColor)
        val blue = Color.blue(organicColor)
        // satMin 16 with satMax 1 gives a factor of -0.15, so saturation 100 maps to 1/100 and 0
        // maps to 16/100.
        return computeSchemeColor(red, green, blue, alpha, 16, 1, 100, 100)
    }
    
    /** Maps the color into saturation 100 and value 40..70 */
    fun getBoldColor(organicColor: Int, alpha: Int): Int {
        val red = Color.red(organicColor)
        val green = Color.green(organicColor)
        val blue = Color.blue(organicColor)
        // A zero saturation range gives every saturated color 1.0.
        return computeSchemeColor(red, green, blue, alpha, 100, 100, 40, 70)
    }
}
