/*
 * Collects small payload holders for plugin events. Most are static nested classes with public
 * mutable fields and no validation. ListenerPair alone holds final non-null values set in its
 * constructor.
 */
package com.tencent.qqlive.tvkplayer.plugin;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.core.TVKPlayerError;

import java.util.ArrayList;
import java.util.Map;

public class PluginDataTypes {
    public static class ErrorInfo {
        public long time;
        public int code;
        public String message;
    }

    public static class DownloadProgress {
        // 下载速度，单位KBps
        public int speedKBps;

        // 可播放时长，单位ms
        public long playableDurationMs;

        // 总文件大小
        public long totalSize;

        // 当前已下载文件大小
        public long downloadedSize;

        @Override
        public String toString() {
            // The log labels differ from the field names: speedKBps prints as downloadSpeedKBps,
            // downloadedSize as currentDownloadSize and totalSize as totalFileSize.
            return "downloadSpeedKBps:" + speedKBps + ", playableDurationMS:" + playableDurationMs
                    + ", currentDownloadSize:" + downloadedSize + ", totalFileSize:" + totalSize;
        }
    }

    public static class ErrorDetail {
        public String errorMessage;
        public String url;
        public String userIp;
        public String cdnIp;

        @Override
        public String toString() {
            // The url value follows its label with no separator, and the fields print in a
            // different order from their declarations.
            return "url" + url + ", uIp:" + userIp + ", cdnIp:" + cdnIp + ", errorStr:" + errorMessage;
        }
    }

    public static class CdnNode {
        public String host;
        public String ip;
        public int priority;
        public long latency;
    }

    public static class CdnInfo {
        public int type;
        public String name;
        public String url;
        public long timeout;
        /**
         * Starts as null and stays null unless a list is assigned.
         */
        public ArrayList<CdnNode> nodeList;
    }

    public static class StatusInfo {
        public int status;
        public String message;
        public String detail;
    }

    public static class UrlPair {
        public String url;
        public String backupUrl;
    }

    public static class ExtraParams {
        public Map<String, Integer> params;
    }

    public static class PlayInfo {
        public String vid;
        public String format;
        public String definition;
        public long position;
        public long duration;
        public TVKUserInfo userInfo;

        public TVKPlayerVideoInfo playerVideoInfo;
    }

    public static class ViewState {
        public ViewGroup view;
        public boolean visible;
    }

    public static class StringParam {
        public String value;
    }

    public static class TextParam {
        public String value;
    }

    public static class ErrorInfoHolder {
        public ErrorInfo errorInfo;
    }

    /**
     * Getters return the exact references given to the constructor; neither field can be
     * reassigned.
     */
    public static class ListenerPair {
        @NonNull
        private final TVKPlayerError listener;
        @NonNull
        private final PluginDataTypes.ErrorInfo info;

        public ListenerPair(@NonNull TVKPlayerError listener, @NonNull PluginDataTypes.ErrorInfo info) {
            this.listener = listener;
            this.info = info;
        }

        @NonNull
        public TVKPlayerError getListener() {
            return listener;
        }

        @NonNull
        public PluginDataTypes.ErrorInfo getInfo() {
            return info;
        }
    }

    public static class SwitchParam {
        public boolean enabled;
        public int value;
    }

    public static class LongPair {
        public long first;
        public long second;
    }

    /**
     * Has no fields, like NoArgParam, so only its type carries meaning.
     */
    public static class EmptyParam {
    }

    public static class LongParam {
        public long value;
    }

    public static class BooleanParam {
        public boolean value;
    }

    /**
     * Any of the three fields may be null, so readers must check each one before use.
     */
    public static class PlayerInfoHolder {
        @Nullable
        public TVKNetVideoInfo netVideoInfo;
        @Nullable
        public TVKPlayerVideoInfo playerVideoInfo;
        @Nullable
        public TVKPlayerError listener;
    }

    public static class NoArgParam {
    }
}
