package app.core.feature.ui.system;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts the system camera to take a photo or a video into a given MediaStore URI. The result
 * comes back to the activity under request code 4098 (photo) or 4101 (video), the codes the
 * image chooser's presenter reads.
 */
public final class CaptureHelper {

    private CaptureHelper() {
    }

    public static void showImageCapture(Activity activity, Uri outputUri) {
        start(activity, MediaStore.ACTION_IMAGE_CAPTURE, outputUri, 4098);
    }

    public static void showVideoCapture(Activity activity, Uri outputUri) {
        start(activity, MediaStore.ACTION_VIDEO_CAPTURE, outputUri, 4101);
    }

    private static void start(Activity activity, String action, Uri outputUri, int requestCode) {
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
