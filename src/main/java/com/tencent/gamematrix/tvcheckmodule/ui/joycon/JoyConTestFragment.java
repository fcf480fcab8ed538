/*
 * Drives a test screen for a custom USB gamepad, reflecting connection, USB permission, gyroscope
 * readings and microphone recording state that a JoyConTestViewModel publishes through LiveData.
 * onActivityCreated obtains the ViewModel, binds the views, registers observers and click
 * listeners, then asks the ViewModel to look for a device. Each observer toggles which views are
 * visible and reports a tracking event through TvCheckModuleMethodInvoker. Buttons only forward to
 * ViewModel methods; all device, sensor and audio work happens there.
 */
package com.tencent.gamematrix.tvcheckmodule.ui.joycon;

import android.hardware.SensorEvent;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.gamematrix.gmcg.webrtc.gamepad.utils.InputUtils;
import com.tencent.gamematrix.tvcheckmodule.R;
import com.tencent.gamematrix.tvcheckmodule.method.TvCheckModuleMethodInvoker;
import com.tencent.gamerevacommon.framework.fragment.TvBaseFragment;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;

public class JoyConTestFragment extends TvBaseFragment {
    private static final String TAG = "JoyConTestFragment";
    private Button mBtnPermission;
    private Button mBtnMicroPhonePlay;
    private Button mBtnMicroPhoneRecord;
    private TextView mTvJoyConStatus;
    private TextView mTvJoyConConnectionStatus;
    private TextView mTvJoyConPermission;
    private TextView mTvJoyConPermissionStatus;
    private TextView mTvGyroScopeX;
    private TextView mTvGyroScopeY;
    private TextView mTvGyroScopeZ;
    private JoyConTestViewModel mViewModel;
    /** 陀螺仪x,y,z轴 **/
    private Group mGyroScopeGroup;

    /**
     * Time in epoch milliseconds of the last gyroscope tracking report; starting at 0 lets the
     * first sensor reading be reported at once.
     */
    private long gyroLastTime = 0;

    public static JoyConTestFragment newInstance() {
        return new JoyConTestFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_joy_con_dialog_test;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: the ViewModel must exist and the views must be bound before
        // initListener uses them, and observers are registered before refreshUsbDevice so the
        // first device result reaches them.
        super.onActivityCreated(savedInstanceState);
        initData();
        initView();
        initListener();
        mViewModel.refreshUsbDevice();
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(JoyConTestViewModel.class);
    }

    private void initView() {
        mTvJoyConStatus = mRootView.findViewById(R.id.tv_joycon_status);
        mTvJoyConConnectionStatus = mRootView.findViewById(R.id.tv_joycon_connection_status);
        mTvJoyConPermission = mRootView.findViewById(R.id.tv_joycon_permission);
        mTvJoyConPermissionStatus = mRootView.findViewById(R.id.tv_joycon_permission_status);
        mBtnPermission = mRootView.findViewById(R.id.btn_permission);
        mTvGyroScopeX = mRootView.findViewById(R.id.tv_gyroscope_x);
        mTvGyroScopeY = mRootView.findViewById(R.id.tv_gyroscope_y);
        mTvGyroScopeZ = mRootView.findViewById(R.id.tv_gyroscope_z);
        mGyroScopeGroup = mRootView.findViewById(R.id.group_gyroscope);
        mBtnMicroPhonePlay = mRootView.findViewById(R.id.btn_microphone_play);
        mBtnMicroPhoneRecord = mRootView.findViewById(R.id.btn_microphone_record);
    }

