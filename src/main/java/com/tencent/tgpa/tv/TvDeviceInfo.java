/*
 * Identifies the television's brand and then reports its model, system version and chip solution,
 * each read by a brand-specific lookup with a generic fallback. getTvBrand resolves the brand once
 * and caches it. getModel, getSysVersion and getSolution each switch on that brand, call a
 * per-brand reader, fall back to a generic property or Build field when the reader yields nothing,
 * and cache the outcome in a volatile static field. Most readers query system properties through
 * the nested SysProperty helper, which calls android.os.SystemProperties by reflection. One brand
 * group is read from a ContentProvider, and another from an ini file and vendor classes reached
 * through the nested Reflect helper.
 */
package com.tencent.tgpa.tv;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

public class TvDeviceInfo {
    private static final String TAG = "TvDeviceInfo";

    /**
     * Cached brand, set by getTvBrand and never cleared, so within the process the brand is
     * resolved at most once after it becomes non-null.
     */
    private static volatile TvBrand sTvBrand;
    /**
     * Cached attribute results. An empty string is stored when nothing was found, but the getters
     * treat empty as uncached, so such a lookup is repeated on every call.
     */
    private static volatile String sTvModel;
    private static volatile String sTvSolution;
    private static volatile String sTvSysVersion;

    // TCL系统内容提供器URI
    private static final String TCL_CONTENT_URI = "content://com.tcl.xian.StartandroidService.MyContentProvider/devicetoken";

    /**
     * 获取电视厂商
     */
    public synchronized static String getBrand() {
        // 康佳电视通过厂商接口单独判断
        if (isKonkaTv()) {
            // The vendor-class probe takes precedence over the brand property, so a device passing
            // it reports this brand whatever ro.product.brand says.
            return TvBrand.Konka.getBrand();
        }
        // 其他电视
        String brand = getBrandProperty();
        if (TextUtils.isEmpty(brand)) {
            return TvBrand.Unknown.getBrand();
        } else {
            // An empty or null property yields the Unknown brand's string instead; otherwise the
            // value is lowercased, e.g. a property "ABC" is returned as "abc".
            return brand.toLowerCase();
        }
    }

    /**
     * 获取电视品牌（结果会缓存）
     */
    public synchronized static TvBrand getTvBrand() {
        // Once a brand has been stored, this returns without re-probing vendor classes or
        // properties.
        if (sTvBrand != null) {
            return sTvBrand;
        }
        sTvBrand = TvBrand.getBrand(getBrand());
        return sTvBrand;
    }

    /**
     * 获取型号
     */
    public synchronized static String getModel(Context context) {
        // Checks emptiness rather than null, so a device where every source gave nothing repeats
        // the whole lookup on each call.
        if (!TextUtils.isEmpty(sTvModel)) {
            return sTvModel;
        }

        String model = "";
        TvBrand tvBrand = getTvBrand();

        // Brands that share a property layout are grouped on one case. Brands with no case here,
        // and any reader that returns empty or null, end at the ro.product.model fallback below.
        switch (tvBrand) {
            case Hisense:
            case Toshiba:
                model = getHisenseModel();
                break;
            case Konka:
                model = getKonkaModel();
                break;
            case TCL:
            case XESS:
            case FF:
            case Rowa:
                // 通过 ContentProvider 获取型号
                Pair<String, String> result = getTCLDeviceInfo(context);
                // The provider result is null when the provider is missing, returns no rows or its
                // value has fewer than four dash fields; model then stays empty.
                if (result != null && !TextUtils.isEmpty(result.first)) {
                    model = result.first;
                }
                break;
            case Skyworth:
            case Coocaa:
                model = getSkyWorthModel();
                // getSkyWorthModel joins two properties with an underscore, so both missing gives
                // exactly "_", which is mapped to empty to let the generic fallback run. If only
                // one part is missing the underscore stays, e.g. "X_".
                if (model.equals("_")) {
                    model = "";
                }
                break;
            case Philips:
            case HiDPT:
            case Aoc:
                model = getPhilipsModel();
                break;
            case BiuTV:
            case PPTV:
                model = getSuningModel();
                break;
            case Haier:
                model = getHaierModel();
                break;
            case Sharp:
                model = getSharpModel();
                break;
            case Xiaodu:
                model = getXiaoduModel();
                break;
            case OPPO:
                model = getOppoModel();
                break;
            case Changhong:
                model = getChanghongModel();
                break;
            case SDMC:
                model = getSdmcModel();
                break;
            case Gimi:
                model = getGimiModel();
                break;
            default:
                break;
        }

        // Also catches null, which getKonkaModel returns when its ini file cannot be read or lacks
        // the model key.
        if (TextUtils.isEmpty(model)) {
            model = getModelProperty();
        }

        // Normalizes a null to empty, so this path always hands back a non-null string.
        sTvModel = TextUtils.isEmpty(model) ? "" : model;
        return sTvModel;
    }

