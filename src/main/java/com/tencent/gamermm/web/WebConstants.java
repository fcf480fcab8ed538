/*
 * Holds the shared log tag for the web module.
 */
package com.tencent.gamermm.web;

public class WebConstants {
    public static final String TAG = "web";

}
