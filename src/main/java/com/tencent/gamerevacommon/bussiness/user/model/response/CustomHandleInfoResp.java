/*
 * Response envelope exposing its CustomHandleInfo list as the public field result, so it is read
 * and written directly without a getter.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import com.tencent.gamerevacommon.bussiness.user.model.CustomHandleInfo;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

public class CustomHandleInfoResp extends BaseRequestResult {

    public List<CustomHandleInfo> result;

}
