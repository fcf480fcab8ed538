/*
 * Host-supplied hook that loads a named, versioned native library and reports success.
 */
package com.tencent.sona.api;

public interface ISonaNativeExternalLoader {
    boolean loadLib(String libName, String libVersion);
}
