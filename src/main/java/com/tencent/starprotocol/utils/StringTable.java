/*
 * Maps an index to a string by passing the matching encodedKeys entry to StringDecoder.decode; an
 * index outside the array throws ArrayIndexOutOfBoundsException.
 */
package com.tencent.starprotocol.utils;

import com.tencent.starprotocol.soload.StringDecoder;

public class StringTable {
  public static byte[][] encodedStrings = {};
  public static byte[][] encodedKeys = {
};

  public static String decode(int index) {
    return StringDecoder.decode(encodedKeys[index]);
  }
}
