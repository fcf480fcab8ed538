// Stand-in for com.tencent.stardandelionsdk.Dandelion (skeleton)
package com.tencent.stardandelionsdk;

public class Dandelion {
}
