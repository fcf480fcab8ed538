package com.tencent.gamermm.baselib.exclude;

import gamer.common.util.LoggingSubscriber;

/**
 * The subscriber that only logs completion and errors, under the name the app's pages import:
 * LoggingSubscriber.
 */
public abstract class CommonSubscriber<T> extends LoggingSubscriber<T> {
}
