/*
 * Sends one server-to-server reward report for a reward ad and records how it ended. The
 * constructor takes the report URL from the ad model. startS2SRequest checks for that URL and for
 * an earlier send, then builds the request on a background executor and submits it. The request
 * carries extra info, the position id, the caller's query pairs and, when the ad has a trace id,
 * that id plus an encrypted copy of it. The network callback sets success and errorCode, reports a
 * stat event and tells the ResultListener, so callers should read isSuccess, getErrorCode and
 * getSecId only after the callback.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModel;
import com.qq.e.comm.plugin.util.AdStatReporter;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.plugin.util.RsaUtil;
import com.qq.e.comm.util.GDTLogger;

import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class RewardS2SHandler {

  private String reportUrl;
  /**
   * Holds the server's non-zero ret, the HTTP status, 1 for an unparseable body, 2 for other
   * exceptions or 5 for timeouts; it stays 0 until a failure writes it.
   */
  private int errorCode; //仅失败时有效
  /**
   * Volatile because the network callback thread writes it and other threads read it.
   */
  private volatile boolean success;
  private volatile boolean finished;
  private final String pId;
  private String secId;
  public RewardAdModel adModel;
  /**
   * The first startS2SRequest that finds a URL sets this, and nothing clears it, so each handler
   * submits at most one request.
   */
  private final AtomicBoolean sending;

  public RewardS2SHandler(String pId, RewardAdModel adModel) {
    this.adModel = adModel;
    if (adModel != null) {
      this.reportUrl = adModel.getS2SReportUrl();
    }
    this.sending = new AtomicBoolean(false);
    this.pId = pId;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public boolean isSuccess() {
    return success;
  }

  /**
   * startS2SRequest returns silently without a URL, so callers can check here first.
   */
  public boolean hasReportUrl() {
    GDTLogger.d("reportUrl =" + (reportUrl == null ? "" : reportUrl));
    return !TextUtils.isEmpty(reportUrl);
  }

  public boolean isSending() {
    return sending != null && sending.get();
  }


  /**
   * Value in milliseconds, read from settings with a default of 3000; it is the network timeout
   * passed to submit.
   */
  private int readRequestTimeout() {
    return SettingsManager.getInt("s2sRequestTimeout", 3000);
  }

  @NonNull
  private ReportParams createReportStat() {
    ReportParams reportParams = new ReportParams();
    reportParams.put("pID", pId);
    return reportParams;
  }

  /**
   * Per-position setting with the request timeout plus one second as its default, e.g. 3000 ms
   * gives 4000; the key string is used as spelled.
   */
  public long getForwardTimeout(String promotionPId) {
    return SettingsManager.getIntForPosId(promotionPId, "s2sRequestFowardTime", readRequestTimeout() + 1000);
  }

  public String getSecId() {
    return secId;
  }

  public void setSecId(String secId) {
    this.secId = secId;
  }

  /**
   * Returns at once; the result arrives later through the listener on the network callback, or
   * never if there is no URL or a send already began.
   */
  public void startS2SRequest(final String extid, final Map<String, String> queryPairs, final ResultListener listener) {
    GDTLogger.d("RewardS2SHandlerstartS2SRequest");
    if (TextUtils.isEmpty(reportUrl)) {
      GDTLogger.d("RewardS2SHandlerstartS2SRequest reportUrl is null");
      return;
    }
    // compareAndSet lets exactly one of several concurrent callers go on to build and submit the
    // request.
    if (sending.compareAndSet(false, true)) {
      GDTLogger.d("RewardS2SHandlerstartS2SRequest excute");
      ExecutorUtil.getExecutor().execute(new Runnable() {
        @Override
        public void run() {
          Request request = new PlainRequest(reportUrl, 1, null);
          request.addQuery("extra_info", extid);
          request.addQuery("pid", pId);
          if (queryPairs != null) {
            for (String k : queryPairs.keySet()) {
              // Pairs with an empty key or an empty value are dropped rather than sent as blank
              // parameters.
              if(!TextUtils.isEmpty(k) && !TextUtils.isEmpty(queryPairs.get(k))) {
                request.addQuery(k, queryPairs.get(k));
              }
            }
          }
          if (adModel != null && !TextUtils.isEmpty(adModel.getTraceId())) {
            request.addQuery("trace_id", adModel.getTraceId());
            // If encryption throws, trace_id is still sent, but sec_id is left out and secId keeps
            // its earlier value.
            try {
              String secId = RsaUtil.encrypt(adModel.getTraceId(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyDnwd4zzFrwfn3pimf5RgHiQNFlWlyP0su2Dk9cjgy3Bb11cpZwpKA9+3qFTG7qt8C/Tag6a6CB9Pgh0TxD5Qcw+FGla7GlNHvEcxlbFM5hTBWQThRLWTV10YTkT9rAg/k9BSeBKa3Lu+fkcdku3wnhOQvNJORe6Z6WWiWMuzrfbTGUjeFK2+uJXTDWzFjV596cfpY7BypKHyLmSfc0d6HZbFAEo5XmhllTcnX0ufEA0aRNMb7oLIMG1GrWwvMCALgtZ9pxIotpVTA56ef5MZpdYIHtFvu71kcc4aZme+TNJrVOWEVwtQ6jMblbTuq1OsdJP3w1KVFmU2AlvJef4AQIDAQAB");
              request.addQuery("sec_id", secId);
              // Stored so callers can fetch the same encrypted value through getSecId.
              setSecId(secId);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          GDTLogger.d("RewardS2SHandlerstartS2SRequest request=" + request.getUrlWithParas());
          NetworkCallBack networkCallBack = new NetworkCallBack() {
            @Override
            public void onResponse(Request request, Response response) {
              finished = true;
              if (response != null && response.getStatusCode() == 200) {
                try {
                  String content = response.getStringContent();
                  JSONObject resJo = new JSONObject(content);
                  // optInt yields 0 when "ret" is absent, so a JSON body without it counts as
                  // success.
                  int ret = resJo.optInt("ret");
                  if (ret == 0) {
                    success = true;
                    ReportParams reportParams = createReportStat();
                    if (adModel != null) {
                      // Reports 1 when the model says the server verified the reward and 2
                      // otherwise; with no model, no code is put.
                      reportParams.put("code", adModel.isServerVerified() ? 1 : 2);
                    }
                    AdStatReporter.reportEvent(1020311, 0, pId, "", reportParams);
                    if (listener != null) {
                      listener.onSuccess();
                    }
                  } else {
                    success = false;
                    errorCode = ret;
                    ReportParams reportParams = createReportStat();
                    reportParams.put("code", 4);
                    reportParams.put("error_code", getErrorCode());
                    AdStatReporter.reportEvent(1020312, 0, pId, "", reportParams);
                    if (listener != null) {
                      listener.onError(4, getErrorCode());
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                  success = false;
                  errorCode = 1;
                  ReportParams reportParams = createReportStat();
                  reportParams.put("code", 1);
                  reportParams.put("error_code", getErrorCode());
                  AdStatReporter.reportEvent(1020312, 0, pId, "", reportParams);
                  if (listener != null) {
                    listener.onError(1, getErrorCode());
                  }
                }
                GDTLogger.d("RewardS2SHandlerstartS2SRequest onResponse errorCode =" + getErrorCode() + "==isSuccess=" + isSuccess());
              } else {
                success = false;
                // A null response keeps the earlier errorCode, which is 0 on a fresh handler.
                if (response != null) {
                  errorCode = response.getStatusCode();
                }
                ReportParams reportParams = createReportStat();
                reportParams.put("code", 3);
                reportParams.put("error_code", getErrorCode());
                AdStatReporter.reportEvent(1020312, 0, pId, "", reportParams);

                if (listener != null) {
                  listener.onError(3, getErrorCode());
                }
                GDTLogger.d("RewardS2SHandlerstartS2SRequest onResponse  error errorCode =" + getErrorCode() + "==isSuccess=" + isSuccess());
              }
            }


            @Override
            public void onException(Exception e) {
              finished = true;
              success = false;
              // Both timeout kinds map to 5 and other exceptions to 2, but the listener type is 2
              // in every case.
              if (e instanceof TimeoutException || e instanceof ConnectTimeoutException) {
                errorCode = 5;
              } else {
                errorCode = 2;
              }
              ReportParams reportParams = createReportStat();
              reportParams.put("code", 2);
              reportParams.put("error_code", getErrorCode());
              AdStatReporter.reportEvent(1020312, 0, pId, "", reportParams);
              if (listener != null) {
                listener.onError(2, getErrorCode());
              }
              GDTLogger.d("RewardS2SHandlerstartS2SRequest onException  errorCode =" + getErrorCode() + "==isSuccess=" + isSuccess());
            }
          };
          GDTLogger.d("RewardS2SHandlerstartS2SRequest submit runnable");
          NetworkClientImpl.getInstance().submit(request, 1, networkCallBack, readRequestTimeout());
        }
      });
    }
  }

  /**
   * type names the failure path (1 parse, 2 exception, 3 HTTP status, 4 non-zero ret) and
   * errorCode gives its detail.
   */
  public interface ResultListener {
    void onSuccess();

    void onError(int type, int errorCode);
  }

}
