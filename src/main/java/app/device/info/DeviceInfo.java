/*
 * Static device-information helpers. Identifiers (IMEI, IMSI, Android ID, device seed, model, OS
 * version) are held in public static fields and filled lazily by their getters from GUBaseApi or
 * Build. Most getters cache a failed lookup as "UNKNOWN"; getAndroidId returns "" on failure and
 * caches nothing. createTrackingId and buildFingerprint build derived strings from these fields,
 * so calling them also fills the cache. The remaining methods are independent string, URL, IP,
 * time and process helpers. The fields are read and written without locking.
 */
package app.device.info;

import app.AppContext;
import app.common.ConfigStore;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.api.GUBaseApi;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 应用的设备信息工具类
 */
public class DeviceInfo {

    /**
     * Lazily cached by getImei, getDeviceSeed and getImsi. After a failed lookup they hold
     * "UNKNOWN", so later calls skip the lookup; only deviceSeed is never fetched here and can
     * only fall back to "UNKNOWN".
     */
    public static String imei = "";
    public static String deviceSeed = "";
    public static String imsi = "";

    /**
     * Filled from Build.MODEL by buildFingerprint when blank; a non-blank value already stored
     * here is used instead.
     */
    public static String deviceModel = "";

    public static String osVersion = "";

    public static String androidId = "";

    /**
     * 获取指纹
     */
    public static String buildFingerprint() {
        try {
            // The result is the fixed prefix followed by one digit per Build field: that field's
            // length mod 10, 14 characters in all. For example, a 7-letter BRAND adds '7' and a
            // 12-character model adds '2'. Any Throwable yields "".
            StringBuilder b = new StringBuilder();
            b.append("35");
            b.append(Build.BOARD.length() % 10);
            b.append(Build.BRAND.length() % 10);
            b.append(Build.CPU_ABI.length() % 10);

            b.append(Build.DISPLAY.length() % 10);

            b.append(Build.HOST.length() % 10);
            b.append(Build.ID.length() % 10);
            b.append(Build.MANUFACTURER.length() % 10);
            if (DeviceInfo.isBlank(deviceModel)) {
                deviceModel = Build.MODEL;
            }
            b.append(deviceModel.length() % 10);
            b.append(Build.PRODUCT.length() % 10);
            b.append(Build.TAGS.length() % 10);
            b.append(Build.TYPE.length() % 10);
            b.append(Build.USER.length() % 10);
            return b.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    // value 超出范围且 boundary 在范围内时返回 boundary，否则将 value 限制在 [min, max]
    public static int clampOrFallback(int value, int min, int max, int boundary) {
        // An out-of-range value takes boundary only if boundary is itself in range, otherwise it
        // is clamped. With min 0 and max 100, value 500 and boundary 50 gives 50, but boundary 200
        // gives 100. An in-range value is returned unchanged.
        if (value < min || value > max) {
            if (boundary >= min && boundary <= max) {
                return boundary;
            }
        }
        return Math.min(Math.max(value, min), max);
    }

    /**
     * 包名
     */
    public static String getPackageName() {
        Context context = AppContext.context;
        // Returns null until AppContext.context has been set.
        if (context == null) {
            return null;
        }
        String pkg = context.getPackageName();
        return pkg;
    }

    /**
     * 转为16进制
     */
    public static String hexDump(byte[] buffer) {
        if (buffer == null) {
            return "null";
        }
        // size always equals buffer.length, so the whole array is dumped.
        int size = buffer.length - 0;
        size = Math.min(buffer.length, size);
        StringBuffer sb = new StringBuffer();
        sb.append("size:" + size + ",content:");
        for (int i = 0; i < size; ++i) {
            int b = buffer[i];
            // Masking with 0xF removes the sign extension of negative bytes: byte 0xAB (-85) >> 4
            // is -6, and -6 & 0xF is 0xA. Each byte therefore gives exactly two lowercase hex
            // digits, e.g. "size:1,content:ab".
            sb.append(Integer.toHexString((b >> 4) & 0xF));
            sb.append(Integer.toHexString(b & 0xF));
        }
        return sb.toString();
    }


    /**
     * 生成追踪ID：hash(imei + deviceSeed + 当前时间 + 随机数)，失败时使用当前时间
     */
    public static String createTrackingId() {
        String trackingid;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            // getImei fetches and caches the IMEI on first use. Time and a random int make each id
            // differ even with equal identifiers.
            sb.append(getImei());
            // Only a null or empty seed is replaced, since isEmpty implies isBlank; a
            // whitespace-only seed is kept.
            if (isBlank(deviceSeed) && TextUtils.isEmpty(deviceSeed)) {
                deviceSeed = "UNKNOWN";
            }
            sb.append(deviceSeed);
            sb.append(System.currentTimeMillis());
            sb.append(randomInt());
            String source = sb.toString();
            trackingid = HashUtil.hash(source);
        } catch (Throwable e) {
            // Fallback id is just the current millisecond count as decimal digits.
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(System.currentTimeMillis());
            trackingid = sb.toString();
        }
        return trackingid;
    }

    /**
     * 随机数
     */
    public static int randomInt() {
        // Math.random is in [0, 1), so the result is never negative.
        return (int) (Math.random() * Integer.MAX_VALUE);
    }

    /**
     * 获取DeviceSeed
     */
    public static String getDeviceSeed() {
        if (isBlank(deviceSeed) && TextUtils.isEmpty(deviceSeed)) {
            deviceSeed = "UNKNOWN";
        }
        return deviceSeed;
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * 获取进程名称
     *
     * @param pid pid
     * @return 进程名称
     */
    public static String readProcessCmdline(int pid) {
        // The kernel file holds the process arguments separated by NUL characters; readLine
        // returns it up to the first newline, and trim strips surrounding NULs and whitespace.
        String command = "/proc/" + pid + "/cmdline";
        BufferedReader in = null;
        String cmdline = null;
        try {
            in = new BufferedReader(new FileReader(command));
            String rawline = in.readLine();
            if (!TextUtils.isEmpty(rawline)) {
                rawline = rawline.trim();
            }
            // Null when the file can't be read (e.g. no such pid) or is empty.
            cmdline = rawline;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // Ignore exception
                }
            }
        }
        return cmdline;
    }

