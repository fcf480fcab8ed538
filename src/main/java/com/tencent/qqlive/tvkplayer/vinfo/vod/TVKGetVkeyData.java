/*
 * Holds the outcome of parsing one vkey response: a result code, optional error details, and an
 * ordered list of per-entry vkey records that callers append one at a time and then read back.
 */
package com.tencent.qqlive.tvkplayer.vinfo.vod;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class TVKGetVkeyData implements Serializable {

    /**
     * One entry of the response; a plain mutable bean whose fields stay 0 or null until set.
     */
    public static class TVKVkeyInfo implements Serializable {
        private static final long serialVersionUID = -1;
        private int               idx;
        private String            url;
        private String            vkey;
        private String            vkeyId;

        public int getIdx() {
            return idx;
        }

        public String getUrl() {
            return url;
        }

        public String getVkey() {
            return vkey;
        }

        public String getVkeyId() {
            return vkeyId;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVkey(String vkey) {
            this.vkey = vkey;
        }

        public void setVkeyId(String vkeyId) {
            this.vkeyId = vkeyId;
        }
    }

    private ErrorInfo errorInfo;

    /**
     * Stays 0 unless setParseResult is called.
     */
    private int parseResult = 0;

    /**
     * Created eagerly, so adding or reading never meets a null list.
     */
    private ArrayList<TVKVkeyInfo> vkeyInfoList = new ArrayList<TVKVkeyInfo>();

    /**
     * Appends as given, with no null or duplicate check, so call order becomes list order.
     */
    public void addVKeyInfoList(TVKVkeyInfo vkeyInfo) {
        vkeyInfoList.add(vkeyInfo);
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public int getParseResult() {
        return parseResult;
    }

    /**
     * Returns the live list rather than a copy, so caller changes alter this object.
     */
    public ArrayList<TVKVkeyInfo> getVkeyInfoList() {
        return vkeyInfoList;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setParseResult(int parseResult) {
        this.parseResult = parseResult;
    }

}
