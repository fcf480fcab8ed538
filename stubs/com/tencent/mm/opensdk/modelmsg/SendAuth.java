// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelmsg.SendAuth: the sign-in request and
// its response (the authorisation code).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    /** Where WeChat sends its answer. */
    public static class Options {
        public String callbackClassName;
        public int callbackFlags;
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
        public String extData;
        public Options options;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }

        /**
         * Only a missing or empty scope fails in this stub, while the WeChat open SDK also rejects
         * an over-long scope or state.
         */
        @Override
        public boolean checkArgs() {
            return scope != null && !scope.isEmpty();
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
        public String url;
        public String lang;
        public String country;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }
}
