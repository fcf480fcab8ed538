/*
 * Defines plain holder objects that carry one or more typed values to and from string-keyed maps,
 * plus two interfaces whose methods take and return those holders. Each holder keeps private
 * nullable fields with getters and setters: toMap writes every field under a fixed key, and the
 * static fromMap reads the same keys back into a new instance. Numeric fields are stored as Long,
 * but fromMap accepts either Integer or Long in the map, so small numbers need not arrive boxed as
 * Long. Most player-level holders carry a textureId next to the payload, while the manager
 * interface takes holders without one. wrapError turns any Throwable into a three-key map of
 * message, code and details.
 */
package com.tencent.flutter_thumbplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息封装类集合
*/
public class FTPMessages {

    /**
     * 错误信息封装
    */
    public static Map<String, Object> wrapError(Throwable exception) {
        // Builds a fresh map on each call; the exception must be non-null, since toString and
        // getClass are called on it directly.
        Map<String, Object> errorMap = new HashMap<>();
        // Throwable.toString gives the class name, then ": " and the message if there is one. For
        // example, new IllegalStateException("bad") yields "java.lang.IllegalStateException: bad",
        // and with no message just the class name.
        errorMap.put("message", exception.toString());
        // The simple class name has no package, so the same IllegalStateException gives code
        // "IllegalStateException". Two exception classes with the same simple name in different
        // packages produce the same code.
        errorMap.put("code", exception.getClass().getSimpleName());
        // The details key is still written, with a null value, so the map always holds exactly
        // these three keys.
        errorMap.put("details", null);
        return errorMap;
    }

    /**
     * Wraps one 64-bit integer and shows the pattern every holder below follows: private boxed
     * fields that start as null, a plain getter and setter per field, toMap to write the fields
     * out and fromMap to read them back.
     */
    public static class IntMsg {
        private Long value;

        public Long getValue() {
            return value;
        }

        public void setValue(Long setterArg) {
            this.value = setterArg;
        }

        /**
         * Writes the key even when the field is null, so the map always has one entry per field.
         * Feeding this map back to fromMap rebuilds an equal holder.
         */
        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("value", value);
            return toMapResult;
        }

