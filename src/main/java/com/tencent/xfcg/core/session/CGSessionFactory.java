package com.tencent.xfcg.core.session;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.gamematrix.gmcg.sdk.GmCgPlaySession;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.view.GmCgPlayView;
import com.tencent.xfcg.core.util.CGLog;

/**
 * Makes the plugin's {@link CGSession}s: a gmcg play session on the allocated device, drawn on a
 * play view inside the builder's container, wrapped with the keep-alive state machine, which starts
 * at once in {@link CGSession.State#AliveBeforeUse} (the device is held but not yet played).
 */
public final class CGSessionFactory {

    private static final String TAG = "CGSessionFactory";

    private CGSessionFactory() {
    }

    public static CGSession create(CGSession.Builder builder) {
        if (builder.context == null || builder.deviceInfo == null) {
            throw new IllegalArgumentException("a session needs a context and a device");
        }
        GmCgPlayView playView = new GmCgPlayView(builder.context);
        FrameLayout container = builder.playContainer;
        if (container != null) {
            container.addView(playView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        GmCgPlaySession realSession = GmCgSdk.createPlaySessionFromDevice(
                builder.deviceInfo, builder.sessionCfg, playView);
        CGSessionImpl session = new CGSessionImpl(builder.deviceInfo, realSession);
        session.setGame(builder.gameId, builder.gameName, builder.gameIcon,
                builder.gamePlayType, builder.gameOrientation);
        session.setEnableAliveCountdown(builder.enableAliveCountdown);
        session.setBeforeUseAliveTimeout(builder.beforeUseAliveTimeout);
        session.setAfterUseAliveTimeout(builder.afterUseAliveTimeout);
        CGLog.i(TAG, "create " + session + " on " + builder.deviceInfo.getDeviceID()
                + (builder.fromActivity ? " (play page)" : " (preview)"));
        session.enterState(CGSession.State.AliveBeforeUse);
        return session;
    }
}
