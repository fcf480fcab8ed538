// Stand-in for the Shadow plugin framework's logger interface (com.tencent.shadow.core.common):
// the members the cloud-game plugin loader calls.
package com.tencent.shadow.core.common;

public interface Logger {

    String getName();

    void info(String msg);

    void warn(String msg);

    void error(String msg);

    void error(String msg, Throwable t);
}
