/*
 * Chooses a vendor-specific OAID getter and starts it, at most once per process. The two-argument
 * getOAID detects the vendor by walking SystemPropertyReader checks in a fixed order and passes
 * the result to the vendor overload. That overload checks its inputs, wraps the callback so the
 * result code is logged, and passes it to getOAIDOnce. getOAIDOnce uses the shared hasInvoked flag
 * to let only the first request through, then builds the matching getter from the vendor package
 * and calls requestOaid on it. registerTool installs the logging and OS lookup tools used by
 * DeviceLog and SystemPropertyReader.
 */
package com.belmeno.mgpa.token.devicetoken;

import android.content.Context;

import com.belmeno.mgpa.token.devicetoken.util.DeviceLog;
import com.belmeno.mgpa.token.devicetoken.util.SystemPropertyReader;
import com.belmeno.mgpa.token.devicetoken.vendor.AsusOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.FreemeOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.HuaweiOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.LenovoOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.MeizuOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.NubiaOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.OppoOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.SamsungOaidGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.VivoIdGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.XiaomiIdGetter;
import com.belmeno.mgpa.token.devicetoken.vendor.ZteOaidGetter;

/**
 * 设备唯一标识符获取集合工具类.
 */
public class DeviceTokenHelper {
    /**
     * Set to true by the first getOAIDOnce call and never reset. Every later request in the
     * process returns without starting a getter and without calling its callback. Volatile makes
     * the write visible to other threads, and the check itself is guarded by synchronized.
     */
    private static volatile boolean hasInvoked = false;

    /**
     * 获取OAID（开放匿名设备标识符 Open Anonymous Device Identifier），根据设备自动判断厂商，通过回调返回OAID获取结果码.
     *
     * @param context 上下文
     * @param getter  回调
     */
    public static void getOAID(final Context context, final IDeviceTokenGetter getter) {
        DeviceLog.logInfo("start to get the device's oaid by auto check vendor.");
        // The first check that returns true decides the vendor, so order matters: a device passing
        // both isXiaomi and isHuawei becomes XIAOMI, and isMeizuDevice is only consulted after
        // isMeizu, isAsus and isSamsung all fail. BLACKSHARK, HONOR, REALME, ONEPLUS, LENOVO and
        // MOTOROLA are never produced here; they are reached only through the three-argument
        // overload. If nothing matches, UNSUPPORT is passed on.
        final VendorType vendorType = SystemPropertyReader.isXiaomi() ?
                VendorType.XIAOMI :
                SystemPropertyReader.isHuawei() ?
                        VendorType.HUAWEI :
                        SystemPropertyReader.isOppo() ?
                                VendorType.OPPO :
                                SystemPropertyReader.isVivo() ?
                                        VendorType.VIVO :
                                        SystemPropertyReader.isMeizu() ?
                                                VendorType.MEIZU :
                                                SystemPropertyReader.isAsus() ?
                                                        VendorType.ASUS :
                                                        SystemPropertyReader.isSamsung() ?
                                                                VendorType.SAMSUNG :
                                                                SystemPropertyReader.isMeizuDevice() ?
                                                                        VendorType.MEIZU :
                                                                        SystemPropertyReader.isNubia() ?
                                                                                VendorType.NUBIA :
                                                                                SystemPropertyReader.isFreemeOs() ?
                                                                                        VendorType.FREEMEOS :
                                                                                        SystemPropertyReader.isZte() ?
                                                                                                VendorType.ZTE :
                                                                                                VendorType.UNSUPPORT;
        getOAID(context, getter, vendorType);
    }

    /**
     * 获取OAID（开放匿名设备标识符 Open Anonymous Device Identifier），按指定厂商获取，通过回调返回OAID获取结果码.
     *
     * @param context    上下文
     * @param getter     回调
     * @param vendorType 厂商类型
     */
    public static void getOAID(final Context context, final IDeviceTokenGetter getter, final VendorType vendorType) {
        DeviceLog.logInfo("start to get the device's oaid by vendor type: " + vendorType.getVendorName());
        // A null context is reported to the caller as CONTEXT_IS_NULL, and no vendor getter is
        // started.
        if (context == null) {
            DeviceLog.logError("context is null, please set it first!");
            getter.onComplete(DeviceTokenResult.CONTEXT_IS_NULL, null);
            return;
        }
        // A null getter ends the call with only a log entry; no result can be delivered because
        // there is no callback to receive it.
        if (getter == null) {
            DeviceLog.logError("getter is null, please set it first!");
            return;
        }
        // The wrapper logs the numeric result code, for example -15 for OAID_SERVICE_BIND_FAILED,
        // and then forwards both values unchanged to the caller's callback.
        getOAIDOnce(context, new IDeviceTokenGetter() {
            @Override
            public void onComplete(DeviceTokenResult errCode, String result) {
                DeviceLog.logDebug("get device' oaid result: %d", errCode.getCode());
                getter.onComplete(errCode, result);
            }
        }, vendorType);
    }

    /**
     * Synchronized so that the check and the set of hasInvoked form one step; two threads calling
     * at the same time cannot both start a getter.
     */
    private static synchronized void getOAIDOnce(Context context, IDeviceTokenGetter getter, VendorType vendorType) {
        if (hasInvoked) {
            DeviceLog.logInfo("already invoke to get oaid, just ignore for privacy!");
            return;
        }
        // The flag is set before the getter starts, so even a getter that fails or throws uses up
        // the single allowed request.
        hasInvoked = true;
        // Several vendor types share one getter: BLACKSHARK uses the Xiaomi getter, HONOR the
        // Huawei one, REALME and ONEPLUS the Oppo one, and MOTOROLA the Lenovo one. Each case
        // returns right after requestOaid, so one call creates only one getter.
        switch (vendorType) {
            case FREEMEOS:
                new FreemeOaidGetter(context, getter).requestOaid();
                return;
            case XIAOMI:
            case BLACKSHARK:
                new XiaomiIdGetter(context, getter).requestOaid();
                return;
            case HUAWEI:
            case HONOR:
                new HuaweiOaidGetter(context, getter).requestOaid();
                return;
            case OPPO:
            case REALME:
            case ONEPLUS:
                new OppoOaidGetter(context, getter).requestOaid();
                return;
            case VIVO:
                new VivoIdGetter(context, getter).requestOaid();
                return;
            case MEIZU:
                new MeizuOaidGetter(context, getter).requestOaid();
                return;
            case LENOVO:
            case MOTOROLA:
                new LenovoOaidGetter(context, getter).requestOaid();
                return;
            case NUBIA:
                new NubiaOaidGetter(context, getter).requestOaid();
                return;
            case SAMSUNG:
                new SamsungOaidGetter(context, getter).requestOaid();
                return;
            case ASUS:
                new AsusOaidGetter(context, getter).requestOaid();
                return;
            case ZTE:
                new ZteOaidGetter(context, getter).requestOaid();
                return;
            default:
                new ZteOaidGetter(context, getter).requestOaid();
        }

    }

    /**
     * Stores the given tools in DeviceLog and SystemPropertyReader. OaidProvider calls this before
     * getOAID so the tools are in place before vendor detection starts.
     */
    public static void registerTool(IDeviceTokenGetter.LogTool logTool, IDeviceTokenGetter.OSTool osTool) {
        DeviceLog.setLogTool(logTool);
        SystemPropertyReader.setOsTool(osTool);
    }
}
