/*
 * Receives the colours extracted from a video lane card's cover and applies them to that card
 * through the binder's holder. It sets the decoded bitmap when there is one, gives the name
 * background endColor and the tag text textColor, and fills the shadow view with a
 * startColor-to-endColor gradient.
 */
package app.home.cards;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.tencent.mirora.R;

import app.login.GlideColorLoader;

public class VideoCoverColorCallback implements GlideColorLoader.OnColorBack {
    public final VideoCardBinder outer;
    public final ImageView bgView;

    public VideoCoverColorCallback(VideoCardBinder outer, ImageView bgView) {
        this.outer = outer;
        this.bgView = bgView;
    }

    @Override
    public void onColorBack(Bitmap bitmap, int startColor, int endColor, int textColor) {
        if (bitmap != null) {
            bgView.setImageBitmap(bitmap);
        }
        outer.holder.setBackgroundColor(
                R.id.game_name_bg_view, endColor);
        outer.holder.setTextColor(R.id.game_tags, textColor);
        GradientDrawable shadowDrawable = new GradientDrawable();
        shadowDrawable.setColors(new int[]{startColor, endColor});
        outer.holder.getView(R.id.shadow_bg_view).setBackground(shadowDrawable);
    }
}
