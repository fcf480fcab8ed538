// Stand-in for com.tencent.monet.api.IMonetProxyFactory (skeleton)
package com.tencent.monet.api;

public interface IMonetProxyFactory {
}
