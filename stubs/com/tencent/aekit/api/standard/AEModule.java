// Stand-in for com.tencent.aekit.api.standard.AEModule (skeleton)
package com.tencent.aekit.api.standard;

public class AEModule {
}
