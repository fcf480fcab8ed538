/*
 * Response envelope that can carry a Token in either data or result, plus a status int and two
 * untyped Objects, info and pagination. The fields have no annotations and are read through
 * getters only.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import com.tencent.gamerevacommon.bussiness.user.model.Token;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

public class CheckTokenResp extends BaseRequestResult {
    private Token data;
    private Object info;
    private Object pagination;
    private Token result;
    private int status;

    public int getStatus() {
        return status;
    }

    public Object getInfo() {
        return info;
    }

    public Object getPagination() {
        return pagination;
    }

    public Token getData() {
        return data;
    }

    public Token getResult() {
        return result;
    }
}
