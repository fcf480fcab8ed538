/*
 * Routed page that hosts a HuyaLiveLandFragment and turns vertical swipes into brightness changes
 * on the left half of the screen and media volume changes on the right half. initParam injects the
 * route parameters, which setupContentView passes to the fragment before caching the seek bar,
 * screen width and a 10 dp slide threshold. dispatchTouchEvent sees each touch before the child
 * views. A down records the side and start Y. The first move past the threshold syncs the seek bar
 * to the current level. Later moves set a new progress, which applyProgress writes to the music
 * stream or to the window brightness.
 */
package com.tencent.mirora.huya.land;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

@Route(value = "mirora://native.page.HuyaLiveLandActivity", stringParams = {"profile_uid", "choose_quality"})
public class HuyaLiveLandActivity extends BaseTopBarActivity {
    @InjectParam(keys = "profile_uid")
    public String profileUid;
    @InjectParam(keys = "choose_quality")
    public String chooseQuality;

    public int screenWidth;
    // 1: touch started on the left half (brightness), 2: right half (volume)
    public int touchState = 0;
    // Raw Y the slide is measured from; it moves to the finger position at the moment sliding
    // starts.
    public float touchStartY = 0;
    public int slideThreshold = 0;
    public boolean sliding = false;
    public SeekBar volumeSeekBar;
    // Progress when the slide began. Each move computes the new value from this, not from the
    // previous move.
    public int startProgress;
    // Zero means not yet known, so syncProgressBar then reads the system setting; after that it
    // holds the last brightness set by a swipe.
    public int savedBrightness;

    // Starts at 1 so the brightness division in applyProgress has a nonzero divisor before
    // syncProgressBar sets the real maximum.
    public int maxBrightness = 1;

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_huyalivehome;
    }

    @Override
    public boolean enableFitCutoutMode() {
        return true;
    }

    @Override
    public boolean enableFullScreen() {
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Uses raw screen coordinates against the width cached in setupContentView; for
            // example, on a 1080 px wide screen a down at x=600 selects volume.
            if (ev.getRawX() < screenWidth / 2) {
                touchState = 1;
            } else {
                touchState = 2;
            }
            this.touchStartY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            touchState = 0;
            sliding = false;
            VH().setVisible(R.id.progress_layout, false);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Sliding starts only after the finger has moved more than slideThreshold vertically.
            // The start point is reset to the current Y, so the distance used to cross the
            // threshold does not count toward the change.
            if (Math.abs(ev.getRawY() - touchStartY) > slideThreshold && !sliding) {
                touchStartY = ev.getRawY();
                sliding = true;
                syncProgressBar();
                // Must follow syncProgressBar, which loads the current volume or brightness into
                // the seek bar.
                startProgress = volumeSeekBar.getProgress();
                if (VH().getView(R.id.progress_layout).getVisibility() != View.VISIBLE) {
                    VH().setVisible(R.id.progress_layout, true);
                }
            }
            if (sliding) {
                if (ev.getRawY() < touchStartY) {
                    // A 120 dp swipe up adds the full range; for example, with max 15 and start 5,
                    // moving 60 dp up gives 5 + 60/120*15 = 12.5, truncated to 12 and capped at
                    // max.
                    float py = DisplayUtil.px2dip(this, touchStartY - ev.getRawY());
                    int progress = (int) (startProgress + py / 120 * volumeSeekBar.getMax());
                    if (progress > volumeSeekBar.getMax()) {
                        progress = volumeSeekBar.getMax();
                    }
                    volumeSeekBar.setProgress(progress);
                    applyProgress(progress);
                } else {
                    // Swiping down subtracts in the same way, and negative results clamp to 0.
                    float py = DisplayUtil.px2dip(this, ev.getRawY() - touchStartY);
                    int progress = (int) (startProgress - py / 120 * volumeSeekBar.getMax());
                    if (progress <= 0) {
                        progress = 0;
                    }
                    volumeSeekBar.setProgress(progress);
                    applyProgress(progress);
                }
            }
        }
        // The event is always passed on, so the fragment's own touch handling still runs.
        return super.dispatchTouchEvent(ev);
    }

    public final int getSystemBrightness(Context context) {
        // Returns 125 when the setting is missing or not an integer.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public void syncProgressBar() {
        // For volume, the seek bar range becomes the music stream's maximum and its progress the
        // current level.
        if (touchState == 2) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int volumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volumnNow = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSeekBar.setMax(volumn);
            volumeSeekBar.setProgress(volumnNow);
            VH().setImageResource(R.id.progress_iv, R.mipmap.app_huya_icon_fullscreen_volum);
        } else {
            if (savedBrightness == 0) {
                savedBrightness = getSystemBrightness(this);
            }
            int maxBrightnessDef = 255;
            // Reads the platform's maximum brightness resource; when that value is not positive,
            // 255 is kept.
            int resId = getResources().getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            int oneMax = getResources().getInteger(resId);
            if (oneMax > 0) {
                maxBrightnessDef = oneMax;
            }
            maxBrightness = maxBrightnessDef;
            volumeSeekBar.setMax(maxBrightness);
            // savedBrightness is on the same scale as maxBrightness, for example 128 of 255.
            volumeSeekBar.setProgress(savedBrightness);
            VH().setImageResource(R.id.progress_iv, R.mipmap.app_huya_icon_fullscreen_light);
        }
        GULog.i("linlog", "getvolumn= " + volumeSeekBar.getProgress() + " max=" + volumeSeekBar.getMax());
    }

    // Volume is set in stream steps with no flags, so no system volume UI is requested. Brightness
    // applies only to this window as progress divided by maxBrightness, for example 128/255 ≈ 0.5,
    // and is remembered for the next slide.
    public void applyProgress(int progress) {
        GULog.i("linlog", "setVolumn=" + progress + " touchState=" + touchState);
        if (touchState == 2) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        } else if (touchState == 1) {
            Window localWindow = getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            localLayoutParams.screenBrightness = (float) progress / maxBrightness;
            localWindow.setAttributes(localLayoutParams);
            savedBrightness = progress;
        }

    }

    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);
    }

    @Override
    public void setupContentView() {
        HuyaLiveLandFragment fragment = HuyaLiveLandFragment.newInstance(profileUid, chooseQuality);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.videotab_home_layout, fragment);
        transaction.commit();
        // Cached for dispatchTouchEvent; this one seek bar holds the value for both volume and
        // brightness slides.
        volumeSeekBar = (SeekBar) findViewById(R.id.volumn_seekbar);
        screenWidth = DisplayUtil.getScreenWidth(this);
        // 10 dp converted to pixels, because dispatchTouchEvent compares it with raw pixel
        // distances.
        slideThreshold = DisplayUtil.dip2px(this, 10);
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverErrorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverErrorView);
    }

}
