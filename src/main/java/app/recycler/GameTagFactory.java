package app.recycler;

import static com.tencent.gamematrix.gubase.util.util.DisplayUtil.DP2PX;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.tencent.mirora.R;

import app.ui.label.BackgroundTextView;
import app.ui.label.BorderTextView;

/**
 * The small game tags of the lists (game labels, search words): built in code, one view a tag.
 */
public final class GameTagFactory {

    private GameTagFactory() {
    }

    /**
     * A bordered tag whose border and text take the given colour resource (0: the default grey
     * gamer_color_c09); text 12 dp, 3 dp by 1 dp padding, 2 dp corners.
     */
    public static BorderTextView createTagView(Context context, @ColorRes int colorRes, String text) {
        int color = ContextCompat.getColor(context, colorRes != 0 ? colorRes : R.color.gamer_color_c09);
        BorderTextView tag = new BorderTextView(context);
        tag.setBorderColor(color);
        tag.setBorderWidth(DP2PX(0.5f));
        tag.setCornerRadius(DP2PX(2));
        tag.setTextColor(color);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tag.setText(text);
        tag.setPadding(DP2PX(3), DP2PX(1), DP2PX(3), DP2PX(1));
        return tag;
    }

    /**
     * A tag on a rounded grey background (gamer_color_c336); text 10 dp, 3 dp side padding and
     * corners.
     */
    public static BackgroundTextView createTagView(Context context, String text) {
        BackgroundTextView tag = new BackgroundTextView(context);
        tag.setText(text);
        tag.setBackgroundColor(ContextCompat.getColor(context, R.color.gamer_color_c336));
        tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tag.setCornerRadius(DP2PX(3));
        tag.setPadding(DP2PX(3), 0, DP2PX(3), 0);
        return tag;
    }
}
