/*
 * Overlays a virtual gamepad on the game surface. On construction it adds a full-size
 * RelativeLayout child and has a VirtualGameController build and show its controls inside it, with
 * this view set as that controller's outer pack-event listener. Pack-event strings from the
 * controller are passed on to whichever listener was last set, and joyStick hides or shows the
 * whole overlay without rebuilding it.
 */
package com.tencent.gamematrix.gmcg.tcg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.tcgsdk.api.GameView;
import com.tencent.tcgui.controller.VirtualGameController;
import com.tencent.tcgui.listener.PackEventListener;

/**
 * Description: 显示手柄view，就在 GameView 上面覆盖，所以要求四个方向都和 GameView一致
 */
public class GmCgPcPlayPadView extends GameView implements PackEventListener {

    private RelativeLayout mJoyStickParent;
    private PackEventListener mPackEventListener;

    public GmCgPcPlayPadView(Context context) {
        this(context, null);
    }

    public GmCgPcPlayPadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GmCgPcPlayPadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void createTcgJoystick(Context context) {
        // The container must already exist, so this runs from init only after the container is
        // added as a child.
        VirtualGameController gameController = new VirtualGameController(context, mJoyStickParent);
        gameController.createViews();
        gameController.showViews(true);
        gameController.setOuterPackEventListener(this);
    }

    @Override
    public void onPackEventData(String s) {
        // Events that arrive before setPackEventListener is called, or after it is given null, are
        // dropped.
        if (mPackEventListener != null) {
            mPackEventListener.onPackEventData(s);
        }
    }

    private void init(Context context) {
        mJoyStickParent = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        mJoyStickParent.setLayoutParams(params);
        addView(mJoyStickParent);

        createTcgJoystick(context);
    }

    public void joyStick(boolean show) {
        mJoyStickParent.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setPackEventListener(PackEventListener listener) {
        mPackEventListener = listener;
    }
}
