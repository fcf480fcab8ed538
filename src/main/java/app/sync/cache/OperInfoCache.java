/*
 * Keeps a small string-to-string cache of at most eight entries and mirrors it to local storage as
 * one delimited string. The constructor loads the stored string through loadFrom. putValue changes
 * one entry and rewrites the whole serialized map. loadFrom with updated set replaces the map from
 * an incoming string and saves that string. Every read and write of the map locks on the map
 * itself.
 */
package app.sync.cache;

import app.common.lang.text.Strings;
import app.lib.net.client.AppContext;
import app.lib.net.client.sync.LogFileUtil;
import app.device.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OperInfoCache {

    /**
     * Created when the class loads, so the first use of the class reads storage.
     */
    public static OperInfoCache INSTANCE = new OperInfoCache();

    /**
     * Access order is on, so each get moves its key to the newest end and the least recently used
     * key is evicted first. This initializer runs before the constructor body, so loadFrom there
     * already has a map.
     */
    public Map<String, String> cache = new BoundedMap(this, 8, 1.0F, true);

    public final String getStorageKey() {
        return Strings.builder("HalleyOperInfo_").append(AppContext.appKey).toString();
    }

    public OperInfoCache() {
        super();
        String jsonData = LogFileUtil.read(getStorageKey(), "", true);
        // Passing false means data just read from storage is not written back.
        loadFrom(jsonData, false);
    }

    /**
     * Maps 1, 3 and 2 to fixed tags; any other value gives an empty string.
     */
    public static String operatorName(int value) {
        return value == 1 ? "cm" : value == 3 ? "ct" : value == 2 ? "uni" : "";
    }

    public String getValue(String key) {
        if (DeviceInfo.isBlank(key) || "unknown".equals(key)) {
            return "";
        }
        synchronized (this.cache) {
            String value = this.cache.get(key);
            if (DeviceInfo.isBlank(value)) {
                return "";
            }
            return value;
        }
    }

    public void putValue(String key, String value) {
        if (DeviceInfo.isBlank(key) || "unknown".equals(key)) {
            return;
        }
        if (DeviceInfo.isBlank(value) || "unknown".equals(value)) {
            return;
        }
        synchronized (cache) {
            // Skips the storage write when the same value is already present. Otherwise the whole
            // map, with any eviction this put caused, is written while still locked, so the file
            // and the map agree.
            if (!value.equals(cache.get(key))) {
                cache.put(key, value);
                String jsonData = serialize();
                LogFileUtil.write(getStorageKey(), jsonData, true);
            }
        }
    }

    /**
     * 从序列化字符串中加载数据
     */
    public void loadFrom(String serializedData, boolean updated) {
        try {
            if (!DeviceInfo.isBlank(serializedData)) {
                synchronized (cache) {
                    // Clearing happens only after the blank check, so blank input leaves the
                    // existing entries in place.
                    cache.clear();
                    String[] sliceList = serializedData.split("h;l");
                    if (sliceList != null) {
                        for (String slice : sliceList) {
                            // Slices that don't split into exactly two parts are dropped. For
                            // example, "ah,l1h;lbh,l2" gives a=1 and b=2, while "ch,l" yields the
                            // single part "c" and is skipped.
                            String[] keyValue = slice.split("h,l");
                            if (keyValue.length == 2) {
                                String key = keyValue[0];
                                String value = keyValue[1];
                                cache.put(key, value);
                            }
                        }
                    }
                }
                if (updated) {
                    // Stores the raw input rather than a re-serialization, so slices skipped above
                    // still appear in the stored string.
                    LogFileUtil.write(getStorageKey(), serializedData, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String serialize() {
        StringBuilder sb = new StringBuilder();
        synchronized (cache) {
            // A LinkedHashMap's keySet and values iterate in the same order, so index i pairs each
            // key with its value. Every entry, the last one included, ends with the pair
            // separator.
            List<String> keyList = new ArrayList<String>(cache.keySet());
            List<String> valueList = new ArrayList<String>(cache.values());
            for (int i = 0; i < keyList.size(); i++) {
                String key = keyList.get(i);
                String value = valueList.get(i);
                sb.append(key)
                        .append("h,l")
                        .append(value)
                        .append("h;l");
            }
        }
        return sb.toString();
    }

}
