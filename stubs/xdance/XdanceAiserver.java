// Stand-in for the Xdance AI server's protocol classes (xdance.XdanceAiserver): only the camera
// orientation that the video frames sent to the server carry, and the pose status it notifies.
package xdance;

public final class XdanceAiserver {

    private XdanceAiserver() {
    }

    public enum CameraOrientation {
        UP
    }

    public enum PoseStatusNotify {
        DETECTED, GUIDE, GUIDE_PLAYER_IN, GUIDE_PLAYER_LEAVE, LOST
    }
}
