/*
 * Holds nine identifier strings addressed by slot numbers 1 to 9. Each slot can be filled once and
 * then keeps its value. getValue and setValue translate slot numbers into fields, setValue turns
 * away null or conflicting values, and equals compares all nine slots null-safely. QimeiStore
 * keeps one instance as its in-memory copy, and it builds instances from and writes them to JSON
 * keyed by slot number.
 */
package com.tencent.tdm.qimei.cache;

public class QimeiCache {
    /**
     * Slots follow field order, from 1 for qimei to 9 for extra. Callers use only slot numbers, so
     * QimeiFetcher.getImei, for example, reads and writes slot 1, which is the field named qimei.
     */
    public String qimei;
    public String qimei36;
    public String androidId;
    public String oaid;
    public String aid;
    public String meid;
    public String serial;
    public String imei;
    public String extra;

    // True when the new value is null or conflicts with a value already set
    public final boolean isChanged(String current, String value) {
        // Example: current null with value "a" gives false, so the slot is filled. Current "a"
        // with value "a" gives false, a no-op success. Current "a" with value "b" gives true, a
        // rejection.
        return value == null || (current != null && !value.equals(current));
    }

    /**
     * Null-safe equality: two nulls count as equal, while a null and an empty string do not.
     */
    public final boolean sameValue(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * An unset slot and a slot number outside 1 to 9 both yield null, so callers cannot tell the
     * two apart.
     */
    public String getValue(int slot) {
        String value;
        if (slot == 1) {
            value = this.qimei;
        } else if (slot == 2) {
            value = this.qimei36;
        } else if (slot == 3) {
            value = this.androidId;
        } else if (slot == 4) {
            value = this.oaid;
        } else if (slot == 5) {
            value = this.aid;
        } else if (slot == 6) {
            value = this.meid;
        } else if (slot == 7) {
            value = this.serial;
        } else if (slot == 8) {
            value = this.imei;
        } else {
            value = slot == 9 ? this.extra : null;
        }
        return value;
    }

    /**
     * Returns true when the slot now holds the value, including when it already held an equal one.
     * Returns false, and leaves the field unchanged, for a null value, a conflicting value or a
     * slot outside 1 to 9.
     */
    public boolean setValue(int slot, String value) {
        if (slot != 1) {
            if (slot != 2) {
                if (slot != 3) {
                    if (slot != 4) {
                        if (slot != 5) {
                            if (slot != 6) {
                                if (slot != 7) {
                                    if (slot != 8) {
                                        if (slot == 9) {
                                            if (isChanged(this.extra, value)) {
                                                return false;
                                            }
                                            this.extra = value;
                                        } else {
                                            return false;
                                        }
                                    } else if (isChanged(this.imei, value)) {
                                        return false;
                                    } else {
                                        this.imei = value;
                                    }
                                } else if (isChanged(this.serial, value)) {
                                    return false;
                                } else {
                                    this.serial = value;
                                }
                            } else if (isChanged(this.meid, value)) {
                                return false;
                            } else {
                                this.meid = value;
                            }
                        } else if (isChanged(this.aid, value)) {
                            return false;
                        } else {
                            this.aid = value;
                        }
                    } else if (isChanged(this.oaid, value)) {
                        return false;
                    } else {
                        this.oaid = value;
                    }
                } else if (isChanged(this.androidId, value)) {
                    return false;
                } else {
                    this.androidId = value;
                }
            } else if (isChanged(this.qimei36, value)) {
                return false;
            } else {
                this.qimei36 = value;
            }
        } else if (isChanged(this.qimei, value)) {
            return false;
        } else {
            this.qimei = value;
        }
        return true;
    }

    /**
     * QimeiStore uses this to decide whether a copy read from the shared file replaces its
     * in-memory one. Every slot must match, nulls included.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        QimeiCache qimeiCache = (QimeiCache) obj;
        return sameValue(this.qimei, qimeiCache.qimei) && sameValue(this.qimei36, qimeiCache.qimei36) && sameValue(this.androidId, qimeiCache.androidId) && sameValue(this.oaid, qimeiCache.oaid) && sameValue(this.aid, qimeiCache.aid) && sameValue(this.meid, qimeiCache.meid) && sameValue(this.serial, qimeiCache.serial) && sameValue(this.imei, qimeiCache.imei) && sameValue(this.extra, qimeiCache.extra);
    }
}
