/*
 * Parses a JSON object with optional "allow" and "block" strings into two domain lists, then
 * decides for each domain whether to intercept it. parse splits each semicolon-separated string
 * into an array. shouldIntercept checks the allow list first and the block list second.
 */
package com.tencent.mna.base.config;

import android.text.TextUtils;

import com.tencent.mna.base.utils.CommonUtils;
import com.tencent.mna.base.utils.Log2;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Allow and block lists, each given as a semicolon-separated string in a JSON config.
 */
public class VendorConfig {
    /**
     * An empty array means that list is not applied. parse leaves a list empty when its key is
     * absent or empty, or when the JSON fails to parse, since the exception is only logged.
     */
    public String[] allowList = new String[0];
    public String[] blockList = new String[0];

    public static VendorConfig parse(String json) {
        VendorConfig ret = new VendorConfig();

        try {
            JSONObject jsonBean = new JSONObject(json);
            String allow = jsonBean.optString("allow", "");
            String block = jsonBean.optString("block", "");

            Log2.info("parseVendorConfig json:\n" + json + ",\n[allow:" + allow + "; block:" + block + "]");

            if (!TextUtils.isEmpty(allow)) {
                // Trimming first keeps outer spaces out of the first and last entries, and the
                // pattern removes blanks around each separator. For example, " a.com ; b.com; "
                // gives [a.com, b.com], because String.split drops the trailing empty entry.
                ret.allowList = allow.trim().split("\\s*;\\s*");
            }

            if (!TextUtils.isEmpty(block)) {
                ret.blockList = block.trim().split("\\s*;\\s*");
            }
        } catch (Exception e) {
            Log2.error("parseVendorConfig error:" + e);
        }

        return ret;
    }

    /**
     * A non-empty allow list that matches nothing returns true before the block list is consulted.
     * Otherwise any block list match returns true, and only a domain that passes both checks
     * returns false. With both lists empty, every domain passes.
     */
    public boolean shouldIntercept(String domain) {
        if (allowList.length > 0) {
            boolean inAllowlist = false;
            for (String d : allowList) {
                if (CommonUtils.containsIgnoreBlanks(domain, d)) {
                    inAllowlist = true;
                    break;
                }
            }
            if (!inAllowlist) {
                Log2.debug("shouldIntercept:true [not in allow list]:" + domain + ", " + toString());
                return true;
            }
        }

        if (blockList.length > 0) {
            boolean inBlocklist = false;
            for (String d : blockList) {
                if (CommonUtils.containsIgnoreBlanks(domain, d)) {
                    inBlocklist = true;
                    break;
                }
            }
            if (inBlocklist) {
                Log2.debug("shouldIntercept:true [in block list]:" + domain + ", size:" + blockList.length + ", " + toString());
                return true;
            }
        }

        Log2.debug("shouldIntercept:false [pass]:" + domain + ", " + toString());
        return false;
    }

    @Override
    public String toString() {
        return "VendorConfig{" +
                "allowList=" + Arrays.toString(allowList) +
                ", blockList=" + Arrays.toString(blockList) +
                '}';
    }

}
