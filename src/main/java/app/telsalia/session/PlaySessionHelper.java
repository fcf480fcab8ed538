/*
 * Static operations on a GmCgPlaySession: binding IME input to an Activity, setting whether the
 * session is active, taking screenshots and applying an int state. Every body is empty, so the
 * session is not changed.
 */
package app.telsalia.session;

import android.app.Activity;

import androidx.annotation.MainThread;

import com.tencent.gamematrix.gmcg.api.GmCgImeInputController;
import com.tencent.gamematrix.gmcg.api.GmCgSdkScreenShotListener;
import com.tencent.gamematrix.gmcg.sdk.GmCgPlaySession;

public final class PlaySessionHelper {

    public static void bindImeInput(GmCgPlaySession gmCgPlaySession, Activity activity, GmCgImeInputController gmCgImeInputController) {
    }

    @MainThread
    public static void setSessionActive(GmCgPlaySession gmCgPlaySession, boolean active) {
    }

    /**
     * type is a boxed Integer and may be null; it is never unboxed here.
     */
    public static void takeScreenShot(GmCgPlaySession gmCgPlaySession, GmCgSdkScreenShotListener gmCgSdkScreenShotListener, Integer type) {
    }

    public static void applySessionState(GmCgPlaySession gmCgPlaySession, int state) {
    }
}
