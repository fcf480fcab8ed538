/*
 * Holds a manager help string and a user centre entry flag.
 */
package com.tencent.gamermm.comm.network.server;

public class WondfulConfigBean {
    public String managerHelp;
    public boolean userCenterEntry;
}
