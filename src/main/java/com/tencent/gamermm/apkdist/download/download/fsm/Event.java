/*
 * A named event, holding only the name given at construction.
 */
package com.tencent.gamermm.apkdist.download.download.fsm;

public class Event
{
    private String name;

    public Event(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