    /**
     * 获取系统版本
     */
    public synchronized static String getSysVersion(Context context) {
        // Same empty-means-uncached rule as getModel.
        if (!TextUtils.isEmpty(sTvSysVersion)) {
            return sTvSysVersion;
        }

        String sysVersion = "";
        TvBrand tvBrand = getTvBrand();
        // This switch has no case for Sharp or SDMC but adds Letv, TencentBox, Xiaomi and
        // SkyworthBox; brands without a case go straight to Build.VERSION.INCREMENTAL.
        switch (tvBrand) {
            case Hisense:
            case Toshiba:
                sysVersion = getHisenseSystemVersion();
                break;
            case Konka:
                // getKonkaSystemVersion returns null when one of its reflective steps fails, which
                // the emptiness check below catches.
                sysVersion = getKonkaSystemVersion(context);
                if (TextUtils.isEmpty(sysVersion)) {
                    // 厂商接口获取失败时使用系统版本
                    sysVersion = Build.VERSION.RELEASE;
                }
                break;
            case TCL:
            case XESS:
            case FF:
            case Rowa:
                sysVersion = getTCLSystemVersion();
                break;
            case Skyworth:
            case Coocaa:
                sysVersion = getSkyWorthSystemVersion();
                break;
            case Philips:
            case HiDPT:
            case Aoc:
                sysVersion = getPhilipsSystemVersion();
                break;
            case BiuTV:
            case PPTV:
                sysVersion = getSuningSystemVersion();
                break;
            case Haier:
                sysVersion = getHaierSystemVersion();
                break;
            case Xiaodu:
                sysVersion = getXiaoduSystemVersion();
                break;
            case OPPO:
                sysVersion = getOPPOSystemVersion();
                break;
            case Changhong:
                sysVersion = getChanghongSystemVersion();
                break;
            case Gimi:
                sysVersion = getGimiSystemVersion();
                break;
            case Letv:
                sysVersion = getLetvSystemVersion();
                break;
            case TencentBox:
                sysVersion = getTencentBoxSystemVersion();
                break;
            case Xiaomi:
                sysVersion = getXiaoMiSystemVersion();
                break;
            case SkyworthBox:
                sysVersion = getSkyworthBoxSystemVersion();
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(sysVersion)) {
            // The build's incremental identifier is the last resort for every brand whose reader
            // came back empty.
            sysVersion = Build.VERSION.INCREMENTAL;
        }

        sTvSysVersion = TextUtils.isEmpty(sysVersion) ? "" : sysVersion;

        return sTvSysVersion;
    }

    /**
     * 获取芯片方案
     */
    public synchronized static String getSolution(Context context) {
        if (!TextUtils.isEmpty(sTvSolution)) {
            return sTvSolution;
        }

        String solution = "";
        TvBrand tvBrand = getTvBrand();
        // Sony has a case only in this switch. For the ContentProvider group the solution is the
        // third dash field of the provider value.
        switch (tvBrand) {
            case Hisense:
            case Toshiba:
                solution = getHisenseSolution();
                break;
            case Konka:
                solution = getKonkaSolution(context);
                break;
            case TCL:
            case XESS:
            case FF:
            case Rowa:
                // A separate provider query from the one getModel makes; the Pair is not cached
                // between the two.
                Pair<String, String> result = getTCLDeviceInfo(context);
                // The second element comes from String.split, so it is non-null whenever the Pair
                // itself is.
                if (result != null) {
                    solution = result.second;
                }
                break;
            case Skyworth:
            case Coocaa:
                solution = getSkyWorthSolution();
                break;
            case Philips:
            case HiDPT:
            case Aoc:
                solution = getPhilipsSolution();
                break;
            case BiuTV:
            case PPTV:
                solution = getSuningSolution();
                break;
            case Haier:
                solution = getHaierSolution();
                break;
            case Sharp:
                solution = getSharpSolution();
                break;
            case Xiaodu:
                solution = getXiaoduSolution();
                break;
            case OPPO:
                solution = getOPPOSolution();
                break;
            case Changhong:
                solution = getChanghongSolution();
                break;
            case Letv:
                solution = getLetvSolution();
                break;
            case TencentBox:
                solution = getTencentBoxSolution();
                break;
            case Xiaomi:
                solution = getXiaoMiSolution();
                break;
            case SkyworthBox:
                solution = getSkyworthBoxSolution();
                break;
            case Sony:
                solution = getSonySolution();
                break;
            default:
                // do nothing
        }

        if (TextUtils.isEmpty(solution)) {
            // Build.BOARD is the generic fallback, used for example when getKonkaSolution returns
            // null because the vendor manager could not be obtained.
            solution = Build.BOARD;
        }

        sTvSolution = TextUtils.isEmpty(solution) ? "" : solution;

        return sTvSolution;
    }

