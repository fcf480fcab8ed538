/*
 * Reports whether the screen has a notch; always returns false, ignoring its argument.
 */
package d.g.c.b.n.a.notch;

import com.tencent.gamematrix.gubase.util.helper.notchscreen.INotchScreen;

public final class NotchDetector {

  public static boolean hasNotch(INotchScreen notchScreen) {
    return false;
  }
}
