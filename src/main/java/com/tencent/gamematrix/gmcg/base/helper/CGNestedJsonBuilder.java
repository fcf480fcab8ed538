package com.tencent.gamematrix.gmcg.base.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds nested JSON from the inside out: put() adds to the current object, wrapUp(key) makes the
 * current object the value of key in a new outer object, which then becomes the current one.
 */
public class CGNestedJsonBuilder {

    private JSONObject mCurrent = new JSONObject();

    public CGNestedJsonBuilder put(String key, Object value) {
        try {
            mCurrent.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** Wraps everything so far under key; asString stores it as JSON text instead of an object. */
    public CGNestedJsonBuilder wrapUp(String key, boolean asString) {
        JSONObject outer = new JSONObject();
        try {
            outer.put(key, asString ? mCurrent.toString() : mCurrent);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        mCurrent = outer;
        return this;
    }

    public JSONObject build() {
        return mCurrent;
    }
}
