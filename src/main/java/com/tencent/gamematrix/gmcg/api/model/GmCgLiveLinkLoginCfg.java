package com.tencent.gamematrix.gmcg.api.model;

/**
 * The sign-in settings of a live-link play. The plugin's session takes it and passes nothing on.
 */
public class GmCgLiveLinkLoginCfg {
}