    /**
     * 获取厂商品牌名称(系统属性)
     */
    public static String getBrandProperty() {
        // Build.BRAND is passed as the default that SysProperty returns when the reflective call
        // fails.
        return SysProperty.getProperty("ro.product.brand", Build.BRAND);
    }

    /**
     * 获取型号名称(系统属性)
     */
    public static String getModelProperty() {
        return SysProperty.getProperty("ro.product.model", Build.MODEL);
    }

    /**
     * 是否是康佳电视，通过是否存在康佳厂商接口类判断
     */
    public static boolean isKonkaTv() {
        // All four vendor classes must load; the first one missing throws and the method answers
        // false. Throwable is caught, so linkage errors also mean false. The result is not cached,
        // so every getBrand call repeats the four class lookups.
        try {
            // 是否存在厂商的接口
            Class.forName("com.konka.android.system.KKConfigManager");
            Class.forName("com.konka.android.tv.KKChannelManager");
            Class.forName("com.konka.android.tv.KKCommonManager");
            Class.forName("com.konka.android.tv.KKFactoryManager");
            return true;
        } catch (Throwable e) {
            // ignore
        }
        return false;
    }

    /**
     * 获取长虹电视型号
     */
    private static String getChanghongModel() {
        return SysProperty.getProperty("ro.changhong.product", "");
    }

    private static String getChanghongSystemVersion() {
        // Only a value with exactly three dash-separated parts is accepted, e.g. "A-B-C" gives
        // "A-B", while "A-B" or "A-B-C-D" give empty.
        String sv = SysProperty.getProperty("ro.build.display.id", "");
        if (!TextUtils.isEmpty(sv)) {
            String[] res = null;
            try {
                res = sv.split("-");
                if (res != null) {
                    if (res.length == 3) {
                        return res[0] + "-" + res[1]; // 截取前两位
                    }
                }
            } catch (Throwable e) {
                // ignore
            }
        }
        return "";
    }

    private static String getChanghongSolution() {
        String board = SysProperty.getProperty("ro.product.board", "");
        if (!TextUtils.isEmpty(board)) {
            // A board without underscores is returned whole. With underscores, at least three
            // parts are needed and the second is taken, e.g. "200_hi2823_2" gives "hi2823", while
            // "a_b" gives empty.
            if (!board.contains("_")) {
                return board;
            }
            String[] tmp = board.split("_");
            if (tmp == null || tmp.length < 3) {
                return "";
            }

            // 200_hi2823_2
            return tmp[1];
        }
        return "";
    }

    private static String getSkyWorthModel() {
        String model = SysProperty.getProperty("ro.build.skymodel", "");
        String type = SysProperty.getProperty("ro.build.skytype", "");
        // Both properties default to empty, so the result is never null and is exactly "_" when
        // both are missing.
        return String.format("%s_%s", model, type);
    }

    private static String getSkyWorthSystemVersion() {
        return SysProperty.getProperty("ro.build.skyversion", "");
    }

    private static String getSkyWorthSolution() {
        return SysProperty.getProperty("ro.build.skymid", "");
    }

    private static String getPhilipsSolution() {
        return SysProperty.getProperty("ro.build.TPV.SCALER", "");
    }

    private static String getPhilipsModel() {
        // 飞利浦的 海思-3751 系列电视不获取型号
        String solution = getPhilipsSolution();
        if (solution.contains("Hi3751")) {
            // 说明是海思的 方案，这里返回空值，这样后续就可以通过 ro.product.model 获取型号了
            return "";
        }

        return SysProperty.getProperty("ro.boot.device_name", "");
    }

    private static String getSuningModel() {
        return SysProperty.getProperty("persist.sys.Model", "");
    }

    private static String getSuningSystemVersion() {
        return SysProperty.getProperty("ro.product.version", "");
    }

    private static String getSuningSolution() {
        return SysProperty.getProperty("persist.sys.Platform", "");
    }

    private static String getHaierModel() {
        return SysProperty.getProperty("tv.model_name", "");
    }

