package app.ui.system;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.ColorRes;

import com.tencent.pioneer.lite.webview.LiteUiThemeUtil;

/**
 * Colours of the current theme, night mode, and the grey rendering of a whole page (through
 * LiteUiThemeUtil).
 */
public class ThemeUtils {

    public static int getColorCompat(Context context, @ColorRes int colorRes) {
        return LiteUiThemeUtil.getColor(context, colorRes);
    }

    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Draws the activity's whole window in grey (true) or in colour again (false). */
    public static void setGrayscaleForActivity(Activity activity, boolean grayscale) {
        LiteUiThemeUtil.setGrayMode(activity, grayscale);
    }
}
