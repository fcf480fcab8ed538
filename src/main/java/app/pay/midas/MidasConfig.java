/*
 * Supplies Midas payment settings: fixed offer ids and an environment chosen from the library's
 * env value.
 */
package app.pay.midas;

import com.tencent.gamematrix.gubase.midassdk.GUMidasEnv;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.interfaze.GamerProvider;

public class MidasConfig {
    /**
     * Computed once, when the class is first loaded, and shared after that.
     */
    public static String requestId = LibraryHelper.getRequestID();

    public static String getOfferId() {
        return "YOUR_MIDAS_OFFER_ID";
    }

    public static String getSecondaryOfferId() {
        return "YOUR_SECONDARY_MIDAS_OFFER_ID";
    }

    public static String getTertiaryOfferId() {
        return "YOUR_TERTIARY_MIDAS_OFFER_ID";
    }

    /**
     * env传1=测试， env传2=测试，env传0或3=现网
     * @return midas env
     */
    public static GUMidasEnv getMidasEnv() {
        int env = GamerProvider.provideLib().getEnv();
        // Any value other than 1 or 2, unknown ones included, yields the release environment.
        if (env == 1 || env == 2) {
            return GUMidasEnv.MIDAS_ENV_TEST;
        }

        return GUMidasEnv.MIDAS_ENV_RELEASE;
    }
}
