package com.tencent.gamematrix.gmcg.api;

/**
 * The local device an input event sent to the cloud game came from.
 */
public enum GmCgInputDeviceSource {
    SOURCE_KEYBOARD,
    SOURCE_MOUSE
}
