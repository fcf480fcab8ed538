// Stand-in for the Shadow plugin framework's LoggerFactory: the process-wide factory that the host
// sets, and the loggers it makes.
package com.tencent.shadow.core.common;

public final class LoggerFactory {

    private static volatile ILoggerFactory sFactory;

    private LoggerFactory() {
    }

    public static void setILoggerFactory(ILoggerFactory factory) {
        sFactory = factory;
    }

    /**
     * The logger of the class, from the factory the host set; the factory must be set first.
     */
    public static Logger getLogger(Class<?> clazz) {
        ILoggerFactory factory = sFactory;
        if (factory == null) {
            throw new IllegalStateException("no ILoggerFactory set");
        }
        return factory.getLogger(clazz.getName());
    }
}
