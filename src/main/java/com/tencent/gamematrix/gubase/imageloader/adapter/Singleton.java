package com.tencent.gamematrix.gubase.imageloader.adapter;

/**
 * The lazily made single instance under the name the image loader imports: gubase's helper
 * Singleton.
 */
public abstract class Singleton<T> extends com.tencent.gamematrix.gubase.util.helper.Singleton<T> {
}
