// Stand-in for the TGPA TV certification SDK (TvCertification), which asks the maker's
// certification service for the star level of this TV model. The service is not rebuilt: no model
// is certified here, so the level is always unknown (-1).
package com.tencent.tgpa.tv;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class TvCertification {
    public static final int LEVEL_UNKNOWN = -1;

    /**
     * The star level of this TV model, or LEVEL_UNKNOWN when the service has none.
     */
    public static int getStarLevel(Context context) {
        Log.i("TvCertification", "no certification for " + Build.BRAND + " " + Build.MODEL);
        return LEVEL_UNKNOWN;
    }
}
