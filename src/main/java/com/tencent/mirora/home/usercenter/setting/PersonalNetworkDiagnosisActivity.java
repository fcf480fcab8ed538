/*
 * Shows whether the device is online and what network type it has, then measures download
 * bandwidth when asked. Pressing the start button resets the retry counter, starts bandwidth
 * sampling and fetches downloadUrl through an RxJava chain on the IO scheduler.
 * ConnectionClassManager reports results through the two listener callbacks, which post the speed
 * and a quality label to the UI thread. When a download completes while the quality is still
 * UNKNOWN, diagnosis restarts itself, for up to ten extra rounds. The listener is registered only
 * between onResume and onPause, and the button's text and click action are swapped so it either
 * starts or stops a run.
 */
package com.tencent.mirora.home.usercenter.setting;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.base.BaseEnvBean;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.comm.network.diagnosis.ConnectionClassManager;
import com.tencent.gamermm.comm.network.diagnosis.ConnectionQuality;
import com.tencent.gamermm.comm.network.diagnosis.DeviceBandwidthSampler;
import com.tencent.gamermm.comm.network.server.ServerConfig;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;

import app.api.GamerApi;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;

import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route("mirora://native.page.PersonalNetworkDiagnosisActivity")
public class PersonalNetworkDiagnosisActivity extends BaseTopBarActivity implements ConnectionClassManager.ConnectionClassStateChangeListener {

    public ProgressBar progressBar;
    public TextView bandwidthText; // 带宽值
    public TextView bandwidthInfoText; // 带宽质量
    public GamerThemeButton startButton; // 开始诊断按钮

    /**
     * URL fetched by every diagnosis round. It is read once, when the activity object is built, so
     * it stays fixed for this instance.
     */
    public String downloadUrl = ServerConfig.get().urlOfGoogleInstall(); // 测试下载使用的url
    /**
     * Counts the automatic restarts made in onCompleted. Both button handlers reset it to 0, so
     * the ten-round limit applies to each user action.
     */
    public int retryCount = 0; // 重试次数
    /**
     * Last quality passed to onBandwidthStateChange. onCompleted compares it with UNKNOWN to
     * decide whether to retry, and onError sets it to null.
     */
    public ConnectionQuality connectionQuality = ConnectionQuality.UNKNOWN; // 带宽质量
    /**
     * Kept so stopDiagnosis can unsubscribe the running download. It is replaced each time
     * startDiagnosis runs.
     */
    private Subscription diagnosisSubscription; // 当前诊断下载的订阅

    @Override
    public void initParam() {

    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("网络诊断");
    }

    @Override
    public void setupContentView() {
        progressBar = (ProgressBar) $(R.id.id_pb_progress);
        bandwidthText = (TextView) $(R.id.id_tv_bandwidth);
        bandwidthInfoText = (TextView) $(R.id.id_tv_bandwidth_info);
        startButton = (GamerThemeButton) $(R.id.id_btn_start);

        // Must come after the view lookups above, because it writes into bandwidthInfoText.
        refreshNetworkStatus();

        // 默认状态是开始诊断，那么按钮应该也是展示“开始诊断”
        updateButton(true);

    }

    @Override
    public void connectMVP() {

    }

