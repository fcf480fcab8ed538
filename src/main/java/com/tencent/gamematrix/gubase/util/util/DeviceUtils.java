/*
 * Static helpers that probe the running Android device: vendor and ROM checks, ROM version
 * strings, storage sizes, CPU ABIs and a few settings. Most vendor checks read a system property
 * through getSysProperty, which falls back to its default on any reflection failure, then strip
 * whitespace with replaceBlank, lowercase and look for a keyword; others read Build constants
 * directly. getRomVersion chains those checks so the first matching vendor picks the property key
 * to read. Shared state is limited to the cached model string and the public quality flag, and no
 * call order is needed beyond the lazy fill of the model cache.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.api.GUBaseApi;
import com.tencent.gamematrix.gubase.log.api.GULog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils {

    public static final String TAG = "DeviceUtils";
    /**
     * Public and mutable with a default of true; isHightQuality only returns it, so any other code
     * may assign it and change what that method reports.
     */
    public static boolean IS_HIGH_QUALITY_DEVICE = true;

    /**
     * Lazy cache for getModel; it is public, so an outside assignment of a non-empty value is
     * returned as is and never refreshed.
     */
    public static String model;


    public static String getModel() {
        // An empty or null cache triggers a fetch, so a device whose model really is empty is
        // asked again on every call.
        if (TextUtils.isEmpty(model)) {
            model = GUBaseApi.getUnifyDeviceInfo().getBuildModel();
        }
        return model;
    }

    /**
     * 获取系统创建时间
     */
    public static long getSystemCreateTime() {
        // File.lastModified gives milliseconds since the epoch, or 0 if it cannot be read; the
        // second directory is only consulted when the first does not exist, and 0 means neither
        // exists.
        File file = new File("/system/usr");
        if (file.exists()) {
            return file.lastModified();
        }
        file = new File("/system/app");
        if (file.exists()) {
            return file.lastModified();
        }
        return 0;
    }

    /**
     * 可用内部存储（包括系统存储和自定义存储）的大小
     *
     * @return 字节数
     */
    public static long getAvailableInternalMemorySize() {
        // -1 is the sentinel for an unavailable data directory, distinct from a real 0 bytes free.
        long availableSize = -1L;

        File root = Environment.getDataDirectory();
        if (!root.exists()) {
            return availableSize;
        }
        StatFs fs = new StatFs(root.getPath());
        int blockSize = fs.getBlockSize();
        int availableBlocks = fs.getAvailableBlocks();
        // The cast to long must happen before the multiply: with 4096-byte blocks and 1,000,000
        // free blocks the product is 4,096,000,000, which would overflow an int (maximum
        // 2,147,483,647) and come out negative.
        availableSize = blockSize * (long) availableBlocks;
        return availableSize;
    }

    /**
     * 可用的SD卡空间
     */
    public static long getAvailableExternalMemorySize() {
        // Returns -1 for three cases: storage not writable, directory missing, or StatFs throwing;
        // callers cannot tell these apart.
        if (!FileUtil.isSDCardExistAndCanWrite()) {
            return -1L;
        }

        File dir = Environment.getExternalStorageDirectory();
        if (!dir.exists()) {
            return -1L;
        }

        try {
            StatFs statFs = new StatFs(dir.getPath());
            // Both values are widened to long on assignment, so the product below is computed in
            // 64 bits.
            long availableBlocks = statFs.getAvailableBlocks();
            long blockSize = statFs.getBlockSize();
            return availableBlocks * blockSize;
        } catch (Throwable e) {

        }
        return -1L;
    }

    /**
     * 总的内部存储的大小
     *
     * @return 字节数
     */
    public static long getTotalInternalMemorySize() {
        long totalSize = -1L;
        File root = Environment.getDataDirectory();
        if (!root.exists()) {
            return totalSize;
        }
        StatFs fs = new StatFs(root.getPath());
        // Casting the block count first promotes the whole product to long, avoiding the int
        // overflow described for the available-size method.
        totalSize = (long) fs.getBlockCount() * fs.getBlockSize();
        return totalSize;
    }

    /**
     * SD卡总空间
     */
    public static long getTotalExternalMemorySize() {
        // Same -1 sentinel scheme as the available external size method, except that only
        // Exception, not every Throwable, is caught here.
        if (!FileUtil.isSDCardExistAndCanWrite()) {
            return -1L;
        }

        File dir = Environment.getExternalStorageDirectory();
        if (!dir.exists()) {
            return -1L;
        }

        try {
            StatFs statFs = new StatFs(dir.getPath());
            long blockCount = statFs.getBlockCount();
            long blockSize = statFs.getBlockSize();
            return blockCount * blockSize;
        } catch (Exception e) {

        }
        return -1L;
    }

    /**
     * @return 检查是否是Meizu（厂商或指纹包含meizu）
     */
    public static boolean isMeizu() {
        try {
            // The manufacturer property is checked first and the build fingerprint only if it does
            // not match; any failure, including a null fingerprint, is logged and reported as
            // false.
            String maniFacture = getSysProperty("ro.product.manufacturer", "").toLowerCase();
            if (maniFacture.contains("meizu")) {
                GULog.d(TAG, "isMeizu--- true");
                return true;
            }

            String fingerPrint = Build.FINGERPRINT.toLowerCase();
            if (fingerPrint.contains("meizu")) {
                GULog.d(TAG, "isMeizu--- true");
                return true;
            }
            GULog.d(TAG, "isMeizu--- false");
            return false;
        } catch (Throwable e) {
            GULog.e(TAG, e.getMessage(), e);
        }

        return false;
    }

    /**
     * 检查是否是MI ROM
     */
    public static boolean isMiRom() {
        // A non-empty ROM version property is enough on its own; the manufacturer keyword is only
        // the fallback when that property is missing.
        String miuiVersion = getSysProperty("ro.miui.ui.version.name", "");
        if (!TextUtils.isEmpty(miuiVersion)) {
            return true;
        }
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null)
            return false;
        else
            return replaceBlank(manufacturer).toLowerCase().contains("xiaomi");
    }

    /**
     * 检查是否是Gionee ROM
     */
    public static boolean isGionee() {
        // Matches if the keyword appears in either the product name or the manufacturer property,
        // after whitespace is removed and the text lowercased.
        return replaceBlank(getSysProperty("ro.product.name", "")).toLowerCase().contains("gionee") ||
                replaceBlank(getSysProperty("ro.product.manufacturer", "")).toLowerCase().contains("gionee");
    }

    /**
     * 检查是否是Samsung ROM
     */
    public static boolean isSumsung() {
        // replaceBlank never returns null, so contains is safe even when the property read fails
        // and the default "" comes back.
        return replaceBlank(getSysProperty("ro.product.manufacturer", "").toLowerCase()).contains("samsung");
    }

    /**
     * 检查是否是LG ROM
     */
    public static boolean isLg() {
        return replaceBlank(getSysProperty("ro.product.manufacturer", "").toLowerCase()).contains("lge");
    }

    /**
     * 检查是否是vivo ROM
     */
    public static boolean isVivo() {
        // Manufacturer and model are joined with a dash, so the keyword matches in either part or
        // across the join; a null manufacturer simply contributes the text "null".
        String manufacturer = Build.MANUFACTURER;
        String model = GUBaseApi.getUnifyDeviceInfo().getBuildModel();
        return replaceBlank((manufacturer + "-" + model).toLowerCase()).contains("vivo");
    }

    /**
     * 检查是否是HTC
     */
    public static boolean isHtc() {
        return replaceBlank(getSysProperty("ro.product.manufacturer", "")).toLowerCase().contains("htc");
    }

    /**
     * 检查是否是huawei
     */
    public static boolean isHuawei() {
        // Either the manufacturer property or the fingerprint property may carry the keyword; both
        // are read independently of Build.FINGERPRINT.
        return replaceBlank(getSysProperty("ro.product.manufacturer", "").toLowerCase()).contains("huawei") ||
                replaceBlank(getSysProperty("ro.build.fingerprint", "").toLowerCase()).contains("huawei");
    }

    /**
     * 判断当前语言是否为简体中文
     */
    public static boolean isCurrentLanguageSimpleChinese() {
        Locale local = Locale.getDefault();
        // Only the language code is compared, so a traditional-script locale such as zh_TW, whose
        // language is also "zh", returns true as well.
        return local.getLanguage().trim().toLowerCase().equals("zh");
    }

    /**
     * 检查是否coopad
     */
    public static boolean isCoolpad() {
        String manufacturer = getSysProperty("ro.product.manufacturer", "");
        if (!TextUtils.isEmpty(manufacturer)) {
            // The manufacturer matches either of two keywords; an empty property short-circuits to
            // false.
            return manufacturer.toLowerCase().contains("coolpad") || manufacturer.toLowerCase().contains("yulong");
        }
        return false;
    }

    /**
     * 检查是否是nubia，即ZTE
     */
    public static boolean isNubia() {
        return replaceBlank(getSysProperty("ro.product.manufacturer", "").toLowerCase()).contains("nubia");
    }

    public static boolean isZTE() {
        // The fingerprint is only a fallback for an empty manufacturer; when a manufacturer is
        // present, only it is searched.
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            String fingerPrint = Build.FINGERPRINT;
            if (!TextUtils.isEmpty(fingerPrint)) {
                String fp = fingerPrint.toLowerCase();
                return fp.contains("nubia") || fp.contains("zte");
            }
            return false;
        }
        String mfc = manufacturer.toLowerCase();
        return mfc.contains("nubia") || mfc.contains("zte");
    }

    /**
     * 检查是否是oppo
     */
    public static boolean isOppo() {
        try {
            // Unlike the property-based checks, this reads Build constants; the manufacturer is
            // tested first, and a miss falls through to the fingerprint.
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                if (manufacturer.toLowerCase().contains("oppo")) {
                    return true;
                }
            }
            String fingerPrint = Build.FINGERPRINT;
            if (!TextUtils.isEmpty(fingerPrint)) {
                return fingerPrint.toLowerCase().contains("oppo");
            }
        } catch (Throwable e) {
            GULog.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    public static boolean isLetv() {
        // Same fallback rule as isZTE: a non-empty manufacturer is matched against two keywords
        // and the fingerprint is ignored.
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            String fingerPrint = Build.FINGERPRINT;
            if (!TextUtils.isEmpty(fingerPrint)) {
                return fingerPrint.toLowerCase().contains("letv");
            }
            return false;
        }
        return manufacturer.toLowerCase().contains("letv") || manufacturer.toLowerCase().contains("lemobile");
    }

    /**
     * 是否支持桌面壁纸横向滑动，简单处理，根据ROM品牌判断
     */
    public static boolean isSupportWallpaperScroll() {
        // Short-circuits left to right, so later vendor checks are skipped once one matches.
        return isMiRom() || isSumsung() || isHuawei();
    }

    /**
     * 检查是否是smartisan
     */
    public static boolean isSmartisanOS() {
        // Exact case-insensitive equality rather than substring search, so a value that only
        // contains the keyword does not match.
        return "smartisan".equalsIgnoreCase(Build.HOST) || "smartisan".equalsIgnoreCase(Build.MANUFACTURER)
                || "smartisan".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * 是否支持手机安装未知应用
     *
     * @return true：支持安装未知应用 false: 不支持安装未知应用
     */
    public static boolean isInstallUnknownAppsAllowed(Context context) {
        // From API 26 the method answers true without looking at any setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0及之后版本
            return true;
        }

        boolean canInstall = false;
        try {
            //判断未知应用开关
            int intold = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
            if (intold > 0) {
                canInstall = true;
            }

            //判断未知应用权限
            int flag = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
            if (flag > 0) {
                canInstall = true;
            }
        } catch (Exception e) {
        }
        return canInstall;
    }

    /**
     * Only for smartisan OS
     */
    @SuppressLint("NewApi")
    public static boolean isSmartisanOsWithSmartisanLauncher(Context context) {
        if (context == null) {
            return false;
        }
        if (isSmartisanOS()) {
            // The default 9 is greater than 0, so a missing setting is treated as the matching
            // launcher mode; only an explicit value of 0 or below yields false.
            int launcherMode = Settings.Global.getInt(context.getContentResolver(),
                    "launcher_mode", 9);
            return launcherMode > 0;
        }
        return false;
    }

    /**
     * 获取ROM编译版本号
     */
    public static String getRomVersion() {
        // The branch order decides the result when several checks match: the first vendor that
        // matches chooses the property key, and all unmatched devices read the generic display id.
        String version = "";
        if (isHuawei()) {
            version = getSysProperty("ro.build.version.emui", "");
        } else if (is360OS()) {
            version = getSysProperty("ro.build.uiversion", "");
        } else if (isCoolpad()) {
            version = getSysProperty("ro.build.display.id", "");
        } else if (isGionee()) {
            version = getSysProperty("ro.build.display.id", "");
        } else if (isMeizu()) {
            version = getSysProperty("ro.build.display.id", "");
        } else if (isMiRom()) {
            version = getSysProperty("ro.miui.ui.version.name", "");
        } else if (isOppo()) {
            version = getSysProperty("ro.build.version.opporom", "");
        } else if (isVivo()) {
            version = getSysProperty("ro.vivo.os.build.display.id", "");
        } else if (isSmartisanOS()) {
            version = getSysProperty("ro.smartisan.version", "");
        } else if (isSumsung()) {
            version = getSysProperty("ro.build.display.id", "");
        } else if (isNubia()) {
            version = getSysProperty("ro.build.rom.internal.id", "");
        } else if (isLg()) {
            version = getSysProperty("ro.lge.factoryversion", "");
        } else {
            version = getSysProperty("ro.build.display.id", "");
        }
        GULog.d(TAG, "getRomVersion--- romeVrsionName = " + version);
        return version;
    }

    public static boolean is360OS() {
        String uiVersion = getSysProperty("ro.build.uiversion", "");
        // The property is trimmed and lowercased before the substring test, so case and
        // surrounding spaces do not matter.
        return !TextUtils.isEmpty(uiVersion) && uiVersion.trim().toLowerCase().contains("360ui");
    }

    public static boolean isTencentOS() {
        String brand = getSysProperty("ro.qrom.build.brand", "");
        // Requires exact equality after trim and lowercase, not a substring match.
        return !TextUtils.isEmpty(brand) && brand.trim().toLowerCase().equals("tos");
    }

    public static String get360UIVersion() {
        String version = getSysProperty("ro.build.uiversion", "");
        if (version != null) {
            try {
                // indexOf returns -1 when there is no "V", making substring(0) return the whole
                // string; "xV3.0" becomes "3.0".
                int beginIndex = version.indexOf("V");
                version = version.substring(beginIndex + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    // 获取华为的emui版本
    public static String getEmuiVersion() {
        try {
            String emuiVersion = getSysProperty("ro.build.version.emui", "");
            if (emuiVersion != null) {
                // Keeps the text after the first underscore, so "ab_1.2" yields "1.2"; with no
                // underscore, indexOf gives -1 and the full string is returned. An empty property
                // returns "", and the SDK-based fallback below is only reached if an exception is
                // thrown.
                int beginIndex = emuiVersion.indexOf("_");
                return emuiVersion.substring(beginIndex + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? "5.0" : "4.0";
    }

    public static String getMiuiVersion() {
        String version = getSysProperty("ro.miui.ui.version.name", "");
        if (version != null) {
            try {
                // Drops the first character, so "V9" becomes "9"; an empty value makes substring
                // throw, which is swallowed and leaves "".
                version = version.substring(1);
            } catch (Exception e) {
            }
        }
        return version;
    }

    public static String getFlymeVersion() {
        String version = getSysProperty("ro.build.display.id", "");
        if (version != null) {
            try {
                // Values of six characters or fewer are returned unchanged; longer ones lose their
                // first six characters.
                if (version.length() > 6) {
                    version = version.substring(6);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    public static String getSmartisanVersion() {
        String version = getSysProperty("ro.smartisan.version", "");
        if (version != null) {
            try {
                // Keeps the text before the first dash, so "1.2-x" yields "1.2"; with no dash,
                // substring(0, -1) throws, the exception is printed and the full value is kept.
                version = version.substring(0, version.indexOf("-"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    public static String getVivoProductVersion() {
        return getSysProperty("ro.vivo.product.version", "");
    }

    public static String getVivoRomVersion() {
        return getSysProperty("ro.vivo.os.version", "");
    }

    public static String getOppoRomVersion() {
        return getSysProperty("ro.build.version.opporom", "");
    }

    /**
     * Reads the same property as getOppoRomVersion, so both always return the same string.
     */
    public static String getOppoColorOsVersion() {
        return getSysProperty("ro.build.version.opporom", "");
    }

    public static String getCoolpadRomVersion() {
        return getSysProperty("ro.build.display.id", "");
    }

    public static String getLgRomVersion() {
        return getSysProperty("ro.lge.lguiversion", "");
    }

    public static String getGioneeRomVersion() {
        return getSysProperty("ro.build.display.id", "");
    }

    public static String getSamsungRomVersion() {
        return getSysProperty("ro.build.display.id", "");
    }

    public static String getCommonRomVersion() {
        return getSysProperty("ro.build.display.id", "");
    }

    public static String getNubiaRomVersion() {
        String version = getSysProperty("ro.build.rom.internal.id", "");
        if (version != null) {
            try {
                // Same first-character trim as getMiuiVersion; an empty value is returned as "".
                version = version.substring(1);
            } catch (Exception e) {
            }
        }
        return version;
    }

    public static String replaceBlank(String src) {
        String dest = "";
        if (src != null) {
            // "\\s*" also matches empty runs, which replaceAll replaces with nothing, so the net
            // effect is removing all whitespace: " a b\n" becomes "ab". A null input yields "",
            // never null.
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(src);
            dest = matcher.replaceAll("");
        }
        return dest;
    }

    public static String getSysProperty(String key, String def) {
        try {
            // SystemProperties is a hidden platform class reached by reflection; any lookup or
            // invoke failure prints the stack trace and returns def, which every caller here
            // supplies as a non-null default.
            Class clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            return (String) method.invoke(clz, key, def);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    /**
     * 是否为高质量设备
     **/
    public static boolean isHightQuality() {
        return IS_HIGH_QUALITY_DEVICE;
    }


    /**
     * 获取手机当前支持的所有CPU指令集
     *
     * @return 类似：armeabi-v7a,armeabi
     */
    public static String getSupportArchitecture() {
        // Starts from the primary ABI and appends the secondary one, separated by a comma, only
        // when the CPU_ABI2 field exists and can be read as non-null.
        String abis = Build.CPU_ABI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            String abi2 = null;
            Field abi2Field = null;
            try {
                // Both lookup exceptions are swallowed, leaving abi2Field null so the secondary
                // ABI is simply omitted.
                abi2Field = Build.class.getField("CPU_ABI2");
            } catch (SecurityException e) {
            } catch (NoSuchFieldException e) {
            }
            if (null != abi2Field) {
                try {
                    abi2 = (String) abi2Field.get(null);
                } catch (Throwable th) {
                }
            }

            if (null != abi2) {
                abis = abis + "," + abi2;
            }
        }
        return abis;
    }

    public static boolean hasSmartBar() {
        try {
            // 新型号可用反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod(
                    "hasSmartBar");
            // A missing method, an invocation failure or a null result (unboxing throws) all land
            // in the catch and fall through to the device-name check below.
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
        }
        // 反射不到Build.hasSmartBar()，则用Build.DEVICE判断
        if (Build.DEVICE.equals("mx2")) {
            return true;
        } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
            return false;
        } else {
            return false;
        }
    }

    public static boolean isAvailableImeiImsi(String[] values, int index) {
        try {
            // An out-of-range index or a null array throws inside the try and is reported as false
            // rather than propagated.
            if (values[index] != null && !TextUtils.isEmpty(values[index])) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取设备名称
     */
    public static String getDeviceName() {
        // A null manufacturer is concatenated as the text "null".
        return Build.MANUFACTURER + "-" + GUBaseApi.getUnifyDeviceInfo().getBuildModel();
    }

    /**
     * 获取手机SDCard储存空间使用情况
     */
    public static long[] getSDCardMemory() {
        // Index 0 holds the total bytes and index 1 the available bytes; both stay 0 when external
        // storage is not mounted.
        long[] sdCardInfo = new long[2];
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long bSize = sf.getBlockSize();
            long bCount = sf.getBlockCount();
            long availBlocks = sf.getAvailableBlocks();

            sdCardInfo[0] = bSize * bCount;//总大小
            sdCardInfo[1] = bSize * availBlocks;//可用大小
        }
        return sdCardInfo;
    }

    public static boolean isMIUIDev(){
        if (!isMiRom()){
            return false;
        }
        // A non-numeric "ro.debuggable" value makes parseInt throw NumberFormatException out of
        // this method; the result is true only for value 1 together with an existing su binary at
        // that path.
        int debuggable = Integer.parseInt(getSysProperty("ro.debuggable", "0"));
        File suFile = new File("/system/xbin/su");
        return debuggable == 1 && suFile.exists();
    }

    public static boolean isMiUIAbove6(){
        if (!isMiRom()){
            return false;
        }
        String versionName = getSysProperty("ro.miui.ui.version.name", "");//ro.miui.ui.version.name=V9
        String versionCode = getSysProperty("ro.miui.ui.version.code", "");//ro.miui.ui.version.code=6
        if (TextUtils.isEmpty(versionName)){
            return false;
        }
        int mainVersionNum = 0;
        try{
            // Drops the leading character and parses the rest: "V9" gives 9, which is at least 6;
            // a non-numeric remainder leaves 0 and the method returns false.
            mainVersionNum = Integer.valueOf(versionName.substring(1));
        }catch (Exception e){
        }
        GULog.d(TAG, "isMiUIAbove6-- versionName = "+versionName+",versionCode = "+versionCode+", mainVersionNum = "+mainVersionNum);
        return mainVersionNum >= 6;
    }

    public static boolean isMiUIAbove8(){
        if (!isMiRom()){
            return false;
        }
        String versionName = getSysProperty("ro.miui.ui.version.name", "");//ro.miui.ui.version.name=V9
        String versionCode = getSysProperty("ro.miui.ui.version.code", "");//ro.miui.ui.version.code=6
        if (TextUtils.isEmpty(versionName)){
            return false;
        }
        int mainVersionNum = 0;
        try{
            // Same parse as isMiUIAbove6 with a threshold of 8: "V9" passes, "V7" gives 7 and
            // fails.
            mainVersionNum = Integer.valueOf(versionName.substring(1));
        }catch (Exception e){
        }
        GULog.d(TAG, "isMiUIAbove8-- versionName = "+versionName+",versionCode = "+versionCode+", mainVersionNum = "+mainVersionNum);
        return mainVersionNum >= 8;
    }

    public static boolean isLenovo() {
        String fingerPrint = Build.FINGERPRINT;
        if (!TextUtils.isEmpty(fingerPrint)) {
            // The first keyword is matched case-sensitively against the raw fingerprint, the
            // second against the lowercased one.
            if (fingerPrint.contains("VIBEUI") || fingerPrint.toLowerCase().contains("lenovo")) {
                return true;
            }
        }

        String manufacturer = Build.MANUFACTURER;//ro.product.manufacturer=LENOVO
        if (!TextUtils.isEmpty(manufacturer)) {
            if (manufacturer.toLowerCase().contains("lenovo")) {
                return true;
            }
        }

        // Last fallback: the incremental build string is checked case-sensitively for the same
        // uppercase keyword used on the fingerprint.
        String versionIncremental = getSysProperty("ro.build.version.incremental", "");//ro.build.version.incremental=S101_161219_ROW
        if (!TextUtils.isEmpty(versionIncremental)) {
            if (versionIncremental.contains("VIBEUI")) {
                return true;
            }
        }
        return false;
    }


    public static boolean samsung() {
        // Unlike isSumsung, this also consults the brand property and trims before lowercasing;
        // either property matching is enough.
        String brand = getSysProperty("ro.product.brand", "");
        String manufacturer = getSysProperty("ro.product.manufacturer", "");
        if (!TextUtils.isEmpty(brand)) {
            if (brand.trim().toLowerCase().contains("samsung")) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(manufacturer)) {
            if (manufacturer.trim().toLowerCase().contains("samsung")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDaShen() {
        String manufacturer = getSysProperty("ro.product.manufacturer", "");
        String replaceBlank = replaceBlank(manufacturer);
        // The product comparison is only made when the manufacturer keyword matches, and it
        // requires exact equality with the literal after removing whitespace.
        if (replaceBlank.toLowerCase().contains("yulong")) {
            String os = getSysProperty("ro.build.product", "");
            String replace = replaceBlank(os);
            return replace.toLowerCase().equals("8675");
        }
        return false;
    }

    public static boolean isFlyme(){
        String fingerPrint = Build.FINGERPRINT;
        // Build.FINGERPRINT is lowercased without a null check; a non-matching fingerprint falls
        // through to the build description property, which is whitespace-stripped before the
        // search.
        if (fingerPrint.toLowerCase().contains("flyme")){
            return true;
        }
        String buildDescription = getSysProperty("ro.build.description", "");
        return replaceBlank(buildDescription).toLowerCase().contains("flyme");
    }

}
