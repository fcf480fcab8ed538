// Stand-in for com.tencent.monet.api.MonetSDK (skeleton)
package com.tencent.monet.api;

public class MonetSDK {
}
