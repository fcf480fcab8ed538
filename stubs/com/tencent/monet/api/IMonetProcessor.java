// Stand-in for com.tencent.monet.api.IMonetProcessor (skeleton)
package com.tencent.monet.api;

public interface IMonetProcessor {
}
