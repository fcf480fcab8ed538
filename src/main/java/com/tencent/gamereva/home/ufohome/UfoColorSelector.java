/*
 * Maps a list position onto ten colour resources, cycling every ten positions.
 */
package com.tencent.gamereva.home.ufohome;

import com.tencent.gamereva.R;

/**
 *  颜色选择器
 */
public class UfoColorSelector {
    /**
     * 根据位置返回颜色
     * @param position 位置
     * @return 颜色资源ID
     */
    public static int getColorByPosition(int position) {
        // Position 23 gives 23 % 10 = 3, so it maps to `gu_color_403`. A negative position such as
        // -3 leaves a remainder of -3, matches no case and gets `gu_color_409`.
        switch (position % 10) {
            case 0: return R.color.gu_color_400;
            case 1: return R.color.gu_color_401;
            case 2: return R.color.gu_color_402;
            case 3: return R.color.gu_color_403;
            case 4: return R.color.gu_color_404;
            case 5: return R.color.gu_color_405;
            case 6: return R.color.gu_color_406;
            case 7: return R.color.gu_color_407;
            case 8: return R.color.gu_color_408;
            default: return R.color.gu_color_409;
        }
    }
}
