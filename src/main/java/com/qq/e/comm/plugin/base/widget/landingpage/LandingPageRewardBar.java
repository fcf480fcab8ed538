/*
 * Builds a horizontal bar with an icon and up to two lines of reward text, and ties it to a
 * countdown timer owned by the ad holder. The constructor registers the bar with the holder, lays
 * out the views and loads the icon. It then starts the timer unless the ad type is 1. The
 * single-letter callbacks pause, resume or stop that timer, and an open retain dialog blocks both
 * pausing and resuming. Text is rebuilt from the holder's ad text and the reward info, and each
 * rebuild also writes the reward flag back into the reward info.
 */
package com.qq.e.comm.plugin.base.widget.landingpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Movie;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.ad.landingpage.webpage.BaseLandingPageView;
import com.qq.e.comm.plugin.base.media.image.ImageLoadListener;
import com.qq.e.comm.plugin.base.media.image.ImageLoader3;
import com.qq.e.comm.plugin.base.widget.RewardBarContract;
import com.qq.e.comm.plugin.base.widget.RewardBarContract.LandingPageAd;
import com.qq.e.comm.plugin.base.widget.RewardBarContract.RewardBarCallback;
import com.qq.e.comm.plugin.base.widget.RewardBarContract.RewardInfo;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.Base64BitmapUtil;
import com.qq.e.comm.plugin.util.CountDownTimer2;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.UiThreadRunner;
import com.qq.e.comm.util.GDTLogger;

public class LandingPageRewardBar extends LinearLayout implements RewardBarCallback ,RewardBar{

    private Context context;
    private ImageView iconView;
    private TextView textView;

    public LandingPageAd holder;
    public RewardInfo rewardInfo;
    /**
     * Set true only after a downloaded bitmap has been applied; e() checks it so a real icon is
     * never swapped for the built-in image.
     */
    private volatile boolean iconLoaded = false;
    /**
     * Records whether start() was already called on the holder's timer, so c() calls resume()
     * instead of starting again; pauseTimer also refuses to pause before this is set.
     */
    private volatile boolean timerStarted = false;
    /**
     * Only stops the constructor from auto-starting the timer; c() and g() can still start it
     * later.
     */
    private volatile boolean skipTimer = false;
    /**
     * Written by a(boolean); when true and the background switch is on, b() leaves the timer
     * running.
     */
    private volatile boolean clickedInBackground = false;
    /**
     * Created lazily by a(BaseLandingPageView) and reused; while it is showing, b() and c() return
     * without touching the timer.
     */
    private RetainDialog dialog;

    public LandingPageRewardBar(Context context, LandingPageAd holder, RewardInfo info) {
        super(context);
        this.context = context;
        this.holder = holder;
        rewardInfo = info;
        skipTimer = holder != null &&
                holder.getAdType() == 1;
        if (this.holder != null) {
            // Registration happens before initView, so the holder keeps this bar even if view
            // setup below throws.
            this.holder.setRewardBar(this);
        }
        // Failures in view setup or timer start are logged and swallowed, so construction always
        // completes, possibly with the timer not started.
        try {
            initView();
            if (!timerStarted && !skipTimer) {
                // Starting here means the countdown runs from construction rather than from the
                // first c(); timerStarted then makes c() resume instead of restart.
                this.holder.timer.start();
                timerStarted = true;
            }
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }

    }

    private void initView() {
        setOrientation(HORIZONTAL);
        // ARGB colour with alpha 0xC8 (200 of 255), a mostly opaque black behind the white text.
        setBackgroundColor(Color.parseColor("#C8000000"));
        setPadding(0, DensityUtil.dp2px(context, 8), 0, DensityUtil.dp2px(context, 8));

        //imageView
        iconView = new ImageView(context);
        // Height is fixed at 20dp and width wraps; once a bitmap arrives, the width is recomputed
        // to keep its aspect ratio.
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                DensityUtil.dp2px(context, 20));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = DensityUtil.dp2px(context, 10);
        addView(iconView, params);
        // Called after addView, so the icon already has layout params when the load callback
        // resizes it.
        loadIcon();


