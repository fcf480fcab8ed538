package com.tencent.gamematrix.gmcg.sdk;

/**
 * Stand-in: the cloud-game SDK's lite (external launch) side, which follows the quality of the
 * network under a play and tells the play screen when it changes. No stream arrives in this build,
 * so no change comes; the type stays the one last set (0 until then).
 */
public class GmCgLite {

    /** Told the new network status type when it changes. */
    public interface NetWorkStatusChangeListener {
        void onNetWorkStatusChange(int status);
    }

    private static NetWorkStatusChangeListener sListener;
    private static int sNetWorkStatusType;

    public static void setNetWorkStatusChangeListener(NetWorkStatusChangeListener listener) {
        sListener = listener;
    }

    public static int getNetWorkStatusType() {
        return sNetWorkStatusType;
    }

    /** Where the session reports a new status; the listener hears of it. */
    static void updateNetWorkStatusType(int status) {
        sNetWorkStatusType = status;
        if (sListener != null) {
            sListener.onNetWorkStatusChange(status);
        }
    }

    /** Reports the network status type again to the listener (the launching app asked for it). */
    public static void refreshNetworkStatusType() {
        updateNetWorkStatusType(sNetWorkStatusType);
    }
}
