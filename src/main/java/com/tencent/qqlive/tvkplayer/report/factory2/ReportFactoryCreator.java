/*
 * Loads a ReportFactory implementation by reflection once, in the static initializer, and hands
 * out that single instance. If the class is missing or cannot be created, the factory stays null
 * for the life of this class, with only an error log.
 */
package com.tencent.qqlive.tvkplayer.report.factory2;

import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;

/**
 * 上报插件的工厂创建类
 */
public class ReportFactoryCreator {
    private static final ReportFactory factory;

    static {
        factory = createFactory();
    }

    /**
     * 注意，这里只负责get调用，用的时候需要注意判空
     *
     * @return 上报插件的工厂实例
     */
    public static ReportFactory getFactory() {
        return factory;
    }


    private static ReportFactory createFactory() {
        ReportFactory factory = null;
        try {
            Class clazz = Class.forName("com.tencent.qqlive.tvkplayer.report.factory.TVKReportFactory");
            // A missing class or an inaccessible no-arg constructor ends in the first catch
            // branch. A failed cast to ReportFactory is a RuntimeException and ends in the second.
            factory = (ReportFactory) clazz.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtil2.error("TVKPlayer[TVKReportFactoryCreator]", "[createReportFactoryInstance] Fail to create report factory: " + e.toString());
        }
        return factory;
    }
}