    public static String formatTime(long timeInMilliseconds, String pattern) {
        try {
            // A new formatter per call avoids sharing SimpleDateFormat across threads; an invalid
            // pattern throws and the method returns "".
            SimpleDateFormat timeFormat = new SimpleDateFormat(pattern);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMilliseconds);
            Date date = calendar.getTime();
            return timeFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据进程id获取进程名称
     *
     * @param context 上下文
     * @param pid     id
     * @return 进程名称
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = null;
        Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != service) {
            try {
                // A service that isn't an ActivityManager fails this cast, leaves am null, and the
                // method returns null.
                am = (ActivityManager) service;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (null == am) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        if (processList != null && processList.size() > 0) {
            // Linear scan; the first entry with a matching pid wins, and no match returns null.
            for (int i = 0, size = processList.size(); i < size; i++) {
                ActivityManager.RunningAppProcessInfo appProcess = processList.get(i);
                if (null != appProcess) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * URL编码
     */
    public static String urlEncode(String s) {
        String result = "";
        if (TextUtils.isEmpty(s)) {
            return result;
        }
        try {
            // Form encoding: spaces become "+". Null, empty input or an encoding failure gives "".
            result = URLEncoder.encode(s, "UTF-8");
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 替换url中的域名
     */
    public static String replaceUrlHost(String url, String ip) {
        String result = url;
        try {
            // Rebuilds the URL with the host swapped for ip, inserted as given, so an IPv6 literal
            // must carry its own brackets. User info is not carried over.
            URL u = new URL(url);
            StringBuilder sb = new StringBuilder();
            sb.append(u.getProtocol());
            sb.append("://");
            sb.append(ip);
            // getPort is -1 when the URL names no port, so only an explicit port such as 8080 is
            // kept.
            if (u.getPort() != -1) {
                sb.append(":" + u.getPort());
            }
            sb.append(u.getPath());
            // An empty query or fragment is dropped together with its "?" or "#".
            if (!TextUtils.isEmpty(u.getQuery())) {
                sb.append("?" + u.getQuery());
            }
            if (!TextUtils.isEmpty(u.getRef())) {
                sb.append("#" + u.getRef());
            }
            result = sb.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL is returned unchanged.
            result = url;
        }
        return result;
    }

    /**
     * URL编码
     *
     * @param truncate 是否将超过30个字符的内容截断
     */
    public static String urlEncodeTruncated(String s, boolean truncate) {
        String result = "";
        if (TextUtils.isEmpty(s)) {
            return result;
        }
        try {
            // The 30-character limit counts UTF-16 chars and is applied before encoding, so the
            // encoded result may be longer.
            if (truncate && s.length() > 30) {
                s = s.substring(0, 30);
            }
            result = URLEncoder.encode(s, "UTF-8");
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 判断是否外置存储器已被挂载
     */
    public static boolean isExternalStorageMounted() {
        String media_mounted = Environment.MEDIA_MOUNTED;
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount reports a different state and gives false.
        return media_mounted.equals(state);
    }

    public static String getImei() {
        // A whitespace-only cached value is blank too and triggers a refetch.
        if (isBlank(imei)) {
            String tmp = "";
            try {
                tmp = GUBaseApi.getUnifyDeviceInfo().getIMEI();
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(tmp)) {
                // In debug builds the raw IMEI is replaced by "M_" plus its hash; if hashing
                // throws, imei stays blank and becomes "UNKNOWN" below.
                if (AppContext.debug) {
                    try {
                        imei = ("M_") + HashUtil.hash(tmp);
                    } catch (Throwable e) {
                    }
                } else {
                    imei = tmp;
                }
            }
            // 获取失败时使用默认值，避免每次调用都重新获取
            if (TextUtils.isEmpty(imei)) {
                imei = "UNKNOWN";
            }
        }
        return imei;
    }

    /**
     * 是否为空字符串
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        } else {
            // trim removes all leading and trailing chars up to ' ', so "  " and "\t" are blank.
            if (str.trim().length() == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static String getAndroidId() {
        try {
            if (isBlank(androidId)) {
                // The fetched value is stored as returned; a blank result is fetched again on the
                // next call. A Throwable returns "" without touching the cache.
                androidId = GUBaseApi.getUnifyDeviceInfo().getAndroidID();
            }
        } catch (Throwable e) {
            return "";
        }
        return androidId;
    }

    /**
     * 获取域名对应的ip
     *
     * @param host 域名
     * @return 域名对应的ip
     */
    public static String resolveHostAddress(String host) {
        String ip;
        try {
            // May block on a DNS lookup; any failure yields "". A literal IP is returned without a
            // lookup.
            ip = InetAddress.getByName(host).getHostAddress();
        } catch (Throwable e) {
            e.printStackTrace();
            ip = "";
        }
        return ip;
    }

    public static boolean isEmptyBytes(byte[] data) {
        return data == null || data.length <= 0;
    }

    /**
     * 获取imsi
     */
    public static String getImsi() {
        if (isBlank(imsi)) {
            String tmp = "";
            try {
                // Unlike getImei, any Throwable, not only an Exception, is swallowed here.
                tmp = GUBaseApi.getUnifyDeviceInfo().getIMSI();
            } catch (Throwable e) {
            }
            if (!TextUtils.isEmpty(tmp)) {
                if (AppContext.debug) {
                    try {
                        imsi = ("M_") + HashUtil.hash(tmp);
                    } catch (Throwable e) {
                    }
                } else {
                    imsi = tmp;
                }
            }
            // 获取失败时使用默认值，避免每次调用都重新获取
            if (TextUtils.isEmpty(imsi)) {
                imsi = "UNKNOWN";
            }
        }
        return imsi;
    }

    /**
     * 是否是有效的IP
     */
    public static boolean isValidIp(String server) {
        if (TextUtils.isEmpty(server)) {
            return false;
        }
        if (server.contains(":")) {
            if (server.charAt(0) == '[' && server.charAt(server.length() - 1) == ']') {
                return ConfigStore.isValidIpv6(server.substring(1, server.length() - 1));
            } else {
                return ConfigStore.isValidIpv6(server);
            }
        }
        // Limit -1 keeps trailing empty parts: "1.2.3." gives four parts, and the empty one fails
        // parseInt.
        String[] parts = server.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String value : parts) {
            // parseInt accepts a leading '+', so it is rejected explicitly; leading zeros such as
            // "01" still pass.
            if (value.startsWith("+")) {
                return false;
            }
            try {
                int part = Integer.parseInt(value);
                // "-1" parses but fails this check, as does "256".
                if (part < 0 || part > 255) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    public static String getOsVersion() {
        // Build.VERSION.RELEASE is read once and cached.
        if (isBlank(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }
}
