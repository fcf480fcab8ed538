/*
 * A floating start-of-stream progress strip placed in the page's top layout. create looks that
 * layout up in the window's decor view. When it is found, create builds the view and shows its
 * root as an in-app float 272×27 dp, centred horizontally and 90 px from the top, then marks it
 * showing. Otherwise create returns null and clears the flag. updateProgress drives the bar and
 * the percentage text, and show toggles visibility.
 */
package com.tencent.mirora.zennorio.live.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.GamerPageTopLayout;
import com.tencent.gamermm.ui.widget.progressbar.GamerCommonProgressBar;

import java.util.Locale;

public class LiveStartProgressView extends View {
    private static final String TAG = "LiveStartProgressView";
    static boolean mIsShowing;
    ConstraintLayout pRootView;
    FrameLayout pFrameLayoutContainer;
    GamerPageTopLayout pParentView;
    private TextView mTvProgressNum;
    private GamerCommonProgressBar mGamerCommonProgressBar;
    private static int mViewWidth = DisplayUtil.DP2PX(272);
    private static int mViewHeight = DisplayUtil.DP2PX(27);

    /**
     * The inflation constructor leaves the root and child views null.
     */
    public LiveStartProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    LiveStartProgressView(Context context, GamerPageTopLayout parentView) {
        super(context);
        pParentView = parentView;
        // Inflated without a parent, so size and position come from showInAppFloatView.
        pRootView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_start_live_progress, null);
        mTvProgressNum = pRootView.findViewById(R.id.tv_progress_num);
        mGamerCommonProgressBar = pRootView.findViewById(R.id.live_start_progress);
        pFrameLayoutContainer = pRootView.findViewById(R.id.container);
    }

    public static LiveStartProgressView create(Activity activity) {
        LiveStartProgressView liveStartProgressView = null;
        // Centres the strip. For example, a 1080 px screen and an 816 px strip give dx = 132.
        int dx = (DisplayUtil.SCREEN_WIDTH() / 2) - (mViewWidth / 2);
        int dy = 90;
        GamerPageTopLayout parentView = activity.getWindow().getDecorView().findViewById(R.id.id_layout_page_top);
        if (parentView != null) {
            // 确认要包含开播进度信息
            GULog.i(TAG, "add float to the root view");
            liveStartProgressView = new LiveStartProgressView(activity, parentView);
            parentView.showInAppFloatView(liveStartProgressView.pRootView, mViewWidth, mViewHeight, dx, dy, null);
            mIsShowing = true;
        } else {
            // Callers get null on this path and must check for it.
            GULog.w(TAG, "remove float to the root view");
            mIsShowing = false;
        }
        return liveStartProgressView;
    }

    public void show(boolean show) {
        // GONE hides the strip but leaves the float in place.
        pRootView.setVisibility(show ? View.VISIBLE : View.GONE);
        GULog.i(TAG, "pRootView: " + pRootView.getVisibility());
    }

    public void updateProgress(int progress) {
        // Only instances built by the two-argument constructor have a bar; for others this does
        // nothing.
        if(mGamerCommonProgressBar !=null){
            mGamerCommonProgressBar.setVisibility(VISIBLE);
            // Negative values are clamped for the bar but printed as given, so −5 shows an empty
            // bar with "-5%". The doubled percent sign prints a literal one.
            mGamerCommonProgressBar.setProgress(Math.max(progress, 0));
            mTvProgressNum.setText(String.format(Locale.getDefault(), "%d%%", progress));
        }
    }
}
