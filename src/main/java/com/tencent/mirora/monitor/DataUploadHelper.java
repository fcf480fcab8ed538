/*
 * Collects device hardware facts and uploads them, together with phone environment info, for a
 * logged-in user at most once per day. uploadUserAppInfo() checks login and a daily Once flag,
 * builds a HardwareBean through detectHardware(), and wraps it in an UploadAppInfoBean. It then
 * hands the bean to the private overload, which sends the request through GameApiService. The
 * chain subscribes on the io scheduler and delivers results on the main thread.
 */
package com.tencent.mirora.monitor;

import android.annotation.SuppressLint;

import com.tencent.gamematrix.gubase.api.GUUnifyDeviceInfo;
import com.tencent.gamematrix.gubase.firebase.GUFirebase;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.deviceinfo.EasyMemoryMod;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.monitor.bean.HardwareBean;

import gamer.common.util.ErrorHandlingSubscriber;
import app.api.GameApiService;

import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 数据上传助手
 */
public class DataUploadHelper {
    public static final String TAG = "DataUploadHelper";


    /**
     * 硬件探测
     */
    @SuppressLint("MissingPermission")
    public static Observable<HardwareBean> detectHardware() {
        EasyMemoryMod easyMemoryMod = new EasyMemoryMod(LibraryHelper.getAppContext());
        long lTotalMem = easyMemoryMod.getTotalRAM();
        // Total RAM is read through the app context, converted to megabytes and cast to int to fit
        // the iMem field.
        int memSize = (int) easyMemoryMod.convertToMb(lTotalMem);
        GUUnifyDeviceInfo guUnifyDeviceInfo = GUFirebase.getUnifyDeviceInfo();
        HardwareBean hardwareBean = new HardwareBean();
        hardwareBean.iPlatform = 1; // Android类型
        // Manufacturer and model are joined by one space; for example, manufacturer X and model Y
        // give "X Y".
        hardwareBean.szModel = guUnifyDeviceInfo.getBuildManufacturer() + " " + guUnifyDeviceInfo.getBuildModel();
        hardwareBean.iMem = memSize;
        // Wraps an already built bean, so the detection above runs when detectHardware() is
        // called, not at subscription; the later subscribeOn(io) does not move this work off the
        // calling thread.
        return Observable.just(hardwareBean);
    }


    /**
     * 上传用户信息
     */
    public static Subscription uploadUserAppInfo() {
        GULog.w("cjc", "uploadUserAppInfo");
        // Returns null rather than a Subscription when nobody is logged in, so callers must check
        // for null before unsubscribing.
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            GULog.w("cjc", "not login!");
            return null;
        }
        // beenDone with DAYS and 1 is true if the tag was marked within the last day; only when it
        // is false does the upload go ahead.
        if (!Once.beenDone(TimeUnit.DAYS, 1L, "DataUploadHelper")) {
            GULog.w("cjc", "start upload hardware info");
            // The tag is marked before the request is sent, so a failed upload is not tried again
            // until the day has passed, and a second call in between returns null.
            Once.markDone("DataUploadHelper");
            return detectHardware().map(new Func1<HardwareBean, UploadAppInfoBean>() {
                @Override
                public UploadAppInfoBean call(HardwareBean hardwareBean) {
                    // initHardInfo fills only the phone info, so app, time, location and landmark
                    // keep their empty-string defaults on this path.
                    UploadAppInfoBean infoBean = UploadAppInfoBean.initHardInfo();
                    infoBean.setHardwareBean(hardwareBean);
                    return infoBean;
                }
            }).subscribeOn(Schedulers.io())
                    .flatMap(uploadAppInfoBean -> uploadUserAppInfo(uploadAppInfoBean))
                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribe(new ErrorHandlingSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            super.onErrorHappen(error);
                            GULog.e(TAG, "data upload failed");
                        }

                        // Success carries Void and needs no handling; the returned Subscription
                        // lets a caller cancel the request.
                        @Override
                        public void onNext(Void aVoid) {
                        }
                    });
        } else {
            GULog.w("cjc", "hardware info have been upload one day");
            return null;
        }
    }

    /**
     * Sends each field as a separate argument; when no hardware bean is set, platform and memory
     * go as 0 and model as an empty string, so no null is dereferenced.
     */
    private static Observable<Void> uploadUserAppInfo(UploadAppInfoBean uploadAppInfoBean) {
        return GamerProvider.provideComm().newReq(GameApiService.class)
                .updateTestUserApp(uploadAppInfoBean.getSzApp(), uploadAppInfoBean.getDtTime(),
                        uploadAppInfoBean.getDtFirstInstallTime(), uploadAppInfoBean.getSzUseTime(),
                        uploadAppInfoBean.getSzLocation(), uploadAppInfoBean.getSzLandmark(), uploadAppInfoBean.getSzPhoneInfo(),
                        uploadAppInfoBean.getHardwareBean() != null ? uploadAppInfoBean.getHardwareBean().iPlatform : 0,
                        uploadAppInfoBean.getHardwareBean() != null ? uploadAppInfoBean.getHardwareBean().szModel : "",
                        uploadAppInfoBean.getHardwareBean() != null ? uploadAppInfoBean.getHardwareBean().iMem : 0);
    }
}
