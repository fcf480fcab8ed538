package org.pelvoria;

/**
 * The WebRTC engine's log levels, as the play sessions name them (the level is passed on as its
 * ordinal: verbose 0 to none 4).
 */
public class Logging {

    public enum Severity {
        LS_VERBOSE,
        LS_INFO,
        LS_WARNING,
        LS_ERROR,
        LS_NONE
    }
}
