/*
 * Fades an ImageView's logo in over timer ticks. Each tick posts work to TaskExecutor that sets
 * the image alpha to fadeStep * alpha / 2, giving half and then full fadeStep. The next tick
 * cancels the Future passed through setFuture. fadeStep is that percentage of 250; for example, 40
 * gives 100, so the steps are 50 then 100.
 */
package com.tencent.qqlive.tvkplayer.logo2;

import android.os.Build;
import android.widget.ImageView;

import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.qqlive.tvkplayer.tools.utils.TaskExecutor;

import java.util.TimerTask;
import java.util.concurrent.Future;

public class LogoFadeTimerTask extends TimerTask {

	private int alpha = 1;
	private ImageView imageView;
	private Future<?> future = null;
	private int fadeStep;

	public LogoFadeTimerTask(ImageView imageView, int fadeLogoTransparency) {
		super();
		this.imageView = imageView;
		// 台标支持透明频率
		this.fadeStep = (int) ((250 * fadeLogoTransparency) / 100);
	}

	@Override
	public void run() {
		TaskExecutor.getInstance().post(new Runnable() {

			@Override
			public void run() {
				// Until setFuture is called, this branch never runs and alpha keeps rising on each
				// tick.
				if (alpha > 2 && future != null) {
					future.cancel(true);
					LogUtil2.i("TVKPlayer",
							"TVKPlayer[TVKLogoTimerTask]logo timer canceld");
				} else {
					// setImageAlpha exists only from API 16, so older devices use setAlpha(int).
					if (Build.VERSION.SDK_INT < 16) {
						if (fadeStep > 0) {
							imageView.setAlpha(fadeStep * alpha / 2);
						}
					} else {
						if (fadeStep > 0) {
							imageView.setImageAlpha(fadeStep * alpha / 2);
						}
					}
					alpha++;
				}
			}
		});
	}

	public void setFuture(Future<?> future) {
		this.future = future;
	}
}
