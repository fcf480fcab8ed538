/*
 * Adapts the plugin framework's logging to the host's XfCgLog: each requested logger is an
 * anonymous Logger that maps info, warn and error onto i, w and e, tagged with the short form of
 * its name.
 */
package com.tencent.xfcg.loader.util;

import com.tencent.shadow.core.common.ILoggerFactory;
import com.tencent.shadow.core.common.Logger;

/**
 * Gives the plugin framework loggers that write through the host's XfCgLog, tagged with the
 * logger's class name.
 */
public class AndroidLogLoggerFactory implements ILoggerFactory {

    private final XfCgLog log;

    public AndroidLogLoggerFactory(XfCgLog log) {
        this.log = log;
    }

    @Override
    public Logger getLogger(final String name) {
        // The tag is the text after the last dot, e.g. "a.b.Foo" gives "Foo"; a name with no dot
        // gives lastIndexOf -1, so the whole name is used.
        final String tag = name.substring(name.lastIndexOf('.') + 1);
        return new Logger() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public void info(String msg) {
                log.i(tag, msg);
            }

            @Override
            public void warn(String msg) {
                log.w(tag, msg);
            }

            @Override
            public void error(String msg) {
                log.e(tag, msg);
            }

            @Override
            public void error(String msg, Throwable t) {
                log.e(tag, msg, t);
            }
        };
    }
}
