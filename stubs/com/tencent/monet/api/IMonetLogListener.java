// Stand-in for com.tencent.monet.api.IMonetLogListener (skeleton)
package com.tencent.monet.api;

public interface IMonetLogListener {
}
