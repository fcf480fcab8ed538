package com.tencent.gamematrix.xfcg.api.gamepad.api;

/**
 * Sends virtual-gamepad messages to the cloud game. The plugin's session has no gamepad channel (its
 * getter answers null).
 */
public interface IGamePadMsgSender {
}
