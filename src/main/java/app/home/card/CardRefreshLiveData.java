/*
 * Holds a single shared Integer stream for card refresh events, reached through getInstance. The
 * holder's static field is created when the holder class first loads.
 */
package app.home.card;

import com.tencent.gamematrix.gubase.util.LocalBus.BaseLiveData;

public class CardRefreshLiveData extends BaseLiveData<Integer> {
    public static CardRefreshLiveData getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final CardRefreshLiveData instance = new CardRefreshLiveData();

        public static CardRefreshLiveData getInstance() {
            return instance;
        }
    }
}
