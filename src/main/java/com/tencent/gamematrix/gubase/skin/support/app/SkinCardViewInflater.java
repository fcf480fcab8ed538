/*
 * Layout inflater hook that builds a SkinCompatCardView when the tag name is exactly
 * androidx.cardview.widget.CardView. It returns null for every other name.
 */
package com.tencent.gamematrix.gubase.skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.gamematrix.gubase.skin.support.widget.SkinCompatCardView;

public class SkinCardViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        // The match is on the full qualified name, so a short CardView tag or one from another
        // package falls to the null default.
        switch (name) {
            case "androidx.cardview.widget.CardView":
                return new SkinCompatCardView(context, attrs);
            default:
                return null;
        }
    }
}
