// Stand-in for com.tencent.monet.api.inputstream.MonetTextureCropInfo (skeleton)
package com.tencent.monet.api.inputstream;

public class MonetTextureCropInfo {
}
