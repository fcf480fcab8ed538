/*
 * Produces a request key of type T; each implementation chooses how.
 */
package com.tencent.gamematrix.gubase.dist.controller;

/**
 * key generator
 */
public interface IAppDistKeyGenerator<T> {

    T generateRequestKey();
}
