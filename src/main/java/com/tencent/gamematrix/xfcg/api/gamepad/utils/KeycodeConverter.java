/*
 * Converts Android KeyEvent key codes to Windows key codes through a fixed lookup array filled
 * once in the static initializer. Each lookup is a bounds-checked index read, and unmapped or
 * out-of-range codes give 0. The Context overload does the same lookup and also shows a Toast with
 * both values. The table is never changed after class load, so concurrent reads see the same data.
 */
package com.tencent.gamematrix.xfcg.api.gamepad.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.Toast;

public class KeycodeConverter
{
    /**
     * esc键退回是否注册
     */
    public static boolean isRegisterEscToBack = true;
    /**
     * Index is the Android key code and the value is the Windows code. Java zero-fills the array,
     * so every code never passed to saveKeyCode reads as 0, the same result callers get for
     * out-of-range input. A size of 350 limits usable Android codes to 0 through 349.
     */
    private static final int[] ANDROID_TO_WIN_MAP = new int[350];

    static {
        // Runs once when the class loads. Several Android keys share one Windows code: left and
        // right Ctrl both give 0x11, BACK and ESCAPE both give 0x1B, and ENTER and NUMPAD_ENTER
        // both give 0x0D. Because of this, the table cannot be inverted to recover a single
        // Android key.
        saveKeyCode(KeyEvent.KEYCODE_CTRL_LEFT, 0x11);   //ctrl
        saveKeyCode(KeyEvent.KEYCODE_ALT_LEFT, 0x12);   //alt
        saveKeyCode(KeyEvent.KEYCODE_SPACE, 0X20);   //space
        saveKeyCode(KeyEvent.KEYCODE_ALT_RIGHT, 0x12);   //alt
        saveKeyCode(KeyEvent.KEYCODE_MENU, 0X5D);   //menu
        saveKeyCode(KeyEvent.KEYCODE_CTRL_RIGHT, 0x11);   //ctrl
        saveKeyCode(KeyEvent.KEYCODE_SHIFT_LEFT, 0x10);   //shift
        saveKeyCode(KeyEvent.KEYCODE_COMMA, 0xBC);   //,
        saveKeyCode(KeyEvent.KEYCODE_PERIOD, 0xBE);   //.
        saveKeyCode(KeyEvent.KEYCODE_SLASH, 0XBF);   // /
        saveKeyCode(KeyEvent.KEYCODE_SHIFT_RIGHT, 0x10);   //shift
        saveKeyCode(KeyEvent.KEYCODE_CAPS_LOCK, 0x14);   //caps lock
        saveKeyCode(KeyEvent.KEYCODE_SEMICOLON, 0XBA);   //;
        saveKeyCode(KeyEvent.KEYCODE_APOSTROPHE, 0XDE);   //'
        saveKeyCode(KeyEvent.KEYCODE_ENTER, 0X0D);
        saveKeyCode(KeyEvent.KEYCODE_TAB, 0X09);
        saveKeyCode(KeyEvent.KEYCODE_LEFT_BRACKET, 0XDB);
        saveKeyCode(KeyEvent.KEYCODE_RIGHT_BRACKET, 0XDD);
        saveKeyCode(KeyEvent.KEYCODE_GRAVE, 0XC0);   //键盘是ESC下面的键， 安卓文档是`
        saveKeyCode(KeyEvent.KEYCODE_BACKSLASH, 0XDC);
        saveKeyCode(KeyEvent.KEYCODE_0, 0X30);
        saveKeyCode(KeyEvent.KEYCODE_1, 0X31);
        saveKeyCode(KeyEvent.KEYCODE_2, 0X32);
        saveKeyCode(KeyEvent.KEYCODE_3, 0X33);
        saveKeyCode(KeyEvent.KEYCODE_4, 0X34);
        saveKeyCode(KeyEvent.KEYCODE_5, 0X35);
        saveKeyCode(KeyEvent.KEYCODE_6, 0X36);
        saveKeyCode(KeyEvent.KEYCODE_7, 0X37);
        saveKeyCode(KeyEvent.KEYCODE_8, 0X38);
        saveKeyCode(KeyEvent.KEYCODE_9, 0X39);
        saveKeyCode(KeyEvent.KEYCODE_MINUS, 0XBD);
        saveKeyCode(KeyEvent.KEYCODE_EQUALS, 0XBB);
        // DEL goes to 0x08 while BACK and ESCAPE below both go to 0x1B. As a result, the Android
        // back button and a physical Esc key send the same value.
        saveKeyCode(KeyEvent.KEYCODE_DEL, 0X08);   //  DEL/back space 删除， ESC是退回
        saveKeyCode(KeyEvent.KEYCODE_BACK, 0X1B);   //  ESC
        saveKeyCode(KeyEvent.KEYCODE_ESCAPE, 0X1B);   //  ESC
        //功能键 F1-12
        saveKeyCode(KeyEvent.KEYCODE_F1, 0X70);
        saveKeyCode(KeyEvent.KEYCODE_F2, 0X71);
        saveKeyCode(KeyEvent.KEYCODE_F3, 0X72);
        saveKeyCode(KeyEvent.KEYCODE_F4, 0X73);
        saveKeyCode(KeyEvent.KEYCODE_F5, 0X74);
        saveKeyCode(KeyEvent.KEYCODE_F6, 0X75);
        saveKeyCode(KeyEvent.KEYCODE_F7, 0X76);
        saveKeyCode(KeyEvent.KEYCODE_F8, 0X77);
        saveKeyCode(KeyEvent.KEYCODE_F9, 0X78);
        saveKeyCode(KeyEvent.KEYCODE_F10, 0X79);
        saveKeyCode(KeyEvent.KEYCODE_F11, 0X7A);
        saveKeyCode(KeyEvent.KEYCODE_F12, 0X7B);
        saveKeyCode(KeyEvent.KEYCODE_SYSRQ, 0X2C);   //  Print Screen键
        saveKeyCode(KeyEvent.KEYCODE_SCROLL_LOCK, 0X91);
        saveKeyCode(KeyEvent.KEYCODE_BREAK, 0X13);   //  pause/break键
        saveKeyCode(KeyEvent.KEYCODE_INSERT, 0X2D);
        saveKeyCode(KeyEvent.KEYCODE_MOVE_HOME, 0X24);   //  home
        saveKeyCode(KeyEvent.KEYCODE_FORWARD_DEL, 0X2E);   //  delete
        saveKeyCode(KeyEvent.KEYCODE_MOVE_END, 0X23);   //  end
        saveKeyCode(KeyEvent.KEYCODE_PAGE_UP, 0X21);
        saveKeyCode(KeyEvent.KEYCODE_PAGE_DOWN, 0X22);
        //方向键
        saveKeyCode(KeyEvent.KEYCODE_DPAD_UP, 0X26);
        saveKeyCode(KeyEvent.KEYCODE_DPAD_DOWN, 0X28);
        saveKeyCode(KeyEvent.KEYCODE_DPAD_LEFT, 0X25);
        saveKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT, 0X27);

