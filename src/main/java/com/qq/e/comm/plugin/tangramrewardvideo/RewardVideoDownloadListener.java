/*
 * Receives callbacks from the resource downloader for a reward ad's video and relays them to up to
 * four observers, while reporting stat events and metrics. The observers are a video page, a
 * dynamic activity delegate, a page delegate and an ad delegate. Each is held through a
 * WeakReference set by its setter, and it is skipped while unset or after it has been collected.
 * Which observers hear an event depends on the event: cancel reaches only the page and the ad
 * delegate, while completion and failure reach all four. Report parameters come from
 * buildReportStat, which mixes the ad JSON, the cached file and the ad delegate's state. Connect
 * and progress timings only feed log lines.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import com.qq.e.comm.plugin.metricreporter.core.MetricParam;
import com.qq.e.comm.plugin.resdownloader.DelegatingResDownloadCallback;
import com.qq.e.comm.plugin.resdownloader.DownloadError;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdModel;
import com.qq.e.comm.plugin.tangramrewardvideo.utils.RewardMetricUtil;
import com.qq.e.comm.plugin.util.AdStatReporter;
import com.qq.e.comm.plugin.util.FileCacheUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class RewardVideoDownloadListener extends DelegatingResDownloadCallback {
  /**
   * Set in onConnecting and read in onConnected to log how long connecting took.
   */
  private long connectStartTime = 0L;
  /**
   * Baseline for progress logging and speed; onConnected resets it and onProgress moves it forward
   * each time a log line is written.
   */
  private volatile int lastProgress = 0;
  private volatile long lastProgressTime = 0L;
  /**
   * Weak references keep this callback from holding UI or delegate objects alive after they are
   * gone.
   */
  private volatile WeakReference<RewardVideoPage> progressListener;
  private volatile WeakReference<RewardDynamicActivityDelegate> downloadListener;
  private volatile WeakReference<RewardPageDelegate> cacheListener;
  private volatile WeakReference<RewardVideoADDelegateImpl> videoAdListener;
  private RewardAdModel adModel;
  private JSONObject adJson;
  /**
   * Passed through to onVideoCached so the ad delegate can tell a preload from a normal load.
   */
  private boolean preload;
  /**
   * Copied from the model once at construction and added to every stat report.
   */
  private double downloadRate;

  public RewardVideoDownloadListener(RewardAdModel adModel, boolean preload) {
    this.adModel = adModel;
    if (adModel != null) {
      this.adJson = adModel.getAdJson();
      downloadRate = adModel.getDownloadRate();
    }
    this.preload = preload;
  }

  public void setVideoAdListener(RewardVideoADDelegateImpl videoAdListener) {
    this.videoAdListener = new WeakReference<RewardVideoADDelegateImpl>(videoAdListener);
  }

  @Override
  public void onCanceled(boolean isPendingTaskCalled) {
    GDTLogger.i("download reward video download is canceld ");

    if (progressListener != null) {
      RewardVideoPage rewardVideoPage = progressListener.get();
      if (rewardVideoPage != null) {
        rewardVideoPage.onVideoDownloadCanceled();
      }
    }

    if (videoAdListener != null) {
      RewardVideoADDelegateImpl videoADDelegate = videoAdListener.get();
      if (videoADDelegate != null) {
        videoADDelegate.onVideoCacheCanceled(adModel);
      }
    }

    // When this setting allows it, the cancel is reported with the fixed code 3003.
    if (SettingsManager.isEnabled("monitor_and_report", 1, 1)) {
      ReportParams reportParams = buildReportStat(isPendingTaskCalled);
      reportParams.put("error_code", 3003);
      reportParams.put("msg", "下载取消");
      AdStatReporter.reportAdEvent(1020005, 3003, getAdId(), adJson, reportParams);
    }

    // Without a model the metric goes out under "unknown" with only the error tag "cancel".
    if (adModel != null)
      RewardMetricUtil.reportAdMetric(208003L, adModel.getPosId(), adModel.isHippyAd(), adModel.getAdId(),adModel.getAdStyle(),"cancel");
    else
      RewardMetricUtil.reportMetric("unknown", 208003L, new MetricParam[]{MetricParam.of("error", "cancel")});
  }

  @Override
  public void onCompleted(boolean isPendingTaskCalled) {
    GDTLogger.i("download reward video download is complete");
    if (progressListener != null) {
      RewardVideoPage rewardVideoPage = progressListener.get();
      if (rewardVideoPage != null) {
        rewardVideoPage.onVideoDownloadCompleted();
      }
    }
    if (downloadListener != null) {
      RewardDynamicActivityDelegate rewardDynamicActivityDelegate = downloadListener.get();
      if (rewardDynamicActivityDelegate != null) {
        rewardDynamicActivityDelegate.onVideoDownloaded(adModel);
      }
    }
    if (cacheListener != null) {
      RewardPageDelegate rewardPageDelegate = cacheListener.get();
      if (rewardPageDelegate != null) {
        rewardPageDelegate.onVideoDownloaded(adModel);
      }
    }
    if (videoAdListener != null) {
      RewardVideoADDelegateImpl videoADDelegate = videoAdListener.get();
      if (videoADDelegate != null) {
        videoADDelegate.onVideoCached(adModel,preload);
      }
    }

    if (SettingsManager.isEnabled("monitor_and_report", 1, 1)) {
      ReportParams reportParams = buildReportStat(isPendingTaskCalled);
      AdStatReporter.reportAdEvent(1020004, 0, getAdId(), adJson, reportParams);
    }

  }

  @Override
  public void onConnected(long firstBytePos, boolean isChunked) {
    long connectEndTime = System.currentTimeMillis();
    GDTLogger.i("download video download is connected , time cost: " + (connectEndTime - connectStartTime));
    // Restarting the baseline at connect time means the first logged speed is measured from the
    // connection, not from an earlier attempt.
    lastProgress = 0;
    lastProgressTime = connectEndTime;
  }

  @Override
  public void onConnecting() {
    connectStartTime = System.currentTimeMillis();
    GDTLogger.i("download time begin to connect " + connectStartTime);
  }

  @Override
  public void onFailed(DownloadError downloadError, boolean isPendingTaskCalled) {
    GDTLogger.w("downloadreward video download is failed ", downloadError);

    if (SettingsManager.isEnabled("monitor_and_report", 1, 1)) {
      ReportParams reportParams = buildReportStat(isPendingTaskCalled);
      reportParams.put("error_code", downloadError.getInternalErrorCode());
      reportParams.put("msg", downloadError.getErrorMsg());
      AdStatReporter.reportAdEvent(1020005, 3001, getAdId(), adJson, reportParams);
    }

    // The metric's error tag is the simple class name of the DownloadError instance.
    if (adModel != null)
      RewardMetricUtil.reportAdMetric(208003L, adModel.getPosId(), adModel.isHippyAd(), adModel.getAdId(),adModel.getAdStyle(),downloadError.getClass().getSimpleName());
    else
      RewardMetricUtil.reportMetric("unknown", 208003L, new MetricParam[]{MetricParam.of("error", downloadError.getClass().getSimpleName())});

    if (progressListener != null) {
      RewardVideoPage rewardVideoPage = progressListener.get();
      if (rewardVideoPage != null) {
        rewardVideoPage.onVideoDownloadFailed();
      }
    }

    if (downloadListener != null) {
      RewardDynamicActivityDelegate rewardDynamicActivityDelegate = downloadListener.get();
      if (rewardDynamicActivityDelegate != null) {
        rewardDynamicActivityDelegate.onVideoDownloadFailed(adModel);
      }
    }

    if (cacheListener != null) {
      RewardPageDelegate pageDelegate = cacheListener.get();
      if (pageDelegate != null) {
        pageDelegate.onVideoDownloadFailed(adModel);
      }
    }

    if (videoAdListener != null) {
      RewardVideoADDelegateImpl videoADDelegate = videoAdListener.get();
      if (videoADDelegate != null) {
        videoADDelegate.onVideoCacheFailed(adModel,downloadError);
      }
    }
  }

  @Override
  public void onPaused() {
    GDTLogger.i("download reward video download is paused ");
    if (SettingsManager.isEnabled("monitor_and_report", 1, 1)) {
      ReportParams reportParams = buildReportStat(false);
      reportParams.put("msg", "下载暂停");
      AdStatReporter.reportAdEvent(1020051, 0, getAdId(), adJson, reportParams);
    }
  }

  @Override
  public void onProgress(long currentBytes, long totalBytes, int currentProgress) {
    if (progressListener != null) {
      RewardVideoPage rewardVideoPage = progressListener.get();
      if (rewardVideoPage != null) {
        rewardVideoPage.onVideoDownloadProgress(currentBytes, totalBytes, currentProgress);
      }
    }

    int progressDelta = currentProgress - this.lastProgress;
    // log in steps above 3% outside 10..90, above 10% inside it, and at 100%
    if (((currentProgress > 90 || currentProgress < 10) && (progressDelta > 3)) || ((currentProgress >= 10) && (currentProgress <= 90) && (progressDelta > 10)) || (currentProgress == 100)) {
      long progressTime = System.currentTimeMillis();
      long costTime = (lastProgressTime > 0L) ? (progressTime - lastProgressTime) : 0L;
      // Bytes covered since the last log line divided by the seconds elapsed: total 10,000,000,
      // delta 20 and 2000 ms give 2,000,000 / 2.0 = 1,000,000 Bps; it is 0 when no time has
      // passed.
      float speedBps = (costTime == 0L) ? 0L : (float) (totalBytes * (currentProgress - lastProgress) / 100L / (costTime / 1000.0f));
      GDTLogger.i("download download progress " + currentProgress + ", costTime: " + costTime + "ms, speed:" + speedBps + "Bps");
      this.lastProgress = currentProgress;
      this.lastProgressTime = progressTime;
    }
  }

  @Override
  public void onStarted() {
    if (SettingsManager.isEnabled("monitor_and_report", 1, 1)) {
      ReportParams reportParams = buildReportStat(false);
      AdStatReporter.reportAdEvent(1020050, 0, getAdId(), adJson, reportParams);
    }
  }

  public void setProgressListener(RewardVideoPage rewardVideoPage) {
    progressListener = new WeakReference<RewardVideoPage>(rewardVideoPage);
  }

  public void setDownloadListener(RewardDynamicActivityDelegate rewardDynamicActivityDelegate) {
    this.downloadListener = new WeakReference<RewardDynamicActivityDelegate>(rewardDynamicActivityDelegate);
  }

  public void setCacheListener(RewardPageDelegate rewardPageDelegate) {
    cacheListener = new WeakReference<RewardPageDelegate>(rewardPageDelegate);
  }

  private String getAdId() {
    // Returns the ad delegate's position id, or null once the delegate is unset or collected.
    return (videoAdListener != null && videoAdListener.get() != null) ? videoAdListener.get().getPosId() : null;
  }


  /**
   * With a non-empty ad JSON it adds the video url, the cached file size over 1024 (0 with no
   * cached file) and the duration; otherwise it adds only code 1000.
   */
  private ReportParams buildReportStat(boolean isPendingTaskCalled) {
    ReportParams reportParams = new ReportParams();
    if (JsonUtil2.isNotEmpty(adJson)) {
      String url = adJson.optString("video");
      int duration = adJson.optInt("video_duration");
      File cachedFile = FileCacheUtil.getCachedFile(url);
      long length = 0L;
      if (cachedFile != null) {
        length = cachedFile.length();
      }

      reportParams.put("url" ,url);
      reportParams.put("length" ,(int) length / 1024);
      reportParams.put("duration" ,duration);
    } else {
      reportParams.put("code", 1000);
    }

    RewardVideoADDelegateImpl videoADDelegate = null;
    if (videoAdListener != null) {
      videoADDelegate = videoAdListener.get();
    }
    if (videoADDelegate != null) {
      reportParams.put("interface_id", videoADDelegate.getLoadType());
      reportParams.put("adType", videoADDelegate.getAdType());
      long costTime = videoADDelegate.getPreloadTime();
      // Milliseconds since the delegate's preload time, or 0 when that time is 0.
      reportParams.put("cost_time", costTime == 0 ? 0 : (System.currentTimeMillis() - costTime));
    }

    // Sent as the strings "1"/"0", not as a boolean.
    reportParams.put("isPendingTaskCalled" , isPendingTaskCalled ? "1" : "0");
    reportParams.put("downloadRate" ,downloadRate);

    if (adModel != null) {
      reportParams.put("isHippyAD" ,adModel.isHippyAd() ? "1" : "0");
    }

    return reportParams;
  }


}