    private void initListener() {

        // Three outcomes: no device, a device InputUtils accepts as the custom gamepad, or some
        // other device. Only the accepted case shows the permission rows; the other two hide every
        // dependent control, because none of it applies without the right gamepad.
        mViewModel.mUsbDeviceLiveData.observe(this, new Observer<UsbDevice>() {
            @Override
            public void onChanged(UsbDevice usbDevice) {
                String action = "";
                if (usbDevice == null) {
                    action = "未发现定制手柄连接,请插入定制手柄";
                    mTvJoyConConnectionStatus.setText(action);
                    hidePermissionStatus();
                    mGyroScopeGroup.setVisibility(View.GONE);
                    mBtnMicroPhoneRecord.setVisibility(View.GONE);
                    mBtnMicroPhonePlay.setVisibility(View.GONE);
                } else if (InputUtils.isMFGamepadController(usbDevice)) {
                    action = "定制手柄已连接";
                    mTvJoyConConnectionStatus.setText(action);
                    // Gyroscope and recording controls stay as they are here; they are shown only
                    // once the permission observer reports a grant.
                    showPermissionStatus();
                } else {
                    action = "连接手柄非定制手柄,请插入定制手柄";
                    mTvJoyConConnectionStatus.setText(action);
                    hidePermissionStatus();
                    mGyroScopeGroup.setVisibility(View.GONE);
                    mBtnMicroPhoneRecord.setVisibility(View.GONE);
                    mBtnMicroPhonePlay.setVisibility(View.GONE);
                }
                // The status message text itself is sent as the tracking value, so every device
                // change produces one report.
                TvCheckModuleMethodInvoker.getInstance().trackReport("MFPAD_CONNECTION", action);
            }
        });

        mViewModel.mUsbPermissionLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasPermission) {
                // The permission text is reported as well, so each permission emission is tracked.
                String action = hasPermission ? "已授权" : "未授权";
                mTvJoyConPermissionStatus.setText(action);
                // A grant swaps the request button for the gyroscope group and the record button;
                // a denial does the reverse. The play button is left to the recording observer.
                if (hasPermission) {
                    mBtnPermission.setVisibility(View.GONE);
                    mGyroScopeGroup.setVisibility(View.VISIBLE);
                    mBtnMicroPhoneRecord.setVisibility(View.VISIBLE);
                    // 已经授权的话, 才监听陀螺仪
                    mViewModel.listenGryo();
                } else {
                    mBtnPermission.setVisibility(View.VISIBLE);
                    mGyroScopeGroup.setVisibility(View.GONE);
                    mBtnMicroPhoneRecord.setVisibility(View.GONE);
                }
                TvCheckModuleMethodInvoker.getInstance().trackReport("MFPAD_PERMISSION", action);
            }
        });

        mViewModel.mUsbSensorLiveData.observe(this, new Observer<SensorEvent>() {
            @Override
            public void onChanged(SensorEvent event) {
                // Readings with fewer than three values are ignored entirely, so the display needs
                // x, y and z values at indexes 0 to 2.
                if (event.values != null && event.values.length >= 3) {
                    // The group is shown again on every reading, and values are rounded to whole
                    // numbers for display.
                    mGyroScopeGroup.setVisibility(View.VISIBLE);
                    mTvGyroScopeX.setText("陀螺仪X：" + Math.round(event.values[0]));
                    mTvGyroScopeY.setText("陀螺仪Y：" + Math.round(event.values[1]));
                    mTvGyroScopeZ.setText("陀螺仪Z：" + Math.round(event.values[2]));

                    // The screen updates on every reading, but tracking is throttled to one report
                    // per 10 seconds: with a last report at 20000 ms, a reading at 25000 ms is
                    // only displayed, while one at 30000 ms updates gyroLastTime and is reported.
                    if (System.currentTimeMillis() - gyroLastTime < 10000) {
                        return;
                    } else {
                        gyroLastTime = System.currentTimeMillis();
                    }

                    String action = "x = " + Math.round(event.values[0]) + ",y = " + Math.round(event.values[1]) + ",z = " + Math.round(event.values[2]);
                    TvCheckModuleMethodInvoker.getInstance().trackReport("MFPAD_SENSOR", action);
                }
            }
        });

        mBtnPermission.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // OnMultiClickListener is used for every button; the request and its outcome
                // arrive back through mUsbPermissionLiveData.
                mViewModel.requestPermission();
            }
        });

        mBtnMicroPhonePlay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                UfoLog.d(TAG, "JoyConTestFragment/onClick: ");
                // Playback is given the hosting Activity, which may be null if the fragment is
                // detached.
                mViewModel.startPlay(getActivity());
            }
        });

        mBtnMicroPhoneRecord.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                UfoLog.d(TAG, "JoyConTestFragment/onClick: " + mViewModel.mRecordLivedata.getValue());
                // The record button toggles: a true value stops recording, while null (nothing
                // recorded yet) or false starts it.
                if (mViewModel.mRecordLivedata.getValue() != null && mViewModel.mRecordLivedata.getValue()) {
                    mViewModel.stopRecord();
                } else {
                    mViewModel.startRecord(getActivity());
                }
            }
        });

        // While recording, the record button shows a stop prompt and the play button is hidden, so
        // playback cannot start mid-recording; otherwise the default label returns and play is
        // shown.
        mViewModel.mRecordLivedata.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                UfoLog.d(TAG, "JoyConTestFragment/onChanged: " + aBoolean);
                mBtnMicroPhoneRecord.setText((aBoolean != null && aBoolean) ? "录音中，点击停止录音" : "定制手柄录音");
                mBtnMicroPhonePlay.setVisibility((aBoolean != null && aBoolean) ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The label and its status value are always shown or hidden together.
     */
    private void showPermissionStatus() {
        mTvJoyConPermission.setVisibility(View.VISIBLE);
        mTvJoyConPermissionStatus.setVisibility(View.VISIBLE);
    }

    private void hidePermissionStatus() {
        mTvJoyConPermission.setVisibility(View.GONE);
        mTvJoyConPermissionStatus.setVisibility(View.GONE);
    }
}
