/*
 * Supplies an id of type T; AppDistProfile implements it with Long.
 */
package com.tencent.gamematrix.gubase.dist.controller;

/**
 * id provider
 */
public interface IAppDistIdProvider<T> {

    T provideId();
}
