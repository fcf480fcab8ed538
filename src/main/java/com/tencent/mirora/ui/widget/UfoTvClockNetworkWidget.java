/*
 * Header widget that shows the current hour and minute and an icon for the network state. The
 * clock comes from a UfoSecondsTimer created and started in init. Its listener is registered on
 * attach and removed on detach, so the text only updates while the view is in a window. Network
 * changes arrive through a CONNECTIVITY_ACTION broadcast receiver, also registered on attach and
 * unregistered on detach, which reruns updateNetwork.
 */
package com.tencent.mirora.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.bussiness.widget.UfoSecondsTimer;
import com.tencent.gamerevacommon.framework.application.NetStatusModule;

public class UfoTvClockNetworkWidget extends ConstraintLayout {
    private TextView mClock;              //时钟
    private ImageView mNetwork;            //网络
    /**
     * Last hour-minute text shown; used to skip setText when the timer repeats the same value.
     */
    private String time = "";
    private UfoSecondsTimer mTimer;

    private BroadcastReceiver mNetworkConnectionNotifier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetwork();
        }
    };

    public UfoTvClockNetworkWidget(Context context) {
        this(context, null);
    }

    public UfoTvClockNetworkWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UfoTvClockNetworkWidget(Context context, AttributeSet attrs, int defNum) {
        super(context, attrs, defNum);
        init();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterNetworkChangeReceiverIfNecessary();
        if (mTimer != null){
            mTimer.unRegister(iOnTimerListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerNetworkChangeReceiver();
        mTimer.registerListener(iOnTimerListener);
        // Requests an hour-minute update from the timer on a later main-thread pass, so the clock
        // need not wait for the next periodic one.
        post(() -> mTimer.updateHourAndMinute());
    }

    private UfoSecondsTimer.IOnTimerListener iOnTimerListener = new UfoSecondsTimer.IOnTimerListener() {
        @Override
        public void onUpdateHourMinute(String hourMinute) {
            if (mClock != null && !TextUtils.equals(time, hourMinute)) {
                mClock.setText(hourMinute);
                time = hourMinute;
            }
        }

        @Override
        public void onUpdateSeconds(int seconds) {

        }

        @Override
        public void onUpdateMinuteSeconds(String minuteSeconds) {

        }

        @Override
        public void onTick(int remainSeconds) {

        }

        @Override
        public void onCountDownZero() {

        }
    };

    public void registerNetworkChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Errors from registering are swallowed, which leaves the icon as init set it, with no
        // further updates.
        try {
            getContext().registerReceiver(mNetworkConnectionNotifier, filter);
        } catch (Exception e) {

        }
    }

    public void unregisterNetworkChangeReceiverIfNecessary() {
        if (mNetworkConnectionNotifier != null) {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered; it is caught and ignored, so detaching after a failed register does not
            // crash.
            try {
                getContext().unregisterReceiver(mNetworkConnectionNotifier);
            } catch (Exception e) {

            }
        }
    }

    private void updateNetwork() {
        // Starts from a Wi-Fi or mobile icon. When connected, the connection type overrides it for
        // Wi-Fi, mobile and Ethernet, and any other type keeps the starting icon. Example:
        // connected over Ethernet gives connect; not connected gives disconnect whatever the
        // starting icon was.
        int id = NetStatusModule.getInstance().isWifiConnected() ? R.drawable.wifi1 : R.drawable.mobile1;
        if (NetStatusModule.getInstance().isNetworkConnected()) {
            int type = NetStatusModule.getInstance().getConnectedType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    id = R.drawable.wifi1;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    id = R.drawable.mobile1;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    id = R.drawable.connect;
                    break;
            }
        } else {
            id = R.drawable.disconnect;
        }

        mNetwork.setBackground(getResources().getDrawable(id));
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_clock_network, this);
        mTimer = new UfoSecondsTimer();
        // The timer runs from construction even though listeners are only added on attach.
        mTimer.start();
        mClock = (TextView) findViewById(R.id.tv_clock);
        mNetwork = (ImageView) findViewById(R.id.iv_net_status);
        updateNetwork();
    }

}
