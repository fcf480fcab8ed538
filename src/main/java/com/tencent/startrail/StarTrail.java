/*
 * Offers a static facade over collection, encryption, signing and upload helpers, sharing the
 * context, app id, device id and native handle in static fields. initUp stores those values,
 * initializes the signing, OAID and device helpers, obtains a handle from CoreBridge.initX and
 * tells a callback registered beforehand whether that handle is positive. Methods that build a
 * Dandelion or collect data read mContext, appid and devid, so they depend on initUp or the
 * setters having run first. Most methods catch Throwable and return null, 0 or an empty string
 * instead of throwing.
 */
package com.tencent.startrail;

import android.content.Context;
import android.util.Base64;

import com.tencent.starcodec.SecCipher;
import com.tencent.stardandelionsdk.Dandelion;
import com.tencent.starprotocol.ByteData;
import com.tencent.startrail.est.EstProvider;
import com.tencent.startrail.est.ModuleUpdateInterface;
import com.tencent.startrail.est.Utils;
import com.tencent.startrail.report.base.IVendorCallback;
import com.tencent.startrail.report.upload.ReportUploader;
import com.tencent.startrail.util.IUpCallBack;
import com.tencent.startrail.util.StringUtils;
import com.tencent.startrail.util.DeviceInitializer;
import com.tencent.startrail.util.OaidProvider;
import com.tencent.startrail.util.SignProvider;
import com.tencent.startrail.util.CoreBridge;

/**
 * 提供数据采集，加密，签名，上报能力
 *
 *
 */
public class StarTrail {

    /**
     * Notified only from the first initUp call, so a callback set after initialization never
     * receives a result.
     */
    private static IUpCallBack upCallBack;

    /**
     * Version string placed first in the strings built by qRisk and qSign.
     */
    public static String ver = "0.0.33";
    private static Context mContext;
    /**
     * Set before any initialization step, so a later initUp returns mHandler as stored, which is
     * still 0 if the first call threw before initX returned.
     */
    private static boolean mInit = false;
    private static int mHandler;
    private static String appid = "";
    private static String devid = "";
    private static boolean setting = true;

    public static byte[] ad(int opt, int handler) {
        return CoreBridge.ad(opt, handler);
    }


    /**
     * Creates a fresh SecCipher for each call; any Throwable, including a failure to construct it,
     * yields null. encrypt below follows the same pattern.
     */
    public static SecCipher.SecInfo decrypt(String data) {
        SecCipher cipher = null;
        try {
            cipher = new SecCipher();
            return cipher.decrypt(data);
        } catch (Throwable e) {
            return null;
        }
    }

