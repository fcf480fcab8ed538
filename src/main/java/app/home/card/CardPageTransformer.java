/*
 * Stacks ViewPager pages like a deck of cards. The current page and the page leaving to the left
 * are drawn at full size. Up to three following pages are pulled back over the current one, shrunk
 * 6% per step, shifted by transX and transY, and faded. Pages further left or further right are
 * hidden.
 */
package app.home.card;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class CardPageTransformer implements ViewPager.PageTransformer {

    public int transX = 50;
    public int transY = 50;
    // pages beyond this offset are hidden
    public int maxFrame = 3;

    public CardPageTransformer(int transX, int transY) {
        this.transX = transX;
        this.transY = transY;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {

        if (position < -1) {
            page.setAlpha(0);
        } else if (position >= 3) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setTranslationX(0f);
        } else {
            // The factor falls 0.06 per step, so at position 0.5 it is 0.97. For positions in
            // (0,3) it stays between 0.82 and 1.
            float scaleFactor = 1f - 0.06f * position;
            scaleFactor = scaleFactor <= 0f ? 0f : scaleFactor;
            scaleFactor = scaleFactor > 1f ? 1f : scaleFactor;
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            float delatScaleX = (1f - scaleFactor) * page.getWidth() / 2.0f;
            float delatScaleY = transY * (1f - scaleFactor);
            // The -width*position term cancels the pager's own offset so the page sits over the
            // current one. With the default centre pivot, adding half the width lost to scaling
            // keeps the right edge in place. Then transX*position moves the page right and
            // transY*(1-scale) moves it left. At 0.5 with transY 50, that is 25 right and 1.5
            // left.
            page.setTranslationX(-page.getWidth() * position + delatScaleX - delatScaleY + transX * position);
            if (position > maxFrame) {
                page.setAlpha(0);
            } else if (position > 0 && position <= 1) {
                // Alpha drops from 1 to 0.5 across (0,1], to 0.15 at 2 and to 0 at 3, so the
                // pieces meet at each step. For example, 1.5 gives 0.15 + 0.5*0.35 = 0.325.
                page.setAlpha(1f - (position) * 0.5f);
            } else if (position <= 2 && position > 1) {
                page.setAlpha(0.15f + (2.0f - position) * 0.35f);
            } else {
                page.setAlpha((3.0f - position) * 0.15f);
            }
        }
    }
}
