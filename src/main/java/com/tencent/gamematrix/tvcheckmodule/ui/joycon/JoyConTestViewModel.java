/*
 * Drives a hardware test screen for a USB gamepad controller and a microphone. A broadcast
 * receiver and a device-list scan track the single controller that
 * InputUtils.isMFGamepadController accepts, and publish the device and its USB permission through
 * LiveData. Once a device is known and permission is granted, listenGryo attaches accelerometer,
 * gyroscope and gravity listeners through the HID sensor manager, opens the device and forwards
 * sensor events to mUsbSensorLiveData. Separately, startRecord writes raw 16-bit stereo PCM from
 * the microphone to a file, stopRecord ends it, and startPlay streams that file back.
 * refreshUsbDevice or an attach broadcast must set mUSBDevice before requestPermission or
 * listenGryo do anything, and onCleared undoes the registrations made in the constructor and in
 * listenGryo.
 */
package com.tencent.gamematrix.tvcheckmodule.ui.joycon;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.GamepadPerfInfo;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGameController;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.ITVInputListener;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.ITVInputManager;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.hidusb.HIDDeviceManage;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.hidusb.HIDInputEvent;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.hidusb.IHIDDeviceManageListener;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.hidusb.IHIDSensorManager;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.utils.InputUtils;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.Utils;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;
import com.tencent.qqlive.module.videoreport.dtreport.audio.playback.ReportAudioTrack;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class JoyConTestViewModel extends ViewModel {
    private static final String TAG = "JoyConTestViewModel";
    /**
     * The same action string is put on the permission PendingIntent and into the receiver's
     * filter, so the two must stay equal or permission results never reach
     * handleUsbDevicePermission.
     */
    private static final String ACTION_USB_PERMISSION = "com.tencent.mirora.USB_PERMISSION";
    /**
     * Holds the tracked controller, or null after a detach or when refreshUsbDevice finds no
     * matching device.
     */
    public MutableLiveData<UsbDevice> mUsbDeviceLiveData;
    /**
     * Fed from three places: the permission broadcast, refreshUsbDevice and requestPermission.
     */
    public MutableLiveData<Boolean> mUsbPermissionLiveData;
    /**
     * Accelerometer, gyroscope and gravity events all arrive on this one stream, so observers must
     * check the event's sensor type to tell them apart.
     */
    public MutableLiveData<SensorEvent> mUsbSensorLiveData;
    private IHIDSensorManager mHidSm;
    private HIDDeviceManage mHidDeviceManage;


    /**
     * One shared instance is used for every register and unregister call, which is what lets
     * onCleared remove exactly the listeners added in listenGryo.
     */
    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // postValue works from whatever thread the sensor manager calls back on, but LiveData
            // delivers only the latest posted value when events arrive faster than the main thread
            // dispatches them.
            mUsbSensorLiveData.postValue(sensorEvent);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            UfoLog.d(TAG, "JoyConDialogTestViewModel/onAccuracyChanged: ");
        }
    };

    private final BroadcastReceiver mUsbBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                UfoLog.d(TAG, "JoyConDialogTestViewModel/onReceive: ACTION_USB_DEVICE_ATTACHED");
                handleUsbDeviceAttached(device);
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                UfoLog.d(TAG, "JoyConDialogTestViewModel/onReceive: ACTION_USB_DEVICE_DETACHED");
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                handleUsbDeviceDetached(device);
            } else if (action.equals(ACTION_USB_PERMISSION)) {
                UfoLog.d(TAG, "JoyConDialogTestViewModel/onReceive: ACTION_USB_PERMISSION");
                // Inside the anonymous receiver, this is the receiver object, not the ViewModel,
                // so this lock does not guard against stopRecord or the recording loop.
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    boolean permission = intent.getBooleanExtra(
                            UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    handleUsbDevicePermission(device, permission);
                }
            }
        }
    };

    /**
     * Devices that fail the controller check are only logged. A matching device becomes the
     * tracked one at once, and if it lacks permission a request is sent whose answer returns as an
     * ACTION_USB_PERMISSION broadcast to the receiver above.
     */
    private void handleUsbDeviceAttached(UsbDevice device) {
        UfoLog.d(TAG, "JoyConDialogTestViewModel/handleUsbDeviceAttached: ");
        if (InputUtils.isMFGamepadController(device)) {
            mUSBDevice = device;
            mUsbDeviceLiveData.postValue(device);
            UfoLog.d(TAG, "JoyConDialogTestViewModel/handleUsbDeviceAttached: isMFGamepadController");
            if (!mUsbManager.hasPermission(device)) {
                UfoLog.d(TAG, "JoyConDialogTestViewModel/handleUsbDeviceAttached: dont has permission");
                PendingIntent permissionIntent;

                // Request code 0 and flags 0 mean every request uses the same PendingIntent
                // identity.
                permissionIntent = PendingIntent.getBroadcast(ApplicationUtils.getApp(), 0, new Intent(ACTION_USB_PERMISSION), 0);
                mUsbManager.requestPermission(device, permissionIntent);
            }
        } else {
            UfoLog.d(TAG, "JoyConDialogTestViewModel/handleUsbDeviceAttached: !isMFGamepadController");
        }
    }

    /**
     * Any matching controller being detached clears the tracked device; it is not compared with
     * mUSBDevice first.
     */
    private void handleUsbDeviceDetached(UsbDevice device) {
        UfoLog.d(TAG, "JoyConDialogTestViewModel/handleUsbDeviceDetached: ");
        if (InputUtils.isMFGamepadController(device)) {
            mUSBDevice = null;
            mUsbDeviceLiveData.postValue(null);
            UfoLog.d(TAG, "JoyConDialogTestViewModel/handleUsbDeviceDetached: isMFGamepadController");
        } else
            UfoLog.d(TAG, "JoyConDialogTestViewModel/handleUsbDeviceDetached: !isMFGamepadController");
    }

    /**
     * The granted flag is posted whether or not the device passes the controller check; that check
     * only chooses the log line.
     */
    private void handleUsbDevicePermission(UsbDevice device, boolean permission) {
        UfoLog.d(TAG, "JoyConDialogTestViewModel/handleUsbDevicePermission: permission = " + permission);
        mUsbPermissionLiveData.postValue(permission);
        if (InputUtils.isMFGamepadController(device))
            UfoLog.d(TAG, "JoyConDialogTestViewModel/handleUsbDevicePermission: this is MFGamePadController");
        else
            UfoLog.d(TAG, "JoyConDialogTestViewModel/handleUsbDevicePermission: this is not MFGamePadController");
    }


    /**
     * Field initializers, including mTvInputListener and mUSBDevice, run before this body, so the
     * listener passed below already exists. The LiveData objects are created before the receiver
     * is registered, so a broadcast can never post into a null field.
     */
    public JoyConTestViewModel() {
        mUsbDeviceLiveData = new MutableLiveData<>();
        mUsbPermissionLiveData = new MutableLiveData<>();
        mUsbSensorLiveData = new MutableLiveData<>();

        mTvInputManager = GmCgSdk.createTVInputManager(ApplicationUtils.getApp());
        mTvInputManager.registerAppClientInputListener(mTvInputListener);
        mUsbManager = (UsbManager) Utils.getApp().getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(ACTION_USB_PERMISSION);
        // Registered on the application context, so it outlives any activity and must be
        // unregistered in onCleared.
        Utils.getApp().registerReceiver(mUsbBroadcastReceiver, filter);
        mHidDeviceManage = new HIDDeviceManage(ApplicationUtils.getApp());
        // Listeners are not attached here; that happens in listenGryo, and only for a permitted
        // device.
        mHidSm = IHIDSensorManager.getSensorManager();
    }

    private UsbManager mUsbManager;
    /**
     * Written by the attach, detach and refresh paths and read by requestPermission and
     * listenGryo; null means no controller is known.
     */
    private UsbDevice mUSBDevice = null;

    /**
     * Keeps the first matching device from the map's iteration order. getDeviceList returns a
     * HashMap, so with two matching controllers which one wins is unspecified. The device is
     * posted even when null, but the permission state is posted only when a device was found.
     */
    public void refreshUsbDevice() {
        UsbDevice mDevice = null;
        try {
            Map<String, UsbDevice> deviceMap = mUsbManager.getDeviceList();
            for (UsbDevice usbDevice : deviceMap.values()) {
                if (usbDevice == null)
                    continue;
                if (InputUtils.isMFGamepadController(usbDevice)) {
                    mDevice = usbDevice;
                    break;
                }
            }
        } catch (Exception e) {
            // A failure during the scan still falls through and posts whatever was found before
            // it, possibly null.
            UfoLog.d(TAG, "JoyConDialogTestViewModel/checkUsbAndRequestPermission: exception happened = " + e.getMessage());
        }
        mUsbDeviceLiveData.postValue(mDevice);
        mUSBDevice = mDevice;
        if (mUSBDevice == null)
            return;
        mUsbPermissionLiveData.postValue(mUsbManager.hasPermission(mUSBDevice));
    }

    /**
     * Toasts instead of acting when no controller is tracked or permission is already held.
     */
    public void requestPermission() {
        if (mUSBDevice == null) {
            TVToastUtils.showToastShort("没有找到定制手柄");
            return;
        }
        if (mUsbManager.hasPermission(mUSBDevice)) {
            TVToastUtils.showToastLong("该定制手柄已经授权，无需再次授权");
        } else {
            PendingIntent permissionIntent = PendingIntent.getBroadcast(ApplicationUtils.getApp(), 0, new Intent(ACTION_USB_PERMISSION), 0);
            mUsbManager.requestPermission(mUSBDevice, permissionIntent);
            // requestPermission returns before the user answers, so this normally posts the state
            // from before the dialog; the real answer arrives later through the receiver.
            mUsbPermissionLiveData.postValue(mUsbManager.hasPermission(mUSBDevice));
        }
    }

    /**
     * Both preconditions must hold, a tracked device and granted permission, or the method only
     * logs. Run refreshUsbDevice and wait for permission first.
     */
    public void listenGryo() {
        if (mUSBDevice == null) {
            UfoLog.d(TAG, "JoyConTestViewModel/listenGryo: mUSBDevice == null");
            return;
        }
        if (mUsbManager.hasPermission(mUSBDevice)) {
            UfoLog.d(TAG, "JoyConDialogTestViewModel/checkUsbAndRequestPermission: this usb has permission");
            // All three sensor types share one listener at game rate, so their events are
            // interleaved on mUsbSensorLiveData.
            mHidSm.registerListener(mSensorEventListener, mHidSm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
            mHidSm.registerListener(mSensorEventListener, mHidSm.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
            mHidSm.registerListener(mSensorEventListener, mHidSm.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_GAME);
            // The broadcast is registered and the device opened before the event listener is
            // attached; this listener only logs HID input and notifications.
            mHidDeviceManage.registerUsbBroadcast();
            mHidDeviceManage.openUsbDevice(mUSBDevice);
            mHidDeviceManage.registerTVInputManagerListener(new IHIDDeviceManageListener() {
                @Override
                public void onInputEvent(HIDInputEvent hidInputEvent) {
                    UfoLog.d(TAG, "JoyConDialogTestViewModel/onInputEvent: " + hidInputEvent);
                }

                @Override
                public void onHIDEventNotify(int i, int i1, int i2, String s) {
                    UfoLog.d(TAG, "JoyConDialogTestViewModel/onHIDEventNotify: ");
                }

                @Override
                public void onGamepadPerfUpdate(GamepadPerfInfo gamepadPerfInfo) {

                }

                @Override
                public void onUsbDevicePermissionResult(UsbDevice usbDevice, boolean b) {

                }
            });
        } else {
            UfoLog.d(TAG, "JoyConDialogTestViewModel/checkUsbAndRequestPermission: this usb has no permission");
        }
    }

    /**
     * Receives SDK input callbacks but only logs permission results, and claims no key codes as
     * gamepad or TV controller keys.
     */
    private ITVInputListener mTvInputListener = new ITVInputListener() {
        @Override
        public void onUsbDevicePermissionResult(UsbDevice device, boolean permission) {
            UfoLog.d(TAG, "JoyConDialogTestViewModel/onUsbDevicePermissionResult: permission = " + permission);
        }

        @Override
        public void onGamepadPerfUpdate(GamepadPerfInfo gamepadPerfInfo) {

        }

        @Override
        public void onInputEventNotify(int i, int i1, int i2) {

        }

        @Override
        public void onInputDeviceChanged(int i, int i1, IGameController iGameController) {

        }

        @Override
        public boolean isGamepad(int keyCode) {
            return false;
        }

        @Override
        public boolean isTvController(int keyCode) {
            return false;
        }
    };

    private ITVInputManager mTvInputManager;

    @Override
    protected void onCleared() {
        // Mirrors the constructor's registration of the input listener.
        if (mTvInputManager != null && mTvInputListener != null) {
            mTvInputManager.unregisterAppClientInputListener(mTvInputListener);
        }
        Utils.getApp().unregisterReceiver(mUsbBroadcastReceiver);
        // Removes the three sensor registrations made by listenGryo; when listenGryo never ran,
        // these calls have nothing to remove.
        if (mHidSm != null) {
            mHidSm.unregisterListener(mSensorEventListener, mHidSm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
            mHidSm.unregisterListener(mSensorEventListener, mHidSm.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
            mHidSm.unregisterListener(mSensorEventListener, mHidSm.getDefaultSensor(Sensor.TYPE_GRAVITY));
        }

        // stopRecord clears the flag and releases the recorder under the lock, which makes the
        // io-thread loop exit before the subscription is disposed.
        stopRecord();
        if (mRecordDisposable != null && !mRecordDisposable.isDisposed())
            mRecordDisposable.dispose();
        super.onCleared();
    }


    /**
     * RxPermissions emits a single boolean for this request, true only when all three permissions
     * are granted.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private AudioRecord audioRecord = null;
    /**
     * At these settings the recorder produces 44100 frames × 2 channels × 2 bytes = 176,400 bytes
     * of PCM per second into the file.
     */
    private static final int AUDIO_SAMPLE_RATE = 44100; //所有安卓手机都支持的采样频率
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_STEREO; //双声道
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT; //录音格式
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC; //从麦克风采集
    /**
     * A fixed path, so each recording replaces the previous one and startPlay always plays the
     * latest.
     */
    private final String pcmFileName = Environment.getExternalStorageDirectory() + "/Download/record.pcm";
    private final String wavFileName = Environment.getExternalStorageDirectory() + "/Download/record.wav";
    /**
     * Shared between the recording loop on the io thread and stopRecord on the caller's thread,
     * hence atomic.
     */
    private AtomicBoolean isRecording = new AtomicBoolean(false);
    private AtomicBoolean isPlaying = new AtomicBoolean(false);
    public MutableLiveData<Boolean> mRecordLivedata = new MutableLiveData<>();
    private Disposable mRecordDisposable;
    private long lastVoiceTime;

    /**
     * A previous permission subscription is disposed first, so at most one subscription stays
     * active. Recording then runs on an io thread until stopRecord clears isRecording.
     */
    public void startRecord(FragmentActivity activity) {
        UfoLog.d(TAG, "JoyConTestViewModel/startRecord: " + pcmFileName);
        if (mRecordDisposable != null && !mRecordDisposable.isDisposed())
            mRecordDisposable.dispose();
        UfoLog.d(TAG, "JoyConTestViewModel/startRecord: this this");
        mRecordDisposable = new RxPermissions(activity)
                .request(permissions)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(granted -> {
                    UfoLog.d(TAG, "JoyConTestViewModel/startRecord: " + granted);
                    if (!granted) {
                        TVToastUtils.showToastLong("取消了授权！无法录音");
                        return;
                    }
                    // The minimum buffer size depends on the device; the same value sizes both the
                    // AudioRecord and the read chunk.
                    int bufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AudioFormat.ENCODING_PCM_16BIT);
                    byte[] buffer = new byte[bufferSize];
                    audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING, bufferSize);
                    // FileOutputStream truncates any existing record.pcm.
                    DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(pcmFileName)));
                    isRecording.set(true);
                    UfoLog.d(TAG, "JoyConTestViewModel/startRecord: now postvalue true");
                    mRecordLivedata.postValue(true);
                    audioRecord.startRecording();
                    try {
                        while (isRecording.get()) {
                            int read;
                            // Locks the ViewModel, the same monitor stopRecord takes, so a read
                            // never runs on a recorder that has been stopped and released. Once
                            // stopRecord nulls the recorder, the loop breaks.
                            synchronized (JoyConTestViewModel.this) {
                                if (audioRecord == null) break;
                                read = audioRecord.read(buffer, 0, bufferSize);
                            }
                            // A non-positive read, such as an AudioRecord error code, writes
                            // nothing and the loop keeps polling.
                            if (read > 0) {
                                dos.write(buffer, 0, read);
                            }
                        }
                    } finally {
                        // flush the buffered tail of the recording to the file
                        dos.close();
                    }
                }, throwable -> UfoLog.d(TAG, "JoyConTestViewModel/startRecord: " + throwable.getMessage()));
    }

    /**
     * Each call starts a new thread that plays the raw PCM file back with the recording's rate and
     * encoding. A missing file is only logged, and a playback call made while recording is active
     * reads whatever has been written so far.
     */
    public void startPlay(FragmentActivity activity) {
        UfoLog.d(TAG, "JoyConTestViewModel/startPlay: ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int bufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AudioFormat.ENCODING_PCM_16BIT);
                    byte[] readData = new byte[bufferSize];
                    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(pcmFileName)));
                    AudioTrack track = null;
                    try {
                        track = new ReportAudioTrack(AudioManager.STREAM_SYSTEM, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL,
                                AUDIO_ENCODING, bufferSize, AudioTrack.MODE_STREAM);
                        track.play();
                        int i = 0;
                        // Reads at most bufferSize bytes per pass, and in MODE_STREAM the write
                        // blocks until the track accepts the data, which paces the loop to the
                        // playback rate.
                        while ((i = in.read(readData)) != -1) {
                            if (i > 0) {
                                track.write(readData, 0, i);
                            }
                        }
                        track.flush();
                    } finally {
                        // The track is stopped and released and the file closed even when a read
                        // or write throws.
                        if (track != null) {
                            track.stop();
                            track.release();
                        }
                        in.close();
                    }
                } catch (FileNotFoundException e) {
                    UfoLog.d(TAG, "JoyConTestViewModel/startPlay: " + e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    UfoLog.d(TAG, "JoyConTestViewModel/startPlay: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * The flag is cleared before the lock is taken, so the loop stops requesting new reads. false
     * is posted even when no recording was running, so calling this twice is harmless.
     */
    public void stopRecord() {
        isRecording.set(false);
        mRecordLivedata.postValue(false);
        synchronized (this) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        }
    }




}
