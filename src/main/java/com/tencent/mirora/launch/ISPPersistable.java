/*
 * Resources implement this so the stores can save them: asString gives the saved form and clear
 * wipes the data.
 */
package com.tencent.mirora.launch;

/**
 * SharedPreference 接口
 */

public interface ISPPersistable {

    String asString();

    void clear();
}
