// Stand-in for com.tencent.monet.api.MonetContext (skeleton)
package com.tencent.monet.api;

public class MonetContext {
}
