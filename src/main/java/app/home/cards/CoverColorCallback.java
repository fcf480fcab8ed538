/*
 * Applies the colors GlideColorLoader extracts to a game card, writing through the owning
 * GameCardBinder's holder: the bitmap fills the cover view, endColor tints the name background and
 * fontColor tints the tags.
 */
package app.home.cards;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.tencent.mirora.R;

import app.login.GlideColorLoader;

public class CoverColorCallback implements GlideColorLoader.OnColorBack{
    public final ImageView coverView;
    public final  GameCardBinder outer;

    public CoverColorCallback(GameCardBinder binder, ImageView view) {
        this.outer  = binder;
        this.coverView = view;
    }

    @Override
    public void onColorBack(Bitmap resource, int startColor, int endColor, int fontColor) {
        // A null bitmap leaves whatever the cover view already shows, but the colors below are
        // still applied.
        if(null!=resource){
            coverView.setImageBitmap(resource);
        }
        outer.holder.setBackgroundColor(R.id.game_name_bg_view, endColor);
        outer.holder.setTextColor(R.id.game_tags, fontColor);


        // GradientDrawable defaults to a top-to-bottom orientation, so startColor sits at the top
        // of the shadow view and endColor at the bottom.
        GradientDrawable shadow2 = new GradientDrawable();
        shadow2.setColors(new int[]{startColor, endColor});
        outer.holder.getView(R.id.shadow_bg_view).setBackground(shadow2);
    }
}
