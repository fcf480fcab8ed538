/*
 * Callback that receives log output at each level as a tag and text.
 */
package com.tencent.sona.api;

public interface ISonaLogListener {
    int v(String tag, String txt);

    int d(String tag, String txt);

    int i(String tag, String txt);

    int w(String tag, String txt);

    int e(String tag, String txt);
}
