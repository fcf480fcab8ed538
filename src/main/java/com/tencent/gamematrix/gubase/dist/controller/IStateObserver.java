package com.tencent.gamematrix.gubase.dist.controller;

/**
 * state observer
 */
public interface IStateObserver {
	/**
	 * <p>
	 * on leave state, callback
	 *
	 * @param state 要离开的 state
	 */
	void onLeaveState(AppDistState state, Object info);

	/**
	 * <p>
	 * on enter state， callback
	 *
	 * @param state 刚进入的 state
	 */
	void onEnterState(AppDistState state, Object info);

	/**
	 * <p>
	 * on state update， callback
	 *
	 * @param currentState 要离开的 state
	 * @param toNextState  将要进入的 state
	 */
	void onStateUpdate(AppDistState currentState, AppDistState toNextState, Object info);
}
