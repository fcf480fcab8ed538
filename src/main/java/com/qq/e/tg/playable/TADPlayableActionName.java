/*
 * String constants naming playable-ad actions such as reward, countdown, click, exposure and
 * orientation changes, usable as the action name of a TADPlayableEventAction.
 */
package com.qq.e.tg.playable;

public class TADPlayableActionName {
  public static final String REWARD = "reward";
  public static final String COUNTDOWN = "countdown";
  public static final String CLICK = "click";
  public static final String PAGE_SWITCH = "pageSwitch";
  public static final String BACK_PRESSED = "backPressed";
  public static final String REPORT = "report";
  public static final String EXIT_CONFIRM_DIALOG = "exitConfirmDialog";
  public static final String EXPOSURE = "exposure";
  public static final String ORIENTATION_CHANGED = "orientationChanged";
  public static final String PLAYABLE_ERROR = "playableError";
  public static final String SET_ORIENTATION = "setOrientation";
}
