/*
 * Holds only a private log tag constant and declares nothing else.
 */
package com.tencent.mirora.xdancesdk;

public class XdanceTAG {

  private static final String TAG = "XdanceTAG";

}