        //textView
        textView = new TextView(context);
        textView.setSingleLine(false);
        textView.setText(buildRewardText());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // At most two lines with 8px of extra spacing between them; longer text is cut with an
        // ellipsis at the end.
        textView.setMaxLines(2);
        textView.setLineSpacing(8, 1.0f);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams textViewParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER_VERTICAL;
        textViewParams.leftMargin = DensityUtil.dp2px(context, 6);
        textViewParams.rightMargin = DensityUtil.dp2px(context, 6);
        addView(textView, textViewParams);
    }

    private SpannableString buildRewardText() {
        // Passes the current reward flag unchanged, so this only rebuilds the text;
        // buildCombinedText writes the same value back.
        return buildCombinedText(rewardInfo != null && rewardInfo.rewarded);
    }

    /**
     * The combined rewarded text is chosen only when both the holder and the reward info report
     * rewarded.
     */
    private boolean isBothRewarded() {
        return holder != null && holder.isRewarded() &&
                rewardInfo != null && rewardInfo.rewarded;
    }

    private void loadIcon() {
        if (iconView == null) {
            GDTLogger.e("LandingPageRewardBar imageView is null");
            return;
        }
        // A null reward info is treated like an empty URL and falls back to the built-in image.
        String url = rewardInfo != null ? rewardInfo.iconUrl : "";
        GDTLogger.i("LandingPageRewardBar icon url = " + url);
        if (TextUtils.isEmpty(url)) {
            GDTLogger.i("LandingPageRewardBar icon url is empty");
            // Built-in fallback image decoded from an embedded Base64 string; the same data is
            // reused on load failure and in e().
            iconView.setImageBitmap(Base64BitmapUtil.decode("iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAYAAACMRWrdAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAFhSURBVHgB7ZrRUcMwDEBljgFgg47ACMzABkwAGxBGYILABt0Ab0A3MBskGwiZmoPjHFs+N7XV6t3p8uHY0asa+ZILgKIoinJgEPGJYsI97xSbgrk3YY7H+bWgB4LUfxxHLkhNkfmP0JqFxLJyCanvqkNrMI2LyWWkPB/QGvy9P1hyDCnPCK3xSYfks3JMKYcFzWdVCuTkSP3AlDua1GVqkC70QIdbiitYn5lipGtyz381xrxBKRjfn3pjWMrfJMQmOE6lapipatexgZQY+z/REhKLOlzAiaJi0kiJWegfuzSQErun2EG/WNjnGMVABmqOvuX31vZ9m5/hHMlWzJPa4Zns6BfehrV89WufkC2tZ6EWrGf8s9YG6xlyOes+Jg0Vk4aKSUPFpKFi0lAxaaiYNFRMGiomDa5Yb2+EsvlwxV6gHxzFNncSS4zeCA10eIZ1K4eM8J9J3FE+n6AoiqIU8AXRuHeBJf8ApgAAAABJRU5ErkJggg=="));
            return;
        }

        ImageLoader3.getInstance().load(url, iconView, new ImageLoadListener() {
            @Override
            public void onLoadingComplete(String url, View view, Bitmap bitmap, Movie movie) {
                try {
                    // A zero-height bitmap counts as a failure, which also keeps the width
                    // calculation below from dividing by zero.
                    if (bitmap == null || bitmap.getHeight() == 0) {
                        GDTLogger.i("LandingPageRewardBar onLoadingComplete, but bitmap is null");
                        iconLoaded = false;
                        if (iconView != null) {
                            iconView.setImageBitmap(Base64BitmapUtil.decode("iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAYAAACMRWrdAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAFhSURBVHgB7ZrRUcMwDEBljgFgg47ACMzABkwAGxBGYILABt0Ab0A3MBskGwiZmoPjHFs+N7XV6t3p8uHY0asa+ZILgKIoinJgEPGJYsI97xSbgrk3YY7H+bWgB4LUfxxHLkhNkfmP0JqFxLJyCanvqkNrMI2LyWWkPB/QGvy9P1hyDCnPCK3xSYfks3JMKYcFzWdVCuTkSP3AlDua1GVqkC70QIdbiitYn5lipGtyz381xrxBKRjfn3pjWMrfJMQmOE6lapipatexgZQY+z/REhKLOlzAiaJi0kiJWegfuzSQErun2EG/WNjnGMVABmqOvuX31vZ9m5/hHMlWzJPa4Zns6BfehrV89WufkC2tZ6EWrGf8s9YG6xlyOes+Jg0Vk4aKSUPFpKFi0lAxaaiYNFRMGiomDa5Yb2+EsvlwxV6gHxzFNncSS4zeCA10eIZ1K4eM8J9J3FE+n6AoiqIU8AXRuHeBJf8ApgAAAABJRU5ErkJggg=="));
                        }
                    } else {
                        GDTLogger.i("LandingPageRewardBar icon load success : " + url);
                        if (iconView != null) {
                            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                            // Width follows the aspect ratio at the 20dp height: a 60x30 bitmap at
                            // density 3 gives 20dp = 60px and a width of 2.0 * 60 = 120px.
                            layoutParams.width = (int) ((float) bitmap.getWidth() / bitmap.getHeight()
                                    * DensityUtil.dp2px(context, 20));
                            iconView.setImageBitmap(bitmap);
                            // Set only after the bitmap is applied, so e() will not overwrite a
                            // real icon.
                            iconLoaded = true;
                        }
                    }
                } catch (Throwable e) {
                    GDTLogger.e(e.getMessage());
                }
            }

            @Override
            public void onLoadingFailed(String url, View view, int failReason) {
                GDTLogger.i("LandingPageRewardBar icon load fail : " + failReason);
                iconLoaded = false;
                // The fallback assignment is handed to UiThreadRunner rather than touching the
                // view directly from this callback.
                UiThreadRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iconView != null) {
                            iconView.setImageBitmap(Base64BitmapUtil.decode("iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAYAAACMRWrdAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAFhSURBVHgB7ZrRUcMwDEBljgFgg47ACMzABkwAGxBGYILABt0Ab0A3MBskGwiZmoPjHFs+N7XV6t3p8uHY0asa+ZILgKIoinJgEPGJYsI97xSbgrk3YY7H+bWgB4LUfxxHLkhNkfmP0JqFxLJyCanvqkNrMI2LyWWkPB/QGvy9P1hyDCnPCK3xSYfks3JMKYcFzWdVCuTkSP3AlDua1GVqkC70QIdbiitYn5lipGtyz381xrxBKRjfn3pjWMrfJMQmOE6lapipatexgZQY+z/REhKLOlzAiaJi0kiJWegfuzSQErun2EG/WNjnGMVABmqOvuX31vZ9m5/hHMlWzJPa4Zns6BfehrV89WufkC2tZ6EWrGf8s9YG6xlyOes+Jg0Vk4aKSUPFpKFi0lAxaaiYNFRMGiomDa5Yb2+EsvlwxV6gHxzFNncSS4zeCA10eIZ1K4eM8J9J3FE+n6AoiqIU8AXRuHeBJf8ApgAAAABJRU5ErkJggg=="));
                        }
                    }
                });
            }

            @Override
            public void onLoadingStatus(String url, boolean cacheHit) {
                GDTLogger.i("LandingPageRewardBar icon onLoadingStatus  cacheHit ? " + cacheHit);
            }
        });
    }

    @Override
    public void a() {
        // post defers the text change to the view's UI thread, so the call itself can come from
        // any thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (textView != null) {
                    textView.setText(buildRewardText());
                }
            }
        });
    }


    /**
     * Both b() and c() check this first, so while the retain dialog is open the timer stays in the
     * state the dialog flow left it.
     */
    private boolean isDialogShowing() {
        boolean showing = dialog != null && dialog.isShowing();
        GDTLogger.i("LandingPageRewardBar retain dialog shown?" + showing);
        return showing;
    }

    @Override
    public void a(boolean clicked) {
        clickedInBackground = clicked;
    }

    @Override
    public void a(int visibility) {
    }

    @Override
    public void b() {
        // The timer was already paused when the retain dialog opened, so nothing more is done
        // while it shows.
        if (isDialogShowing()) {
            return;
        }
        // A click flagged through a(boolean) keeps the countdown running in the background, but
        // only while the enableCountdownOnBackground switch is on.
        if (clickedInBackground && SettingsManager.isSwitchOn(
                "enableCountdownOnBackground", 1, 1)) {
            GDTLogger.i("LandingPageRewardBar user clicked, timer can not pause");
            return;
        }
        pauseTimer();

    }

    @Override
    public void c() {
        if (isDialogShowing()) {
            return;
        }
        // Without a holder or timer this does nothing; otherwise the first call starts the timer
        // and later calls resume it.
        CountDownTimer2 timer = holder != null ? holder.timer : null;
        if (timer != null) {
            GDTLogger.i("LandingPageRewardBar timer resume");
            if (!timerStarted) {
                timer.start();
                GDTLogger.i("LandingPageRewardBar timer started");
                timerStarted = true;
            } else {
                GDTLogger.i("LandingPageRewardBar timer restarted");
                timer.resume();
            }
        }
    }

    @Override
    public void d() {
        // Cancels, then resets the timer and closes any open dialog; timerStarted is left
        // unchanged, so a later c() resumes rather than starts.
        CountDownTimer2 timer = holder != null ? holder.timer : null;
        if (timer != null) {
            GDTLogger.i("LandingPageRewardBar timer stop");
            timer.cancel();
            timer.reset();
        }
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
            GDTLogger.e("LandingPageRewardBar", e);
        }

    }

    @Override
    public void e() {
        post(new Runnable() {
            @Override
            public void run() {
                // The icon is replaced only when no downloaded bitmap is showing.
                if (iconView != null && !iconLoaded) {
                    GDTLogger.i("LandingPageRewardBar update default rewarded bitmap");
                    iconView.setImageBitmap(Base64BitmapUtil.decode("iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAYAAACMRWrdAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAFhSURBVHgB7ZrRUcMwDEBljgFgg47ACMzABkwAGxBGYILABt0Ab0A3MBskGwiZmoPjHFs+N7XV6t3p8uHY0asa+ZILgKIoinJgEPGJYsI97xSbgrk3YY7H+bWgB4LUfxxHLkhNkfmP0JqFxLJyCanvqkNrMI2LyWWkPB/QGvy9P1hyDCnPCK3xSYfks3JMKYcFzWdVCuTkSP3AlDua1GVqkC70QIdbiitYn5lipGtyz381xrxBKRjfn3pjWMrfJMQmOE6lapipatexgZQY+z/REhKLOlzAiaJi0kiJWegfuzSQErun2EG/WNjnGMVABmqOvuX31vZ9m5/hHMlWzJPa4Zns6BfehrV89WufkC2tZ6EWrGf8s9YG6xlyOes+Jg0Vk4aKSUPFpKFi0lAxaaiYNFRMGiomDa5Yb2+EsvlwxV6gHxzFNncSS4zeCA10eIZ1K4eM8J9J3FE+n6AoiqIU8AXRuHeBJf8ApgAAAABJRU5ErkJggg=="));
                }
                if (textView != null) {
                    // Passing true also stores rewarded = true in the reward info, so later a()
                    // calls keep showing the rewarded state.
                    textView.setText(buildCombinedText(true));
                }
            }});
    }

    @Override
    public long f() {
        // Reports 0 when there is no holder.
        return holder != null ? holder.countdownTime : 0;
    }

    @Override
    public void g() {
        GDTLogger.i("onInteract begin countDown");
        // Same path as c(), so it can start the timer even when the constructor skipped it for ad
        // type 1.
        c();
    }


    private SpannableString buildCombinedText(boolean rewarded) {
        try {
            if (rewardInfo != null) {
                // Side effect: the flag is saved into the shared reward info before any text is
                // chosen.
                rewardInfo.rewarded = rewarded;
            }
            if (isBothRewarded()) {
                GDTLogger.i("updateCombineText both rewarded");
                return new SpannableString(RewardBarContract.REWARDED);
            }
            String adText = holder != null ? holder.getAdText() : "";
            String rewardText = rewardInfo != null ? rewardInfo.getText() : "";
            // The full-width comma is appended to adText itself, so it takes the ad text's colour:
            // "A" and "B" give "A，B", white over 0..2 and the highlight colour over 2..3.
            if (!TextUtils.isEmpty(adText) && !TextUtils.isEmpty(rewardText)) {
                adText += "，";
            }
            String str = adText + rewardText;
            if (TextUtils.isEmpty(str)) {
                GDTLogger.i("updateCombineText str is empty");
                return new SpannableString("");
            }
            SpannableString spannableString = new SpannableString(str);
            if (!TextUtils.isEmpty(adText)) {
                spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, adText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(rewardText)) {
                    // The reward part is coloured from the end of adText, comma included, to the
                    // end of the string.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFD164")), adText.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // With no ad text the whole string is reward text and gets the highlight colour.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFD164")), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            GDTLogger.d("spannableString =" + spannableString.toString());
            return spannableString;
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
        // Reached only when an exception was caught, yielding empty text.
        return new SpannableString("");
    }

    @Override
    public boolean a(BaseLandingPageView view) {
        // A final local copy is captured so the posted runnable uses the same holder checked here.
        final LandingPageAd holder = this.holder;
        if (holder == null) {
            GDTLogger.i("LandingPageRewardBar [onWillCloseLandingPage] holder is null");
            return false;
        }
        // Each early false return lets the page close: no holder, the disableLPRD switch on, no
        // retain dialog support, or already rewarded.
        if (SettingsManager.isSwitchOn(
                "disableLPRD", 0, 1)) {
            GDTLogger.i("LandingPageRewardBar [onWillCloseLandingPage] switch is closed");
            return false;
        }
        boolean support = holder.supportsRetainDialog();
        if (!support) {
            GDTLogger.i("LandingPageRewardBar [onWillCloseLandingPage] not support retain dialog");
            return false;
        }
        if (holder.isRewarded()) {
            GDTLogger.i("LandingPageRewardBar [onWillCloseLandingPage] rewarded");
            return false;
        }
        // The dialog is reused across calls; returning true while it already shows avoids opening
        // a second one.
        if (dialog == null) {
            dialog = new RetainDialog(getContext());
        }
        if (dialog.isShowing()) {
            GDTLogger.i("LandingPageRewardBar dialog is shown");
            return true;
        }
        // Pausing and showing happen later on the UI thread, so true is returned before the dialog
        // actually appears.
        post(new Runnable() {
            @Override
            public void run() {
                GDTLogger.i("LandingPageRewardBar pop dialog");
                try {
                    pauseTimer();
                    dialog.showDialog(holder, view, LandingPageRewardBar.this);
                } catch (Throwable e) {
                    GDTLogger.e("LandingPageRewardBar", e);
                }
            }
        });
        return true;
    }

    private void pauseTimer() {
        CountDownTimer2 timer = holder != null ? holder.timer : null;
        // Pausing a timer that was never started is skipped and only logged.
        if (timer != null && timerStarted) {
            GDTLogger.i("LandingPageRewardBar timer pause");
            timer.pause();
        } else {
            GDTLogger.i("LandingPageRewardBar timer pause failed");
        }
    }
}
