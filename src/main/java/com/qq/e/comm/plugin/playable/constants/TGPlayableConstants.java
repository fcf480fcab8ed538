/*
 * Integer codes grouped by meaning: playable page stage, click source, dialog kind and button, and
 * screen orientation. Values repeat across groups, such as 0, so a code is only meaningful with
 * its group.
 */
package com.qq.e.comm.plugin.playable.constants;

public class TGPlayableConstants {

    public interface PageType {
        int UNKNOWN = 0;
        int LOADING = 1;
        int PLAYING = 2;
        int END = 3;
    }

    public interface ClickType {
        int UNKNOWN = 0;
        int SLIDE_BUTTON = 1;
        int END_DETAIL = 2;
        int END_ACTION_BUTTON = 3;
    }

    public interface DialogType {
        int RETENTION = 0;
    }

    public interface DialogClickType {
        int CONFIRM = 0;
        int CANCEL = 1;
    }

    public interface OrientationType {
        int VERTICAL = 1;
        int HORIZONTAL = 2;
    }
}
