// Stand-in for the Xdance AI server's protocol classes (xdance.XdanceAiserver): only the camera
// orientation that the video frames sent to the server carry.
package xdance;

public final class XdanceAiserver {

    private XdanceAiserver() {
    }

    public enum CameraOrientation {
        UP
    }
}