    public final void refreshNetworkStatus() {
        // The network type text comes from the szNet field of a new BaseEnvBean built on each
        // call.
        BaseEnvBean baseEnvBean = new BaseEnvBean();
        final TextView isConnect = (TextView) $(R.id.id_tv_is_connect);
        final boolean isConnected = NetworkUtil.isNetworkConnected(this);
        isConnect.setText(isConnected ? "已连接" : "未连接");

        final TextView netType = (TextView) $(R.id.id_tv_net_type);
        netType.setText(baseEnvBean.szNet);

        // The quality label is reset to the unknown text on every refresh, including each retry
        // round, while bandwidthText keeps its last value.
        final String desc = describeQuality(ConnectionQuality.UNKNOWN);
        bandwidthInfoText.setText(desc);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_net_diagnosis;
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
        // Stored on the calling thread so that onCompleted can read it. A null argument, passed by
        // onError, makes describeQuality show the error text.
        connectionQuality = bandwidthState;

        // The speed is read before posting, so the UI shows the value at callback time. Posting
        // through runOnUiThread keeps the view updates on the main thread whatever thread calls
        // back.
        final double response = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bandwidthText.setText(formatBandwidth(response));
                bandwidthInfoText.setText(describeQuality(connectionQuality));
            }
        });
    }

    @Override
    public void onBandwidthUpdate() {
        // Unlike onBandwidthStateChange, this reads the quality from the manager and leaves
        // connectionQuality untouched, so it never affects the retry decision.
        final ConnectionQuality quality = ConnectionClassManager.getInstance().getCurrentBandwidthQuality();
        final double response = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bandwidthText.setText(formatBandwidth(response));
                bandwidthInfoText.setText(describeQuality(quality));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume means no bandwidth updates reach the
        // views while the page is paused.
        ConnectionClassManager.getInstance().remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ConnectionClassManager.getInstance().register(this);
    }

    /**
     * Each call replaces the button's single click listener. true installs the start action, and
     * false installs the stop action used during a run.
     */
    public final void updateButton(boolean start) {
        if (start) {
            startButton.setText("开始诊断");
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryCount = 0;
                    startDiagnosis();
                }
            });
        } else {
            startButton.setText("诊断中，点击结束");
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryCount = 0;
                    stopDiagnosis();
                }
            });
        }
    }

    /**
     * null yields the error label, and UNKNOWN or any other unlisted value yields the unknown
     * label.
     */
    public final String describeQuality(ConnectionQuality bandwidthState) {
        if (bandwidthState == null) {
            return "下载网络可能出错";
        }

        switch (bandwidthState) {
            case EXCELLENT:
                return "下载网络很好";
            case GOOD:
                return "下载网络良好";
            case MODERATE:
                return "下载网络一般";
            case POOR:
                return "下载网络较差";
            default:
                return "下载网络未知";
        }
    }

    /**
     * 判断单位是Kbps还是Mbps
     *
     * @param response 接受到的速度
     * @return 返回Kbps或者Mbps的字符
     */
    public final String formatBandwidth(double response) {
        // 返回的是Kbps，当返回值大于1024时要转换成Mbps
        if (response > 1024.0) {
            // Only values strictly above 1024 switch units: 2048 gives "2.0Mbps", exactly 1024
            // stays "1024.0Kbps", and 512.34 gives "512.3Kbps". The default locale may change the
            // decimal separator.
            return String.format(Locale.getDefault(), "%.1fMbps", response / 1024.0);
        }

        return String.format(Locale.getDefault(), "%.1fKbps", response);
    }

    /**
     * 开始网络诊断
     */
    public final void startDiagnosis() {
        // Refreshes the status texts first, so the quality label reads unknown at the start of
        // every round.
        refreshNetworkStatus();
        updateButton(false);
        DeviceBandwidthSampler.getInstance().startSampling();
        progressBar.setVisibility(View.VISIBLE);
        // The range header starts at byte 0 with no end, so it asks for the whole resource.
        final Observable<Response<ResponseBody>> api = GamerApi.getInstance().newReq().download(downloadUrl, "Range: bytes=0-");
        diagnosisSubscription = api
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Response<ResponseBody>, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(Response<ResponseBody> response) {
                        // A null response or body emits 0 instead of failing, so the stream still
                        // completes normally. The emitted length is only logged in onNext.
                        if (response != null && response.body() != null) {
                            return Observable.just(response.body().contentLength());
                        }
                        return Observable.just(0L);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // The restart happens before the isSampling check below. If the sampler
                        // reports sampling again after the restart, the progress bar and stop
                        // button stay up. If quality never leaves UNKNOWN, the chain runs 1 + 10
                        // rounds.
                        if (connectionQuality == ConnectionQuality.UNKNOWN && retryCount < 10) {
                            retryCount += 1;
                            startDiagnosis();
                        }
                        if (!DeviceBandwidthSampler.getInstance().isSampling()) {
                            progressBar.setVisibility(View.GONE);
                            updateButton(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops sampling and resets the button first, then passes a null quality
                        // so the label shows the error text.
                        stopDiagnosis();
                        onBandwidthStateChange(null);
                        LibraryHelper.showToast("诊断出错，可能网络不通或网络发生异常");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        GULog.d("Diagnosis", aLong + "");
                    }
                });
        // The subscription is also handed to the base page's addSubscription.
        addSubscription(diagnosisSubscription);
    }

    public final void stopDiagnosis() {
        // The subscription is null only before the first run.
        if (diagnosisSubscription != null) {
            diagnosisSubscription.unsubscribe();
        }
        DeviceBandwidthSampler.getInstance().stopSampling();
        progressBar.setVisibility(View.GONE);
        updateButton(true);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidget) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverErrorWidget) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverErrorWidget);
    }
}
