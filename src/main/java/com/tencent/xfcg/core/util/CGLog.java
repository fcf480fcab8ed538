package com.tencent.xfcg.core.util;

/**
 * The cloud-game log under the name the xfcg code imports: gmcg.base.log.CGLog.
 */
public class CGLog extends com.tencent.gamematrix.gmcg.base.log.CGLog {
}
