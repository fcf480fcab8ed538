package app.recycler;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.ui.label.BackgroundTextView;
import app.ui.label.BorderTextView;

/**
 * The small tag views of game and version rows (their flow layouts of game tags): an outlined tag
 * in a given colour, or a filled tag in the default label colours.
 */
public class GameTagFactory {

    /**
     * An outlined tag whose text and border take colorRes; 0 keeps the default tag colour.
     */
    public static BorderTextView createTagView(Context context, @ColorRes int colorRes, String text) {
        int color = ContextCompat.getColor(context, colorRes != 0 ? colorRes : R.color.gamer_color_c09);
        BorderTextView tag = new BorderTextView(context);
        tag.setText(text);
        tag.setTextColor(color);
        tag.setBorderColor(color);
        tag.setBorderWidth(DisplayUtil.DP2PX(0.5f));
        tag.setCornerRadius(DisplayUtil.DP2PX(2));
        tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tag.setPadding(DisplayUtil.DP2PX(3), DisplayUtil.DP2PX(1), DisplayUtil.DP2PX(3), DisplayUtil.DP2PX(1));
        return tag;
    }

    /**
     * A filled tag in the default label colours (text c119 on c118), 10 dp text.
     */
    public static BackgroundTextView createTagView(Context context, String text) {
        int hp = DisplayUtil.DP2PX(3);
        BackgroundTextView tag = new BackgroundTextView(context);
        tag.setText(text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tag.setCornerRadius(DisplayUtil.DP2PX(3));
        tag.setPadding(hp, 0, hp, 0);
        tag.setTextColor(ContextCompat.getColor(context, R.color.gamer_color_c119));
        tag.setBackgroundColor(ContextCompat.getColor(context, R.color.gamer_color_c118));
        return tag;
    }
}
