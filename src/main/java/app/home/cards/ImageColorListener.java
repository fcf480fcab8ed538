/*
 * GlideColorLoader callback that applies a loaded cover bitmap and three colours taken from it to
 * the row of a RecommendGameBinder. The light colour fills the name background, the bright colour
 * tints the tags, and a dark-to-light gradient fills the shadow view. It writes only through the
 * binder's holder.
 */
package app.home.cards;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.tencent.mirora.R;

import app.login.GlideColorLoader;

public class ImageColorListener implements GlideColorLoader.OnColorBack {

    public final RecommendGameBinder binder;
    public final ImageView imageView;

    public ImageColorListener(RecommendGameBinder binder, ImageView imageView) {
        this.binder = binder;
        this.imageView = imageView;
    }

    @Override
    public void onColorBack(Bitmap bmp, int darkColor, int lightColor, int brightColor) {
        // A null bitmap still applies the colours, and the image view keeps its previous content.
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        }

        binder.holder.setBackgroundColor(R.id.game_name_bg_view, lightColor);
        binder.holder.setTextColor(R.id.game_tags, brightColor);
        GradientDrawable shadowBg = new GradientDrawable();
        // GradientDrawable defaults to TOP_BOTTOM orientation, so the dark colour sits at the top
        // and fades to the light colour at the bottom.
        shadowBg.setColors(new int[]{darkColor, lightColor});
        binder.holder.getView(R.id.shadow_bg_view).setBackground(shadowBg);
    }
}
