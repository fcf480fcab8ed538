package com.tencent.gamematrix.gmcg.base.utils;

/**
 * The cloud-game SDK's dp/px and screen size helpers: those of gubase.util.util.DisplayUtil.
 */
public class CGDisplayUtil extends com.tencent.gamematrix.gubase.util.util.DisplayUtil {
}
