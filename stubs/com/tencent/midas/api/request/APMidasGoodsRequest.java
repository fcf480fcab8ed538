// Stand-in for the Midas payment SDK's com.tencent.midas.api.request.APMidasGoodsRequest: a request to
// buy goods by an order token (or token URL).
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
    public int tokenType;
    public String goodsTokenUrl = "";
}
