package com.tencent.gamematrix.gubase.log.utils;

/**
 * The log module's network helpers: those of gubase.util.util.NetworkUtil.
 */
public class NetworkUtil extends com.tencent.gamematrix.gubase.util.util.NetworkUtil {
}
