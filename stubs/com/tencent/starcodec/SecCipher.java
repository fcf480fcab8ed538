// Stand-in for com.tencent.starcodec.SecCipher (skeleton)
package com.tencent.starcodec;

public class SecCipher {
}
