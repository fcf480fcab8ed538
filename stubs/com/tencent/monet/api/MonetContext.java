// Stand-in for the Monet video post-processing SDK's com.tencent.monet.api.MonetContext: the render context a processor runs in.
package com.tencent.monet.api;

public class MonetContext {
}
