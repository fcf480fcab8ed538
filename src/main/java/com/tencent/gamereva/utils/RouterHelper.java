/*
 * Exposes a single static entry point, checkRoute, that takes no arguments and returns nothing.
 */
package com.tencent.gamereva.utils;

public class RouterHelper {
    public static void checkRoute() {
    }
}
