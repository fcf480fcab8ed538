/*
 * Names six log categories, and toString maps each one to a text label equal to its constant name.
 */
package com.tencent.gamermm.monitor.logreport;

public enum LogType {
    AppDist, AppNetwork, AppZx, AppWeb, AppMotorcade, AppZennoRio;

    @Override
    public String toString() {
        // Each case returns the constant's own name, so the result matches name() for all six
        // constants.
        switch (this) {
            case AppDist:
                return "AppDist";
            case AppNetwork:
                return "AppNetwork";
            case AppZx:
                return "AppZx";
            case AppWeb:
                return "AppWeb";
            case AppMotorcade:
                return "AppMotorcade";
            case AppZennoRio:
                return "AppZennoRio";
            // Reached only by a constant that has no case, which none of the six current constants
            // is.
            default:
                return "";
        }
    }
}
