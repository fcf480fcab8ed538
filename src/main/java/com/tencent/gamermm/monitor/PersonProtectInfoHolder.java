/*
 * Gathers a snapshot of device and login details into one shared PersonProtectInfo: the login
 * time, IP, MAC address, location fields, storage sizes in GB and RAM in MB. markLoginTime records
 * the time text, and each later refresh copies it in along with freshly read values. A refresh
 * before any login therefore leaves the login time null. refresh changes and returns the same
 * object every time, so earlier callers also see later changes.
 */
package com.tencent.gamermm.monitor;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.firebase.GUFirebase;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.deviceinfo.EasyMemoryMod;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.NetworkUtils;
import com.tencent.gamermm.monitor.bean.PersonProtectInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class PersonProtectInfoHolder {


    /**
     * 最后一次用户登录时间
     */
    private String dtLastLoginTime;
    /**
     * Created on the first refresh and reused afterwards; once a MAC address is found, it is kept.
     */
    private PersonProtectInfo mPersonProtectInfo;

    /**
     * Location is not collected; always returns null.
     */
    @SuppressLint("MissingPermission")
    @Nullable
    private Location getLocation(Context context) {
        return null;
    }

    /**
     * Lazy singleton: the holder class, and with it the instance, is created only on the first
     * get, and JVM class initialisation prevents a second instance.
     */
    public static PersonProtectInfoHolder get() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final PersonProtectInfoHolder INSTANCE = new PersonProtectInfoHolder();

        private SingletonHolder() {}
    }

    public void markLoginTime() {
        Date date = Calendar.getInstance().getTime();
        // Formatted to whole seconds in the device's default time zone, with digits from the
        // default locale.
        dtLastLoginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
        GULog.i(MonitorConstants.TAG, "当前登录时间: " + dtLastLoginTime);
    }

    public PersonProtectInfo refresh(Context context) {
        if (null == mPersonProtectInfo) {
            mPersonProtectInfo = new PersonProtectInfo();
        }
        mPersonProtectInfo.dtLastLoginTime = dtLastLoginTime;
        mPersonProtectInfo.szIP = NetworkUtils.getIPAddress(true);
        // Looked up only while the field is still empty, so a null or empty result is tried again
        // on the next refresh.
        if (TextUtils.isEmpty(mPersonProtectInfo.szMacAddress)) {
            mPersonProtectInfo.szMacAddress = GUFirebase.getUnifyDeviceInfo().getMacAddress(context.getApplicationContext());
        }
        // getLocation always yields null, so pLocation is null and both coordinate strings are
        // empty.
        Location location = getLocation(context);
        mPersonProtectInfo.pLocation = location;
        mPersonProtectInfo.szLatitude = (location != null) ? String.valueOf(location.getLatitude()) : "";
        mPersonProtectInfo.szLongitude = (location != null) ? String.valueOf(location.getLongitude()) : "";

        EasyMemoryMod easyMemoryMod = new EasyMemoryMod(LibraryHelper.getAppContext());
        // Each storage figure is the FileUtil size converted to GB by EasyMemoryMod, covering the
        // total, external and internal areas, with both total and free for each.
        mPersonProtectInfo.iTotalStorage = easyMemoryMod.convertToGb(FileUtil.getTotalStorageSize());
        mPersonProtectInfo.iFreeStorage = easyMemoryMod.convertToGb(FileUtil.getAvailableStorageSize());
        mPersonProtectInfo.iTotalExtStorage = easyMemoryMod.convertToGb(FileUtil.getTotalExternalStorageSize());
        mPersonProtectInfo.iFreeExtStorage = easyMemoryMod.convertToGb(FileUtil.getAvailableExternalStorageSize());
        mPersonProtectInfo.iTotalIntStorage = easyMemoryMod.convertToGb(FileUtil.getTotalInternalStorageSize());
        mPersonProtectInfo.iFreeIntStorage = easyMemoryMod.convertToGb(FileUtil.getAvailableInternalStorageSize());

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) LibraryHelper.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(memoryInfo);
            // The MB values are truncated to int by the cast.
            mPersonProtectInfo.iTotalRam = (int) easyMemoryMod.convertToMb(memoryInfo.totalMem);
            mPersonProtectInfo.iFreeRam = (int) easyMemoryMod.convertToMb(memoryInfo.availMem);
        } else {
            // Without an ActivityManager, the total RAM comes from EasyMemoryMod and the free RAM
            // is set equal to it, so the free figure is not a real reading in this case.
            mPersonProtectInfo.iTotalRam = (int) easyMemoryMod.convertToMb(easyMemoryMod.getTotalRAM());
            mPersonProtectInfo.iFreeRam = mPersonProtectInfo.iTotalRam;
        }
        return mPersonProtectInfo;
    }
}
