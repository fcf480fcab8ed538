/*
 * Typed holder of WeChat SDK BaseResp objects, adding no members to BaseLiveData.
 */
package com.tencent.gamematrix.gubase.auth.wx;

import com.tencent.gamematrix.gubase.auth.BaseLiveData;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class CGWxRespLiveData extends BaseLiveData<BaseResp> {
}
