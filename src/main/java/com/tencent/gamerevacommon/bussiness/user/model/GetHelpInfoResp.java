/*
 * Response envelope whose result is a list of question and answer pairs, each bound from the JSON
 * keys q and a.
 */
package com.tencent.gamerevacommon.bussiness.user.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

public class GetHelpInfoResp extends BaseRequestResult{

    @SerializedName("result")
    private List<HelpInfoResult> result;

    public List<HelpInfoResult> getResult() {
        return result;
    }

    @Override
    public String toString() {
        // The printed label is HelpInfoRestResp, not the class name.
        return "HelpInfoRestResp{" +
                "result=" + result +
                '}';
    }


    /**
     * Unlike the envelope, this entry has setters, so callers can rewrite q or a after parsing.
     */
    public static class HelpInfoResult{
        @SerializedName("a")
        private String a;
        @SerializedName("q")
        private String q;

        public String getA() {
            return a;
        }

        public String getQ() {
            return q;
        }

        public void setA(String a) {
            this.a = a;
        }

        public void setQ(String q) {
            this.q = q;
        }
    }
}
