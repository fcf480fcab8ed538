/*
 * Gathers device, network, app and screen facts into a list of AndroidInfo rows. The list is
 * published through mAndroidInfoListLiveData for the fragment, and the same rows are reported as
 * key/value strings through the shared invoker. Values are read from Build fields and the utility
 * classes at the moment refreshInfo runs, and nothing is cached between calls.
 */
package com.tencent.gamematrix.tvcheckmodule.ui.androidinfo;

import android.os.Build;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.gamematrix.gubase.util.util.utilcode.util.NetworkUtils;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.ScreenUtils;
import com.tencent.gamematrix.tvcheckmodule.bean.AndroidInfo;
import com.tencent.gamematrix.tvcheckmodule.method.TvCheckModuleMethodInvoker;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机信息详情页面ViewModel
 */
public class AndroidInfoViewModel extends ViewModel {

    private static final String TAG = "AndroidInfoViewModel";

    /**
     * Written with postValue, so the fragment's observer receives it on the main thread. If
     * several lists are posted before delivery, only the last one is seen.
     */
    public MutableLiveData<List<AndroidInfo>> mAndroidInfoListLiveData = new MutableLiveData<>();

    private Runnable mRefreshRunnable;

    /**
     * Shown in the TEST_VERSION row; it is public and is read each time the rows are built.
     */
    public String version = "1.0.0";//测试工具包的版本号

    /**
     * 拼装手机信息
     */
    public void prepareAndroidInfos() {
        // Only delegates, so the rows are rebuilt and reported on every call.
        refreshInfo();
    }

    //刷新信息并上报
    private void refreshInfo() {
        // Sixteen rows are built in a fixed order, which is also the order of the reported pairs.
        List<AndroidInfo> androidInfoList = new ArrayList<>();
        androidInfoList.add(new AndroidInfo("制造商", "MANUFACTURER", Build.MANUFACTURER));
        androidInfoList.add(new AndroidInfo("设备型号", "MODEL", ApplicationUtils.getTVOSModel()));
        androidInfoList.add(new AndroidInfo("设计型号", "CPU_ABI", Build.CPU_ABI));
        androidInfoList.add(new AndroidInfo("主板型号", "BOARD_ABI", Build.BOARD));
        androidInfoList.add(new AndroidInfo("有线mac地址", "NET_MAC", ApplicationUtils.getNewMac()));
        androidInfoList.add(new AndroidInfo("无线mac地址", "WIFI_MAC", ApplicationUtils.getWifiMac()));
        androidInfoList.add(new AndroidInfo("ip地址", "IP_ADDRESS", NetworkUtils.getIPAddress(true)));
        // This row shows total memory (RAM). The next row
        // shows total storage (ROM).
        androidInfoList.add(new AndroidInfo("内存空间(总内存)", "TOTAL_MEMORY", ApplicationUtils.getTotalRamInMB() + "MB"));
        androidInfoList.add(new AndroidInfo("闪存空间(总闪存)", "TOTAL_RAM", ApplicationUtils.getTotalRomInMB() + "MB"));
        // The SDK version is a fixed string, not read at runtime.
        androidInfoList.add(new AndroidInfo("APP版本", "APP_VERSION", ApplicationUtils.getVersionName()));
        androidInfoList.add(new AndroidInfo("APP使用SDK版本", "SDK_VERSION", "1.0.0.2212091736"));
        androidInfoList.add(new AndroidInfo("测试工具版本", "TEST_VERSION", version + ""));
        // Width and height are joined with "x", e.g. 1920 and 1080 give "1920x1080".
        androidInfoList.add(new AndroidInfo("分辨率", "SCREEN_WH", ScreenUtils.getAppScreenWidth() + "x" + ScreenUtils.getAppScreenHeight()));
        androidInfoList.add(new AndroidInfo("屏幕尺寸", "SCREEN_INCH", ApplicationUtils.getScreenInch() + "英寸"));
        androidInfoList.add(new AndroidInfo("屏幕密度", "SCREEN_DENSITY", ScreenUtils.getScreenDensity() + ""));
        androidInfoList.add(new AndroidInfo("屏幕像素密度", "SCREEN_PPI", ScreenUtils.getScreenDensityDpi() + "dpi"));
        mAndroidInfoListLiveData.postValue(androidInfoList);
        UfoLog.d(TAG, "AndroidInfoViewModel/prepareAndroidInfos: \n" + androidInfoList);

        // Flattens the rows into key, value pairs: row i fills slots 2i and 2i+1. Sixteen rows
        // give 32 strings, and values[2] is "MODEL".
        String[] values = new String[androidInfoList.size() * 2];
        for (int i = 0; i < androidInfoList.size(); i++) {
            values[2 * i] = androidInfoList.get(i).getTrackName();
            values[2 * i + 1] = androidInfoList.get(i).getDescription();
        }
        // The invoker drops this if the host has not set an implementation.
        TvCheckModuleMethodInvoker.getInstance().trackReport(values);
    }


    @Override
    protected void onCleared() {
        if (mRefreshRunnable != null) {
            HandlerUtils.removeCallbacks(mRefreshRunnable);
        }
        super.onCleared();
    }
}
