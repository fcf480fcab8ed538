/*
 * Integer-valued live data shared through one static Singleton holder; getInstance returns
 * whatever instance.get() yields, with create building the object when the holder needs one.
 */
package app.web;

import com.tencent.gamematrix.gubase.util.LocalBus.BaseLiveData;
import com.tencent.gamematrix.gubase.util.helper.Singleton;

public class SharedIntLiveData extends BaseLiveData<Integer> {

    public static final Singleton<SharedIntLiveData> instance = new Singleton<SharedIntLiveData>() {
        @Override
        public SharedIntLiveData create() {
            return new SharedIntLiveData();
        }
    };

    public static SharedIntLiveData getInstance() {
        return instance.get();
    }
}