    private static String getHaierSystemVersion() {
        return SysProperty.getProperty("ro.build.version.release", "");
    }

    private static String getHaierSolution() {
        return SysProperty.getProperty("ro.product.model", "");
    }

    private static String getSharpSolution() {
        return SysProperty.getProperty("ro.board.chip.name", "");
    }

    private static String getSharpModel() {
        String model = SysProperty.getProperty("ro.productname", "");
        // The second property is consulted only when the first is empty.
        if (TextUtils.isEmpty(model)) {
            model = SysProperty.getProperty("persist.sys.fxc.model", "");
        }
        return model;
    }

    private static String getXiaoduModel() {
        return SysProperty.getProperty("ro.product.manufacturer", "");
    }

    private static String getXiaoduSystemVersion() {
        // DateFormat.format accepts the Build.TIME millisecond count as a Number. The hour is
        // rendered in the device's default time zone, giving a ten-digit string such as 2020042217
        // for a build made at 17:00 local time on 2020-04-22.
        return new SimpleDateFormat("yyyyMMddHH", Locale.ENGLISH).format(Build.TIME);
    }

    private static String getXiaoduSolution() {
        return SysProperty.getProperty("ro.product.device", "");
    }

    private static String getOppoModel() {
        return SysProperty.getProperty("ro.optv.modelname", "");
    }

