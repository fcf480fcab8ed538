package com.tencent.gamematrix.gmcg.api;

/**
 * The basic facts of a running play session, as the SDK reports them. The plugin's session has none
 * to give (its getter answers null).
 */
public class GmCgSessionInfo {
}
