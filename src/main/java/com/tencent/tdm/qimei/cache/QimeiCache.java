package com.tencent.tdm.qimei.cache;

/**
 * Nine string slots numbered 1 to 9; any other index reads as null and cannot be set.
 */
public class QimeiCache {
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
    public final boolean isChanged(String str, String str2) {
        return str2 == null || (str != null && !str2.equals(str));
    }

    /**
     * Null-safe equality, where two nulls count as equal.
     */
    public final boolean sameValue(String str, String str2) {
        return str == null ? str2 == null : str.equals(str2);
    }

    public String getValue(int i) {
        String str;
        if (i == 1) {
            str = this.qimei;
        } else if (i == 2) {
            str = this.qimei36;
        } else if (i == 3) {
            str = this.androidId;
        } else if (i == 4) {
            str = this.oaid;
        } else if (i == 5) {
            str = this.aid;
        } else if (i == 6) {
            str = this.meid;
        } else if (i == 7) {
            str = this.serial;
        } else if (i == 8) {
            str = this.imei;
        } else {
            str = i == 9 ? this.extra : null;
        }
        return str;
    }

    /**
     * Returns true only when the slot index is from 1 to 9 and the value is non-null and matches
     * any value already in the slot.
     */
    public boolean setValue(int i, String str) {
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                if (i != 7) {
                                    if (i != 8) {
                                        if (i == 9) {
                                            if (isChanged(this.extra, str)) {
                                                return false;
                                            }
                                            this.extra = str;
                                        } else {
                                            return false;
                                        }
                                    } else if (isChanged(this.imei, str)) {
                                        return false;
                                    } else {
                                        this.imei = str;
                                    }
                                } else if (isChanged(this.serial, str)) {
                                    return false;
                                } else {
                                    this.serial = str;
                                }
                            } else if (isChanged(this.meid, str)) {
                                return false;
                            } else {
                                this.meid = str;
                            }
                        } else if (isChanged(this.aid, str)) {
                            return false;
                        } else {
                            this.aid = str;
                        }
                    } else if (isChanged(this.oaid, str)) {
                        return false;
                    } else {
                        this.oaid = str;
                    }
                } else if (isChanged(this.androidId, str)) {
                    return false;
                } else {
                    this.androidId = str;
                }
            } else if (isChanged(this.qimei36, str)) {
                return false;
            } else {
                this.qimei36 = str;
            }
        } else if (isChanged(this.qimei, str)) {
            return false;
        } else {
            this.qimei = str;
        }
        return true;
    }

    /**
     * Compares all nine slots. hashCode is not overridden, so do not use this class as a hash key.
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
