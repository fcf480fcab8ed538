// Stand-in: the Huya live SDK's account-config service interface (com.dallevex.huyasdk.service.api.IUdbInfoService).
package com.dallevex.huyasdk.service.api;

import hynb.sdk.SdkConfig;

public interface IUdbInfoService {
    SdkConfig getUdbInfo(String bundle);
}
