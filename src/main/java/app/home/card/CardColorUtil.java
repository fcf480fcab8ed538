/*
 * Maps any int index onto one of ten color resources, repeating every ten indices.
 */
package app.home.card;

import androidx.annotation.ColorRes;

import com.tencent.gamereva.R;

public class CardColorUtil {
    @ColorRes
    public static int getColorRes(int index) {
        // The remainder makes colors cycle: 23 gives 3 and so gu_color_403. A negative index such
        // as -3 leaves -3, which matches no case and falls to default.
        int i = index % 10;
        switch (i) {
            case 0:
                return R.color.gu_color_400;
            case 1:
                return R.color.gu_color_401;
            case 2:
                return R.color.gu_color_402;
            case 3:
                return R.color.gu_color_403;
            case 4:
                return R.color.gu_color_404;
            case 5:
                return R.color.gu_color_405;
            case 6:
                return R.color.gu_color_406;
            case 7:
                return R.color.gu_color_407;
            case 8:
                return R.color.gu_color_408;
            case 9:
            default:
                return R.color.gu_color_409;
        }
    }
}