        /**
         * A missing key and an explicit null both give a null field, because Map.get returns null
         * in both cases. A null map throws NullPointerException.
         */
        public static IntMsg fromMap(Map<String, Object> map) {
            IntMsg fromMapResult = new IntMsg();
            Object value = map.get("value");
            // Both arms of the conditional are numeric, so Java unboxes them and widens the
            // Integer to long before boxing the result as Long. An Integer 5 therefore becomes 5L,
            // and a Long passes through. The null check must come first, because unboxing null
            // inside the conditional would throw NullPointerException. Any other type, such as
            // Double, fails the Long cast with ClassCastException.
            fromMapResult.value = (value == null) ? null : ((value instanceof Integer) ? (Integer)value : (Long)value);
            return fromMapResult;
        }
    }

    /**
     * Wraps one floating-point value. Unlike the integer holders, it accepts only a Double in the
     * map.
     */
    public static class DoubleMsg {
        private Double value;

        public Double getValue() {
            return value;
        }

        public void setValue(Double setterArg) {
            this.value = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("value", value);
            return toMapResult;
        }

        public static DoubleMsg fromMap(Map<String, Object> map) {
            DoubleMsg fromMapResult = new DoubleMsg();
            Object value = map.get("value");
            // A plain cast lets null through but accepts nothing except a Double. An Integer or
            // Long under this key throws ClassCastException.
            fromMapResult.value = (Double)value;
            return fromMapResult;
        }
    }

    /**
     * Wraps one nullable Boolean. A missing key leaves it null, not false.
     */
    public static class BoolMsg {
        private Boolean value;

        public Boolean getValue() {
            return value;
        }

        public void setValue(Boolean setterArg) {
            this.value = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("value", value);
            return toMapResult;
        }

        public static BoolMsg fromMap(Map<String, Object> map) {
            BoolMsg fromMapResult = new BoolMsg();
            Object value = map.get("value");
            // The cast passes null through and throws ClassCastException for any non-Boolean
            // value.
            fromMapResult.value = (Boolean)value;
            return fromMapResult;
        }
    }

    /**
     * Wraps one nullable string; fromMap uses a plain cast, so a non-String value throws
     * ClassCastException.
     */
    public static class StringMsg {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String setterArg) {
            this.value = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("value", value);
            return toMapResult;
        }

        public static StringMsg fromMap(Map<String, Object> map) {
            StringMsg fromMapResult = new StringMsg();
            Object value = map.get("value");
            fromMapResult.value = (String)value;
            return fromMapResult;
        }
    }

    /**
     * Carries a Boolean switch and an integer level as two independent fields. Either may be null
     * without affecting the other.
     */
    public static class LogEventMsg {
        private Boolean enable;
        private Long logLevel;

        public Boolean getEnable() {
            return enable;
        }

        public void setEnable(Boolean setterArg) {
            this.enable = setterArg;
        }

        public Long getLogLevel() {
            return logLevel;
        }

        public void setLogLevel(Long setterArg) {
            this.logLevel = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("enable", enable);
            toMapResult.put("logLevel", logLevel);
            return toMapResult;
        }

        public static LogEventMsg fromMap(Map<String, Object> map) {
            LogEventMsg fromMapResult = new LogEventMsg();
            Object enable = map.get("enable");
            fromMapResult.enable = (Boolean)enable;
            Object logLevel = map.get("logLevel");
            // Uses the same null guard and Integer-to-long widening as IntMsg.fromMap, so logLevel
            // may arrive as Integer or Long.
            fromMapResult.logLevel = (logLevel == null) ? null : ((logLevel instanceof Integer) ? (Integer)logLevel : (Long)logLevel);
            return fromMapResult;
        }
    }

    /**
     * Pairs a string identifier with an integer code. fromMap decodes them separately, so a bad
     * type in one key throws before the holder is returned.
     */
    public static class InitSDKMsg {
        private String guid;
        private Long platform;

        public String getGuid() {
            return guid;
        }

        public void setGuid(String setterArg) {
            this.guid = setterArg;
        }

        public Long getPlatform() {
            return platform;
        }

        public void setPlatform(Long setterArg) {
            this.platform = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("guid", guid);
            toMapResult.put("platform", platform);
            return toMapResult;
        }

        public static InitSDKMsg fromMap(Map<String, Object> map) {
            InitSDKMsg fromMapResult = new InitSDKMsg();
            Object guid = map.get("guid");
            fromMapResult.guid = (String)guid;
            Object platform = map.get("platform");
            // Same null-guarded Integer or Long handling as IntMsg.fromMap.
            fromMapResult.platform = (platform == null) ? null : ((platform instanceof Integer) ? (Integer)platform : (Long)platform);
            return fromMapResult;
        }
    }

    /**
     * Carries one integer and three strings. Every field is optional at this level, since fromMap
     * never rejects a null.
     */
    public static class SetProxyConfigMsg {
        private Long platform;
        private String cacheDir;
        private String dataDir;
        private String configStr;

        public Long getPlatform() {
            return platform;
        }

        public void setPlatform(Long setterArg) {
            this.platform = setterArg;
        }

        public String getCacheDir() {
            return cacheDir;
        }

        public void setCacheDir(String setterArg) {
            this.cacheDir = setterArg;
        }

        public String getDataDir() {
            return dataDir;
        }

        public void setDataDir(String setterArg) {
            this.dataDir = setterArg;
        }

        public String getConfigStr() {
            return configStr;
        }

        public void setConfigStr(String setterArg) {
            this.configStr = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("platform", platform);
            toMapResult.put("cacheDir", cacheDir);
            toMapResult.put("dataDir", dataDir);
            toMapResult.put("configStr", configStr);
            return toMapResult;
        }

        public static SetProxyConfigMsg fromMap(Map<String, Object> map) {
            SetProxyConfigMsg fromMapResult = new SetProxyConfigMsg();
            Object platform = map.get("platform");
            // The integer field is decoded first. If it holds a non-numeric type, the
            // ClassCastException stops the three string keys from being read.
            fromMapResult.platform = (platform == null) ? null : ((platform instanceof Integer) ? (Integer)platform : (Long)platform);
            Object cacheDir = map.get("cacheDir");
            fromMapResult.cacheDir = (String)cacheDir;
            Object dataDir = map.get("dataDir");
            fromMapResult.dataDir = (String)dataDir;
            Object configStr = map.get("configStr");
            fromMapResult.configStr = (String)configStr;
            return fromMapResult;
        }
    }

    /**
     * Holds a string identifier and a Boolean flag, each decoded with a plain cast, so a missing
     * key leaves that field null.
     */
    public static class UserInfoMsg {
        private String uin;
        private Boolean isVip;

        public String getUin() {
            return uin;
        }

        public void setUin(String setterArg) {
            this.uin = setterArg;
        }

        public Boolean getIsVip() {
            return isVip;
        }

        public void setIsVip(Boolean setterArg) {
            this.isVip = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("uin", uin);
            toMapResult.put("isVip", isVip);
            return toMapResult;
        }

        public static UserInfoMsg fromMap(Map<String, Object> map) {
            UserInfoMsg fromMapResult = new UserInfoMsg();
            Object uin = map.get("uin");
            fromMapResult.uin = (String)uin;
            Object isVip = map.get("isVip");
            fromMapResult.isVip = (Boolean)isVip;
            return fromMapResult;
        }
    }

    /**
     * Pairs a string with an integer state. The integer uses the null-guarded Integer-or-Long
     * decoding and the string a plain cast.
     */
    public static class UpcInfoMsg {
        private String userUpc;
        private Long userUpcState;

        public String getUserUpc() {
            return userUpc;
        }

        public void setUserUpc(String setterArg) {
            this.userUpc = setterArg;
        }

        public Long getUserUpcState() {
            return userUpcState;
        }

        public void setUserUpcState(Long setterArg) {
            this.userUpcState = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("userUpc", userUpc);
            toMapResult.put("userUpcState", userUpcState);
            return toMapResult;
        }

        public static UpcInfoMsg fromMap(Map<String, Object> map) {
            UpcInfoMsg fromMapResult = new UpcInfoMsg();
            Object userUpc = map.get("userUpc");
            fromMapResult.userUpc = (String)userUpc;
            Object userUpcState = map.get("userUpcState");
            fromMapResult.userUpcState = (userUpcState == null) ? null : ((userUpcState instanceof Integer) ? (Integer)userUpcState : (Long)userUpcState);
            return fromMapResult;
        }
    }

    /**
     * 系统接口抽象
     */
    public interface FlutterThumbPlayerMgrAPI {
        /**
         * The manager methods take holders without a textureId, so they are not tied to one player
         * instance. initSDK receives the string and integer pair from InitSDKMsg.
         */
        void initSDK(InitSDKMsg init);
        void setOutNetIP(StringMsg ip);
        void setProxyServiceType(IntMsg type);
        void setProxyConfig(SetProxyConfigMsg msg);
        void setUserInfo(UserInfoMsg msg);
        void setUpcInfo(UpcInfoMsg msg);
        /**
         * The switch arrives boxed in BoolMsg, so an implementation may see a null value and must
         * decide what that means.
         */
        void setProxyEnable(BoolMsg enable);
        /**
         * 全局日志相关
         */
        void setLogEventEnable(LogEventMsg msg);

        /**
         * The three version queries take no arguments and return their text wrapped in StringMsg,
         * so a caller reads the result through getValue.
         */
        StringMsg downloadProxyVersion();
        StringMsg playerCoreVersion();
        StringMsg thumbPlayerVersion();
    }

    /**
     * Carries only the textureId that the FlutterThumbPlayerAPI methods use to pick a player.
     * create returns one of these, and most later player calls take one back.
     */
    public static class TextureMsg {
        private Long textureId;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("textureId", textureId);
            return toMapResult;
        }

        public static TextureMsg fromMap(Map<String, Object> map) {
            TextureMsg fromMapResult = new TextureMsg();
            Object textureId = map.get("textureId");
            fromMapResult.textureId = (textureId == null) ? null : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
            return fromMapResult;
        }
    }

    /**
     * Pairs a textureId with one integer payload. Both keys accept Integer or Long through the
     * same null guard as IntMsg.fromMap.
     */
    public static class IntTextureMsg {
        private Long textureId;
        private Long value;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public Long getValue() {
            return value;
        }

        public void setValue(Long setterArg) {
            this.value = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("textureId", textureId);
            toMapResult.put("value", value);
            return toMapResult;
        }

        public static IntTextureMsg fromMap(Map<String, Object> map) {
            IntTextureMsg fromMapResult = new IntTextureMsg();
            Object textureId = map.get("textureId");
            fromMapResult.textureId = (textureId == null) ? null : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
            Object value = map.get("value");
            fromMapResult.value = (value == null) ? null : ((value instanceof Integer) ? (Integer)value : (Long)value);
            return fromMapResult;
        }
    }

    /**
     * Pairs a textureId with a string payload. The payload uses a plain String cast, so null
     * passes and other types throw ClassCastException.
     */
    public static class StringTextureMsg {
        private Long textureId;
        private String value;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String setterArg) {
            this.value = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("textureId", textureId);
            toMapResult.put("value", value);
            return toMapResult;
        }

        public static StringTextureMsg fromMap(Map<String, Object> map) {
            StringTextureMsg fromMapResult = new StringTextureMsg();
            Object textureId = map.get("textureId");
            fromMapResult.textureId = (textureId == null) ? null : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
            Object value = map.get("value");
            fromMapResult.value = (String)value;
            return fromMapResult;
        }
    }

    /**
     * Pairs a textureId with a Boolean payload, which stays null when the key is absent rather
     * than defaulting to false.
     */
    public static class BoolTextureMsg {
        private Long textureId;
        private Boolean value;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public Boolean getValue() {
            return value;
        }

        public void setValue(Boolean setterArg) {
            this.value = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("textureId", textureId);
            toMapResult.put("value", value);
            return toMapResult;
        }

        public static BoolTextureMsg fromMap(Map<String, Object> map) {
            BoolTextureMsg fromMapResult = new BoolTextureMsg();
            Object textureId = map.get("textureId");
            fromMapResult.textureId = (textureId == null) ? null : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
            Object value = map.get("value");
            fromMapResult.value = (Boolean)value;
            return fromMapResult;
        }
    }

    /**
     * Pairs a textureId with a Double payload. As in DoubleMsg, an Integer under "value" throws
     * ClassCastException instead of widening.
     */
    public static class DoubleTextureMsg {
        private Long textureId;
        private Double value;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public Double getValue() {
            return value;
        }

        public void setValue(Double setterArg) {
            this.value = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("textureId", textureId);
            toMapResult.put("value", value);
            return toMapResult;
        }

        public static DoubleTextureMsg fromMap(Map<String, Object> map) {
            DoubleTextureMsg fromMapResult = new DoubleTextureMsg();
            Object textureId = map.get("textureId");
            fromMapResult.textureId = (textureId == null) ? null : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
            Object value = map.get("value");
            fromMapResult.value = (Double)value;
            return fromMapResult;
        }
    }

    /**
     * Holds three integers: the textureId, a millisecond position and a mode code. fromMap decodes
     * each in turn with the null guard, so each may be null on its own.
     */
    public static class SeekToWithModeMsg {
        private Long textureId;
        private Long positionMs;
        private Long mode;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public Long getPositionMs() {
            return positionMs;
        }

        public void setPositionMs(Long setterArg) {
            this.positionMs = setterArg;
        }

        public Long getMode() {
            return mode;
        }

        public void setMode(Long setterArg) {
            this.mode = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("textureId", textureId);
            toMapResult.put("positionMs", positionMs);
            toMapResult.put("mode", mode);
            return toMapResult;
        }

        public static SeekToWithModeMsg fromMap(Map<String, Object> map) {
            SeekToWithModeMsg fromMapResult = new SeekToWithModeMsg();
            Object textureId = map.get("textureId");
            fromMapResult.textureId = (textureId == null) ? null : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
            Object positionMs = map.get("positionMs");
            fromMapResult.positionMs = (positionMs == null) ? null : ((positionMs instanceof Integer) ? (Integer)positionMs : (Long)positionMs);
            Object mode = map.get("mode");
            fromMapResult.mode = (mode == null) ? null : ((mode instanceof Integer) ? (Integer)mode : (Long)mode);
            return fromMapResult;
        }
    }

    /**
     * Holds a textureId, a Boolean switch and a start and end position in milliseconds. The end
     * key is spelled "endPositionMS" with a capital S, while the start key ends in "Ms".
     */
    public static class LoopbackWithStartAndEndMsg {
        private Long textureId;
        private Boolean isLoopback;
        private Long startPositionMs;
        private Long endPositionMS;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public Boolean getIsLoopback() {
            return isLoopback;
        }

        public void setIsLoopback(Boolean setterArg) {
            this.isLoopback = setterArg;
        }

        public Long getStartPositionMs() {
            return startPositionMs;
        }

        public void setStartPositionMs(Long setterArg) {
            this.startPositionMs = setterArg;
        }

        public Long getEndPositionMS() {
            return endPositionMS;
        }

        public void setEndPositionMS(Long setterArg) {
            this.endPositionMS = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("textureId", textureId);
            toMapResult.put("isLoopback", isLoopback);
            toMapResult.put("startPositionMs", startPositionMs);
            // This key string must match the one read in fromMap character for character,
            // including its case, or the value will not round-trip.
            toMapResult.put("endPositionMS", endPositionMS);
            return toMapResult;
        }

        public static LoopbackWithStartAndEndMsg fromMap(Map<String, Object> map) {
            LoopbackWithStartAndEndMsg fromMapResult = new LoopbackWithStartAndEndMsg();
            Object textureId = map.get("textureId");
            fromMapResult.textureId = (textureId == null) ? null : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
            Object isLoopback = map.get("isLoopback");
            // Plain Boolean cast: null passes and any other type throws ClassCastException.
            fromMapResult.isLoopback = (Boolean) isLoopback;
            Object startPositionMs = map.get("startPositionMs");
            fromMapResult.startPositionMs = (startPositionMs == null) ? null : ((startPositionMs instanceof Integer) ? (Integer)startPositionMs : (Long)startPositionMs);
            Object endPositionMS = map.get("endPositionMS");
            // Reads "endPositionMS" with the same casing toMap writes. Any other spelling in the
            // map is not found, and the field stays null.
            fromMapResult.endPositionMS = (endPositionMS == null) ? null : ((endPositionMS instanceof Integer) ? (Integer)endPositionMS : (Long)endPositionMS);
            return fromMapResult;
        }
    }

    /**
     * Holds a textureId, integer width and height, a string ID and an untyped list. The list's
     * element types are not checked here.
     */
    public static class VideoInfoBuilderMsg {
        private Long textureId;
        private Long width;
        private Long height;
        private String downloadFileID;
        private List<Object> downloadParamList;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public Long getWidth() {
            return width;
        }

        public void setWidth(Long setterArg) {
            this.width = setterArg;
        }

        public Long getHeight() {
            return height;
        }

        public void setHeight(Long setterArg) {
            this.height = setterArg;
        }

        public String getDownloadFileID() {
            return downloadFileID;
        }

        public void setDownloadFileID(String setterArg) {
            this.downloadFileID = setterArg;
        }

        /**
         * Returns the stored list reference itself, so changes the caller makes to it are seen by
         * this holder.
         */
        public List<Object> getDownloadParamList() {
            return downloadParamList;
        }

        public void setDownloadParamList(List<Object> setterArg) {
            this.downloadParamList = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("textureId", textureId);
            toMapResult.put("width", width);
            toMapResult.put("height", height);
            toMapResult.put("downloadFileID", downloadFileID);
            toMapResult.put("downloadParamList", downloadParamList);
            return toMapResult;
        }

        public static VideoInfoBuilderMsg fromMap(Map<String, Object> map) {
            VideoInfoBuilderMsg fromMapResult = new VideoInfoBuilderMsg();
            Object textureId = map.get("textureId");
            fromMapResult.textureId = (textureId == null) ? null : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
            Object width = map.get("width");
            fromMapResult.width = (width == null) ? null : ((width instanceof Integer) ? (Integer)width : (Long)width);
            Object height = map.get("height");
            fromMapResult.height = (height == null) ? null : ((height instanceof Integer) ? (Integer)height : (Long)height);
            Object downloadFileID = map.get("downloadFileID");
            fromMapResult.downloadFileID = (String)downloadFileID;
            Object downloadParamList = map.get("downloadParamList");
            // The cast is unchecked: it only requires the object to be a List. Wrongly typed
            // elements are not detected here, only where they are used.
            fromMapResult.downloadParamList = (List<Object>)downloadParamList;
            return fromMapResult;
        }
    }

    /**
     * Holds a textureId, a data source string and a header map with untyped keys and values, which
     * fromMap does not check.
     */
    public static class DataSourceWithHttpHeaderMsg {
        private Long textureId;
        private String dataSource;
        private Map<Object, Object> httpHeader;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public String getDataSource() {
            return dataSource;
        }

        public void setDataSource(String setterArg) {
            this.dataSource = setterArg;
        }

        public Map<Object, Object> getHttpHeader() {
            return httpHeader;
        }

        /**
         * Stores the given map reference as is; later changes to that map show through
         * getHttpHeader and toMap.
         */
        public void setHttpHeader(Map<Object, Object> setterArg) {
            this.httpHeader = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("textureId", textureId);
            toMapResult.put("dataSource", dataSource);
            toMapResult.put("httpHeader", httpHeader);
            return toMapResult;
        }

        public static DataSourceWithHttpHeaderMsg fromMap(Map<String, Object> map) {
            DataSourceWithHttpHeaderMsg fromMapResult = new DataSourceWithHttpHeaderMsg();
            Object textureId = map.get("textureId");
            fromMapResult.textureId = (textureId == null) ? null : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
            Object dataSource = map.get("dataSource");
            fromMapResult.dataSource = (String)dataSource;
            Object httpHeader = map.get("httpHeader");
            // Unchecked cast: any Map is accepted whatever its entry types, and a non-Map value
            // throws ClassCastException.
            fromMapResult.httpHeader = (Map<Object, Object>)httpHeader;
            return fromMapResult;
        }
    }

    /**
     * Holds three integers, a textureId, a type and a key, plus an untyped value map. The integers
     * use the usual Integer-or-Long decoding.
     */
    public static class OptionalParamMsg {
        private Long textureId;
        private Long type;
        private Long key;
        private Map<Object, Object> valueMap;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public Long getType() {
            return type;
        }

        public void setType(Long setterArg) {
            this.type = setterArg;
        }

        public Long getKey() {
            return key;
        }

        public void setKey(Long setterArg) {
            this.key = setterArg;
        }

        public Map<Object, Object> getValueMap() {
            return valueMap;
        }

        public void setValueMap(Map<Object, Object> setterArg) {
            this.valueMap = setterArg;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("textureId", textureId);
            toMapResult.put("type", type);
            toMapResult.put("key", key);
            toMapResult.put("valueMap", valueMap);
            return toMapResult;
        }

        public static OptionalParamMsg fromMap(Map<String, Object> map) {
            OptionalParamMsg fromMapResult = new OptionalParamMsg();
            Object textureId = map.get("textureId");
            fromMapResult.textureId = (textureId == null) ? null : ((textureId instanceof Integer) ? (Integer)textureId : (Long)textureId);
            Object type = map.get("type");
            fromMapResult.type = (type == null) ? null : ((type instanceof Integer) ? (Integer)type : (Long)type);
            Object key = map.get("key");
            fromMapResult.key = (key == null) ? null : ((key instanceof Integer) ? (Integer)key : (Long)key);
            Object valueMap = map.get("valueMap");
            // As with the header map, only the Map type is checked. The entries stay Object and
            // are not converted.
            fromMapResult.valueMap = (Map<Object, Object>)valueMap;
            return fromMapResult;
        }
    }

    /**
     * 播放器接口抽象
     */
    public interface FlutterThumbPlayerAPI {
        /**
         * 生命周期控制相关控制
         */
        TextureMsg create();
        /**
         * Takes the TextureMsg that create returned, so the implementation knows which player to
         * release.
         */
        void dispose(TextureMsg texture);
        /**
         * Takes no textureId and returns nothing, unlike the other lifecycle methods.
         */
        void initialize();

        /**
         * 播放器属性查询
         */
        StringMsg getPropertyString(IntTextureMsg msg);
        /**
         * Property queries use IntTextureMsg: textureId selects the player and value carries an
         * integer key. The result comes back as either a string or an integer holder.
         */
        IntMsg getPropertyLong(IntTextureMsg msg);

        /**
         * 基本设置
         */
        IntMsg setDataSource(StringTextureMsg msg);
        /**
         * Like setDataSource, but also passes the untyped header map from
         * DataSourceWithHttpHeaderMsg. Both return an IntMsg.
         */
        IntMsg setDataSourceWithHttpHeader(DataSourceWithHttpHeaderMsg msg);
        IntMsg setVideoInfo(VideoInfoBuilderMsg msg);
        /**
         * Playback controls take only a TextureMsg and return their integer outcome in an IntMsg.
         */
        IntMsg play(TextureMsg texture);

        IntMsg pause(TextureMsg texture);
        IntMsg stop(TextureMsg texture);
        /**
         * Unlike stop, this declares no return value, so any outcome has to reach the caller
         * another way.
         */
        void stopAsync(TextureMsg texture);
        IntMsg reset(TextureMsg texture);

        /**
         * 属性获取相关
         */
        IntMsg videoWidth(TextureMsg texture);
        /**
         * Each query here takes only the textureId and wraps its integer answer in IntMsg, so
         * callers read it with getValue.
         */
        IntMsg videoHeight(TextureMsg texture);
        IntMsg durationMs(TextureMsg texture);
        IntMsg playableDurationMs(TextureMsg texture);
        IntMsg currentPositionMs(TextureMsg texture);
        IntMsg currentState(TextureMsg texture);

        /**
         * These two queries return floating-point values, so they use DoubleMsg, not IntMsg.
         */
        DoubleMsg volume(TextureMsg texture);
        DoubleMsg maxPlaySpeedRatio(TextureMsg texture);

        /**
         * 播放属性设置相关
         */
        void setPlaySpeedRatio(DoubleTextureMsg msg);
        void setVolume(DoubleTextureMsg msg);
        void setVolumeUIVisbible(BoolTextureMsg msg);
        /**
         * Among the Boolean setters in this group, only setLoopback returns an IntMsg; the others
         * return nothing.
         */
        IntMsg setLoopback(BoolTextureMsg msg);
        void setOutputMute(BoolTextureMsg msg);

        /**
         * 定位相关设置
         */
        IntMsg seekToWithMode(SeekToWithModeMsg msg);
        /**
         * Takes an IntTextureMsg with a single integer, while seekToWithMode also carries a mode
         * code.
         */
        IntMsg seekTo(IntTextureMsg msg);
        IntMsg setLoopbackWithStartAndEnd(LoopbackWithStartAndEndMsg msg);

        /**
         * 其他控制
         */
        void captureVideo(TextureMsg texture);
        /**
         * Passes type, key and the untyped value map from OptionalParamMsg, and returns an integer
         * outcome.
         */
        IntMsg setPlayerOptionalParam(OptionalParamMsg msg);
        void setReportInfo(IntTextureMsg msg);
        void setAudioGainRatio(DoubleTextureMsg msg);
        void setAudioNormalizeVolumeParams(StringTextureMsg msg);
        void requestAudioFocus(TextureMsg texture);
        void abandonAudioFocus(TextureMsg texture);
        /**
         * Takes only the textureId and returns an integer outcome wrapped in IntMsg.
         */
        IntMsg prepareAsync(TextureMsg texture);
    }

}
