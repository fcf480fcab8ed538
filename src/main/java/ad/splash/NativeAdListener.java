/*
 * Receives converted native ads or a load error code and message.
 */
package ad.splash;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeAdItem> adList);
    void onError(int code, String message);
}
