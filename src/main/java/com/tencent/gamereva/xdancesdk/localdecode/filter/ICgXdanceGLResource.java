/*
 * Two-step lifecycle contract: init sets up a resource, and destroy releases it.
 */
package com.tencent.gamereva.xdancesdk.localdecode.filter;

public interface ICgXdanceGLResource {
    void init();

    void destroy();
}
