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
 * The network speed test of an OTT box (SpeedModule): shows round-trip time and packet loss as they
 * come, then the result with the average bandwidth, rated by the score table it is handed, and goes
 * on to the TV home with the launch's game.
 * Extras: GmMcNetworkSpeedTestActivity_scores (ScoreCfg), DETAIL_GAME_ID, JUMP_PARAM.
 */
public class GmMcNetworkSpeedTestActivity extends AppCompatActivity {
    private static final String TAG = "GmMcNetworkSpeedTest";
    public static final String EXTRA_SCORES = "GmMcNetworkSpeedTestActivity_scores";

    private TextView mResult;
    private ScoreCfg mScores;
    private final ISpeedListener mListener = new ISpeedListener() {
        @Override
        public void onRttAndPackageLossResult(float rttResult, float packageLossResult) {
            mResult.setText(getString(R.string.tv_start_speed_rtt, rttResult, packageLossResult * 100));
        }

        @Override
        public void onBandWidthChange(double speed, float rtt, float loss, int round, int rounds) {
            // SpeedModule reports each round, then the average of all (round == rounds): the result
            if (round < rounds) {
                return;
            }
            mResult.setText(getString(R.string.tv_start_speed_rtt, rtt, loss * 100) + "\n"
                    + getString(R.string.tv_start_speed_bandwidth, speed) + rating(rtt, loss));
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
        mScores = (ScoreCfg) getIntent().getSerializableExtra(EXTRA_SCORES);
        UfoLog.i(TAG, "scores " + mScores);
        findViewById(R.id.speed_test_next).setOnClickListener(v -> {
            UfoMainActivity.start(this, getIntent().getStringExtra(UfoTVHomePage.DETAIL_GAME_ID),
                    getIntent().getStringExtra(UfoTVHomePage.JUMP_PARAM));
            finish();
        });
        findViewById(R.id.speed_test_next).requestFocus();
        SpeedModule.getInstance().addListener(mListener);
        SpeedModule.getInstance().allSpeedTest();
    }

    /**
     * The band of the score table that the result falls in, as a line of its own ("" for none). The
     * score runs 0..100 as the table does: the delay under SpeedModule's 100 ms ceiling, taken by
     * the share of probes that came back (the failure values, 100 ms and all lost, score 0).
     */
    private String rating(float rtt, float loss) {
        float score = (100 - rtt) * (1 - loss);
        for (ScoreCfg.Score band : mScores.getScoreList()) {
            if (score >= band.getLowScore() && score <= band.getHighScore()) {
                return "\n" + band.getTips();
            }
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        SpeedModule.getInstance().removeListener(mListener);
        super.onDestroy();
    }
}
