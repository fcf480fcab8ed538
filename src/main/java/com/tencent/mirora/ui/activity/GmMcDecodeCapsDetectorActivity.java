/*
 * Checks the device's decoders for H.264 and H.265 once in onCreate, shows a yes or no for each,
 * and saves both flags plus a hardware-checked flag to CacheModule before the user presses next.
 * next either fetches the speed-test score table and opens GmMcNetworkSpeedTestActivity, or opens
 * UfoMainActivity directly. Both paths pass on the game id and jump parameter received at start,
 * and both finish this screen. When the request fails or its content cannot be parsed, the score
 * table falls back to ScoreCfg's default.
 */
package com.tencent.mirora.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.tencent.mirora.R;
import com.tencent.mirora.UfoTVHomePage;
import com.tencent.gamerevacommon.bussiness.config.ConfigRequest;
import com.tencent.gamerevacommon.bussiness.config.SpeedModule;
import com.tencent.gamerevacommon.bussiness.config.model.BannerGameInfoResp;
import com.tencent.gamerevacommon.bussiness.config.model.ScoreCfg;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;

/**
 * The first-run check of the box's video decoders, asked for by the hardware info of the
 * cloud-game service. It records whether H.264 and H.265 decode, marks the hardware as checked,
 * then goes on with the launch like the home page: speed test when due, else the TV home.
 */
public class GmMcDecodeCapsDetectorActivity extends AppCompatActivity {
    private static final String TAG = "GmMcDecodeCapsDetector";
    /**
     * Read from the starting intent in onCreate and passed on unchanged; null when the extra is
     * absent.
     */
    private String mGameId;
    private String mJumpParam;

    public static void start(Context context, String gameId, String jumpParam) {
        Intent intent = new Intent(context, GmMcDecodeCapsDetectorActivity.class);
        intent.putExtra(UfoTVHomePage.DETAIL_GAME_ID, gameId);
        intent.putExtra(UfoTVHomePage.JUMP_PARAM, jumpParam);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decode_caps_detector);
        mGameId = getIntent().getStringExtra(UfoTVHomePage.DETAIL_GAME_ID);
        mJumpParam = getIntent().getStringExtra(UfoTVHomePage.JUMP_PARAM);
        // The MIME types that MediaCodec uses for H.264 and H.265.
        boolean avc = hasDecoder("video/avc");
        boolean hevc = hasDecoder("video/hevc");
        UfoLog.i(TAG, "decoders avc=" + avc + " hevc=" + hevc);
        ((TextView) findViewById(R.id.decode_caps_result)).setText(getString(R.string.tv_start_decode_caps_result,
                getString(avc ? R.string.tv_start_yes : R.string.tv_start_no),
                getString(hevc ? R.string.tv_start_yes : R.string.tv_start_no)));
        // The flags are stored in onCreate, before next is pressed, so they are kept even if the
        // user leaves this screen some other way.
        CacheModule.getInstance().save("gmmc.key.test.decode.avc", avc);
        CacheModule.getInstance().save("gmmc.key.test.decode.hevc", hevc);
        // Marks the check as done whatever the two decoder results were.
        CacheModule.getInstance().save("gmmc.key.test.hardware", true);
        findViewById(R.id.decode_caps_next).setOnClickListener(v -> next());
        // Focuses the button so that the remote's OK key presses it straight away.
        findViewById(R.id.decode_caps_next).requestFocus();
    }

    private static boolean hasDecoder(String mime) {
        // REGULAR_CODECS lists only the codecs meant for ordinary buffer-to-buffer use.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // Encoders are skipped, so a device that can only encode H.265 still reports false for
            // it.
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // The first decoder whose type matches, ignoring case, gives true; if none
                // matches, the loop ends and the method gives false.
                if (type.equalsIgnoreCase(mime)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void next() {
        if (SpeedModule.getInstance().needOpenAppSpeedTest()) {
            // rated by the server's score table (the first banner of tv-13), as the launcher hands it on
            ConfigRequest.getInstance().getBannerSpeedConfig(new ITVCallBack<BannerGameInfoResp>() {
                @Override
                public void onSuccess(@Nullable BannerGameInfoResp result) {
                    ScoreCfg scores = null;
                    try {
                        // A null result, an empty list at get(0) or bad JSON each throw, are
                        // caught, and leave scores null.
                        scores = new Gson().fromJson(result.getResult().get(0).getSzContent(), ScoreCfg.class);
                    } catch (Exception e) {
                        UfoLog.d(TAG, "speed config: " + e.getMessage());
                    }
                    testSpeed(scores != null ? scores : ScoreCfg.getDefaultCfg());
                }

                @Override
                public void onError(@NonNull Error error) {
                    // A failed request also uses the default table, so once a speed test is due it
                    // always opens.
                    testSpeed(ScoreCfg.getDefaultCfg());
                }
            });
        } else {
            // No speed test is due, so the launch goes straight on to the main screen.
            UfoMainActivity.start(this, mGameId, mJumpParam);
            finish();
        }
    }

    private void testSpeed(ScoreCfg scores) {
        Intent intent = new Intent(this, GmMcNetworkSpeedTestActivity.class);
        // The speed-test screen reads this back with getSerializableExtra and casts it to
        // ScoreCfg.
        intent.putExtra(GmMcNetworkSpeedTestActivity.EXTRA_SCORES, scores);
        intent.putExtra(UfoTVHomePage.DETAIL_GAME_ID, mGameId);
        intent.putExtra(UfoTVHomePage.JUMP_PARAM, mJumpParam);
        startActivity(intent);
        // Finishing here means back from the speed test does not return to the decoder screen.
        finish();
    }
}
