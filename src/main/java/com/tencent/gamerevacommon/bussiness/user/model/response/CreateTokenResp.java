/*
 * Same shape as the token-check envelope, but its fields are package-private, so classes in this
 * package can read them directly as well as through the getters.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import com.tencent.gamerevacommon.bussiness.user.model.Token;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

public class CreateTokenResp extends BaseRequestResult {
    int status;
    Token data;
    Object info;
    Object pagination;
    Token result;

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
