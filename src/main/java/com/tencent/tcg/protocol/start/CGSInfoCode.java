/*
 * Defines integer codes for control-message info: main codes 1 to 4 name the event kind (game
 * process exit, critical process exit, deprecated, kick client session), and sub codes 1 to 4 give
 * the exit reason for the game and critical process groups.
 */
package com.tencent.tcg.protocol.start;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation is discarded at compile time, so only its compile-time
 * constants are used.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CGSInfoCode {
    public static final int CONTROL_MESSAGE_CGS_INFO_MAIN_CODE_CRITICAL_PROCESS_EXIT = 0x2;
    public static final int CONTROL_MESSAGE_CGS_INFO_MAIN_CODE_DEPRECATED = 0x3;
    public static final int CONTROL_MESSAGE_CGS_INFO_MAIN_CODE_GAME_PROCESS_EXIT = 0x1;
    public static final int CONTROL_MESSAGE_CGS_INFO_MAIN_CODE_KICK_CLIENT_SESSION = 0x4;
    /**
     * The critical and game sub codes reuse the same values (crash 1, normal 2, terminate 3, other
     * 4), so the main code must be read first to know which group a sub code belongs to.
     */
    public static final int CONTROL_MESSAGE_CGS_INFO_SUB_CODE_CRITICAL_CRASH = 0x1;
    public static final int CONTROL_MESSAGE_CGS_INFO_SUB_CODE_CRITICAL_NORMAL_EXIT = 0x2;
    public static final int CONTROL_MESSAGE_CGS_INFO_SUB_CODE_CRITICAL_OTHER_EXIT = 0x4;
    public static final int CONTROL_MESSAGE_CGS_INFO_SUB_CODE_CRITICAL_TERMINATE_EXIT = 0x3;
    public static final int CONTROL_MESSAGE_CGS_INFO_SUB_CODE_GAME_CRASH = 0x1;
    public static final int CONTROL_MESSAGE_CGS_INFO_SUB_CODE_GAME_NORMAL_EXIT = 0x2;
    public static final int CONTROL_MESSAGE_CGS_INFO_SUB_CODE_GAME_OTHER_EXIT = 0x4;
    public static final int CONTROL_MESSAGE_CGS_INFO_SUB_CODE_GAME_TERMINATE_EXIT = 0x3;
}
