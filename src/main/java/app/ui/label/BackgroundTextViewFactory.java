/*
 * Builds a new BackgroundTextView on each createView call from its public fields, which start at
 * 10dp text, 3dp corner radius and the c119 text and c118 background color resources. A field
 * change affects only views created afterwards, because createView copies the values and resolves
 * the colors at call time.
 */
package app.ui.label;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

public class BackgroundTextViewFactory {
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

    public BackgroundTextViewFactory(Context context, @NonNull String text) {
        this.context = context;
        this.text = text;
    }


    public View createView() {
        // 3dp of left and right padding and none vertically; the label stays centered in the space
        // that remains.
        int aHorizontal = DisplayUtil.DP2PX(3);
        BackgroundTextView backgroundTextView = new BackgroundTextView(context);
        backgroundTextView.setText(text);
        backgroundTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        backgroundTextView.setCornerRadius(cornerRadius);
        backgroundTextView.setPadding(aHorizontal, 0, aHorizontal, 0);
        backgroundTextView.setTextColor(ContextCompat.getColor(context, textColorRes));
        backgroundTextView.setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes));
        return backgroundTextView;
    }
}
