/*
 * Holds a result code, a message, a serial and two lists of key, name and value entries, plus two
 * getters that pick single values out of the first list.
 */
package app.game.model;

import java.util.List;

public class ContentResultBean {

    public int iRet;
    public String sMsg;
    public String sAmsSerial;
    public List<ContentEntry> content1;
    public List<ContentEntry> content2;

    public static class ContentEntry {
        public String key;
        public String name;
        public String value;
    }

    /**
     * Returns null when content1 is null or empty, otherwise the value of entry 0.
     */
    public String getFirstValue() {
        return (content1 != null && content1.size() > 0) ? content1.get(0).value : null;
    }

    /**
     * Reads content1, not content2, and needs at least two entries; with one entry it returns
     * null.
     */
    public String getSecondValue() {
        return (content1 != null && content1.size() > 1) ? content1.get(1).value : null;
    }
}
