// Stand-in for com.tencent.halley.common.platform.service.PlatformService (skeleton)
package com.tencent.halley.common.platform.service;

public class PlatformService {
}
