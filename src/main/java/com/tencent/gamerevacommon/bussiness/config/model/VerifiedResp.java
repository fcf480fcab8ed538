/*
 * Gson model for a verification response: "result" holds a return code, context, duration and
 * trace ID, all as strings, plus a list of Instruction entries. Each Instruction carries an int
 * type and modal value and string title, message, URL, rule name, rule family and data. Access is
 * read-only through getters.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

public class VerifiedResp extends BaseRequestResult {

    /**
     * Null when the response lacks "result"; check it before reaching getInstructions.
     */
    @SerializedName("result")
    private VerifiedResult result;

    public VerifiedResult getResult() {
        return result;
    }



    public static class VerifiedResult{
        /**
         * ret and duration are strings, so numeric checks need an explicit parse.
         */
        @SerializedName("ret")
        private String ret;
        @SerializedName("context")
        private String context;
        @SerializedName("duration")
        private String duration;
        @SerializedName("traceId")
        private String traceId;
        /**
         * Null, not empty, when the key is absent; callers iterating must guard for that.
         */
        @SerializedName("instructions")
        private List<Instruction> instructions;

        public List<Instruction> getInstructions() {
            return instructions;
        }

        public String getContext() {
            return context;
        }

        public String getDuration() {
            return duration;
        }

        public String getTraceId() {
            return traceId;
        }

        public String getRet() {
            return ret;
        }

        /**
         * data stays a raw string, so any structure inside it needs its own parse.
         */
        public static class Instruction {
            @SerializedName("type")
            private int type;
            @SerializedName("title")
            private String title;
            @SerializedName("msg")
            private String msg;
            @SerializedName("url")
            private String url;
            /**
             * An absent modal key leaves this int at 0.
             */
            @SerializedName("modal")
            private int modal;
            @SerializedName("ruleName")
            private String ruleName;
            @SerializedName("ruleFamily")
            private String ruleFamily;
            @SerializedName("data")
            private String data;


            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getMsg() {
                return msg;
            }

            /**
             * 转移url
             */
            public String getUrl() {
                return url;
            }

            public int getModal() {
                return modal;
            }

            public String getData() {
                return data;
            }

            public String getRuleName() {
                return ruleName;
            }

            public String getRuleFamily() {
                return ruleFamily;
            }

            @Override
            public String toString() {
                // Prints all eight fields on one line; a null field shows as the word null.
                return "type = " + type + " title = " + title + " msg = " + msg + " url = " + url + " rulename = " + ruleName + ",data = " + data + ",modal = " + modal + ",ruleFamily = " + ruleFamily;
            }
        }

        /**
         * Declared on VerifiedResult, not on Instruction, so they are referenced as
         * VerifiedResult.INSTRUCTION_TIPS and likewise.
         */
        public static final int INSTRUCTION_TIPS = 1;
        public static final int INSTRUCTION_LOGOUT = 2;
        public static final int INSTRUCTION_OPEN_URL = 3;

    }
}