    /**
     * KTV300-200629.1100.S-E2L-A200
     * V07.1.35_T200-200615.2000_E2L
     * V11.4.48_S1X-200617.2000,BS_M9505
     */
    private static String getOPPOSystemVersion() {
        String version = "";
        String firmware = SysProperty.getProperty("ro.vendor.build.op.firmware.version", "");
        if (TextUtils.isEmpty(firmware)) {
            return "";
        }
        try {
            String[] key = {"S", "T", "N"}; // 以V-S,V-T,V-N的形式截断
            // The last V in the firmware string marks the start; the version begins just after it.
            int begin = firmware.lastIndexOf("V");
            if (begin == -1) {
                return "";
            }

            int end = -1;
            // Keys are tried in the order S, T, N, and the first whose last occurrence lies at or
            // after the V wins, even if another key sits closer to the V. For
            // "V07.1.35_T200-200615.2000_E2L", V is at 0, S is absent and T is at 9, so the result
            // is "07.1.35_".
            for (int i = 0; i < key.length; i++) {
                int index = firmware.lastIndexOf(key[i]);
                // 取第一个出现在 V 之后的截断字符
                if (index != -1 && begin <= index) {
                    end = index;
                    break;
                }
            }

            // If no key follows the V, end stays -1, substring throws, and the catch leaves the
            // result empty.
            version = firmware.substring(begin + 1, end);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return version;
    }

    private static String getLetvSystemVersion() {
        return SysProperty.getProperty("ro.letv.release.version", "");
    }

    private static String getTencentBoxSystemVersion() {
        return SysProperty.getProperty("persist.sys.hwconfig.soft_ver", "");
    }

    private static String getXiaoMiSystemVersion() {
        return SysProperty.getProperty("ro.build.display.id", "");
    }

    private static String getSkyworthBoxSystemVersion() {
        return SysProperty.getProperty("persist.sys.hwconfig.soft_ver", "");
    }

    /**
     * 获取oppo芯片方案
     */
    private static String getOPPOSolution() {
        String solution = SysProperty.getProperty("ro.product.device", "");
        // Only values longer than four characters are checked. The last four are mapped to a chip
        // name, e.g. "XYZM652" gives "MT9652"; anything else, including a four-character value, is
        // returned unchanged.
        if (solution.length() > 4) {
            String endstr = solution.substring(solution.length() - 4, solution.length());
            if (endstr.equals("M652")) {
                return "MT9652";
            }
            if (endstr.equals("M950")) {
                return "MT9950";
            }
            if (endstr.equals("M632")) {
                return "MT9632";
            }
        }
        return solution;
    }

    private static String getLetvSolution() {
        String letv = SysProperty.getProperty("ro.product.board", "");
        // Exact match only; any other board value is replaced by the manufacturer property.
        if (letv.equals("letv_gae_cvt")) {
            return letv;
        }
        return SysProperty.getProperty("ro.product.manufacturer", "");
    }

    private static String getXiaoMiSolution() {
        return SysProperty.getProperty("ro.board.platform", "");
    }

    private static String getSkyworthBoxSolution() {
        return SysProperty.getProperty("ro.stb.chip", "");
    }

    private static String getSonySolution() {
        return SysProperty.getProperty("ro.product.board", "");
    }

    private static String getTencentBoxSolution() {
        return SysProperty.getProperty("ro.stb.chip", "");
    }

    /**
     * 获取 SDMC 电视型号
     */
    private static String getSdmcModel() {
        return SysProperty.getProperty("ro.product.vendor.model", "");
    }

    /**
     * 获取 Gimi 电视型号
     */
    private static String getGimiModel() {
        return SysProperty.getProperty("ro.product.name", "");
    }

    /**
     * 去掉系统版本号末尾的字母
     */
    private static String getGimiSystemVersion() {
        String sv = SysProperty.getProperty("ro.build.version.incremental", "");
        // An empty value is returned as is, which also keeps charAt below from reading index -1.
        if (TextUtils.isEmpty(sv)) {
            return sv;
        } else {
            // 判断sv的最后一个字符是否是字母
            char lastChar = sv.charAt(sv.length() - 1);
            // isLowerCase and isUpperCase accept any cased letter. Exactly one trailing letter is
            // removed, e.g. "1.2.3b" gives "1.2.3" and "1.2ab" gives "1.2a".
            if (!Character.isLowerCase(lastChar) && !Character.isUpperCase(lastChar)) {
                // 说明sv的最后一个字符不是字母
                return sv;
            }
            return sv.substring(0, sv.length() - 1);
        }
    }

    private static String getPhilipsSystemVersion() {
        // Uses the same scaler-name test as getPhilipsModel to pick which version property
        // applies.
        String solution = getPhilipsSolution();
        // 海思
        if (solution.contains("Hi3751")) {
            return SysProperty.getProperty("ro.build.TPV.SYSTEM_VERSION", "");
        }
        // 非海思
        return SysProperty.getProperty("ro.odm.tpvision.product.swver", "");
    }

    private static String getHisenseModel() {
        String marketFlag = SysProperty.getProperty("ro.vt.market", "");
        // Exact, case-sensitive match on the market flag; any other value, including empty, takes
        // the other property.
        if (marketFlag.equals("NA")) {
            // 美规版的海信电视
            String key = "ro.vt.product.model";
            return SysProperty.getProperty(key, "");
        }
        // 其他版本的海信电视
        String key = "ro.tv.series";
        return SysProperty.getProperty(key, "");
    }

    /**
     * 从 TCL 的 ContentProvider 读取 devicemodel，按 "-" 分割后第4段为型号，第3段为方案
     */
    // Q[S6LC-848双核19185-160_qld]-2008121107-S9[02]
    // Q[S6LD-870双核19190-160_miano]-2008121108-S11[02]
    // T[MR55CM-Q2 20_R]-2008121057-S11[06]
    private static Pair<String, String> getTCLDeviceInfo(Context context) {
        String[] project = new String[]{"devicemodel"};
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = Uri.parse(TCL_CONTENT_URI);
            // Only the devicemodel column is requested. A null Context throws at
            // getContentResolver, and that is caught and treated like a missing provider.
            cursor = cr.query(uri, project, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String deviceModel = null;
                // Every row is visited and each row that has the column overwrites the previous
                // value, so with several rows the last one decides.
                do {
                    int index = cursor.getColumnIndex("devicemodel");
                    if (index != -1) {// 避免出现-1 的异常。
                        deviceModel = cursor.getString(index);
                    }
                } while (cursor.moveToNext());
                if (TextUtils.isEmpty(deviceModel)) {
                    return null;
                }
                // Q[S6LC-848双核19185-160_qld]-2008121107-S9[02]
                String[] array = deviceModel.split("-");
                // For the first sample above, split gives five parts: "Q[S6LC", "848双核19185",
                // "160_qld]", "2008121107" and "S9[02]". Index 3 becomes the model and index 2 the
                // solution; with fewer than four parts the method gives null.
                if (array.length < 4) {
                    return null;
                }
                // TCL 只有两个数据可用：型号、方案
                String model = array[3];
                String solution = array[2];
                return new Pair<>(model, solution);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every exit, including the early null returns
            // inside the try.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e) {
                    // ignore
                }
            }
        }
        // Reached when the provider is absent, returns no rows, or the query throws.
        return null;
    }

    private static String getTCLSystemVersion() {
        return SysProperty.getProperty("ro.software.version_id", "");
    }

    private static String getHisenseSystemVersion() {
        String marketFlag = SysProperty.getProperty("ro.vt.market", "");
        if (marketFlag.equals("NA")) {
            // 美规版的海信电视
            // ro.vt.build.softdate=02-07-2020
            String key = "ro.vt.build.softdate";
            return SysProperty.getProperty(key, "");
        }
        // 其他版本的海信电视
        // ro.build.date.utc=1587547520
        String key = "ro.build.date.utc";
        String value = SysProperty.getProperty(key, "");
        try {
            // ro.build.date.utc holds seconds, and multiplying by 1000 gives the milliseconds Date
            // expects. A missing or non-numeric value makes parseLong throw, and the method
            // returns empty.
            long utc = Long.parseLong(value);
            utc = utc * 1000L;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // The date is rendered in the default time zone, e.g. 1587547520 seconds falls on
            // 2020-04-22 in UTC+8 and converts to "K0422".
            String date = dateFormat.format(new Date(utc));
            return convertDateStr(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 年份后两位转为字母，如10--A，11--B，12--C依次往后，31--V，再拼接月份和日
     *
     * @param date 2021-09-04
     */
    private static String convertDateStr(String date) {
        // 2020-12-11
        String str = date.substring(2, 4);

        // 转换的字母
        String datestr = "";

        // Parses the two year digits, e.g. "2020-12-11" gives str "20" and dateint 20.
        int dateint = Integer.parseInt(str);

        // For years other than 10, the offset from 10 is reduced modulo 26, so "20" gives 10 and
        // "36" gives 0.
        if (str.equals("10")) {
            dateint = 0;
        } else {
            dateint = dateint - 10;
            dateint = dateint % 26;
        }

        // Each branch accepts either the literal two digits or the reduced offset. Year "20"
        // reaches the offset-10 branch and gives "K", so "2020-12-11" becomes "K" + "12" + "11" =
        // "K1211".
        if (str.equals("11") || dateint == 1) {
            datestr = "B";
        } else if (str.equals("12") || dateint == 2) {
            datestr = "C";
        } else if (str.equals("13") || dateint == 3) {
            datestr = "D";
        } else if (str.equals("14") || dateint == 4) {
            datestr = "E";
        } else if (str.equals("15") || dateint == 5) {
            datestr = "F";
        } else if (str.equals("16") || dateint == 6) {
            datestr = "G";
        } else if (str.equals("17") || dateint == 7) {
            datestr = "H";
        } else if (str.equals("18") || dateint == 8) {
            datestr = "I";
        } else if (str.equals("19") || dateint == 9) {
            datestr = "J";
        } else if (str.equals("20") || dateint == 10) {
            datestr = "K";
        } else if (str.equals("21") || dateint == 11) {
            datestr = "L";
        } else if (str.equals("22") || dateint == 12) {
            datestr = "M";
        } else if (str.equals("31") || dateint == 21) {
            datestr = "V";
        } else if (str.equals("32") || dateint == 22) {
            datestr = "W";
        } else if (str.equals("33") || dateint == 23) {
            datestr = "X";
        } else if (str.equals("34") || dateint == 24) {
            datestr = "Y";
        } else if (str.equals("35") || dateint == 25) {
            datestr = "Z";
        } else {
            datestr = "A";
        }

        // Fixed offsets rely on the yyyy-MM-dd layout produced by getHisenseSystemVersion: the
        // month is characters 5-6 and the day characters 8-9.
        String month = date.substring(5, 7);
        String day = date.substring(8, 10);

        // 字母+月份+日
        String date1 = datestr + month + day;

        return date1;
    }

    private static String getHisenseSolution() {
        String marketFlag = SysProperty.getProperty("ro.vt.market", "");
        if (marketFlag.equals("NA")) {
            // 美规版的海信电视
            String key = "ro.board.platform";
            return SysProperty.getProperty(key, "");
        }
        // 其他版本的海信电视
        String key = "ro.product.device";
        return SysProperty.getProperty(key, "");
    }

    /**
     * 获取康佳型号：
     * 1、根据 {@link KonkaConfigure#DEFAULT_DIR_FRONT_CUSTOM_BOOT_TYPE2} 是否存在区分访问ini文件的路径——>
     * ({@link KonkaConfigure#DEFAULT_DIR_FRONT_CUSTOM_BOOT_TYPE1}/{@link KonkaConfigure#DEFAULT_FILENAME_FRONT_CUSTOM_BOOT_TYPE2} ||
     * {@link KonkaConfigure#DEFAULT_DIR_FRONT_CUSTOM_BOOT_TYPE1}/{@link KonkaConfigure#DEFAULT_FILENAME_FRONT_CUSTOM_BOOT_TYPE1})
     * 2、从ini文件的key——{@link KonkaConfigure#DEFAULT_FILE_KEY_MODEL}的['-' - 左第一个]字符串为型号
     */
    private static String getKonkaModel() {
        // 根据电视版本区分访问ini文件的路径
        String pathName = KonkaConfigure.DEFAULT_DIR_FRONT_CUSTOM_BOOT_TYPE2;
        File dir = new File(pathName);
        // The existence of the ini subdirectory selects which file to read. Both file names are
        // resolved under the top directory, so this branch reads /kkpanel/panel_info.ini rather
        // than a file inside /kkpanel/ini.
        if (dir.exists()) {
            pathName = KonkaConfigure.DEFAULT_DIR_FRONT_CUSTOM_BOOT_TYPE1 + "/" + KonkaConfigure.DEFAULT_FILENAME_FRONT_CUSTOM_BOOT_TYPE2;
        } else {
            pathName = KonkaConfigure.DEFAULT_DIR_FRONT_CUSTOM_BOOT_TYPE1 + "/" + KonkaConfigure.DEFAULT_FILENAME_FRONT_CUSTOM_BOOT_TYPE1;
        }

        String model = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(pathName);
            Properties pp = new Properties();
            // Properties.load reads key=value lines, so the ini file is parsed as a flat
            // properties file without sections.
            pp.load(fis);
            // 从ini文件的key获取值的[-]左第一个元素
            if (pp.containsKey(KonkaConfigure.DEFAULT_FILE_KEY_MODEL)) {
                String model_key = String.valueOf(pp.get(KonkaConfigure.DEFAULT_FILE_KEY_MODEL));
                // Keeps the text before the first dash, e.g. "ABC-123" gives "ABC"; a value
                // without a dash is kept whole.
                model = model_key.split("-")[0];
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable e) {
                    // ignore
                }
            }
        }
        // null, not empty, signals failure here; getModel's emptiness check treats both alike and
        // falls back to ro.product.model.
        if (model == null) {
            Log.w(TAG, "Failed to get model, please update system!");
            return null;
        }
        return model;
    }

    /**
     * 通过反射获取康佳电视操作系统版本
     */
    private static String getKonkaSystemVersion(Context context) {
        // Each reflective step returns null on failure and is checked before the next, because the
        // final call needs both the manager instance and the nested key class.
        Object manager = Reflect.invokeStaticMethod(
                KonkaConfigure.KK_CONFIG_MANAGER, KonkaConfigure.METHOD_GET_INSTANCE,
                new Class[]{Context.class},
                new Object[]{context});
        if (manager == null) {
            return null;
        }

        Class<?> KK_SYSTEM_CONFIG_KEY_STRING = Reflect.getClass(KonkaConfigure.KK_CONFIG_MANAGER_KEY_STRING);
        if (KK_SYSTEM_CONFIG_KEY_STRING == null) {
            return null;
        }

        // The key is a public static constant of the nested key type, looked up by name with
        // getField.
        Object mainSoftwareVersion = Reflect.getStaticFieldValue(KK_SYSTEM_CONFIG_KEY_STRING, KonkaConfigure.FIELD_MAIN_SV);
        if (mainSoftwareVersion == null) {
            return null;
        }

        // Reflect looks this method up with getDeclaredMethod on the manager's runtime class, so a
        // method declared only in a superclass is not found and the result is null.
        Object sv = Reflect.invokeInstanceMethod(
                manager, KonkaConfigure.METHOD_GET_STRING_CONFIG, new Class[]{KK_SYSTEM_CONFIG_KEY_STRING},
                new Object[]{mainSoftwareVersion});
        return String.valueOf(sv);
    }

    private static String getKonkaSolution(Context context) {
        Object kkCommonManager = Reflect.invokeStaticMethod(
                KonkaConfigure.KK_COMMON_MANAGER, KonkaConfigure.METHOD_GET_INSTANCE,
                new Class[]{Context.class},
                new Object[]{context});
        if (kkCommonManager == null) {
            return null;
        }

        // getPlatform takes no arguments; null parameter-type and argument arrays are accepted by
        // getDeclaredMethod and invoke for a no-argument method.
        Object platform = Reflect.invokeInstanceMethod(kkCommonManager, KonkaConfigure.METHOD_GET_PLATFORM, null, null);
        if (platform == null) {
            return null;
        }

        return String.valueOf(platform);
    }

    /**
     * Names and paths used by the Konka readers. Both manager class names are also among the four
     * classes isKonkaTv probes, so on a device detected that way they load.
     */
    private static class KonkaConfigure {

        // 康佳电视型号配置文件所在目录，/kkpanel 下存在两种文件布局
        private static final String DEFAULT_DIR_FRONT_CUSTOM_BOOT_TYPE1 = "/kkpanel";
        /**
         * Presence of this directory, not of any file, chooses between the two model-file layouts
         * in getKonkaModel.
         */
        private static final String DEFAULT_DIR_FRONT_CUSTOM_BOOT_TYPE2 = DEFAULT_DIR_FRONT_CUSTOM_BOOT_TYPE1 + "/ini";

        private static final String DEFAULT_FILENAME_FRONT_CUSTOM_BOOT_TYPE1 = "link/model/model.ini";
        private static final String DEFAULT_FILENAME_FRONT_CUSTOM_BOOT_TYPE2 = "panel_info.ini";

        private static final String DEFAULT_FILE_KEY_MODEL = "MACHINE";

        private static final String KK_CONFIG_MANAGER = "com.konka.android.system.KKConfigManager";
        private static final String METHOD_GET_INSTANCE = "getInstance";
        /**
         * The binary name with $ addresses the nested type, as Class.forName requires for member
         * classes.
         */
        private static final String KK_CONFIG_MANAGER_KEY_STRING = KK_CONFIG_MANAGER + "$EN_KK_SYSTEM_CONFIG_KEY_STRING";
        private static final String FIELD_MAIN_SV = "MAIN_SOFTWARE_VERSION";
        private static final String METHOD_GET_STRING_CONFIG = "getStringConfig";

        private static final String KK_COMMON_MANAGER = "com.konka.android.tv.KKCommonManager";
        private static final String METHOD_GET_PLATFORM = "getPlatform";
    }

    private static class SysProperty {
        /**
         * Both are resolved on first use and then reused. If resolution fails they stay null and
         * are retried on the next call.
         */
        private static Class<?> sSystemProperties;
        private static Method sGetProp;

        /**
         * Calls SystemProperties.get(String, String) by reflection. Any reflective exception is
         * printed and defVal returned, so callers get their default instead of an exception.
         */
        public static String getProperty(String key, String defVal) {
            try {
                if (sSystemProperties == null) {
                    sSystemProperties = Class.forName("android.os.SystemProperties");
                }

                if (sGetProp == null) {
                    sGetProp = sSystemProperties.getMethod("get",
                            new Class[]{String.class, String.class});
                }

                // Static method, so the receiver argument is null.
                return (String) sGetProp.invoke(null, new Object[]{key, defVal});
            } catch (Exception e) {
                e.printStackTrace();
            }

            return defVal;
        }
    }

    private static class Reflect {

        /**
         * 反射调用实例方法
         */
        public static Object invokeInstanceMethod(Object reflectedObject, String method,
                                                  Class[] classTypes, Object[] params) {
            // A null target returns null at once, so callers can pass the unchecked result of an
            // earlier reflective call.
            if (reflectedObject == null) {
                return null;
            }

            try {
                Class<?> reflectiveClass = reflectedObject.getClass();
                // getDeclaredMethod searches only the runtime class itself, including non-public
                // methods, which setAccessible then makes callable.
                Method reflectiveMethod = reflectiveClass.getDeclaredMethod(method, classTypes);
                reflectiveMethod.setAccessible(true);

                return reflectiveMethod.invoke(reflectedObject, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public static Object invokeStaticMethod(String className, String method,
                                                Class[] classTypes, Object[] params) {
            try {
                // Catches Throwable, so errors thrown while loading or initializing the class also
                // become a logged null.
                Class<?> reflectiveClass = Class.forName(className);
                Method reflectiveMethod = reflectiveClass.getDeclaredMethod(method, classTypes);
                reflectiveMethod.setAccessible(true);

                // The receiver is ignored when invoking a static method, so passing the Class
                // object has no effect.
                return reflectiveMethod.invoke(reflectiveClass, params);
            } catch (Throwable e) {
                e.printStackTrace();
                Log.d("TvDeviceInfo",
                        String.format(Locale.ENGLISH, "Class %s 's mehod %s invoke exception!", className, method));
            }

            return null;
        }

        public static Class<?> getClass(String className) {
            try {
                // Only Exception is caught; a missing class is logged and null is returned.
                return Class.forName(className);
            } catch (Exception e) {
                Log.e("TvDeviceInfo", "Didn't find class: " + className);
            }
            return null;
        }

        public static Object getStaticFieldValue(Class<?> reflectClass, String fieldName) {
            try {
                // getField finds public fields only, including inherited ones; get(null) then
                // reads the field as static.
                Field field = reflectClass.getField(fieldName);
                field.setAccessible(true);
                return field.get(null);
            } catch (Exception e) {
                Log.e("TvDeviceInfo", "Didn't find field: " + fieldName);
                return null;
            }
        }
    }

}
