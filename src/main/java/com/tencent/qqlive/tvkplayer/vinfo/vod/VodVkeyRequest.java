/*
 * Fetches vkeys for a range of clips of one TVKVodVideoInfo, in batches of at most 10 clips.
 * setClipRange must be called before start. start moves the state from IDLE to RUNNING, computes
 * the first batch and sends it. Each response body is parsed by DeviceInfo.parseVkey against
 * videoInfo; an OK result advances to the next batch until endClip reaches maxEndClipIdx, and then
 * the listener gets onVkeySuccess. Network failures, empty bodies and err85 replies are retried
 * through canRetry, which switches the URL variant from MobileUtil once. cancel only changes the
 * state, and every callback path checks it before acting.
 */
package com.tencent.qqlive.tvkplayer.vinfo.vod;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.ITVKHttpProcessor;
import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;
import com.tencent.qqlive.tvkplayer.common.PlayerEvent;
import com.tencent.qqlive.tvkplayer.common.TVKPlayerError;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;
import com.tencent.qqlive.tvkplayer.tools.utils.CodecUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.ErrorCodes;
import com.tencent.qqlive.tvkplayer.tools.utils.NetUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.UrlBuilder;
import com.tencent.qqlive.tvkplayer.vinfo.state.Err85State;
import com.tencent.qqlive.tvkplayer.vinfo.apiinner.ITVKCGIRequestBase;
import com.tencent.qqlive.tvkplayer.vinfo.apiinner.VodVinfoListener;
import com.tencent.qqlive.tvkplayer.vinfo.common.VinfoErrorMapper;
import com.tencent.qqlive.tvkplayer.vinfo.common.VinfoHttpClient;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 点播vkey请求，按分片区间分批请求
 */
public class VodVkeyRequest implements ITVKCGIRequestBase {

    private final Logger2 logger = new TagLogger(null,
            "TVKCGIVkeyRequest");
    private int requestId;
    private VodVinfoListener listener;
    private TVKVodVideoInfo videoInfo;
    private RequestState requestState;
    /**
     * startClipIdx and maxEndClipIdx bound the whole job; startClip and endClip are the batch
     * currently in flight.
     */
    private int startClipIdx = 0;
    private int maxEndClipIdx = 0;
    private int startClip = 0;
    private int endClip = 0;
    /**
     * Starts at 1 because the first send counts as a try. It is never reset between batches, so
     * the retry budget is shared by the whole clip sequence.
     */
    private int retryCount = 1;
    private boolean switchedFlag = false;
    private MobileUtil requestBuilder;
    private DeviceInfo responseParser;
    private long requestStartTime = 0;
    private long cgiStartTime = 0;
    private long cgiCostTime = 0;
    private long parseCostTime = 0;
    private boolean allowCache = true;
    private int ipv6FailureReason = 0;

    /**
     * Adapter that forwards the HTTP client's callbacks into this object's handlers.
     */
    private ITVKHttpProcessor.ITVKHttpCallback httpCallback = new ITVKHttpProcessor.ITVKHttpCallback() {
        @Override
        public void onFailure(IOException e) {
            onFailure2(e);
        }

        @Override
        public void onSuccess(ITVKHttpProcessor.HttpResponse response) {
            onSuccess2(response);
        }
    };

    public VodVkeyRequest(int reqId,
                          @NonNull MobileUtil requestBuilder,
                          @NonNull DeviceInfo responseParser,
                          @NonNull VodVinfoListener listener) {
        this.requestId = reqId;
        this.requestBuilder = requestBuilder;
        this.responseParser = responseParser;
        this.listener = listener;
        this.requestState = RequestState.STATE_IDLE;
    }

    @Override
    public void setLogListener(@NonNull PlayerEvent logListener) {
        this.logger.setSession(logListener);
    }

    /**
     * 开始请求
     */
    @Override
    public void start() {
        // Makes start one-shot: a second call, or a call after cancel, is ignored.
        if (this.requestState != RequestState.STATE_IDLE) {
            logger.logError("VOD CGI: [vkey] request state is not idle and return");
            return;
        }
        this.requestState = RequestState.STATE_RUNNING;

        // Start of the whole sequence; logResponseXml measures cgiCostTime from here rather than
        // from each batch.
        this.requestStartTime = SystemClock.elapsedRealtime();

        advanceClipRange();
        sendRequest();
    }

    /**
     * 取消请求
     */
    @Override
    public void cancel() {
        this.requestState = RequestState.STATE_CANCELED;
        logger.logDebug("VOD CGI: [vkey] canceled");
    }

    /**
     * 设置分片范围
     */
    public void setClipRange(@NonNull TVKVodVideoInfo videoInfo, int startClipIdx, int maxEndClipIdx) {
        this.videoInfo = videoInfo;
        if (startClipIdx < 2) {
            throw new IllegalArgumentException("startClipIdx is invalid");
        }
        if (maxEndClipIdx < startClipIdx) {
            throw new IllegalArgumentException("maxEndClipIdx is invalid");
        }
        this.startClipIdx = startClipIdx;
        this.maxEndClipIdx = maxEndClipIdx;
    }

