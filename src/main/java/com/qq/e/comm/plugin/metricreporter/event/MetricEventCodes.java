/*
 * Holds numeric metric event codes as public static fields, each set to the number in its name and
 * grouped by leading digits 201 to 205. The fields are not final, so they are not compile-time
 * constants. Callers read each field's current value at run time, and any code can reassign one,
 * which every later reader then sees.
 */
package com.qq.e.comm.plugin.metricreporter.event;

/**
 * Only static fields are declared, so callers refer to the codes through the class; for example
 * MetricEventCodes.metricCode204000 yields 204000 unless it has been reassigned.
 */
public class MetricEventCodes {
    /**
     * The declaration order does not affect any value, so this code sits apart from 203010 and
     * 203011 further down without effect.
     */
    public static int metricCode203012 = 203012;

    public static int metricCode204000 = 204000;
    public static int metricCode204001 = 204001;
    public static int metricCode204002 = 204002;
    public static int metricCode204003 = 204003;
    public static int metricCode204004 = 204004;
    public static int metricCode204005 = 204005;
    public static int metricCode204006 = 204006;
    public static int metricCode204007 = 204007;
    public static int metricCode204008 = 204008;
    public static int metricCode204009 = 204009;
    public static int metricCode204010 = 204010;
    public static int metricCode204011 = 204011;
    public static int metricCode204012 = 204012;
    public static int metricCode204014 = 204014;
    public static int metricCode204015 = 204015;
    public static int metricCode204016 = 204016;
    public static int metricCode204017 = 204017;
    public static int metricCode204018 = 204018;

    public static int metricCode205000 = 205000;
    public static int metricCode205001 = 205001;
    public static int metricCode205002 = 205002;
    public static int metricCode205003 = 205003;
    public static int metricCode205004 = 205004;

    public static int metricCode201101 = 201101;
    public static int metricCode201102 = 201102;
    public static int metricCode201103 = 201103;
    public static int metricCode201104 = 201104;
    public static int metricCode201105 = 201105;
    public static int metricCode201106 = 201106;
    public static int metricCode201107 = 201107;
    public static int metricCode201108 = 201108;
    public static int metricCode201109 = 201109;
    public static int metricCode201110 = 201110;
    public static int metricCode201111 = 201111;
    public static int metricCode201112 = 201112;
    public static int metricCode201113 = 201113;

    public static int metricCode202001 = 202001;

    /**
     * Unlike its neighbours this code is a long, so assigning it to an int variable needs an
     * explicit cast, while passing it where a long is expected works directly.
     */
    public static long metricCode202002 = 202002;

    public static int metricCode202003 = 202003;
    public static int metricCode202004 = 202004;
    public static int metricCode202005 = 202005;
    public static int metricCode202006 = 202006;
    public static int metricCode202007 = 202007;

    public static int metricCode202008 = 202008;

    public static int metricCode203001 = 203001;
    public static int metricCode203002 = 203002;

    public static int metricCode203003 = 203003;

    public static int metricCode203010 = 203010;

    public static int metricCode203011 = 203011;


}
