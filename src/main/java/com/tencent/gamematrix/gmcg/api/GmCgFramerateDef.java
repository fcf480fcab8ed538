package com.tencent.gamematrix.gmcg.api;

/**
 * A frame rate the cloud game's stream may be asked for. The plugin's session passes it on and
 * reads nothing from it.
 */
public class GmCgFramerateDef {
}
