package app.download;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceHelper {
    /**
     * Loads the Bebas font from the app's assets and applies it to the view. Each call creates a
     * new Typeface, and a null context or view makes the call do nothing.
     */
    public static void applyBebasFont(Context context, TextView textView) {
        if (context == null || textView == null) {
            return;
        }
        AssetManager mgr = context.getAssets();
        Typeface tf = Typeface.createFromAsset(mgr, "BebasNeue-Regular.ttf");
        textView.setTypeface(tf);

    }
}
