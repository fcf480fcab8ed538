/*
 * Static helpers for strings that come from the network, download links, version numbers and the
 * UI. versionIn relies on versionCompare, which reads each dotted segment through extractNumber.
 * The four download-link methods find a uuid value the same three ways: as a query parameter, then
 * with the last '/' turned into '?' so a path segment parses as a query, then with a regex. The
 * rest convert between hex, Base64, colours, counts and durations. No mutable state is shared; TAG
 * only labels the version-comparison logs.
 */
package com.tencent.gamematrix.gubase.storage.utils;

import android.graphics.Color;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.log.api.GULog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 一些字符串硬编码处理
 */
public class StringUtil {

    private static final String TAG = "StringUtil";

    /**
     * 获取网络地址端口
     *
     * @param str 原始字符串
     * @return key(address), val(port)
     */
    @NonNull
    public static Pair<String, Integer> parseNetworkAddress(String str) {
        if (notEmpty(str)) {
            String[] split = str.split(":");
            if (split.length >= 2) {
                return new Pair<>(split[0], Integer.valueOf(split[1]));
            }
        }

        // Null, empty or colon-free input gets the ("", 0) pair instead of null, which is what
        // keeps the @NonNull promise.
        return new Pair<>("", 0);
    }

    /**
     * 比较两个版本号
     *
     * @param s1 版本1
     * @param s2 版本2
     * @return 0表示s1==s2，1表示s1比s2更大，-1表示s1比s2更小
     */
    public static int versionCompare(String s1, String s2) {
        // Percent escapes are decoded before splitting, so an escaped dot in a version string
        // still separates segments.
        s1 = Uri.decode(s1);
        s2 = Uri.decode(s2);
        GULog.i(TAG, String.format(Locale.getDefault(), "比较版本号：%s vs %s", s1, s2));
        String[] arr1 = s1.split("\\.");
        String[] arr2 = s2.split("\\.");
        // Only positions present in both strings are compared; each segment goes through
        // extractNumber, so "1.10" vs "1.9" compares 10 with 9 and returns 1.
        int length = Math.min(arr1.length, arr2.length);
        for (int i = 0; i < length; i++) {
            int num1 = extractNumber(arr1[i]);
            int num2 = extractNumber(arr2[i]);
            if (num1 == num2) {
                GULog.i(TAG, String.format(Locale.getDefault(), "%s和%s的第%d位版本数相同", s1, s2, i));
                continue;
            }

            // signum squeezes the difference into -1, 0 or 1, as the javadoc promises.
            int signum = Integer.signum(num1 - num2);
            GULog.i(TAG, String.format(Locale.getDefault(), "%s和%s的比较结果：%d", s1, s2, signum));
            return signum;
        }

        // With all shared segments equal, the longer string is larger, so "1.2.0" vs "1.2" returns
        // 1 rather than 0.
        int result = Integer.signum(arr1.length - arr2.length);
        GULog.w(TAG, String.format(Locale.getDefault(), "%s和%s的前%d位的版本数相同，比较长度", s1, s2, length));
        return result;
    }

    /**
     * 三段式版本号是否在[min, max]区间中
     *
     * @param ver 版本号
     * @param min 最小版本号
     * @param max 最大版本号
     * @return 在区间中则true，反之false
     */
    public static boolean versionIn(String ver, String min, String max) {
        // Only the last segment is dropped, so a five-part version still compares with four parts.
        String[] arr = ver.split("\\.");
        String cmpVer = ver;
        if (arr.length > 3) {
            // 四段式，先转三段式
            cmpVer = ver.substring(0, ver.lastIndexOf("."));
        }

        boolean inLeft = true, inRight = true;
        if (!TextUtils.isEmpty(min)) {
            inLeft = versionCompare(min, cmpVer) <= 0;
        }
        if (!TextUtils.isEmpty(max)) {
            inRight = versionCompare(cmpVer, max) <= 0;
        }

        GULog.i(TAG, String.format(Locale.getDefault(), "%s在[%s, %s]区间内：%b", ver, min, max, inLeft && inRight));
        return inLeft && inRight;
    }

