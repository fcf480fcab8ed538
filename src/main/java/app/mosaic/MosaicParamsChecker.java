/*
 * Checks a Mosaic params getter, and isParamsValid returns true for any getter, null included.
 */
package app.mosaic;

import com.tencent.ams.mosaic.IMosaicParamsGetter;

public final class MosaicParamsChecker {

    public static boolean isParamsValid(IMosaicParamsGetter iMosaicParamsGetter) {
        return true;
    }
}
