/*
 * Holds the settings for one tag label and builds a new TagTextView from them on each createView
 * call. The fields have defaults and can be changed directly or through chained setters that
 * return this. Changes made after createView leave existing views untouched, because createView
 * reads the fields and resolves the color resources at call time.
 */
package app.ui.tag;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

public class TagTextViewFactory {
    public Context                  context;
    @NonNull
    public String                   text;
    @Px
    public int                      textSize         = DisplayUtil.DP2PX(10);
    @ColorRes
    public int                      textColorRes     = R.color.gamer_color_c119;
    @ColorRes
    public int                      backgroundColorRes = R.color.gamer_color_c118;
    @Px
    public int                      cornerRadius       = DisplayUtil.DP2PX(3);

    public TagTextViewFactory(Context context, @NonNull String text) {
        this.context = context;
        this.text = text;
    }


    public View createView() {
        // The 6.5dp horizontal padding exceeds the view's 6dp tipWidth, so the label starts past
        // the slant offset. The top padding of 1.5dp and bottom padding of 0.5dp use the same dp
        // values as the outline's top and bottom insets, 1.5 and 0.5 times its 1dp edgeInset.
        int aHorizontal = DisplayUtil.DP2PX(6.5f);
        TagTextView backgroundTextView = new TagTextView(context);
        backgroundTextView.setText(text);
        backgroundTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        backgroundTextView.setCornerRadius(cornerRadius);
        backgroundTextView.setPadding(aHorizontal, DisplayUtil.DP2PX(1.5f), aHorizontal, DisplayUtil.DP2PX(0.5f));
        backgroundTextView.setTextColor(ContextCompat.getColor(context, textColorRes));
        // Resolves the color resource here, so the view's outline gets a fixed color int.
        backgroundTextView.setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes));
        return backgroundTextView;
    }

    /**
     * Takes pixels, like the field, and returns this for chaining; for example,
     * setTextSize(px).setCornerRadius(px).createView().
     */
    public TagTextViewFactory setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    /**
     * Takes a color resource id, not a color int; createView resolves it through ContextCompat.
     */
    public TagTextViewFactory setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
        return this;
    }

    public TagTextViewFactory setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
        return this;
    }

    /**
     * Takes pixels, which createView applies with COMPLEX_UNIT_PX; for example, passing DP2PX(12)
     * gives 12dp text.
     */
    public TagTextViewFactory setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }
}
