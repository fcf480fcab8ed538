/*
 * Sends a command by printing it to standard output with a label.
 */
package com.tencent.gamermm.apkdist.download.download.fsm;

public class CommandChannel
{

    public void send(String command) {
        System.out.println("Send CommandCode: " + command);
    }
}
