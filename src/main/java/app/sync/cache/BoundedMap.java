/*
 * Map with insertion or access order, set by evictionLRU, that drops its eldest entry whenever a
 * put leaves more than eight entries.
 */
package app.sync.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class BoundedMap extends LinkedHashMap<String, String> {

    public BoundedMap(OperInfoCache operInfoCache, int maxTotalCapacity, float loadFactor, boolean evictionLRU) {
        super(maxTotalCapacity, loadFactor, evictionLRU);
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<String, String> eldest) {
        return size() > 8;
    }

}