        saveKeyCode(KeyEvent.KEYCODE_A, 0x41);
        saveKeyCode(KeyEvent.KEYCODE_B, 0x42);
        saveKeyCode(KeyEvent.KEYCODE_C, 0x43);
        saveKeyCode(KeyEvent.KEYCODE_D, 0x44);
        saveKeyCode(KeyEvent.KEYCODE_E, 0x45);
        saveKeyCode(KeyEvent.KEYCODE_F, 0x46);
        saveKeyCode(KeyEvent.KEYCODE_G, 0x47);
        saveKeyCode(KeyEvent.KEYCODE_H, 0x48);
        saveKeyCode(KeyEvent.KEYCODE_I, 0x49);
        saveKeyCode(KeyEvent.KEYCODE_J, 0x4a);
        saveKeyCode(KeyEvent.KEYCODE_K, 0x4b);
        saveKeyCode(KeyEvent.KEYCODE_L, 0x4c);
        saveKeyCode(KeyEvent.KEYCODE_M, 0x4d);
        saveKeyCode(KeyEvent.KEYCODE_N, 0x4e);
        saveKeyCode(KeyEvent.KEYCODE_O, 0x4f);
        saveKeyCode(KeyEvent.KEYCODE_P, 0x50);
        saveKeyCode(KeyEvent.KEYCODE_Q, 0x51);
        saveKeyCode(KeyEvent.KEYCODE_R, 0x52);
        saveKeyCode(KeyEvent.KEYCODE_S, 0x53);
        saveKeyCode(KeyEvent.KEYCODE_T, 0x54);
        saveKeyCode(KeyEvent.KEYCODE_U, 0x55);
        saveKeyCode(KeyEvent.KEYCODE_V, 0x56);
        saveKeyCode(KeyEvent.KEYCODE_W, 0x57);
        saveKeyCode(KeyEvent.KEYCODE_X, 0x58);
        saveKeyCode(KeyEvent.KEYCODE_Y, 0x59);
        saveKeyCode(KeyEvent.KEYCODE_Z, 0x5a);
        //numpad keycode
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_0, 0X60);
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_1, 0X61);
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_2, 0X62);
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_3, 0X63);
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_4, 0X64);
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_5, 0X65);
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_6, 0X66);
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_7, 0X67);
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_8, 0X68);
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_9, 0X69);
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_ADD, 0X6B);
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, 0X6D);
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, 0X6A);
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_DIVIDE, 0X6F);
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_ENTER, 0X0D);
        saveKeyCode(KeyEvent.KEYCODE_NUMPAD_DOT, 0X6E);
        saveKeyCode(KeyEvent.KEYCODE_NUM_LOCK, 0X90);
    }

    /**
     * Writes straight into the array with no bounds check. An Android code of 350 or more would
     * throw ArrayIndexOutOfBoundsException inside the static block and make the class fail to
     * load. A second call for the same Android code overwrites the first value.
     */
    private static void saveKeyCode(int android, int windows) {
        ANDROID_TO_WIN_MAP[android] = windows;
    }

    // 将android key码转换为windows key码
    public static int toWindowsKeyCode(int androidKeyCode) {
        // The range check stops negative or too-large codes from indexing outside the array. For
        // example, KEYCODE_A returns 0x41 and KEYCODE_NUMPAD_ENTER returns 0x0D, while -1 or 400
        // skip the lookup and reach the return of 0 below.
        if (androidKeyCode >= 0 && androidKeyCode < ANDROID_TO_WIN_MAP.length) {
            return ANDROID_TO_WIN_MAP[androidKeyCode];
        }
        // Callers cannot tell an out-of-range code from an in-range code that has no mapping,
        // because both yield 0.
        return 0;
    }

    /**
     * Performs the same lookup as the one-argument overload and adds a short Toast showing both
     * codes. Out-of-range codes return 0 without showing anything.
     */
    public static int toWindowsKeyCode(Context context, int androidKeyCode) {
        if (androidKeyCode >= 0 && androidKeyCode < ANDROID_TO_WIN_MAP.length) {
            // Toast is a UI call, so it is normally made on a thread with a Looper, such as the
            // main thread. The text shows the raw table entry, so an unmapped code displays 0.
            Toast.makeText(context, "androidkeycode = " + androidKeyCode + ",windowskeycode = " + ANDROID_TO_WIN_MAP[androidKeyCode], Toast.LENGTH_SHORT).show();
            return ANDROID_TO_WIN_MAP[androidKeyCode];
        }
        return 0;
    }
}
