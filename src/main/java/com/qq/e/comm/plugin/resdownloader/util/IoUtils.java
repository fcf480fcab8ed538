/*
 * Closes a Closeable under a class-wide lock and skips null. An EOFException is printed instead of
 * thrown, but any other IOException still reaches the caller.
 */
package com.qq.e.comm.plugin.resdownloader.util;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;

public class IoUtils {
  public static final void closeQuietly(Closeable closeable) throws IOException {
    if (closeable != null) {
      synchronized (IoUtils.class) {
        try {
          closeable.close();
        } catch (EOFException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
