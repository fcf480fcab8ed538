// Stand-in: the Huya live SDK's service base class (hynb.service.BaseService).
package hynb.service;

import hynb.sdk.SdkConfig;

public class BaseService {

    public void init(SdkConfig config) {
    }
}
