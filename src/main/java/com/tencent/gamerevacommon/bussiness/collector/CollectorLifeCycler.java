/*
 * Forwards activity lifecycle callbacks to the USB camera collector and the hardware H.264
 * encoder. Create, start, stop and destroy drive CollectorModule, while resume and pause start and
 * stop encoding.
 */
package com.tencent.gamerevacommon.bussiness.collector;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.mirora.xdancesdk.aidecode.CgXdanceH264HwEncoder;
import com.tencent.gamerevacommon.framework.application.IActivityLifeCycle;

public class CollectorLifeCycler implements IActivityLifeCycle {
    private static final String TAG = CollectorLifeCycler.class.getSimpleName();


    @Override
    public void onActivityCreate(@NonNull LifecycleOwner owner) {
        // CollectorModule.init resets the frame sequence counter to 0, so numbering restarts each
        // time an activity is created.
        CollectorModule.getInstance().init();
    }

    @Override
    public void onActivityStart(@NonNull LifecycleOwner owner) {
        CollectorModule.getInstance().start();
    }

    @Override
    public void onActivityResume(@NonNull LifecycleOwner owner) {
        // 640x480，30帧
        CgXdanceH264HwEncoder.getInstance().init(640, 480, 30);
        // The encoder's init runs on every resume, right before startEncode, and pause only stops
        // encoding, so init is called again after every pause.
        CgXdanceH264HwEncoder.getInstance().startEncode();

    }

    @Override
    public void onActivityPause(@NonNull LifecycleOwner owner) {
        CgXdanceH264HwEncoder.getInstance().stopEncode();
    }

    @Override
    public void onActivityStop(@NonNull LifecycleOwner owner) {
        CollectorModule.getInstance().stop();
    }

    @Override
    public void onActivityDestroy(@NonNull LifecycleOwner owner) {
        CollectorModule.getInstance().release();
    }
}
