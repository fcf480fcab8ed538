/*
 * Builds a ReportEvent for a ReportType. The event type picks the reporter class, NetState's
 * weight picks the channel, and the app's report level switches the reporter on or off.
 */
package com.tencent.mna.base.report;

import com.tencent.mna.base.config.AppConfig;
import com.tencent.mna.base.context.AppContext;
import com.tencent.mna.base.utils.Log2;
import com.tencent.mna.config.NetState;

/**
 * 上报对象生产工厂。
 * 使用方通过{@code ReporterFactory}生成{@link ReportEvent}进行上报。
 */
public class ReporterFactory {

    /**
     * 创建一个普通的上报对象
     * @param event 上报事件
     * @return ReportEvent
     */
    public static ReportEvent create(ReportType event) {
        return createReporter(event, NetState.getWeight());
    }

    /**
     * 创建一个上报器
     * @param event 上报事件
     * @param weight 渠道号
     * @return ReportEvent
     */
    private static ReportEvent createReporter(ReportType event, int weight) {
        ReportEvent reporter;
        // Events whose type equals NORMAL's type get a NormalReporter, and all others get a
        // MapReporter.
        if (event.getType() == ReportType.NORMAL.getType()) {
            reporter = new NormalReporter(event, chooseChannel(weight));
        } else {
            reporter = new MapReporter(event, chooseChannel(weight));
        }
        // A report level of 0 disables the reporter, so adding properties does nothing and
        // report() only logs an error.
        reporter.setEnabled(AppConfig.getReportLevel() != 0);

        return reporter;
    }

    /**
     * 根据权值选择通道
     * @return ReportChannel
     */
    private static ReportChannel chooseChannel(int weight) {
        ReportChannel channel;
        String channelName = "";
        // Weight 1 selects the TdmReportChannel singleton, while 0 and every other value use the
        // default channel.
        switch (weight) {
            case 0:
                channel = DefaultChannelProvider.getDefaultChannel();
                break;
            case 1:
                channel = TdmReportChannel.getInstance();
                channelName = "";
                break;
            default:
                channel = DefaultChannelProvider.getDefaultChannel();
                break;
        }
        // Validity is checked only when qosAllowed is set. An invalid channel is logged and
        // reported but is still returned.
        if(NetState.qosAllowed){
            if (!channel.isValid()) {
                Log2.error("Channel:::MNA check reportChannel inValid:" + channelName);
                AppContext.reportInvalidChannel(channelName + "");
            }
        }
        return channel;
    }

}
