// Stand-in for com.tencent.monet.api.config.MonetCropConfig (skeleton)
package com.tencent.monet.api.config;

public class MonetCropConfig {
}
