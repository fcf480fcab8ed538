/*
 * Single callback for extra work, run whenever the implementation's owner calls it.
 */
package com.tencent.gamematrix.gubase.dist.controller;

public interface IStateExtraAction {
	void doExtraWork();
}
