package com.tencent.gamematrix.gmcg.base.utils;

/**
 * The cloud-game SDK's string helpers: those of gubase.util.util.StringUtil.
 */
public class CGStringUtil extends com.tencent.gamematrix.gubase.util.util.StringUtil {
}
