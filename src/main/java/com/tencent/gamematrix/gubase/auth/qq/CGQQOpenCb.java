package com.tencent.gamematrix.gubase.auth.qq;

/**
 *
 * call ok or fail callback
 */

public interface CGQQOpenCb {
  /**
   * Called once the QQ action finished; onQQActionFail carries a readable reason instead.
   */
  void onQQActionOK();
  void onQQActionFail(String failMessage);
}
