/*
 * Test screen that loads a native ad into a host container when a button is tapped, and reports
 * the outcome in a status text view and a toast. A tap calls loadAd, which shows a loading status,
 * releases any previous loader, and builds a new loader. The new loader is bound to the container,
 * given a position id, the auth app id and a listener, and then starts loading. The listener hides
 * the status on success and shows the error code and message on failure. onDestroy releases the
 * current loader.
 */
package com.tencent.mirora.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;

import ad.splash.NativeAdLoader;
import ad.splash.NativeAdItem;
import app.base.state.PageViewDefaults;
import ui.page.base.BaseTopBarActivity;

public class TestAdActivity extends BaseTopBarActivity {

    /**
     * Current loader. It is replaced on each loadAd call and released either there or in
     * onDestroy, so at most one loader is live for the container.
     */
    public NativeAdLoader adLoader;

    public ViewGroup adHostContainer;

    public TextView statusText;

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("广告测试");
    }

    @Override
    public void setupContentView() {
        adHostContainer = findViewById(R.id.ad_host_container);
        statusText = findViewById(R.id.tv_ad_status);

        findViewById(R.id.btn_load_native_ad).setOnClickListener(this::onLoadAdClick);
    }

    private void onLoadAdClick(View view) {
        loadAd();
    }

    public final void loadAd() {
        statusText.setText("加载中...");
        statusText.setVisibility(View.VISIBLE);

        // The previous loader is released first, so repeated taps do not leave an older request
        // attached to the same container.
        if (adLoader != null) {
            adLoader.release();
        }

        adLoader = NativeAdLoader.create(adHostContainer)
                .setPosId("YOUR_AD_POS_ID")
                .setAppId(GamerProvider.provideAuth().getAppId())
                .setListener(new NativeAdLoader.AdListener() {
                    @Override
                    public void onAdLoaded(NativeAdItem item) {
                        GULog.i("TestAdActivity", "onAdLoaded title=" + item.title + " ecpm=" + item.ecpm);
                        statusText.setText("加载成功: " + item.title);
                        statusText.setVisibility(View.GONE);
                        Toast.makeText(TestAdActivity.this, "广告加载成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        GULog.e("TestAdActivity", "onError code=" + code + " msg=" + msg);
                        statusText.setText("加载失败: " + code + " " + msg);
                        statusText.setVisibility(View.VISIBLE);
                    }
                })
                .load();
    }

    @Override
    public void onDestroy() {
        if (adLoader != null) {
            adLoader.release();
            // Nulling the field means a later destroy or reload cannot release this loader a
            // second time.
            adLoader = null;
        }
        super.onDestroy();
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_ad_test;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverLogicErrorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverLogicErrorView);
    }
}
