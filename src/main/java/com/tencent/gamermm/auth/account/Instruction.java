/*
 * Plain data holder for an instruction: rule family and name, an int type, display text, a URL and
 * a modal value, plus public int and string constants.
 */
package com.tencent.gamermm.auth.account;

public class Instruction {
    public static final int INSTRUCTION_TIPS = 1;
    public static final int INSTRUCTION_LOGOUT = 2;
    public static final int INSTRUCTION_OPEN_URL = 3;

    public String ruleFamily;
    public String ruleName;
    public int type;
    public String data;
    public String title;
    public String msg;
    public String url;
    public int modal;

    public static final String INSTRUCTION_FAMILY_CONFIRM = "jz_author";
    public static final String INSTRUCTION_NAME_CERT = "xg_smrz";
}
