/*
 * Builds and shows a modal prompt over a landing page that asks the user to keep browsing for a
 * reward. showDialog wraps a 260dp-wide white card (RetainDialogContent) in a full-window frame
 * dimmed to half-opaque black, wires the back key, sets up a transparent full-screen window and
 * shows it. The card chooses a compact or full layout once, in its constructor, from the ad's
 * reward data, then stacks icon, reward text, reward details, continue button and exit label top
 * to bottom. The back key and the continue button both dismiss the dialog and call
 * callback.onContinue. The exit label only calls webPage.exitPage and does not dismiss the dialog
 * itself.
 */
package com.qq.e.comm.plugin.base.widget.landingpage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.ad.landingpage.webpage.BaseLandingPageView;
import com.qq.e.comm.plugin.base.media.image.ImageLoadListener;
import com.qq.e.comm.plugin.base.media.image.ImageLoader3;
import com.qq.e.comm.plugin.base.widget.reward.LandingPageAd;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.Base64BitmapUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.RoundRectUtil;

/**
 * A Dialog whose look is built entirely in code; the constructor only passes the context on, and
 * nothing appears until showDialog is called.
 */
public class RetainDialog extends Dialog {

    public RetainDialog(Context context) {
        super(context);
    }

    /**
     * Each call builds a fresh frame and card and replaces the content view, so values from ad are
     * read at call time. ad, webPage and callback may each be null; the card and the listeners
     * check for null before they use them.
     */
    public void showDialog(final LandingPageAd ad, final BaseLandingPageView webPage, final RetainCallback callback) {
        FrameLayout content = new FrameLayout(getContext());
        content.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // 蒙层50%
        content.setBackgroundColor(Color.parseColor("#80000000"));

        // The card keeps a reference to this dialog so its continue button can dismiss it.
        RetainDialogContent realContent = new RetainDialogContent(getContext(), this, ad, webPage, callback);
        // Only the width is fixed, at 260dp; the height wraps the card's children, and CENTER
        // gravity places the card in the middle of the dimmed frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(getContext(), 260),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ViewUtil.removeFromParent(realContent);
        content.addView(realContent, layoutParams);

        setContentView(content);
        // Replaces the default back handling so that pressing back counts as choosing to continue,
        // not as leaving the page.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up event is acted on, so one press dismisses once and calls
                // onContinue once, not once for down and again for up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    if (callback != null) {
                        callback.onContinue();
                    }
                    // Returning true consumes the event before the dialog's own back handling sees
                    // it, so the dialog is not also cancelled on the same press. Any other key, or
                    // the back key-down, returns false and falls through to the default handling.
                    return true;
                }
                return false;
            }
        });

        Window win = getWindow();
        // Without a window the method returns before show, so the dialog never appears and no
        // callback is made.
        if (win == null) {
            GDTLogger.e("RetainDialog [showDialog] window is null!");
            return;
        }
        // Must run after setContentView, because the window attributes apply to the content
        // already set.
        win.setAttributes(createLayoutParams());
        // A GradientDrawable with color 0 is fully transparent, so the #80000000 frame is the only
        // dimming the user sees and no default dialog frame shows around it.
        GradientDrawable colorDrawable = new GradientDrawable();
        colorDrawable.setColor(0);
        win.setBackgroundDrawable(colorDrawable); //最外层背景透明
        setCancelable(true);
        // Taps on the dimmed area are ignored, so the user has to pick continue, exit or back.
        // Back still works because of the key listener above.
        setCanceledOnTouchOutside(false);
        super.show();
    }

    /**
     * Window layout that fills the screen. FLAG_LAYOUT_IN_SCREEN lays the window out over the full
     * screen area, LAST_APPLICATION_WINDOW keeps it an application-level window, and
     * PixelFormat.TRANSPARENT keeps the alpha of the dim layer.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);
        // The layoutInDisplayCutoutMode field exists only from API 28, so it is set only on those
        // versions. Short-edge mode lets the dim layer reach into a notch area.
        if (Build.VERSION.SDK_INT >= 28) {
            // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            wl.layoutInDisplayCutoutMode = 1;
        }
        return wl;
    }

    /**
     * The card itself: a vertical LinearLayout with a white rounded background. Its children are
     * added once, in the constructor, in a fixed order, and the layout is not rebuilt if the ad
     * data changes later.
     */
    public static class RetainDialogContent extends LinearLayout {

        /**
         * Source of the icon URL, reward amount, reward text, reward seconds and button color. May
         * be null, which forces the compact layout and leaves out the reward-seconds line.
         */
        private final LandingPageAd info;

        /**
         * Dismissed by the continue button; a null dialog only skips the dismiss.
         */
        private final Dialog dialog;

        /**
         * Receives exitPage when the exit label is tapped; null turns that label into a no-op.
         */
        private final BaseLandingPageView webPage;

        /**
         * Told when the user chooses to continue; may be null.
         */
        private final RetainCallback callback;

        /**
         * True when there is no usable reward amount and description to show. It is set only by
         * resolveCompact and read while the children are built, to pick sizes and which reward
         * block to add.
         */
        private boolean compact = false;

        public RetainDialogContent(Context context, Dialog dialog, final LandingPageAd info, BaseLandingPageView webPage,
                final RetainCallback callback) {
            super(context);
            this.info = info;
            this.dialog = dialog;
            this.webPage = webPage;
            this.callback = callback;

            // Must run before initStyle, because addViews and the methods it calls read compact;
            // with the order swapped every child would be built with the default value false.
            resolveCompact();

            initStyle();
        }

        /**
         * Adds the icon view first, so its place in the card stays the same whether the image
         * loads, fails or falls back.
         */
        private void addIcon() {
            final ImageView iconView = new ImageView(getContext());
            // The compact layout has less content, so it uses a larger icon and more top space:
            // 64dp with a 32dp top margin, against 48dp with 16dp in the full layout.
            final int iconSize = DensityUtil.dp2px(getContext(), compact ? 64 : 48);
            LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParam.gravity = Gravity.CENTER_HORIZONTAL;
            iconParam.topMargin = DensityUtil.dp2px(getContext(), compact ? 32 : 16);
            addView(iconView, iconParam);

            // A null info gives an empty URL, which takes the fallback path below.
            String iconUrl = info != null ? info.getIconUrl() : "";
            GDTLogger.i("RetainDialog  icon url = " + iconUrl);
            // With no URL there is nothing to load, so the bundled PNG, decoded from an embedded
            // Base64 string, is shown at once and the loader is skipped.
            if (TextUtils.isEmpty(iconUrl)) {
                GDTLogger.i("RetainDialog  icon url is empty");
                // 如果url为空，用默认图加载
                iconView.setImageBitmap(Base64BitmapUtil.decodeBitmap("iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAMAAADVRocKAAAAAXNSR0IArs4c6QAAAAlwSFlzAAAWJQAAFiUBSVIk8AAAAXpQTFRFAAAA/xNq/0Jl/+eI/7x0/ylb/yRg/xpm/x9j+xpI//KV//OU/4Rv/9d2/3pt/81T/++P/7pJvR42/8hN//GTxAQ1/8tX/8FZ/8xW//CR//GQ/9pz/8lO/hxV/68w/xJs/5Zg/xRu/8JC/xts/1px/x9j+h5I/yVg/xpn/yxb/yde/y5Y/2Rb/zlo/1Bh/0dk/wxu/7Q7/xZp/yVO/9BJ/1te/yNh/zBW/xBs/yds/yBt/xNr/9RM/7A4/8hE/8xH/6c5/7g8/0xj/9tU/44+/zRp/1Rh/1dg/2Bc/7V2/2hZ/yxr+htI/2tY/25X/z5n/3dY/x9L/zBr/4pg/6Nt/8A//+Fc/9lL//ST/wZv/7xE/708/6w6/yxS/++H/6Qi/8VE/0Jm/9hU92k0/+dl/+t4/8M//6I79202/5c//506/8JE/6wr/15g/+J2/9Fg/4M7/6pP/309/9tq+3Y3/7Zh/8NZ/25o/5tS+F46/3pj/4Ni/6px/2xCiE3q7AAAACV0Uk5TAP7+IZ//gP7+/n3nIBB+uFwhBN82Dols/aDK+0CR0tuAUO8mv6RSeXIAAAjfSURBVHjalZeLW1JLF8YxLW/54YUUtfKc+sj6Mou8VaKCYmZXy2vgBUlFQkGyj+Pt/O/nXWsNe2T2hnnOb2bWrD2z1npnNhJPPg/q21uIQAC+nYBEt9fzk522ltaNMq29lrRAS9+1aATb4fLbjKT1BqofpY8jtgWSaPFZqO+j+P0yktdbX/2m25XRG331teu3cvm9/T1FnvM2PA4WaJWjSOga2l5+D7Gt9Zb6OmNtbW5t7nQtn9/f3jDT2nqlPEUyHH26htjWtuoCvcjZYzhhbi6dTkfS6VNKazfeJFenKGogTcHpOYT2+arRLvXlTFI9EhkFBZJoMW7K1Zm0ECFwmm2cxZtWqq8PH5HyMyAICa0QQGCeg3RpCQaR03yVl9QZoPrG4VF8OkUEtUL7BtWX4lwXnUIRTOAsVa7QK7fm8v7u7m5/ENVR/uBgdXU1Fyyouwc2tqm8OjTV7uJoOgsBhSqfQt9++fDBu7Jyt0GqJ5OxWDJXyLcG6P3v50/TKK3w93RIcM+DFA4Dpgv9nu+oDRdQ76bHWexoQHWUD4MEFNq4vrwSokuOIgo5HIYv2x/w/BLso75cGwfQEl1cfgpAoaV3P5+m2vJCuisqPMBhiFSh3VMgP6du3lWx3nEf1Y8IKOxv5wujVJo++gd8fI0fdyUSQW8BvFm5eaGt8t3d5/o7Ozubpf18YYY+d7Da1eEzBBJ813Cs1OP5GeDV8sVnCi0+QwHViaN+1KfPHbjr1wcT9CaPpsI5uZpJF+rjdPxXYCqIwOb+aTCFPyoQQ32DlmCi/CrrPQW6R/ny+Cs4Na7Q2SFXKOQLOa4eiz3ocH+GpfCR0OXr9BK4i9vz8VKFfkOg8w++QL6QouJ40zH3W+4t4ALyJht83vhzVJ7+Cvrbzb37dIF+vGX+GMMo4bpAMLwjHN31eXM3R+fjr1SfudeDw/UX5FNE6/C6AEKY+75q+NVXKlxyXyG6M9VfCk8dMV4XKDkXgLqLtp4G4P+/orTY1VCJv2t6Jo2vGH+BZ/x+v7lfQpqwqJZ6REj0F22k1yuZiyza6fYpOhavrlZqM7puEFyxcXXlKDRcrSxbmImUWY+so0dSy1bOVhbbRODq7PJiqTbTEc0o9USVwM+Od3G5vNIjb2jlcumzhdSoQaJq6CfHu1j+gwVuLy99/mQhN2MIxD7ZWbpUApef39vIzRiE39v5dFEW+DRkIyE/6BiK8JCd9/9SAByIQS9Wi3w3pFlSAhfv39lIpA5SBw5wi+/sDP31HyUwNAaOZcAcH2OgqycasQODImKplbtkk9Vl3jkC78ZshFdBEh2N3eKYnWNH4HjBxlTSoLhgZ8wRGHtrYWETNWNCkloyg1UrZYG/xoZtbIZjlWSG7SwMlQUWhmdnawRiLxo2ODNDtOsUe+sIvJ21EcUvMToGGpnsrJ1hR2D4uY3MFLMpHV72uZ3ZY7fADW2BXs1sGmTdYe5MR2B298aN3Ru74AY6fAIrevoZraQYV8EEu4J24VwT+GIjGzWIf7Gzu1AWeP7lGYE1WE+yGYO4DtWeseAIDO1e356vIvCTwJRhc2lGzM9rF42F3iqB4915G/GfBifzdp45Al++2YhnDU6+2ZkfhgBx/OyDDZfArw9Wvs3PKoH/Pntt4ySuyKqx9NrOt9nbInD7y+vXb7jDvMEMI55YDCWgWaIt2XcynHjyMD7c8ikeDryx8Msl8MYO1xc6/7w3Hgo9Dslw8/j3L4O/9Z62OrlpfODWQ58gCne2Rh49+ogGmjHY15z/MDjnEEFyKhm5d6fTS6ACiwCjdewCXzn6o1idTgMCh4c/fqADmg/PJYx30XRoLQGJhZVUeZKH88NKfpxjE12MigTsYfqqBDRK4GNzM4U1NzdTPHwYGrhAJee0ivaIrQIe5XkKdG5BQX1UCIIRR13KLYBDyGuRFIBwesSE+iO3pL4WmNgaGflalcPfBudfa4D6W0pAMzGBO1Tl94nB3yM12ZrwEICEJyMYJ3FG/4P069o+mgkEfKYA83TiKToGO/zAg34PdjCAzCflXZgtJ4PnLWxNeAjUJJuJ4ndyh1uGRlzvoZ6BpwDEEQswaweGyUYz0Z2oIoMex1G5OIdx1/cFXgLeTCgBg/hTCy6BJ0+fPMFQ2+LQAixwC2AZEWJ0EppkegjU5OdmdFMRZTfuEYTqmloCN8VS1wIGpoAE1xLgejASrGWqCtzUJ0CiPEoi8BRAE+CIlU5kpgziOo5QtXURD4H/od0Uq7oEewqEsxyrwROnwMBD9xQAsHqiWVqG//vBRuasDpEzVYAFl4CzN8hd5kHYQfLc/4UyKqoUhhNdAoNYpJqMBKHzwvjgIAvEwtpmeXtQR2lk3SWAKmBchkyMTNEYCMc0Z4OVXE8fR3cLqF2CQ8ThgVaMgUQCAzNM+EwiJUaH6zT3DcabsAwbagrRzM/khWi9iOJoZIWzpiaEqsoqV3khDA+BplBoPAQQQhohWEwIZyBQQZIEeI9z0PHMWU30BM8lIKFNUl18sdyKq4nEKkYymUjCQkCi2aownUI7XjeQSB4G48VVhxxbEVBGa1HjCp43eNwI00iw85gMVmmeyhmc8RaZRqQoES4B4/mKHoPGRrJUET51AV4YNVM5gd0zvdcoOnD5eCSLRS+BRhmiA09NRDhlcIZS2NMy2pN87xtIcZ1SrvEmPH2NFMZZo4rWqFvLhrfAS+kYsGj6XIlpg6JU5GClBA+DFeC4BF4ilLqgZxmJGYOiDsPEszagzi0widWXdTAY6A7YqJv0FJjkWJ3DaTUEUKcOhp3JyZf0gFkeEqPMDIY4RazWYQOdPLiApWiGdQlMvqIQWDGcr5eUgAYCsvfqlVR3Qutk2SXwCotoZBy0X4qMjnKPRCJsizoGnQ2GznrhEhh4RcsYNGFmiwVxSxGDIkdLRyCGdjjjT1PglkQI4mlIYB2NLJl1ElCRaNwrswZ8JncGvr94gY4hRk+gtG5Q1Hvw2Do5aN9xAZOH974D2tQzwoXS+twcF4blqag2dKzEy+OArv8PYXjTS0Vrss0AAAAASUVORK5CYII="));
                return;
            }
            // The loader is given iconView as its target. The success and status callbacks only
            // log, and the failure callback puts the same bundled image in place.
            ImageLoader3.getInstance().loadImage(iconUrl, iconView, new ImageLoadListener() {
                @Override
                public void onLoadingComplete(String url, View view, Bitmap bitmap, Movie movie) {
                    GDTLogger.i("RetainDialog icon load success : " + url);
                }

                @Override
                public void onLoadingFailed(String url, View view, int failReason) {
                    GDTLogger.i("RetainDialog icon load fail : " + failReason);
                    // 如果加载失败，使用默认图兜底
                    iconView.setImageBitmap(Base64BitmapUtil.decodeBitmap("iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAMAAADVRocKAAAAAXNSR0IArs4c6QAAAAlwSFlzAAAWJQAAFiUBSVIk8AAAAXpQTFRFAAAA/xNq/0Jl/+eI/7x0/ylb/yRg/xpm/x9j+xpI//KV//OU/4Rv/9d2/3pt/81T/++P/7pJvR42/8hN//GTxAQ1/8tX/8FZ/8xW//CR//GQ/9pz/8lO/hxV/68w/xJs/5Zg/xRu/8JC/xts/1px/x9j+h5I/yVg/xpn/yxb/yde/y5Y/2Rb/zlo/1Bh/0dk/wxu/7Q7/xZp/yVO/9BJ/1te/yNh/zBW/xBs/yds/yBt/xNr/9RM/7A4/8hE/8xH/6c5/7g8/0xj/9tU/44+/zRp/1Rh/1dg/2Bc/7V2/2hZ/yxr+htI/2tY/25X/z5n/3dY/x9L/zBr/4pg/6Nt/8A//+Fc/9lL//ST/wZv/7xE/708/6w6/yxS/++H/6Qi/8VE/0Jm/9hU92k0/+dl/+t4/8M//6I79202/5c//506/8JE/6wr/15g/+J2/9Fg/4M7/6pP/309/9tq+3Y3/7Zh/8NZ/25o/5tS+F46/3pj/4Ni/6px/2xCiE3q7AAAACV0Uk5TAP7+IZ//gP7+/n3nIBB+uFwhBN82Dols/aDK+0CR0tuAUO8mv6RSeXIAAAjfSURBVHjalZeLW1JLF8YxLW/54YUUtfKc+sj6Mou8VaKCYmZXy2vgBUlFQkGyj+Pt/O/nXWsNe2T2hnnOb2bWrD2z1npnNhJPPg/q21uIQAC+nYBEt9fzk522ltaNMq29lrRAS9+1aATb4fLbjKT1BqofpY8jtgWSaPFZqO+j+P0yktdbX/2m25XRG331teu3cvm9/T1FnvM2PA4WaJWjSOga2l5+D7Gt9Zb6OmNtbW5t7nQtn9/f3jDT2nqlPEUyHH26htjWtuoCvcjZYzhhbi6dTkfS6VNKazfeJFenKGogTcHpOYT2+arRLvXlTFI9EhkFBZJoMW7K1Zm0ECFwmm2cxZtWqq8PH5HyMyAICa0QQGCeg3RpCQaR03yVl9QZoPrG4VF8OkUEtUL7BtWX4lwXnUIRTOAsVa7QK7fm8v7u7m5/ENVR/uBgdXU1Fyyouwc2tqm8OjTV7uJoOgsBhSqfQt9++fDBu7Jyt0GqJ5OxWDJXyLcG6P3v50/TKK3w93RIcM+DFA4Dpgv9nu+oDRdQ76bHWexoQHWUD4MEFNq4vrwSokuOIgo5HIYv2x/w/BLso75cGwfQEl1cfgpAoaV3P5+m2vJCuisqPMBhiFSh3VMgP6du3lWx3nEf1Y8IKOxv5wujVJo++gd8fI0fdyUSQW8BvFm5eaGt8t3d5/o7Ozubpf18YYY+d7Da1eEzBBJ813Cs1OP5GeDV8sVnCi0+QwHViaN+1KfPHbjr1wcT9CaPpsI5uZpJF+rjdPxXYCqIwOb+aTCFPyoQQ32DlmCi/CrrPQW6R/ny+Cs4Na7Q2SFXKOQLOa4eiz3ocH+GpfCR0OXr9BK4i9vz8VKFfkOg8w++QL6QouJ40zH3W+4t4ALyJht83vhzVJ7+Cvrbzb37dIF+vGX+GMMo4bpAMLwjHN31eXM3R+fjr1SfudeDw/UX5FNE6/C6AEKY+75q+NVXKlxyXyG6M9VfCk8dMV4XKDkXgLqLtp4G4P+/orTY1VCJv2t6Jo2vGH+BZ/x+v7lfQpqwqJZ6REj0F22k1yuZiyza6fYpOhavrlZqM7puEFyxcXXlKDRcrSxbmImUWY+so0dSy1bOVhbbRODq7PJiqTbTEc0o9USVwM+Od3G5vNIjb2jlcumzhdSoQaJq6CfHu1j+gwVuLy99/mQhN2MIxD7ZWbpUApef39vIzRiE39v5dFEW+DRkIyE/6BiK8JCd9/9SAByIQS9Wi3w3pFlSAhfv39lIpA5SBw5wi+/sDP31HyUwNAaOZcAcH2OgqycasQODImKplbtkk9Vl3jkC78ZshFdBEh2N3eKYnWNH4HjBxlTSoLhgZ8wRGHtrYWETNWNCkloyg1UrZYG/xoZtbIZjlWSG7SwMlQUWhmdnawRiLxo2ODNDtOsUe+sIvJ21EcUvMToGGpnsrJ1hR2D4uY3MFLMpHV72uZ3ZY7fADW2BXs1sGmTdYe5MR2B298aN3Ru74AY6fAIrevoZraQYV8EEu4J24VwT+GIjGzWIf7Gzu1AWeP7lGYE1WE+yGYO4DtWeseAIDO1e356vIvCTwJRhc2lGzM9rF42F3iqB4915G/GfBifzdp45Al++2YhnDU6+2ZkfhgBx/OyDDZfArw9Wvs3PKoH/Pntt4ySuyKqx9NrOt9nbInD7y+vXb7jDvMEMI55YDCWgWaIt2XcynHjyMD7c8ikeDryx8Msl8MYO1xc6/7w3Hgo9Dslw8/j3L4O/9Z62OrlpfODWQ58gCne2Rh49+ogGmjHY15z/MDjnEEFyKhm5d6fTS6ACiwCjdewCXzn6o1idTgMCh4c/fqADmg/PJYx30XRoLQGJhZVUeZKH88NKfpxjE12MigTsYfqqBDRK4GNzM4U1NzdTPHwYGrhAJee0ivaIrQIe5XkKdG5BQX1UCIIRR13KLYBDyGuRFIBwesSE+iO3pL4WmNgaGflalcPfBudfa4D6W0pAMzGBO1Tl94nB3yM12ZrwEICEJyMYJ3FG/4P069o+mgkEfKYA83TiKToGO/zAg34PdjCAzCflXZgtJ4PnLWxNeAjUJJuJ4ndyh1uGRlzvoZ6BpwDEEQswaweGyUYz0Z2oIoMex1G5OIdx1/cFXgLeTCgBg/hTCy6BJ0+fPMFQ2+LQAixwC2AZEWJ0EppkegjU5OdmdFMRZTfuEYTqmloCN8VS1wIGpoAE1xLgejASrGWqCtzUJ0CiPEoi8BRAE+CIlU5kpgziOo5QtXURD4H/od0Uq7oEewqEsxyrwROnwMBD9xQAsHqiWVqG//vBRuasDpEzVYAFl4CzN8hd5kHYQfLc/4UyKqoUhhNdAoNYpJqMBKHzwvjgIAvEwtpmeXtQR2lk3SWAKmBchkyMTNEYCMc0Z4OVXE8fR3cLqF2CQ8ThgVaMgUQCAzNM+EwiJUaH6zT3DcabsAwbagrRzM/khWi9iOJoZIWzpiaEqsoqV3khDA+BplBoPAQQQhohWEwIZyBQQZIEeI9z0PHMWU30BM8lIKFNUl18sdyKq4nEKkYymUjCQkCi2aownUI7XjeQSB4G48VVhxxbEVBGa1HjCp43eNwI00iw85gMVmmeyhmc8RaZRqQoES4B4/mKHoPGRrJUET51AV4YNVM5gd0zvdcoOnD5eCSLRS+BRhmiA09NRDhlcIZS2NMy2pN87xtIcZ1SrvEmPH2NFMZZo4rWqFvLhrfAS+kYsGj6XIlpg6JU5GClBA+DFeC4BF4ilLqgZxmJGYOiDsPEszagzi0widWXdTAY6A7YqJv0FJjkWJ3DaTUEUKcOhp3JyZf0gFkeEqPMDIY4RazWYQOdPLiApWiGdQlMvqIQWDGcr5eUgAYCsvfqlVR3Qutk2SXwCotoZBy0X4qMjnKPRCJsizoGnQ2GznrhEhh4RcsYNGFmiwVxSxGDIkdLRyCGdjjjT1PglkQI4mlIYB2NLJl1ElCRaNwrswZ8JncGvr94gY4hRk+gtG5Q1Hvw2Do5aN9xAZOH974D2tQzwoXS+twcF4blqag2dKzEy+OArv8PYXjTS0Vrss0AAAAASUVORK5CYII="));
                }

                @Override
                public void onLoadingStatus(String url, boolean isFromCache) {
                    GDTLogger.i("RetainDialog icon onLoadingStatus  cacheHit ? " + isFromCache);
                }
            });
        }

        /**
         * Adds the bold line that tells how many more seconds of browsing earn the reward.
         */
        private void addRewardText() {
            // Without an ad there is no reward duration to show, so the line is left out.
            if (info == null) {
                return;
            }
            final TextView rewardText = new TextView(getContext());
            // The template comes from settings under lpRetainDialogRewardText, with a built-in
            // default. Any configured template must take exactly one %d, which is filled from
            // getRewardSeconds; with 15 seconds, %d in the default becomes 15.
            rewardText.setText(String.format(SettingsManager.getString(null, "lpRetainDialogRewardText",
                    "再浏览%d秒可领取奖励"), info.getRewardSeconds()));
            rewardText.setTextColor(Color.parseColor("#000000"));
            rewardText.setTextSize(16);
            rewardText.setGravity(Gravity.CENTER_HORIZONTAL);
            rewardText.setTypeface(rewardText.getTypeface(), Typeface.BOLD);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The gap above this line is 12dp in the compact layout and 10dp in the full layout.
            param.topMargin = DensityUtil.dp2px(getContext(), compact ? 12 : 10);
            addView(rewardText, param);
        }

        /**
         * Shows either a single grey notice or an amount-and-description row, depending on
         * compact.
         */
        private void addRewardInfo() {
            if (compact) {
                // In the compact layout no reward numbers are shown, only a configurable notice,
                // held to one line and cut with an ellipsis at the end.
                String text = SettingsManager.getString(null, "lpRetainDialogRewardInfoDefaultText",
                        "现在离开就没有奖励哦");

                final TextView textView = new TextView(getContext());
                textView.setText(text);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setTextSize(14);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                param.topMargin = DensityUtil.dp2px(getContext(), 6);
                addView(textView, param);
            } else {
                // The full layout is reached only when resolveCompact found a non-null info with a
                // positive amount and a non-empty description, so the info calls below have data
                // to show.
                LinearLayout rewardInfoLayout = new LinearLayout(getContext());
                rewardInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 32dp gap sets the row apart from the reward-seconds line above.
                param.topMargin = DensityUtil.dp2px(getContext(), 32);
                // 左右各留8dp内边距
                int margin = DensityUtil.dp2px(getContext(), 8);
                rewardInfoLayout.setPadding(margin, 0, margin, 0);

                // +
                final TextView plusView = new TextView(getContext());
                plusView.setText("+");
                plusView.setTextColor(Color.BLACK);
                plusView.setTextSize(24);
                // Both the text gravity and the layout gravity are BOTTOM, so the 24sp "+" lines
                // up with the bottom of the larger 30sp amount next to it and does not sit
                // centered.
                plusView.setGravity(Gravity.BOTTOM);
                LinearLayout.LayoutParams plusParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                plusParam.gravity = Gravity.BOTTOM;
                rewardInfoLayout.addView(plusView, plusParam);

                // 奖励数额
                final TextView amountView = new TextView(getContext());
                // The raw amount string is shown as is. resolveCompact has already checked that it
                // parses to an int greater than zero, for example "100".
                amountView.setText(info.getRewardAmount());
                amountView.setTextColor(Color.BLACK);
                amountView.setTextSize(30);
                amountView.setMaxLines(1);
                amountView.setEllipsize(TextUtils.TruncateAt.END);
                amountView.setTypeface(amountView.getTypeface(), Typeface.BOLD);
                LinearLayout.LayoutParams amountParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                amountParam.leftMargin = DensityUtil.dp2px(getContext(), 4);
                rewardInfoLayout.addView(amountView, amountParam);

                // 奖励信息描述
                final TextView infoView = new TextView(getContext());
                // The description is held to one line with an ellipsis, so a long text cannot push
                // the row past the 260dp card width.
                infoView.setText(info.getRewardInfo());
                infoView.setTextColor(Color.BLACK);
                infoView.setTextSize(16);
                infoView.setMaxLines(1);
                infoView.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams infoParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                infoParam.leftMargin = DensityUtil.dp2px(getContext(), 4);
                rewardInfoLayout.addView(infoView, infoParam);

                addView(rewardInfoLayout, param);
            }
        }

        /**
         * Adds the main action button; tapping it closes the dialog and reports continue, the same
         * as the back key.
         */
        private void addContinueButton() {
            final Button continueButton = new Button(getContext());
            continueButton.setText(SettingsManager.getString(null, "lpRetainDialogButtonDefaultText",
                    "继续浏览广告"));
            continueButton.setTextColor(Color.WHITE);
            continueButton.setTextSize(16);
            continueButton.setMaxLines(1);
            continueButton.setEllipsize(TextUtils.TruncateAt.END);
            // The ad's own color is used when present. A null info or an empty color falls back to
            // the setting lpRetainDialogButtonDefaultColor, whose default is #FC4C11.
            String buttonColor = info != null ? info.getButtonColor() : null;
            if (TextUtils.isEmpty(buttonColor)) {
                buttonColor = SettingsManager.getString(null, "lpRetainDialogButtonDefaultColor", "#FC4C11");
            }
            GradientDrawable buttonDrawable = new GradientDrawable();
            // The color string must be in a form Color.parseColor accepts, such as #RRGGBB or
            // #AARRGGBB.
            buttonDrawable.setColor(Color.parseColor(buttonColor));
            // A 25dp corner radius is half the 50dp button height, so both ends are fully rounded
            // into a pill shape.
            buttonDrawable.setCornerRadius(DensityUtil.dp2px(getContext(), 25));
            continueButton.setBackgroundDrawable(buttonDrawable);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 210),
                    DensityUtil.dp2px(getContext(), 50));
            param.topMargin = DensityUtil.dp2px(getContext(), 36);
            param.bottomMargin = 0;
            continueButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss comes before onContinue, so the dialog is already closing when the
                    // callback runs.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (callback != null) {
                        callback.onContinue();
                    }
                }
            });
            addView(continueButton, param);
        }

        /**
         * Chooses the layout. A null info gives compact. Otherwise the amount must parse to an int
         * greater than zero and the description must be non-empty, or the layout is compact.
         */
        private void resolveCompact() {
            if (info == null) {
                compact = true;
                return;
            }
            final String rewardAmount = info.getRewardAmount();
            final String rewardInfo = info.getRewardInfo();
            // Stays 0 for an empty amount or one that fails to parse, and 0 counts as no reward.
            // So "abc", "" and "0" all give compact, while "5" with a description "coins" gives
            // the full layout.
            int rewardAmountInt = 0;
            try {
                if (!TextUtils.isEmpty(rewardAmount)) {
                    rewardAmountInt = Integer.parseInt(rewardAmount);
                }
            } catch (Throwable t) {
                // A parse failure such as "12.5" or a value too large for an int is only logged.
                // The amount then stays 0, so the compact layout is chosen and no exception
                // escapes the constructor.
                GDTLogger.e("RetainDialog ", t);
            }
            if (rewardAmountInt <= 0 || TextUtils.isEmpty(rewardInfo)) {
                compact = true;
            } else {
                compact = false;
            }
        }

        /**
         * Sets up the card's own look, then adds its children. Vertical orientation with CENTER
         * gravity centers each child across the 260dp width.
         */
        private void initStyle() {
            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER);
            // Rounded white background with a 12dp corner radius.
            setBackgroundDrawable(RoundRectUtil.createRoundRectDrawable(DensityUtil.dp2px(getContext(), 12),
                    Color.WHITE, 255));

            addViews();
        }

        /**
         * The order of these calls is the top-to-bottom order on screen: icon, reward-seconds
         * line, reward details, continue button, then the exit label.
         */
        private void addViews() {
            addIcon();

            addRewardText();

            addRewardInfo();

            addContinueButton();

            // The exit label has equal 24dp margins above and below, so it also sets the card's
            // bottom padding, since the button above has no bottom margin.
            final TextView exitView = new TextView(getContext());
            exitView.setText(SettingsManager.getString(null, "lpRetainDialogExitDefaultText",
                    "放弃福利"));
            exitView.setTextColor(Color.parseColor("#999999"));
            exitView.setTextSize(14);
            LinearLayout.LayoutParams exitParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            exitParam.topMargin = DensityUtil.dp2px(getContext(), 24);
            exitParam.bottomMargin = DensityUtil.dp2px(getContext(), 24);
            exitParam.gravity = Gravity.CENTER;
            exitView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping only asks the page to exit. The dialog is neither dismissed here nor
                    // told through the callback, so closing it is left to exitPage.
                    if (webPage != null) {
                        webPage.exitPage();
                    }
                }
            });
            addView(exitView, exitParam);
        }
    }
}
