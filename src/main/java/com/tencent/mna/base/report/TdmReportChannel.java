/*
 * Finds a TDataMaster class by reflection, trying one package name and then the other. It gets
 * that class's singleton through a static getInstance and calls its reportEvent(int, String, Map)
 * for each event. The instance and the method are cached in static fields, so each lookup stops
 * once it has succeeded. isValid() and report() share the same lazy loader.
 */
package com.tencent.mna.base.report;

import com.tencent.mna.base.utils.Log2;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 通过反射调用TDataMaster上报事件的通道
 */
public class TdmReportChannel implements ReportChannel {

    /**
     * Filled on the first successful lookup by resolveReportMethod. While the target class lacks
     * the method it stays null, so every report retries the lookup.
     */
    private static Method reportMethod;
    private static Object instance;
    private static String className = "com.tdatamaster.tdm.TDataMaster";

    /**
     * The holder class delays creating the singleton until getInstance is first called.
     */
    public static class InstanceHolder {
        private static TdmReportChannel instance = new TdmReportChannel();

        public static TdmReportChannel getInstance() {
            return instance;
        }
    }

    public static TdmReportChannel getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns null when neither class name resolves. A failed getInstance lookup or call only logs
     * and leaves the instance null, so the next call tries again. The null check is repeated under
     * the singleton's monitor.
     */
    private Object loadInstance() {
        if(instance == null) {
            synchronized(this) {
                if (instance == null) {
                    Class clazz = null;
                    try {
                        // The com.tencent package is tried first, and the com.tdatamaster name is
                        // used only when it is missing.
                        clazz = Class.forName("com.tencent.tdm.TDataMaster");
                        className = "com.tencent.tdm.TDataMaster";
                    } catch (ClassNotFoundException e){
                        Log2.info("TdmReportChannel:::reportEvent ClassNotFoundException, will try ano, msg:" + e.getMessage());
                        try {
                            clazz = Class.forName("com.tdatamaster.tdm.TDataMaster");
                            className = "com.tdatamaster.tdm.TDataMaster";
                        } catch (ClassNotFoundException e2) {
                            Log2.info("TdmReportChannel:::reportEvent ANO ClassNotFoundException, msg:" + e2.getMessage());
                            return null;
                        }
                    }
                    try {
                        Method method = clazz.getMethod("getInstance");
                        try {
                            // getInstance is static, so reflection ignores the receiver passed
                            // here.
                            instance = method.invoke(clazz);
                        } catch (Exception e4) {
                            Log2.info("TdmReportChannel:::reportEvent 1 call method exception:" + e4.getMessage());
                        }
                    } catch (NoSuchMethodException e3) {
                        Log2.info("TdmReportChannel:::reportEvent 1 no such method exception");
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isValid() {
        // True only means the singleton was obtained; whether reportEvent exists is not checked
        // here.
        boolean ret = (loadInstance() != null);
        Log2.info("TdmReportChannel:::checkValid:" + ret);
        return ret;
    }

    private TdmReportChannel() {}


    @Override
    public boolean report(String eventName, Map<String, String> properties, boolean sendDirectly) {
        if(properties == null) {
            return false;
        }
        Object tdmInstance = loadInstance();
        Method reportMethod = resolveReportMethod(tdmInstance);
        boolean b = invokeReport(tdmInstance, reportMethod, eventName, properties);
        return b;
    }

    private boolean invokeReport(Object tdmInstance, Method reportMethod, String eventName, Map<String, String> properties) {
        if (reportMethod == null) {
            return false;
        }

        try {
            // Returns true as soon as the call returns without throwing, whatever reportEvent
            // returns. Any exception, including one raised inside reportEvent, yields false.
            reportMethod.invoke(tdmInstance, 15014, eventName, properties);
            return true;
        } catch (Exception e) {
            Log2.info("TdmReportChannel:::reportEvent call method exception:" + e.getMessage());
            return false;
        }
    }

    private Method resolveReportMethod(Object tdmInstance) {
        if (tdmInstance == null) {
            return null;
        }

        if(reportMethod == null) {
            synchronized (this) {
                if(reportMethod == null) {
                    Class clazz = null;
                    try {
                        // The method is looked up on the runtime class of the loaded instance.
                        clazz = Class.forName(tdmInstance.getClass().getName());
                    } catch (ClassNotFoundException e){
                        Log2.info("TdmReportChannel:::reportEvent ClassNotFoundException, msg:" + e.getMessage());
                        return null;
                    }
                    try {
                        reportMethod = clazz.getMethod("reportEvent", int.class, String.class, Map.class);
                    } catch (NoSuchMethodException e) {
                        Log2.info("TdmReportChannel:::reportEvent no such method exception");
                    }
                }
            }
        }
        return reportMethod;
    }
}
