/*
 * Creates a new ImageView showing imageRes on each createView call. MarginLayoutParams fix its
 * size to width by height in pixels, and its margins start at 0.
 */
package app.ui.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Px;

public class IconViewFactory {
    public Context context;
    @Px
    public int width, height;
    @DrawableRes
    public int imageRes;

    public IconViewFactory(Context context, @DrawableRes int imageRes, @Px int width, @Px int height) {
        this.context = context;
        this.imageRes = imageRes;
        this.width = width;
        this.height = height;
    }

    public View createView() {
        final ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageRes);
        imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(width, height));
        return imageView;
    }

}
