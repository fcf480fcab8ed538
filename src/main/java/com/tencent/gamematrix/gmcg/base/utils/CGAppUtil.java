package com.tencent.gamematrix.gmcg.base.utils;

/**
 * The cloud-game SDK's app and package helpers: those of gubase.util.util.AppUtil.
 */
public class CGAppUtil extends com.tencent.gamematrix.gubase.util.util.AppUtil {
}
