package com.tencent.gamematrix.gubase.util.helper;

public abstract class OnceAction {

  private boolean mScheduled;

  /**
   * 执行动作，子类去实现，若动作成功执行，返回true
   *
   * @return true 动作成功, false 动作失败
   */
  public abstract boolean run();

  public final void start() {
    if (!mScheduled) {
      // The action repeats on each start() until run() returns true; after that start() does
      // nothing.
      mScheduled = run();
    }
  }
}