    /**
     * 发送网络请求
     */
    private void sendRequest() {
        if (isCanceled()) {
            return;
        }

        this.cgiStartTime = SystemClock.elapsedRealtime();

        String url = this.requestBuilder.buildUrl(this.switchedFlag, this.allowCache);
        Map<String, String> params = this.requestBuilder.buildParams(this.videoInfo,
                this.startClip,
                this.endClip);
        // fullUrl is built only for the log line; the client receives url and params separately.
        String fullUrl = new UrlBuilder().setUrl(url).addParams(params).build();
        this.logger.logDebug("VOD CGI: [vkey] request" + ", startClip:" + this.startClip + ", endClip:" + this.endClip + " url = " + fullUrl);

        Map<String, String> header = this.requestBuilder.buildHeaders();
        VinfoHttpClient.getInstance().send(url, params, header, httpCallback);
    }

    /**
     * 异步请求失败
     */
    private void onFailure2(IOException e) {
        long cost = SystemClock.elapsedRealtime() - this.cgiStartTime;
        logger.logError("VOD CGI: [vkey][onFailure] cost time:" + cost + ", error = " + e.toString());

        // On an IPv6 problem, later URLs are built with allowCache false, reason 3 is recorded for
        // finishSuccess, and the shared stack query is reset. This runs before the cancel check,
        // so it happens even for a canceled request.
        if (this.requestBuilder.isIpv6Problem()) {
            this.allowCache = false;
            this.ipv6FailureReason = 3;
            // reset ipv6 stack query result
            VodIpStackQuery.getInstance().reset();
        }

        if (isCanceled()) {
            logger.logWarn("VOD CGI: [vkey][onFailure] canceled and return");
        } else if (canRetry()) {
            retryCount++;
            logger.logWarn("VOD CGI: [vkey][onFailure] error and retry, retryCount:" + retryCount);
            sendRequest();
        } else {
            dealOnErrorInfo(VinfoErrorMapper.toErrorInfo(e));
        }
    }

    /**
     * 收到网络回复
     */
    private void onSuccess2(ITVKHttpProcessor.HttpResponse response) {
        long cost = SystemClock.elapsedRealtime() - this.cgiStartTime;
        logger.logDebug("VOD CGI: [vkey] onSuccess. cost time:" + cost);

        if (isCanceled()) {
            logger.logWarn("VOD CGI: [vkey][onSuccess] canceled and return");
            return;
        }

        String jsonStr = readResponseContent(response);
        // An empty body, which includes a failed read or failed decompression, goes through the
        // same retry budget; when that is spent, dealOnFail(23) reports code 1402023.
        if (!TextUtils.isEmpty(jsonStr)) {
            logResponseXml(jsonStr);
            parseResponse(jsonStr);
        } else {
            if (canRetry()) {
                retryCount++;
                logger.logWarn("VOD CGI: [vkey][onSuccess] vinfo is null and retry, retryCount:" + retryCount);
                sendRequest();
            } else {
                dealOnFail(23);
            }
        }
    }

    /**
     * Returns "" when any exception occurs or when decompression returns null, so callers only
     * need an emptiness test.
     */
    private String readResponseContent(ITVKHttpProcessor.HttpResponse response) {
        String xml = "";
        try {
            if (NetUtils.isCompressed(response.mHeaders)) {
                byte[] decompressData = CodecUtils.decompress(response.mData);
                if (decompressData != null) {
                    xml = new String(decompressData, Charset.forName("UTF-8"));
                }
            } else {
                xml = new String(response.mData, Charset.forName("UTF-8"));
            }
        } catch (Exception e) {
            logger.logError("VOD CGI: [vkey][onSuccess] getResponseContent has exception:" + e.toString());
        }
        return xml;
    }

    /**
     * 解析 Vkey 返回内容，需要解析出 TVKVodVideoInfo 和 ErrorInfo
     */
    private void parseResponse(String respStr) {
        long t = SystemClock.elapsedRealtime();

        TVKGetVkeyData respData = this.responseParser.parseVkey(respStr, this.videoInfo);
        this.parseCostTime = SystemClock.elapsedRealtime() - t;

        // A parse result of 0 with a null error info still fails here and is reported as 1402000.
        if (respData.getParseResult() != 0 || respData.getErrorInfo() == null) {
            logger.logError("VOD CGI: [vkey][onSuccess] xml parse error! ");
            dealOnFail(respData.getParseResult());
            return;
        }

        // err85时重试
        if (isErr85Retryable(respData) && canRetry()) {
            retryCount++;
            logger.logWarn("VOD CGI: [vkey][onSuccess] err85 and retry, retryCount:" + retryCount);
            sendRequest();
            return;
        }

        if (isResultOk(respData)) {
            // 分片区间未覆盖到最大分片时继续请求
            if (this.endClip < this.maxEndClipIdx) {
                advanceClipRange();
                logger.logDebug("VOD CGI: [vkey][onSuccess] continue vkey request, startClip:" + this.startClip + ", endClip:" + this.endClip);
                sendRequest();
            } else {
                // finish reqs
                finishSuccess();
            }
        } else {
            dealOnErrorInfo(respData.getErrorInfo());
        }
    }

