package app.core.main.image;

/**
 * Holds data handed from one page to the next in the same process (too large for an Intent),
 * until the receiving page releases it.
 */
public class DeviceInfo {
    private static DeviceInfo sInstance;

    private Object data;

    public static synchronized DeviceInfo getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceInfo();
        }
        return sInstance;
    }

    /** Drops the held data. */
    public static synchronized void release() {
        sInstance = null;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
