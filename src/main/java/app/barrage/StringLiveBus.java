/*
 * Holds one shared StringLiveBus, a BaseLiveData of String values, created when the nested holder
 * class is first used and returned by both getInstance methods.
 */
package app.barrage;

import com.tencent.gamematrix.gubase.util.LocalBus.BaseLiveData;

public class StringLiveBus extends BaseLiveData<String> {
    public static StringLiveBus getInstance() {
        return StringLiveBus.InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final StringLiveBus INSTANCE = new StringLiveBus();

        public static StringLiveBus getInstance() {
            return INSTANCE;
        }
    }
}
