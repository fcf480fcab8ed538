/*
 * Adds a mScheduled flag to a Runnable so that posting to a View or Handler while a run is still
 * pending is ignored. In the default synchronous mode the flag clears as soon as runOnce returns.
 * In async mode it stays set until the subclass calls done, so work that finishes later still
 * blocks re-posting. The remove methods clear the flag and cancel any pending callback.
 */
package com.tencent.gamematrix.gubase.util.helper;

import android.os.Handler;
import android.view.View;

public abstract class OnceRunnable implements Runnable {
  private boolean mAsync;
  private boolean mScheduled;

  public OnceRunnable() {
    this(false);
  }

  public OnceRunnable(boolean async) {
    mAsync = async;
  }

  @Override
  public final void run() {
    runOnce();
    if (!mAsync) {
      mScheduled = false;
    }
  }

  public abstract void runOnce();

  public void done() {
    if (mAsync) {
      mScheduled = false;
    }
  }

  public boolean isRunning() {
    return mScheduled;
  }

  public void post(View view) {
    postDelay(view, 0);
  }

  public void remove(View view) {
    mScheduled = false;
    view.removeCallbacks(this);
  }

  public void postDelay(View view, long delayMillis) {
    if (!mScheduled) {
      view.postDelayed(this, delayMillis);
      mScheduled = true;
    }
  }

  public void postSelf(View view) {
    postDelaySelf(view, 0);
  }

  public void postDelaySelf(View view, int delayMillis) {
    if (!mScheduled) {
      view.postDelayed(this, delayMillis);
      mScheduled = true;
    }
  }

  public void removeSelf(View view) {
    mScheduled = false;
    view.removeCallbacks(this);
  }

  /**
   * When the same handler is used, MUST pass different runnable for {@link Handler#removeCallbacks(Runnable)}
   */
  public void post(Handler handler) {
    postDelay(handler, 0);
  }

  public void remove(Handler handler) {
    mScheduled = false;
    handler.removeCallbacks(this);
  }

  public void postDelay(Handler handler, long delayMillis) {
    if (!mScheduled) {
      handler.postDelayed(this, delayMillis);
      mScheduled = true;
    }
  }
}
