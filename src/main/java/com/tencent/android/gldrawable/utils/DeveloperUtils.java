/*
 * Throws the given error, or a blank Throwable if null, as a RuntimeException to the caller, and
 * also logs and rethrows it on a new thread.
 */
package com.tencent.android.gldrawable.utils;

/**
 * 开发者异常工具类
 * 
 */
public class DeveloperUtils {

	/**
	 * 当可以让开发者更容易发现的地方, 请使用此方法并填入异常. 该方法调用以后会导致应用提前Crash以让开发者尽快修复.
	 */
	public static void throwException(Throwable throwable) {
		if (throwable == null) {
			throwable = new Throwable();
		}
		final Throwable error = throwable;
		// The failure also surfaces on its own thread, apart from the caller.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Logger.MAIN.e("developer error", error);
				throw new RuntimeException(error);
			}
		}).start();
		throw new RuntimeException(throwable);
	}

}
