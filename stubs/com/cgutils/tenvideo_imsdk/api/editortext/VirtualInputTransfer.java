// Stand-in for the cloud-game input SDK's VirtualInputTransfer (an SDK not in this build): keeps
// whether virtual-keyboard input to the cloud game is on.
package com.cgutils.tenvideo_imsdk.api.editortext;

public class VirtualInputTransfer {

    private volatile boolean inputting;

    public void startInput() {
        inputting = true;
    }

    public void stopInput() {
        inputting = false;
    }

    public boolean isInputting() {
        return inputting;
    }

    public static final class Holder {
        private static final VirtualInputTransfer INSTANCE = new VirtualInputTransfer();

        private Holder() {
        }

        public static VirtualInputTransfer getInstance() {
            return INSTANCE;
        }
    }
}
