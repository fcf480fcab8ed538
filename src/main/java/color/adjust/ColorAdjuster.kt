package color.adjust

import android.graphics.Color

/** Color adjustment utilities with adaptive HSV processing */
object ColorAdjuster {
    
    /**
     * Adjust color using adaptive HSV processing based on saturation and value
     */
    fun toAdjustedColor(organicColor: Int, alpha: Int): Int {
        val red = Color.red(organicColor)
        val green = Color.green(organicColor) 
        val blue = Color.blue(organicColor)
        return adjustHsvColor(red, green, blue, alpha)
    }
    
    /**
     * Remaps saturation and value into fixed ranges, keeping the hue
     */
    fun adjustHsvColor(red: Int, green: Int, blue: Int, alpha: Int): Int {
        // Extract HSV values
        val hsv = FloatArray(3)
        Color.RGBToHSV(red, green, blue, hsv)
        
        // RGBToHSV gives hue 0..360 and saturation and value 0..1, so both are scaled to 0..100
        // here.
        val hue = hsv[0]        // 0-360
        val satScaled = hsv[1] * 100    // 0-100
        val valScaled = hsv[2] * 100    // 0-100
        
        // Scale factors for saturation and value
        val satFactor = 20f / 100.0
        var valFactor = 20f / 100.0
        
        // Offset chosen by the scaled value
        val subVal = when {
            // valScaled never exceeds 100, so the 195..210 and 225..255 ranges never match.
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
        
        // Near-grey colors (saturation under 5) keep their saturation so they don't gain a tint.
        if (satScaled < 5) {
            saturation = satScaled / 100.0
            // Value maps into roughly 20..40 before the offset; for example 80 gives (16+20-8)/100
            // = 0.28.
            value = (valFactor * valScaled + 20 + subVal) / 100.0
        } else {
            // Saturation maps 0..100 into 50..70; for example 60 gives (0.2*60+50)/100 = 0.62.
            val adjustedSat = (satFactor * satScaled + 50) / 100.0
            saturation = adjustedSat
            value = (valFactor * valScaled + 20 + subVal) / 100.0
        }
        
        // Convert back to a color int
        return Color.HSVToColor(
            alpha,
            floatArrayOf(hue.toFloat(), saturation.toFloat(), value.toFloat())
        )
    }
}
