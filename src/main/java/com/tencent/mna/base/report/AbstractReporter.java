package com.tencent.mna.base.report;

import com.tencent.mna.base.utils.Log2;

public abstract class AbstractReporter implements ReportEvent {

    private boolean enabled = true;

    /**
     * 设置event属性
     * @param k 属性名
     * @param v 属性值
     * @return 返回ReportEvent,如果上报关闭，直接返回当前对象
     */
    @Override
    public final ReportEvent addProperty(String k, String v) {
        if (!isEnabled()) {
            return this;
        }
        return storeProperty(k, v);
    }

    /**
     * 发送事件
     */
    @Override
    public final void report() {
        if (!isEnabled()) {
            Log2.error("report event [" + getEventName() + "] failed for switch close");
            return;
        }

        Log2.info("report event [" + getEventName() + "]");
        send();
    }

    @Override
    public final void debugPrint() {
        if (!isEnabled()) {
            return;
        }

        printEvent();
    }

    /**
     * 是否开启上报
     * @return true:开启;false:不开启
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * 将参数合并指定分隔符到若干字段置入report
     * @param k 属性名
     * @param v 属性值
     * @param sep 分隔符
     * @return 当前ReportEvent
     */
    public final ReportEvent appendProperty(String k, String v, String sep) {
        if (!isEnabled()) {
            return this;
        }
        return mergeProperty(k ,v ,sep);
    }

    /**
     * 设置是否输出report
     * @param switchof  true - 开启; false - 关闭
     */
    @Override
    public final void setEnabled(boolean switchof) {
        Log2.info("Reporter " + getEventName() + ", set usereport:" + switchof);
        this.enabled = switchof;
    }
    /**
     * 实际发送动作
     */
    public abstract void send();

    /**
     * 设置属性动作
     * @param k 属性名
     * @param v 属性值
     * @return 当前ReportEvent
     */
    public abstract ReportEvent storeProperty(String k, String v);

    /**
     * 按照分隔符合并参数内容到若干字段置入report
     * @param k 属性名
     * @param v 属性值
     * @param sep 分隔符
     * @return 当前ReportEvent
     */
    public abstract ReportEvent mergeProperty(String k, String v, String sep);

    /**
     * 本地打印（debug）
     */
    public abstract void printEvent();
}
