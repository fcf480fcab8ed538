/*
 * Immutable value object that pairs an action name, an integer action type and a string payload;
 * TADPlayableAD.notifyEvent hands it to the plugin delegate. toString prints all three fields,
 * quoting the name and data, for logging.
 */
package com.qq.e.tg.playable;

public class TADPlayableEventAction {

  private final String actionName;
  private final int actionType;
  private final String data;

  public TADPlayableEventAction(String actionName, int actionType, String data) {
    this.actionName = actionName;
    this.actionType = actionType;
    this.data = data;
  }

  public String getActionName() {
    return actionName;
  }

  public int getActionType() {
    return actionType;
  }

  public String getData() {
    return data;
  }

  @Override
  public String toString() {
    return "TADPlayableEventAction{" +
            "actionName='" + actionName + '\'' +
            ", actionType=" + actionType +
            ", data='" + data + '\'' +
            '}';
  }
}
