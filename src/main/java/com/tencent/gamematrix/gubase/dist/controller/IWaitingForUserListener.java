package com.tencent.gamematrix.gubase.dist.controller;

/**
 * listens for waiting-for-user events
 */
public interface IWaitingForUserListener {
	/**
	 * @param isStart true 表示开始等待用户；false 表示结束等待
	 */
	void waitingForUserEvent(boolean isStart, AppDistState state);
}
