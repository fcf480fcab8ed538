/*
 * Server instruction with title, message, data, URL, an int type, a modal value, and rule name and
 * family strings, plus int constants for three instruction kinds and two rule-name constants.
 */
package com.tencent.xfcg.biz.util.model;

public class Instruction {

    public String title;
    public String msg;
    public String data;
    public String url;
    public int type;
    public int modal;

    public static final int INSTRUCTION_TIPS = 1;
    public static final int INSTRUCTION_LOGOUT = 2;
    public static final int INSTRUCTION_OPEN_URL = 3;

    /***
     * rule-name and rule-family
     */
    public String ruleName;
    public String ruleFamily;

    /**
     * 认证家长等关注指令
     */
    public static final String INSTRUCTION_NAME_CERT = "xg_smrz";
    public static final String INSTRUCTION_FAMILY_CONFIRM = "jz_author";
}
