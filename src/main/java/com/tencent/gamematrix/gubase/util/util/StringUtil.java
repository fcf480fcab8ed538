/*
 * Static string helpers covering null and empty checks, Base64 and hex conversion, pulling fields
 * out of an underscore-separated "uuid" value in download URLs, dotted version comparison, Uri
 * query reading with defaults, number, time and color formatting, and HTML text cleanup. The five
 * uuid readers repeat one lookup: the "uuid" query parameter, then the URL with its last "/"
 * turned into "?", then a regex fallback, before splitting on "_". versionIn relies on
 * versionCompare, which relies on extractNumber. The typed query getters rely on
 * getQueryParameter, getTextFromHtml on removeHtmlBottomPadding, and getNotNullString on
 * getDefaultString. The only shared state is the constant log tag.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.graphics.Color;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.log.api.GULog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Log tag used only by versionCompare and versionIn; parseColor and the Uri getters pass their
     * own literal tags.
     */
    private static final String TAG = "StringUtil";

    public static boolean notEmpty(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Scans from the last char backwards and stops at the first non-digit. The empty string
     * returns true because the loop never runs, and null throws on length(). Character.isDigit
     * also accepts non-ASCII digits, while signs and decimal points fail.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for null or for a length of 0 or 1, so "12" already counts as valid here.
     */
    public static boolean isInvalidQQString(String qq) {
        return qq == null || qq.length() < 2;
    }

    /**
     * Needs at least 3 chars, so a 2-char value passes isInvalidQQString but fails here.
     */
    public static boolean validIdOrToken(String data){
        return data!=null && data.length()>2;
    }

    public static boolean isNetworkUrlPath(String path) {
        return notEmpty(path) && path.startsWith("http");
    }

    /**
     * Decoded bytes become a String in the platform default charset. Input the decoder rejects is
     * returned unchanged, so a caller cannot tell a failed decode from a successful one.
     */
    public static String decodeFromBase64(String src) {
        try {
            byte[] bt = Base64.decode(src, Base64.DEFAULT);
            return new String(bt);
        } catch (Exception e) {
            return src;
        }
    }

    /**
     * NO_PADDING drops trailing "=", so "ab" gives "YWI" rather than "YWI=", and NO_WRAP keeps the
     * output on one line. A null src makes getBytes throw inside the try, so null comes back.
     */
    public static String encodeToBase64(String src) {
        try {
            byte[] bt = src.getBytes();
            return Base64.encodeToString(bt, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            return src;
        }
    }

    /**
     * Returns null rather than "" for null or empty input. Each byte is masked to 0..255 and
     * padded to two lowercase digits: -1 gives "ff" and 10 gives "0a".
     */
    public static String bytes2HexStr(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            int value = b & 0xff;
            if (value < 16) {
                builder.append("0");
            }
            builder.append(Long.toHexString(value));
        }
        return builder.toString();
    }

    /**
     * Each pair of chars forms one byte, high nibble first: "0aff" gives {0x0a, (byte) 0xff}, and
     * "abc" gives a one-byte array. A null hex throws on length().
     */
    public static byte[] hexStr2Bytes(String hex) {
        int length = hex.length();
        byte[] bytes = new byte[length / 2];
        // 末尾落单的字符忽略
        for (int i = 0; i + 1 < length; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return bytes;
    }

    /**
     * Unlike getUUIDFromUrl, this percent-decodes the whole URL first, then returns the second "_"
     * segment of the uuid. "…?uuid=x_abc123_p_1.apk" gives "abc123". A malformed percent escape
     * makes URLDecoder throw IllegalArgumentException, which is not caught here.
     */
    public static String getMD5FromUrlEncodeString(String urlEncode) {
        if (urlEncode == null) {
            return null;
        }
        try {
            String str = URLDecoder.decode(urlEncode, "UTF-8");
            UrlQuerySanitizer uqs = new UrlQuerySanitizer(str);
            String uuid = uqs.getValue("uuid");
            // 把最后一个 / 换成 ? 后再解析一次
            if (uuid == null) {
                int index = str.lastIndexOf("/");
                if (index >= 0) {
                    StringBuilder newStr = new StringBuilder(str);
                    newStr.replace(index, index + 1, "?");
                    uqs = new UrlQuerySanitizer(newStr.toString());
                    uuid = uqs.getValue("uuid");
                }
            }
            if (uuid == null) {
                // The fallback only matches two alphanumeric runs joined by a single "_", so
                // "uuid=a_b_c" yields just "a_b".
                Pattern pattern = Pattern.compile("uuid=[A-Za-z0-9]+_[A-Za-z0-9]+");
                Matcher matcher = pattern.matcher(str);
                if (matcher.find()) {
                    uuid = matcher.group(0).replace("uuid=", "");
                }
            }
            if (uuid == null) {
                return null;
            }
            String[] uuidinfos = uuid.split("_");
            if (uuidinfos.length < 2) {
                return null;
            }
            String md5 = uuidinfos[1];
            return md5;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Returns the raw uuid value without percent-decoding, or null when all three lookups fail.
     */
    public static String getUUIDFromUrl(String src) {
        if (src == null) {
            return null;
        }
        UrlQuerySanitizer uqs = new UrlQuerySanitizer(src);
        String uuid = uqs.getValue("uuid");
        if (uuid == null) {
            int index = src.lastIndexOf("/");
            if (index >= 0) {
                StringBuilder str = new StringBuilder(src);
                str.replace(index, index + 1, "?");
                uqs = new UrlQuerySanitizer(str.toString());
                uuid = uqs.getValue("uuid");
            }
        }
        if (uuid == null) {
            Pattern pattern = Pattern
                    .compile("uuid=[A-Za-z0-9]+_[A-Za-z0-9]+");
            Matcher matcher = pattern.matcher(src);
            if (matcher.find()) {
                uuid = matcher.group(0).replace("uuid=", "");
            }
        }
        return uuid;
    }

    /**
     * Joins uuid segments 2 and 3 with "_" and cuts from the last "." onward. For
     * "a_b_com.x.y_1.2.apk" the segments are [a, b, com.x.y, 1.2.apk], giving "com.x.y_1.2".
     * Segments after index 3 are ignored. The regex fallback can only yield two segments, so that
     * path always returns null here.
     */
    public static String getPackageName_VersionFromUrl(String src) {
        if (src == null) {
            return null;
        }
        UrlQuerySanitizer uqs = new UrlQuerySanitizer(src);
        String uuid = uqs.getValue("uuid");
        if (uuid == null) {
            int index = src.lastIndexOf("/");
            if (index >= 0) {
                StringBuilder str = new StringBuilder(src);
                str.replace(index, index + 1, "?");
                uqs = new UrlQuerySanitizer(str.toString());
                uuid = uqs.getValue("uuid");
            }
        }
        if (uuid == null) {
            Pattern pattern = Pattern
                    .compile("uuid=[A-Za-z0-9]+_[A-Za-z0-9]+");
            Matcher matcher = pattern.matcher(src);
            if (matcher.find()) {
                uuid = matcher.group(0).replace("uuid=", "");
            }
        }
        if (uuid == null)
            return null;
        String[] uuidinfos = uuid.split("_");
        if (uuidinfos.length < 4)
            return null;
        // The literal sequence backslash-!-!, written "\\!-!" in source, stands for an underscore
        // inside the package name. It is restored only after the split, so it never shifts the
        // segment indexes.
        if (uuidinfos[2].contains("\\!-!")) {
            uuidinfos[2] = uuidinfos[2].replace("\\!-!", "_");
        }
        String PackageName_Version = uuidinfos[2] + "_" + uuidinfos[3];
        int n = PackageName_Version.lastIndexOf('.');
        // With no dot, or a dot only at index 0, the joined string is returned whole.
        if (n > 0) {
        	PackageName_Version = PackageName_Version.substring(0, n);
        }
        return PackageName_Version;
    }

    public static String getVersionNameFromUrl(String src) {
        if (src == null) {
            return null;
        }
        UrlQuerySanitizer uqs = new UrlQuerySanitizer(src);
        String uuid = uqs.getValue("uuid");
        if (uuid == null) {
            int index = src.lastIndexOf("/");
            if (index >= 0) {
                StringBuilder str = new StringBuilder(src);
                str.replace(index, index + 1, "?");
                uqs = new UrlQuerySanitizer(str.toString());
                uuid = uqs.getValue("uuid");
            }
        }
        if (uuid == null) {
            Pattern pattern = Pattern
                    .compile("uuid=[A-Za-z0-9]+_[A-Za-z0-9]+");
            Matcher matcher = pattern.matcher(src);
            if (matcher.find()) {
                uuid = matcher.group(0).replace("uuid=", "");
            }
        }
        if (uuid == null) {
            return null;
        }
        String[] uuidinfos = uuid.split("_");
        // 版本号取最后一段，去掉文件后缀
        if (uuidinfos.length < 4) {
            return null;
        }
        // Only the last segment is used, however many segments exist. "a_b_pkg_1.0.3.apk" gives
        // "1.0.3". Every occurrence of each listed suffix is removed, not just one at the end.
        String str = uuidinfos[uuidinfos.length - 1];

        str = str.replace(".apk", "");
        str = str.replace(".bin0", "");
        str = str.replace(".bin1", "");
        str = str.replace(".bin3", "");

        return str;
    }

    /**
     * Returns segment 2 as is. Unlike getPackageName_VersionFromUrl, the "\\!-!" marker is not
     * turned back into "_" here.
     */
    public static String getPackageNameFromUrl(String src) {
        if (src == null)
            return null;
        UrlQuerySanitizer uqs = new UrlQuerySanitizer(src);
        String uuid = uqs.getValue("uuid");
        if (uuid == null) {
            int index = src.lastIndexOf("/");
            if (index >= 0) {
                StringBuilder str = new StringBuilder(src);
                str.replace(index, index + 1, "?");
                uqs = new UrlQuerySanitizer(str.toString());
                uuid = uqs.getValue("uuid");
            }
        }
        if (uuid == null) {
            Pattern pattern = Pattern
                    .compile("uuid=[A-Za-z0-9]+_[A-Za-z0-9]+");
            Matcher matcher = pattern.matcher(src);
            if (matcher.find()) {
                uuid = matcher.group(0).replace("uuid=", "");
            }
        }
        if (uuid == null)
            return null;
        String[] uuidinfos = uuid.split("_");
        if (uuidinfos.length < 4) {
            return null;
        }

        return uuidinfos[2];
    }

    /**
     * Keeps all dot-separated parts except the last three and rejoins them with dots:
     * "com.a.b.1.0.apk" gives "com.a.b". Four parts give one part, and three or fewer give "". A
     * null src throws.
     */
    public static String getPackageNameFromApkNameVer(String src) {
        String[] uuidinfos = src.split("\\.");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < uuidinfos.length - 3; ++i) {
            builder.append(uuidinfos[i]);
            if (i != uuidinfos.length - 3 - 1)
                builder.append(".");
        }
        return builder.toString();
    }

    public static String getSuffixFromUri(String curl) {
        if (curl == null) {
            return ".apk";
        }

        int dotIndex = curl.lastIndexOf('.');
        if (dotIndex > 0) {
            return curl.substring(dotIndex + 1);
        } else {
            return "";
        }
    }

    /**
     * A null throwable gives "none". If printing the trace fails, the result holds that failure's
     * message and its own stack trace, captured through a byte stream.
     */
    public static String getStackTrace(@Nullable Throwable throwable) {
        if (throwable == null) {
            return "none";
        }
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            throwable.printStackTrace(pw);
            pw.flush();
            sw.flush();
            return sw.toString();
        } catch (Exception e) {
            StringBuilder exceptionInfoBuilder = new StringBuilder("getStackTrace Failed By PrintWriter: ");
            exceptionInfoBuilder.append(e.getMessage());
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                PrintStream ps = new PrintStream(os);
                e.printStackTrace(ps);
                ps.flush();
                exceptionInfoBuilder.append(new String(os.toByteArray(), Charset.forName("UTF-8")));
                ps.close();
                os.close();
                return exceptionInfoBuilder.toString();
            } catch (IOException ex) {
                return exceptionInfoBuilder.append("getStackTrace Failed ByteArrayOutputStream: ").append(ex.getMessage()).toString();
            }
        }
    }

    /**
     * 比较版本号的大小
     *
     * @param version1
     * @param version2
     * @return -1表示version1 < version2, 0表示相等, 1表示version1 > version2
     */
    public static int versionCompare(String version1, String version2) {
        // Both inputs are percent-decoded before splitting. split drops trailing empty parts, so
        // "1.2." has two segments. Non-null input is required.
        version1 = Uri.decode(version1);
        version2 = Uri.decode(version2);
        GULog.i(TAG, String.format(Locale.getDefault(), "比较版本号：%s vs %s", version1, version2));
        String[] vals1 = version1.split("\\.");
        String[] vals2 = version2.split("\\.");
        int i = 0;
        // 每一段只取其中的数字进行比较
        int length = Math.min(vals1.length, vals2.length);
        while (i < length) {
            // extractNumber never returns a negative number, so num1 - num2 cannot overflow and
            // its sign orders the pair. "1.10" vs "1.9" compares 10 with 9 and returns 1.
            int num1 = extractNumber(vals1[i]);
            int num2 = extractNumber(vals2[i]);
            if (num1 != num2) {
                int compare = Integer.signum(num1 - num2);
                GULog.i(TAG, String.format(Locale.getDefault(), "%s和%s的比较结果：%d", version1, version2, compare));
                return compare;
            }
            ++i;
        }
        // 前面各段都相同时，段数更多的版本号更大
        GULog.i(TAG, String.format(Locale.getDefault(), "%s和%s的前%d位的版本数相同，比较长度", version1, version2, length));
        // "1.2" vs "1.2.0" matches on both shared segments, then 2 segments vs 3 gives -1, so a
        // trailing ".0" counts as newer.
        return Integer.signum(vals1.length - vals2.length);

    }

    /**
     * 提取字符串中的数字，没有数字或无法解析时返回0
     */
    public static Integer extractNumber(String someting) {
        // Null, empty or digit-free input gives 0. Unboxing at the call site is safe because null
        // is never returned.
        if (TextUtils.isEmpty(someting)) {
            return 0;
        }
        someting = someting.trim();
        if (TextUtils.isDigitsOnly(someting)) {
            try {
                // Values above Integer.MAX_VALUE, such as "2147483648", fail to parse and give 0.
                return Integer.valueOf(someting);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        // The ASCII digits are joined across the whole segment, so "1-rc2" gives 12 and "beta"
        // gives 0.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < someting.length(); i++) {
            if (someting.charAt(i) >= '0' && someting.charAt(i) <= '9') {
                builder.append(someting.charAt(i));
            }
        }
        if (TextUtils.isEmpty(builder)) {
            return 0;
        }
        try {
            return Integer.valueOf(builder.toString());
        } catch (Exception e) {
            return 0;
        }

    }

    //判断版本是否在一个区间
    public static boolean versionIn(String localVersion, String minVersion, String maxVersion) {
        // localVersion must be non-null. Only the last segment is dropped, so a five-segment
        // version still compares as four.
        String tempVersion = localVersion;
        String[] vals1 = localVersion.split("\\.");
        // 超过三段的版本号去掉最后一段
        if (vals1.length > 3) {
            tempVersion = localVersion.substring(0, localVersion.lastIndexOf("."));
        }
        // 为空表示不限
        boolean afterMin = TextUtils.isEmpty(minVersion) || versionCompare(minVersion, tempVersion) <= 0;
        boolean beforeMax = TextUtils.isEmpty(maxVersion) || versionCompare(tempVersion, maxVersion) <= 0;
        GULog.i(TAG, String.format(Locale.getDefault(), "%s在[%s, %s]区间内：%b", localVersion, minVersion, maxVersion, afterMin && beforeMax));
        return afterMin && beforeMax;
    }

    /**
     * 作用和of完全一样
     *
     * @param format 字符串
     * @param args   参数
     * @return 字符串
     */
    public static String format(String format, Object... args) {
        // The default locale can change number output, such as the decimal separator for %.1f.
        return String.format(Locale.getDefault(), format, args);
    }

    /**
     * 作用和format完全一样
     *
     * @param format 字符串
     * @param args   参数
     * @return 字符串
     */
    public static String of(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    /**
     * 将来自网络的信息，转为地址和端口号
     *
     * @param info ip:port || ip
     * @return Pair<String, Integer>
     */
    public static Pair<String, Integer> parseNetworkAddress(String info) {
        if (notEmpty(info)) {
            // A string with no colon, including a bare ip, falls through to ("", 0). A port that
            // is not numeric makes parseInt throw NumberFormatException to the caller.
            String[] arr = info.split(":");
            if (arr.length >= 2) {
                return new Pair<>(arr[0], Integer.parseInt(arr[1]));
            }
        }
        return new Pair<>("", 0);
    }

    public static int parseColor(String colorStr, String defaultColorStr) {
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            GULog.e("String", colorStr + " is invalid color, " + e.getMessage());
            // The default is parsed outside any catch, so an invalid default throws
            // IllegalArgumentException to the caller.
            return Color.parseColor(defaultColorStr);
        }
    }


    /**
     * Maps only null to "". getDefaultString also treats "" as missing, so getDefaultString("",
     * "x") gives "x".
     */
    public static String valNotNull(String name) {
        if (name == null) {
            return "";
        }
        return name;
    }

    /**
     * 判断是否为空, 为空则返回空字符串
     */
    public static String getNotNullString(@Nullable String origin) {
        return getDefaultString(origin, "");
    }

    /**
     * 判断是否为空，为空返回默认值
     */
    public static String getDefaultString(@Nullable String origin, @NonNull String defaultValue) {
        if (TextUtils.isEmpty(origin)) {
            origin = defaultValue;
        }
        return origin;
    }

    /**
     * 获取Uri中的Int类型参数
     */
    public static int getIntQueryParameter(Uri uri, String key, int def) {
        // An absent, empty or unparsable value gives def. "?n=12" gives 12, while "?n=abc" logs
        // the parse error and gives def.
        String value = getQueryParameter(uri, key);
        if (value == null || value.length() == 0) {
            return def;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            GULog.e("Uri", e.getMessage(), e);
        }
        return def;
    }

    /**
     * 获取Uri中的Long类型参数
     */
    public static long getLongQueryParameter(Uri uri, String key, long def) {
        String value = getQueryParameter(uri, key);
        if (value == null || value.length() == 0) {
            return def;
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            GULog.e("Uri", e.getMessage(), e);
        }
        return def;
    }

    /**
     * 获取Uri中的boolean类型参数
     */
    public static boolean getBooleanQueryParameter(Uri uri, String key, boolean def) {
        try {
            // Opaque URIs such as "mailto:x" do not support query lookup, so the isHierarchical
            // check makes them return def. A null uri throws inside the try, which is logged, and
            // def is returned. Android reads "false" or "0", in any case, as false and any other
            // present value as true.
            if (uri.isHierarchical())
                return uri.getBooleanQueryParameter(key, def);
        } catch (Exception e) {
            GULog.e("Uri", e.getMessage(), e);
        }
        return def;
    }

    /**
     * 获取Uri中的String类型参数
     */
    @Nullable
    public static String getQueryParameter(Uri uri, String key) {
        try {
            // Returns null for opaque or null URIs as well as for a missing key, so callers cannot
            // tell these cases apart.
            if (uri.isHierarchical())
                return uri.getQueryParameter(key);
        } catch (Exception e) {
            GULog.e("Uri", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Formats an integer
     * <p/>
     * formatNumber(946)= "946"<br>
     * formatNumber(1234)= "1.2k"<br>
     * formatNumber(15932)= "1.6w"
     */
    public static String formatNumber(long count) {
        // Counts below 1000, including negatives, are printed as is. "#.#" keeps at most one
        // decimal with half-even rounding and drops ".0": 1250 gives "1.2k", 2000 gives "2k" and
        // 9999 gives "10k". Nothing above "w" exists, so 12345678 gives "1234.6w".
        String ret;
        if (count < 1000) {
            ret = String.valueOf(count);
        } else if (count < 10000) {
            ret = new DecimalFormat("#.#").format((double) count / 1000) + "k";
        } else {
            ret = new DecimalFormat("#.#").format((double) count / 10000) + "w";
        }
        return ret;
    }

    public static String formatSecond(long second) {
        // Minutes are not wrapped into hours: 3725 seconds give "62:05".
        long minute = second / 60;
        second %= 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    //检查字符串中是否包含特殊字符
    public static boolean checkSpecialChar(String str) {
        // The leading and trailing ".*" make matches() true when any listed ASCII or full-width
        // punctuation appears anywhere. "-", "_" and spaces are not listed, so "a-b_c d" returns
        // false.
        String limitEx = ".*[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\]+.*";
        Pattern pattern = Pattern.compile(limitEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static boolean isChinese(String content) {
        char[] charArr = content.toCharArray();
        for (char c : charArr) {
            // Only code points 0x4E00 through 0x9FA4 pass, since the upper bound is exclusive.
            // Digits, Latin letters and punctuation fail, and an empty string returns true.
            if (c < 0x4e00 || c >= 0x9fa5) {
                return false;
            }
        }
        return true;
    }

    public static String argbString(AppCompatActivity context, @ColorRes int colorRes) {
        // toHexString keeps the alpha byte but does not pad. Opaque blue gives "#ff0000ff", while
        // a color with alpha 0 loses its leading zeros, so 0x000000ff gives "#ff".
        return "#" + Integer.toHexString(ContextCompat.getColor(context, colorRes));
    }

    public static String rgbString(AppCompatActivity context, @ColorRes int colorRes) {
        // The mask drops the alpha byte. The hex is zero-padded to six digits, so 0x0000ff
        // prints as "#0000ff".
        int color = ContextCompat.getColor(context, colorRes) & 0xffffff;
        return String.format(Locale.US, "#%06x", color);
    }




    public static String truncate(String str, int length) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // The result can be three chars longer than length: ("abcdef", 3) gives "abc...". A
        // negative length makes substring throw.
        if (str.length() > length) {
            return str.substring(0, length) + "...";
        } else {
            return str;
        }
    }

    /**
     * 随机生成一个字符串
     */
    public static String randomString() {
        // The 36-char UUID form minus its four hyphens leaves 32 lowercase hex chars.
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replace("-", "");
        return uuid;
    }

    /**
     * 去除html尾部多余的\n
     * <p>
     * demo：
     * TextView textView = findViewById(R.id.txt);
     * String string = "pppp<br>CCCCCsdssd<br>";
     * textView.setText(StringUtil.removeHtmlBottomPadding(Html.fromHtml(string)));
     *
     * @param charSequence 待去除字符串
     */
    @Nullable
    public static CharSequence removeHtmlBottomPadding(@Nullable CharSequence charSequence) {
        if (charSequence == null) {
            return null;
        }
        if (charSequence.length() == 0) {
            return charSequence;
        }
        // Html.fromHtml turns tags such as <br> into '\n'. Each pass strips one trailing '\n'
        // through subSequence, so "a\n\n" gives "a". Trailing spaces and '\r' are kept.
        while (charSequence.length() > 0 && charSequence.charAt(charSequence.length() - 1) == '\n') {
            charSequence = charSequence.subSequence(0, charSequence.length() - 1);
        }
        return charSequence;
    }

    /**
     * 获取 去除html标签 的 字符串
     */
    public static CharSequence getTextFromHtml(String htmlString) {
        if (notEmpty(htmlString)) {
            // Image tags are removed before parsing, so no image content reaches the returned
            // text. ".+?" stops at the first ">" after "<img". Null or empty input returns "".
            htmlString = htmlString.replaceAll("<img.+?>", "");
            return removeHtmlBottomPadding(Html.fromHtml(htmlString));
        } else {
            return "";
        }

    }
}
