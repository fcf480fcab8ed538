/*
 * Response envelope holding a list of ContactUsInfo entries. Each entry has a title, a QR code
 * image URL and content in public mutable fields bound by matching keys.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

public class GetContactUsResp extends BaseRequestResult {

    @SerializedName("result")
    private List<ContactUsInfo> result;

    public List<ContactUsInfo> getResult() {
        return result;
    }

    public static class ContactUsInfo{
        @SerializedName("title")
        public String title;
        @SerializedName("qrCodeURL")
        public String qrCodeURL;
        @SerializedName("content")
        public String content;
    }
}
