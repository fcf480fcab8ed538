/*
 * A draggable circular avatar window that floats over an activity and snaps to the screen's side
 * edges. The level of the container's background drawable picks its look: 2 at the left edge, 0 at
 * the right edge, and 1 while dragging or at any other boundary. create wires these levels into
 * the SpringBackDraggable callbacks, and attachBoundary applies the same mapping when it positions
 * the window itself. show attaches the window only once and cancel just hides the view, so one
 * instance can be shown and hidden repeatedly without being re-added.
 */
package com.tencent.mirora.zennorio.together.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamereva.floatwindow.PageFloatWindow;
import com.tencent.gamermm.ui.effects.SpringBackDraggable;

public class AdsorbCircleFloatWindow extends PageFloatWindow<AdsorbCircleFloatWindow> {

    public AdsorbCircleFloatWindow(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * level sets the container's starting background level before any drag; animation style 0 and
     * outside-touchable are set on the same chain.
     */
    public static AdsorbCircleFloatWindow create(Activity activity, int level) {
        return new AdsorbCircleFloatWindow(activity)
                .setView(R.layout.layout_float_window_absorb_circle)
                .setBackground(R.id.container, level)
                .setOutsideTouchable(true)
                .setAnimStyle(0)
                .setDraggable(new SpringBackDraggable(0, new SpringBackDraggable.OnSpringBackListener() {

                    @Override
                    public void onDragging(XToast<?> toast, int startX, int startY) {
                        // The callback receives the base XToast type, so the level is changed only
                        // when the toast really is this window class.
                        if (toast instanceof AdsorbCircleFloatWindow) {
                            AdsorbCircleFloatWindow circleFloatWindow = (AdsorbCircleFloatWindow) toast;
                            circleFloatWindow.setBackgroundLevel(R.id.container, 1);
                        }
                    }

                    @Override
                    public void onReachBoundary(XToast<?> toast, int gravity) {
                        if (toast instanceof AdsorbCircleFloatWindow) {
                            AdsorbCircleFloatWindow circleFloatWindow = (AdsorbCircleFloatWindow) toast;
                            // LEFT maps to level 2 and RIGHT to level 0. Any other gravity, such
                            // as TOP, falls back to level 1, the same look used while dragging.
                            switch (gravity) {
                                case Gravity.LEFT:
                                    circleFloatWindow.setBackgroundLevel(R.id.container, 2);
                                    break;

                                case Gravity.RIGHT:
                                    circleFloatWindow.setBackgroundLevel(R.id.container, 0);
                                    break;

                                default:
                                    circleFloatWindow.setBackgroundLevel(R.id.container, 1);
                                    break;
                            }
                        }
                    }
                }));
    }

    public AdsorbCircleFloatWindow setAvatar( String avatar) {
        setCircleImage(R.id.id_iv_user_icon, avatar);
        return this;
    }

    public void showJoinSeatPoolLabel(boolean b) {
        // GONE removes the label from layout when hidden, rather than keeping its space as
        // INVISIBLE would.
        setVisibility(R.id.id_iv_waiting_bench, b?View.VISIBLE:View.GONE);
    }

    public AdsorbCircleFloatWindow setBackgroundLevel(int level) {
        setBackgroundLevel(R.id.container, level);
        return this;
    }

    /**
     * Requires the container to have a background drawable; the returned level is whichever one
     * create, a drag callback or attachBoundary set last.
     */
    public int getBackgroundLevel() {
        Drawable background = getView(R.id.container).getBackground();
        return background.getLevel();
    }

    //自动吸附边界
    public void attachBoundary(int gravity){
        // x and y start at 0, so a gravity other than the four cases moves the window to the
        // top-left corner and leaves the level unchanged. START and LEFT are distinct Gravity
        // constants, so each needs its own case.
        int x = 0;
        int y = 0;
        switch (gravity) {

            case Gravity.START:
                // Centers the window vertically, with integer division rounding down: a 2340px
                // screen and a 150px window give y = 1095.
                y =(DisplayUtil.getScreenHeight(getContext()) - getWindowParams().height) / 2;
                setBackgroundLevel(R.id.container, 2);
                break;
            case Gravity.LEFT:
                y =(DisplayUtil.getScreenHeight(getContext()) - getWindowParams().height) / 2;
                setBackgroundLevel(R.id.container, 2);
                break;

            case Gravity.END:
                // Puts the window flush with the right edge: a 1080px screen and a 150px window
                // give x = 930.
                x = DisplayUtil.getScreenWidth(getContext()) - getWindowParams().width;
                y = (DisplayUtil.getScreenHeight(getContext()) - getWindowParams().height) / 2;
                setBackgroundLevel(R.id.container, 0);
                break;
            case Gravity.RIGHT:
                x = DisplayUtil.getScreenWidth(getContext()) - getWindowParams().width;
                y = (DisplayUtil.getScreenHeight(getContext()) - getWindowParams().height) / 2;
                setBackgroundLevel(R.id.container, 0);

                break;
        }
        setPosition(x, y);
    }

    @Override
    public void show() {
        // A view without a parent is not yet attached, so super.show runs only the first time;
        // later calls just undo cancel's GONE.
        if (getView().getParent() == null) {
            super.show();
        }
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void cancel() {
        // Only hides the view and leaves the window attached, which is why show can bring it back
        // by visibility alone.
        getView().setVisibility(View.GONE);
    }
}
