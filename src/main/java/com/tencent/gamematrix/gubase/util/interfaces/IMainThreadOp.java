/*
 * A one-method callback type whose run() holds the work to perform.
 */
package com.tencent.gamematrix.gubase.util.interfaces;

public interface IMainThreadOp {
    void run();
}