    public static SecCipher.SecInfo encrypt(String data) {
        SecCipher cipher = null;
        try {
            cipher = new SecCipher();
            return cipher.encrypt(data);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Uses the context stored by initUp, so before initialization the collector receives a null
     * context; returns null if collection throws.
     */
    public static byte[] getEstData() {
        byte[] result = null;
        try {
            result = EstProvider.collectEstData(mContext);
        } catch (Throwable e) {

        }
        return result;
    }

    public static void getOAID(IVendorCallback callback) {
        OaidProvider.getOAID(callback);
    }

    /**
     * Delegates straight to SignProvider without catching, so its exceptions reach the caller.
     */
    public static byte[] getSign(String appid, String devid, byte[] data) {
        return SignProvider.getSignStub(appid, devid, data);
    }

    /**
     * 初始化SDK
     *
     * @param context 需要提供程序的上下文
     * @return Handler
     */


    public static int initUp(Context context, String lib_id, String tj_Oa, String appid, String devid, String btype,
                             String aca, String ticket, String nonce, boolean ca) {
        // Repeat calls return the first handle and ignore their arguments.
        if (mInit) {
            return mHandler;
        }
        mInit = true;

        // setQ36 runs first, so devid and the copies held by EstProvider and OaidProvider are set
        // before the helpers below are initialized.
        StarTrail.setQ36(devid);
        StarTrail.appid = appid;
        StarTrail.mContext = context;

        SignProvider.initS(context, appid, devid, lib_id, ticket, nonce);
        OaidProvider.initQ(context, lib_id, devid, appid, tj_Oa, btype, aca, ca);
        DeviceInitializer.initO(context);
        mHandler = CoreBridge.initX(aca);

        // A handle greater than 0 counts as success; 0 or a negative value reports false.
        if (upCallBack != null) {
            upCallBack.onResult(mHandler > 0 ? true : false);

        }
        return mHandler;
    }


    /**
     * Joins the version, the CoreBridge.ad output for the current handle and the collected est
     * data through StringUtils; any failure returns null rather than a partial string.
     */
    public static String qRisk() {
        String rs = null;
        try {
            StringUtils u = new StringUtils();
            rs = u.add(ver)
                    .add(CoreBridge.ad(CoreBridge.getmHandler(), 0))
                    .add(EstProvider.collectEstData(mContext))
                    .toString();
        } catch (Throwable e) {

        }
        return rs;
    }

    /**
     * Joins the version, devid and the Dandelion output for buffer, encrypts that string and
     * returns the result field cast to String; if encrypt returns null, reading its field throws
     * and null is returned.
     */
    public static String qSign(byte[] buffer) {
        String base64 = null;
        try {
            StringUtils sign = new StringUtils();
            Dandelion dandelion = new Dandelion(mContext, appid, devid);
            base64 = (String) encrypt(sign
                    .add(ver)
                    .add(devid)
                    .add(dandelion.fly(buffer))
                    .toString())
                    .result;
        } catch (Throwable e) {

        }
        return base64;
    }

    /**
     * Returns the uploader's flag, or 0 when the upload throws; reportXpsData below does the same.
     */
    public static int reportEstData() {
        int flag = 0;
        try {
            flag = ReportUploader.reportEstData();
        } catch (Throwable e) {

        }
        return flag;
    }

    public static int reportXpsData() {
        int flag = 0;
        try {
            flag = ReportUploader.reportXpsData();
        } catch (Throwable e) {

        }
        return flag;
    }

    public static void setAppid(String appId) {
        try {
            StarTrail.appid = appId;
        } catch (Throwable e) {

        }
    }

    public static void setExtrainfo(String extrainfo) {
        try {
            EstProvider.setExtrainfo(extrainfo);
        } catch (Throwable e) {

        }
    }

    /**
     * Wraps the given loader so ByteData loads libraries through it, and also hands it to Utils; a
     * null argument changes nothing.
     */
    public static void setModuleLoadInterface(ModuleUpdateInterface moduleUpdate) {
        try {
            if (moduleUpdate != null) {
                ByteData.getInstance().setLoader(new com.tencent.starprotocol.soload.ModuleUpdateInterface() {
                    @Override
                    public boolean loadLibrary(String s) {
                        return moduleUpdate.loadLibrary(s);
                    }
                });
                Utils.setModuleUpdateInterface(moduleUpdate);
            }

        } catch (Throwable e) {

        }
    }

    /**
     * Keeps the device id here and pushes it to EstProvider and OaidProvider, so all three hold
     * the same value.
     */
    public static void setQ36(String qimei36) {
        try {
            StarTrail.devid = qimei36;
            EstProvider.setQ36(qimei36);
            OaidProvider.setQ36(qimei36);

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void setSetting(boolean memParam) {
        try {
            StarTrail.setting = memParam;

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before initUp for the initialization result to be delivered.
     */
    public static void setUpCallBack(IUpCallBack callBack) {
        try {
            StarTrail.upCallBack = callBack;

        } catch (Throwable e) {

        }
    }

    /**
     * Base64 flag 2 is NO_WRAP, so the string contains no line breaks; any failure returns the
     * empty string.
     */
    public static String signature(String appid, String devid, byte[] buffer) {
        String rs = "";
        try {
            byte[] signature = getSign(appid, devid, buffer); //生成签名
            rs = Base64.encodeToString(signature, 2);
        } catch (Throwable e) {
        }
        return rs;
    }

    /**
     * Unlike signature, returns the raw bytes and lets any exception from SignProvider propagate
     * to the caller.
     */
    public static byte[] signatureV1(String appid, String devid, byte[] buffer) {
        return SignProvider.getSignStub(appid, devid, buffer);
    }

    public static String signatureV1Str(String appid, String devid, byte[] buffer) {
        String s = "";
        try {
            s = Base64.encodeToString(SignProvider.getSignStub(appid, devid, buffer), 2);
        } catch (Throwable e) {

        }
        return s;
    }

    /**
     * Builds a new Dandelion from the stored context, app id and device id on each call; returns
     * null on failure, whereas signatureV2Str returns an empty string.
     */
    public static byte[] signatureV2(byte[] buffer) {
        byte[] bytes = null;
        try {
            Dandelion dandelion = new Dandelion(mContext, appid, devid);
            bytes = dandelion.fly(buffer);
        } catch (Throwable e) {
        }
        return bytes;
    }

    public static String signatureV2Str(byte[] buffer) {
        String result = "";
        try {
            Dandelion dandelion = new Dandelion(mContext, appid, devid);
            result = Base64.encodeToString((dandelion.fly(buffer)), 2);
        } catch (Throwable e) {
        }
        return result;

    }
}
