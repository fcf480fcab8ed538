package com.tencent.gamematrix.gubase.log.utils;

/**
 * The log module's string helpers: those of gubase.util.util.StringUtil.
 */
public class StringUtil extends com.tencent.gamematrix.gubase.util.util.StringUtil {
}