    /**
     * 从字符串中提取所有数字字符，拼接成一个整数
     * 19.12 -> 1912
     * 19网络版 -> 19
     * 网络版19 -> 19
     *
     * @param src 原始字符串
     * @return 提取到的数字，没有数字则返回0
     */
    public static Integer extractNumber(String src) {
        // Null or empty input gives 0, the same value as a string with no digits.
        if (TextUtils.isEmpty(src)) {
            return 0;
        }

        src = src.trim();

        // An all-digit string takes the direct path. A value past int range becomes 0, the same
        // as in the extracted-digits path below.
        if (TextUtils.isDigitsOnly(src)) {
            try {
                return Integer.valueOf(src);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        // Every ASCII digit is kept in order and everything else is skipped, so "v1-2" becomes 12
        // and "rc" becomes 0.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            if (src.charAt(i) >= '0' && src.charAt(i) <= '9') {
                sb.append(src.charAt(i));
            }
        }

        if (TextUtils.isEmpty(sb)) {
            return 0;
        }

        Integer result;
        // Joined digits that overflow int, such as thirteen nines, fall back to 0.
        try {
            result = Integer.valueOf(sb.toString());
        } catch (Exception e) {
            return 0;
        }
        return result;
    }

    /**
     * 根据安装包文件名获取包名（去掉最后三段）
     * 文件名：com.tencent.happyel.1.14_15c.apk
     *
     * @param ver 安装包文件名
     * @return 包名
     */
    public static String getPackageNameFromApkNameVer(String ver) {
        // Splits on dots and keeps all but the last three parts:
        // "com.tencent.happyel.1.14_15c.apk" has six parts, so "com.tencent.happyel" is kept;
        // three or fewer parts give an empty string.
        String[] split = ver.split("\\.");

        StringBuilder pkg = new StringBuilder();
        for (int i = 0; i < split.length - 3; i++) {
            pkg.append(split[i]);
            // Adds a dot after every kept part except the last one kept (index parts-4).
            if (i != split.length - 3 - 1) {
                pkg.append(".");
            }
        }

        return pkg.toString();
    }

