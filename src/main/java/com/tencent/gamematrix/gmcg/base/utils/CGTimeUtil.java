package com.tencent.gamematrix.gmcg.base.utils;

/**
 * The cloud-game SDK's time helpers: those of gubase.util.util.TimeUtil.
 */
public class CGTimeUtil extends com.tencent.gamematrix.gubase.util.util.TimeUtil {
}
