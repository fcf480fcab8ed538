/*
 * Holds a single shared Integer stream for page index values, reached through getInstance. The
 * holder's static field is created when the holder class first loads.
 */
package app.home.card;

import com.tencent.gamematrix.gubase.util.LocalBus.BaseLiveData;

public class PageIndexLiveData extends BaseLiveData<Integer> {
    public static PageIndexLiveData getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final PageIndexLiveData instance = new PageIndexLiveData();

        public static PageIndexLiveData getInstance() {
            return instance;
        }
    }
}