    /**
     * 去除文本末尾的所有换行符
     *
     * @param text 原始文本
     * @return 去除末尾换行符后的文本
     */
    public static CharSequence removeHtmlBottomPadding(CharSequence text) {
        if (text == null) {
            return null;
        }
        if (text.length() == 0) {
            return text;
        }
        // Only '\n' is stripped, so text ending in "\r\n" keeps its trailing '\r'.
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text = text.subSequence(0, text.length() - 1);
        }
        return text;
    }

    /**
     * 判断字符串中是否含有特殊字符
     *
     * @param str 要检查的字符串
     * @return 是否有匹配到特殊字符
     * @throws PatternSyntaxException 正则表达式语法错误
     */
    public static boolean checkSpecialChar(String str) throws PatternSyntaxException {
        // The ".*" on both sides lets matches() succeed when one or more listed ASCII or
        // full-width characters appear anywhere; the pattern is compiled again on every call.
        String regEx = ".*[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\]+.*";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 从url中获取uuid参数
     *
     * @param url 下载url
     * @return uuid，获取不到返回null
     */
    public static String getUUIDFromUrl(String url) {
        if (url == null) {
            return null;
        }
        // First try: a real "uuid" query parameter.
        UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(url);
        String uuid = urlQuerySanitizer.getValue("uuid");

        if (uuid == null) {
            String tag = "/";
            // Second try: "host/dl/uuid=a_b" becomes "host/dl?uuid=a_b", so a uuid carried in the
            // last path segment can be read as a query.
            int pos = url.lastIndexOf(tag);
            if (pos >= 0) {
                StringBuilder sb = new StringBuilder(url);
                sb.replace(pos, pos + 1, "?");
                urlQuerySanitizer = new UrlQuerySanitizer(sb.toString());
                uuid = urlQuerySanitizer.getValue("uuid");
            }
        }

        if (uuid == null) {
            // Last try: the regex stops at the first character that is not a letter or digit after
            // the first '_', so "uuid=ab_cd_ef" yields only "ab_cd".
            String uuidTarget = "uuid=[A-Za-z0-9]+_[A-Za-z0-9]+";
            Pattern pattern = Pattern.compile(uuidTarget);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                uuid = matcher.group(0);
                uuid = uuid.replace("uuid=", "");
            }
        }

        return uuid;
    }

    /**
     * 通过字符串url编码格式 获取 md5
     *
     * @param urlEnc url编码后的字符串
     * @return uuid中以"_"分隔的第二段
     */
    public static String getMD5FromUrlEncodeString(String urlEnc) {
        if (urlEnc == null) {
            return null;
        }
        String url;
        try {
            // The input is URL-encoded, so it is decoded to a plain URL before the same three
            // lookups that getUUIDFromUrl uses.
            url = URLDecoder.decode(urlEnc, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(url);
        String uuid = urlQuerySanitizer.getValue("uuid");

        if (uuid == null) {
            int pos = url.lastIndexOf("/");
            if (pos >= 0) {
                StringBuilder sb = new StringBuilder(url);
                sb.replace(pos, pos + 1, "?");
                urlQuerySanitizer = new UrlQuerySanitizer(sb.toString());

                uuid = urlQuerySanitizer.getValue("uuid");
            }
        }
        if (uuid == null) {
            String uuidTarget = "uuid=[A-Za-z0-9]+_[A-Za-z0-9]+";
            Pattern pattern = Pattern.compile(uuidTarget);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                uuid = matcher.group(0);
                uuid = uuid.replace("uuid=", "");
            }
        }
        if (uuid == null) {
            return null;
        }
        // Returns the second '_' part: uuid "x_abc123_pkg_1.0.apk" gives "abc123"; a uuid without
        // '_' gives null.
        String[] uuidSlice = uuid.split("_");
        if (uuidSlice.length < 2) {
            return null;
        }
        return uuidSlice[1];
    }

    /**
     * 从url中获取包名
     *
     * @param url 下载url
     * @return 包名，即uuid中以"_"分隔的第三段
     */
    public static String getPackageNameFromUrl(String url) {
        if (url == null)
            return null;
        UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(url);
        String uuid = urlQuerySanitizer.getValue("uuid");

        if (uuid == null) {
            int pos = url.lastIndexOf("/");
            if (pos >= 0) {
                StringBuilder sb = new StringBuilder(url);
                sb.replace(pos, pos + 1, "?");
                urlQuerySanitizer = new UrlQuerySanitizer(sb.toString());

                uuid = urlQuerySanitizer.getValue("uuid");
            }
        }
        if (uuid == null) {
            String uuidTarget = "uuid=[A-Za-z0-9]+_[A-Za-z0-9]+";
            Pattern pattern = Pattern.compile(uuidTarget);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                uuid = matcher.group(0);
                uuid = uuid.replace("uuid=", "");
            }
        }
        if (uuid == null) {
            return null;
        }
        String[] uuidSlice = uuid.split("_");
        // At least four '_' parts are required, so a uuid found only by the two-part regex
        // fallback returns null here.
        if (uuidSlice.length < 4) {
            return null;
        }
        return uuidSlice[2];
    }

    /**
     * 从UUID参数中获取当前apk下载包的版本信息。
     *
     * @return 版本名，即uuid最后一段去掉扩展名
     */
    public static String getVersionNameFromUrl(String url) {
        if (url == null) {
            return null;
        }

        UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(url);
        String uuid = urlQuerySanitizer.getValue("uuid");

        if (uuid == null) {
            int pos = url.lastIndexOf("/");
            if (pos >= 0) {
                StringBuilder sb = new StringBuilder(url);
                sb.replace(pos, pos + 1, "?");
                urlQuerySanitizer = new UrlQuerySanitizer(sb.toString());

                uuid = urlQuerySanitizer.getValue("uuid");
            }
        }
        if (uuid == null) {
            String uuidTarget = "uuid=[A-Za-z0-9]+_[A-Za-z0-9]+";
            Pattern pattern = Pattern.compile(uuidTarget);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                uuid = matcher.group(0);
                uuid = uuid.replace("uuid=", "");
            }
        }
        if (uuid == null) {
            return null;
        }

        String[] uuidSlice = uuid.split("_");
        if (uuidSlice.length < 4) {
            return null;
        }

        // The last '_' part is used; "x_md5_com.pvz_14.1.2.apk" gives "14.1.2.apk", and the
        // replaces strip those suffixes wherever they appear in the part.
        String tailVer = uuidSlice[uuidSlice.length - 1];
        return tailVer.replace(".apk", "").replace(".bin0", "").replace(".bin1", "").replace(".bin3", "");
    }

    /**
     * 从下载url中获取包名和版本号
     *
     * @param url
     * @return com.pvz_14.1.2
     */
    public static String getPackageName_VersionFromUrl(String url) {
        if (url == null)
            return null;

        // Reuses getUUIDFromUrl, so all three lookups apply here as well.
        String uuid = StringUtil.getUUIDFromUrl(url);
        if (uuid == null) {
            return null;
        }

        String[] uuuidSlice = uuid.split("_");
        if (uuuidSlice.length < 4) {
            return null;
        }

        // The Java literal is the four characters backslash, '!', '-', '!', and each one becomes
        // '_' inside the package part.
        if (uuuidSlice[2].contains("\\!-!")) {
            uuuidSlice[2] = uuuidSlice[2].replace("\\!-!", "_");
        }

        // Parts beyond index 3 are ignored: "a_b_com.pvz_14.1.2.apk" gives "com.pvz_14.1.2.apk",
        // which the cut below turns into "com.pvz_14.1.2".
        String result = uuuidSlice[2] + "_" + uuuidSlice[3];

        // 我们生成的包名版本号带".bin"和".apk",需要去掉
        int index = result.lastIndexOf('.');
        // The text after the last dot is always cut, so an input without an extension, such as
        // "com.pvz_14.1.2", becomes "com.pvz_14.1".
        if (index > 0) {
            result = result.substring(0, index);
        }
        return result;
    }

    /**
     * 获取url的扩展名（不含"."），url为null时返回".apk"
     *
     * @param url 例如：xxx_1.0.5.0.apk
     * @return 例如："apk"
     */
    public static String getSuffixFromUri(String url) {
        // A null url returns ".apk" with its dot, while other results carry no dot.
        if (url == null)
            return ".apk";

        String extension = "";
        int i = url.lastIndexOf('.');
        // A dot at index 0 or no dot at all gives ""; "xxx_1.0.5.0.apk" gives "apk".
        if (i > 0) {
            extension = url.substring(i + 1);
        }

        return extension;
    }

    /**
     * 如果超出了长度，后部追加"..."
     *
     * @param content
     * @param length
     * @return
     */
    public static String truncate(String content, int length) {
        // The result can be up to length+3 characters, since the ellipsis is added after the cut;
        // null and empty strings come back unchanged.
        if (!TextUtils.isEmpty(content)
                && content.length() > length) {
            return content.substring(0, length) + "...";
        }
        return content;
    }

    /**
     * 16进制字符串形式表示的字节数组 转换成 字节数组
     *
     * @param hex 16进制字符串形式表示的字节数组
     * @return 字节数组
     */
    public static byte[] hexStr2Bytes(String hex) {
        // Two hex characters make one byte: "0aff" gives {0x0a, (byte) 0xff}; an odd trailing
        // character is skipped by the break below.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] chars = hex.toCharArray();
        for (int i = 0; i < hex.length(); i += 2) {
            if (i + 1 >= hex.length()) {
                break;
            }
            result[i / 2] = (byte) ((Character.digit(chars[i], 16) << 4)
                    + Character.digit(chars[i + 1], 16));
        }
        return result;
    }

    /**
     * 字节数组 转换成 16进制字符串形式表示的字节数组
     *
     * @param data 字节数组
     * @return 16进制字符串形式表示的字节数组
     */
    public static String bytes2HexStr(byte[] data) {
        // Null or empty input returns null, not "".
        if (data == null || data.length == 0) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking turns the signed byte into 0..255, and padding keeps two lowercase digits
            // per byte: -1 becomes "ff", 10 becomes "0a".
            int d = b & 0xFF;
            if (d < 16) {
                sb.append("0");
            }
            sb.append(Long.toHexString(d));
        }
        return sb.toString();
    }

    /**
     * 生成随机字符串
     *
     * @return 生成随机字符串
     */
    public static String randomString() {
        // A random UUID without its dashes, 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 判断字符串是否为纯数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // Scans from the end; an empty string returns true, and Character.isDigit also accepts
        // non-ASCII digits.
        int i = str.length();

        while(--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean notEmpty(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Needs at least three characters; "ab" fails.
     */
    public static boolean validIdOrToken(String str) {
        return str != null && str.length() > 2;
    }

    /**
     * Null or fewer than two characters count as invalid; "12" is valid.
     */
    public static boolean isInvalidQQString(String qq) {
        return qq == null || qq.length() < 2;
    }

    public static @NonNull
    CharSequence getTextFromHtml(String html) {
        // Image tags are cut before parsing, with the non-greedy match ending at the first '>',
        // and trailing newlines from the parsed text are then stripped.
        return notEmpty(html) ?
                removeHtmlBottomPadding(Html.fromHtml(html.replaceAll("<img.+?>", ""))) :
                "";
    }

    /**
     * 是不是以"http"开头
     */
    public static boolean isNetworkUrlPath(String pathOrUrl) {
        return StringUtil.notEmpty(pathOrUrl) && pathOrUrl.startsWith("http");
    }

    /**
     * Uses the device locale, so numbers in the output may use local digits and separators.
     */
    public static String of(String format, Object...args) {
        return String.format(Locale.getDefault(), format, args);
    }

    /**
     * Drops alpha and pads to six digits, so opaque blue 0xFF0000FF gives "#0000ff".
     */
    public static String rgbString(AppCompatActivity activity, @ColorRes int resId) {
        // Masking with 0xFFFFFF drops alpha. The hex is zero-padded to six digits, so 0x0000FF
        // becomes "#0000ff".
        return String.format(Locale.US, "#%06x",
                ContextCompat.getColor(activity, resId) & 0xFFFFFF);
    }

    public static String argbString(AppCompatActivity activity, @ColorRes int resId) {
        // toHexString drops leading zeros, so a colour with alpha 0 such as 0x00FF0000 gives
        // "#ff0000" and the alpha digits are lost.
        return "#" + Integer.toHexString(
                ContextCompat.getColor(activity, resId));
    }

    public static String decodeFromBase64(String base64String){
        String originString = base64String;
        try {
            // Decodes with the platform default charset; invalid Base64 is caught and the input
            // comes back unchanged.
            originString = new String(Base64.decode(base64String, Base64.DEFAULT));
        } catch (Exception e){
            // ignore
        }
        return originString;
    }

    public static String encodeToBase64(String originString) {
        String encodedString = originString;
        try {
            // Output has no '=' padding and no line breaks; a null input makes getBytes throw,
            // which is caught, so null is returned.
            encodedString = Base64.encodeToString(originString.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e){
            // ignore
        }
        return encodedString;
    }

    @NonNull
    public static String getNotNullString(String content) {
        return getDefaultString(content, "");
    }

    @NonNull
    public static String getDefaultString(String content, String defaultContent) {
        // Empty counts like null, so "" also yields defaultContent.
        return TextUtils.isEmpty(content) ? defaultContent : content;
    }

    /**
     * 格式化数字，如12345 -> 1.2w
     */
    public static String formatNumber(long number) {
        // "#.#" keeps at most one decimal and drops a trailing zero: 1500 gives "1.5k", 12345
        // gives "1.2w", and 9999 rounds to "10k"; negative numbers print as they are.
        if (number < 1000) {
            return String.valueOf(number);
        } else if (number < 10000) {
            DecimalFormat df = new DecimalFormat("#.#");
            return df.format(number / 1000.0) + "k";
        } else {
            DecimalFormat df = new DecimalFormat("#.#");
            return df.format(number / 10000.0) + "w";
        }
    }

    public static boolean isChinese(String text) {
        for(int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Accepts chars from U+4E00 up to but not including U+9FA5; an empty string returns
            // true.
            if ('\u4e00' <= c && c < '\u9fa5') {
                // do nothing
            } else {
                return false;
            }
        }

        return true;
    }

    public static int parseColor(String colorString, String defColorString) {
        try {
            return Color.parseColor(colorString);
        } catch (Exception e) {
            GULog.e("String", colorString + " is invalid color, " + e.getMessage());
            // The fallback is parsed without a catch, so an invalid defColorString makes
            // Color.parseColor throw IllegalArgumentException.
            return Color.parseColor(defColorString);
        }
    }

    public static String formatSecond(long second) {
        // Minutes are not wrapped into hours: 3725 gives "62:05".
        long min = second / 60;
        long sec = second % 60;

        return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
    }

    public static String getQueryParameter(Uri uri, String key) {
        try {
            // Opaque URIs such as "mailto:x" would make getQueryParameter throw
            // UnsupportedOperationException, so they return null instead.
            if (uri.isHierarchical()) {
                return uri.getQueryParameter(key);
            }
        } catch (Exception e) {
            GULog.e("Uri", e.getMessage(), e);
        }

        return null;
    }

    public static boolean getBooleanQueryParameter(Uri uri, String key, boolean defaultValue) {
        try {
            if (uri.isHierarchical()) {
                // As above, non-hierarchical URIs and exceptions fall back to defaultValue.
                return uri.getBooleanQueryParameter(key, defaultValue);
            }
        } catch (Exception e) {
            GULog.e("Uri", e.getMessage(), e);
        }

        return defaultValue;
    }

    /**
     * Behaves the same as of(), with the device locale.
     */
    public static String format(String format, Object...args) {
        return String.format(Locale.getDefault(), format, args);
    }

    public static @NonNull String valNotNull(String value) {
        // Only null is replaced; unlike getNotNullString, an empty string passes through as it is.
        return value == null ? "" : value;
    }
}
