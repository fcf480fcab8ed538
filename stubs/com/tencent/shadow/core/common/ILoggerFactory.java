// Stand-in for the Shadow plugin framework's logger factory interface: makes the named loggers.
package com.tencent.shadow.core.common;

public interface ILoggerFactory {

    Logger getLogger(String name);
}