    /**
     * 处理失败回调
     */
    private void dealOnFail(int errCode) {
        if (isCanceled()) {
            logger.logWarn("VOD CGI: [vkey][dealOnFail] canceled and return");
            return;
        }

        // Parse and empty-body failures map into the 1402000 range; for example, 23 becomes
        // 1402023.
        int errorCode = errCode + 1402000;
        TVKPlayerError error = new TVKPlayerError.Builder(ErrorCodes.Category.VKEY, errorCode)
                .setXml(this.videoInfo.getXml()).build();
        listener.onVkeyFailure(requestId, error);
    }

    /**
     * 处理ErrorInfo
     */
    private void dealOnErrorInfo(VkeyErrorInfo errorInfo) {
        if (isCanceled()) {
            logger.logWarn("VOD CGI: [vkey][dealOnFail] canceled and return");
            return;
        }

        // Server error codes are offset into the 1300200 range, with the sub-code kept; for
        // example, code 85 becomes 1300285.
        int errCode = errorInfo.getCode() + 1300200;
        TVKPlayerError error = new TVKPlayerError.Builder(ErrorCodes.Category.VKEY, errCode,
                errorInfo.getSubCode()).setXml(this.videoInfo.getXml()).build();
        listener.onVkeyFailure(requestId, error);
    }

    /**
     * err85
     */
    private boolean isErr85Retryable(TVKGetVkeyData respData) {
        // Only code 85 with sub-code -3 counts as a retryable err85. Its retry info, retry extra
        // and the current time are then written to the static Err85State fields.
        boolean isRetry = respData.getParseResult() == 0 && respData.getErrorInfo() != null
                && respData.getErrorInfo().getCode() == 85 && respData.getErrorInfo().getSubCode() == -3;
        if (isRetry) {
            Err85State.retryInfo = respData.getErrorInfo().getRetryInfo();
            Err85State.retryExtra = respData.getErrorInfo().getRetryExtra();
            Err85State.errorTime = SystemClock.elapsedRealtime();
        }

        return isRetry;
    }

    /**
     * vkey数据是否可重试
     */
    private boolean canRetry() {
        // On the first three tries the URL variant stays the same. When retryCount reaches 3 and
        // the URL has not yet been switched, the count resets to 0 and switchedFlag flips. This
        // gives six sends in total (counts 1, 2 and 3, then 1, 2 and 3 again), after which the
        // next call returns false.
        if (this.retryCount == 3 && !this.switchedFlag) {
            this.retryCount = 0;
            this.switchedFlag = !this.switchedFlag;
        }
        return this.retryCount < 3;
    }

    /**
     * ClipRange
     */
    private void advanceClipRange() {
        // The first call always takes this branch, because startClip starts at 0 and startClipIdx
        // is at least 2. Later calls continue directly after the previous batch.
        if (this.startClip < this.startClipIdx) {
            this.startClip = this.startClipIdx;
        } else {
            this.startClip = this.endClip + 1;
        }

        // Each batch covers 10 clips, clipped to maxEndClipIdx.
        this.endClip = this.startClip + 10 - 1;
        if (this.endClip > this.maxEndClipIdx) {
            this.endClip = this.maxEndClipIdx;
        }
    }

    /**
     * 是否被取消
     */
    private boolean isCanceled() {
        return this.requestState == RequestState.STATE_CANCELED;
    }

    /**
     * 是否返回正常
     */
    private boolean isResultOk(TVKGetVkeyData respData) {
        boolean isResultOk = respData.getParseResult() == 0 && respData.getErrorInfo() != null;
        return isResultOk && respData.getErrorInfo().getCode() == 0;
    }

    /**
     * 打印返回包
     */
    private void logResponseXml(String jsonStr) {
        // Overwritten on each successful response, so at finishSuccess it holds the time from
        // start to the last response across all batches.
        this.cgiCostTime = SystemClock.elapsedRealtime() - this.requestStartTime;
        this.logger.logDebug("VOD CGI: [vkey][onSuccess] success time cost:" + this.cgiCostTime + " xml:");

        for (int offset = 0; offset < jsonStr.length(); ) {
            int readCount = Math.min(1024, jsonStr.length() - offset);
            logger.logDebug(jsonStr.substring(offset, offset + readCount));
            offset += readCount;
        }
    }

    /**
     * 完成请求
     */
    private void finishSuccess() {
        if (isCanceled()) {
            logger.logWarn("VOD CGI: [vkey][dealOnSuccess] canceled and return");
            return;
        }

        // A zero reason means no IPv6 failure occurred, and the video info's value is left
        // untouched.
        if (this.ipv6FailureReason != 0) {
            this.videoInfo.setIpv6FailureReason(this.ipv6FailureReason);
        }

        this.videoInfo.setVbKeyRequestTime(this.cgiCostTime);
        this.listener.onVkeySuccess(this.requestId, this.videoInfo);
    }
}
