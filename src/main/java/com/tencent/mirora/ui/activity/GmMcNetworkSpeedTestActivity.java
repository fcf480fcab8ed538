package com.tencent.mirora.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mirora.R;
import com.tencent.mirora.UfoTVHomePage;
import com.tencent.gamerevacommon.bussiness.config.SpeedModule;
import com.tencent.gamerevacommon.bussiness.config.callback.ISpeedListener;
import com.tencent.gamerevacommon.bussiness.config.model.ScoreCfg;
import com.tencent.gamerevacommon.framework.log.UfoLog;

/**
 * The network speed test of an OTT box (SpeedModule): shows round-trip time, packet loss and
 * bandwidth as they come, then goes on to the TV home with the launch's game.
 * Extras: GmMcNetworkSpeedTestActivity_scores (ScoreCfg), DETAIL_GAME_ID, JUMP_PARAM.
 */
public class GmMcNetworkSpeedTestActivity extends AppCompatActivity {
    private static final String TAG = "GmMcNetworkSpeedTest";
    public static final String EXTRA_SCORES = "GmMcNetworkSpeedTestActivity_scores";

    private TextView mResult;
    private final ISpeedListener mListener = new ISpeedListener() {
        @Override
        public void onRttAndPackageLossResult(float rttResult, float packageLossResult) {
            mResult.setText(getString(R.string.tv_start_speed_rtt, rttResult, packageLossResult * 100));
        }

        @Override
        public void onBandWidthChange(double speed, float variance, float average, int successCount, int lostCount) {
            mResult.append("\n" + getString(R.string.tv_start_speed_bandwidth, speed));
        }

        @Override
        public void onNetworkOffline() {
            mResult.setText(R.string.tv_start_speed_offline);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_speed_test);
        mResult = findViewById(R.id.speed_test_result);
        ScoreCfg scores = (ScoreCfg) getIntent().getSerializableExtra(EXTRA_SCORES);
        UfoLog.i(TAG, "scores " + scores);
        findViewById(R.id.speed_test_next).setOnClickListener(v -> {
            UfoMainActivity.start(this, getIntent().getStringExtra(UfoTVHomePage.DETAIL_GAME_ID),
                    getIntent().getStringExtra(UfoTVHomePage.JUMP_PARAM));
            finish();
        });
        findViewById(R.id.speed_test_next).requestFocus();
        SpeedModule.getInstance().addListener(mListener);
        SpeedModule.getInstance().allSpeedTest();
    }

    @Override
    protected void onDestroy() {
        SpeedModule.getInstance().removeListener(mListener);
        super.onDestroy();
    }
}
