package com.tencent.gamematrix.gmcg.api.model;

/**
 * The sign-in a cloud game is logged into with inside the device. The plugin's session takes it and
 * passes nothing on.
 */
public class GmCgGameLoginInfo {
}
