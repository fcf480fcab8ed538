package com.tencent.mirora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.mirora.ui.activity.GmMcDecodeCapsDetectorActivity;
import com.tencent.mirora.ui.activity.UfoMainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the TV app as a person would on a new box, worked with the remote, on the JVM
 * (mvn -B test -Dtest=TvAppStart): the launcher UfoTVHomePage under UfoTvApplication, the privacy
 * protocol agreed with OK on its focused button, the hardware check (GmMcDecodeCapsDetectorActivity)
 * that a new box's first start opens, passed with OK, then the TV home with its side tabs. Prints
 * the texts on screen at each step and draws the protocol, the check and the home, at a TV's size,
 * to target/tv-protocol.png, target/tv-check.png and target/tv-home.png. The TV API server is a
 * MockWebServer (TvTestServer) that serves the catalogue (TvTestServer.GAMES) with one-colour cover
 * images.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UfoTvApplication.class, qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvAppStart {

    @After
    public void resetGlideTag() throws Exception {
        TvTestServer.resetGlideTag();
    }

    @BeforeClass
    public static void server() {
        TvTestServer.start();
        TvTestServer.answerChannel(1, "TV默认渠道");
        TvTestServer.catalogue(true);
    }

    @AfterClass
    public static void plainCatalogue() {
        TvTestServer.catalogue();
    }

    @Test
    public void start() throws Exception {
        TvTestServer.remote();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory("android.intent.category.LEANBACK_LAUNCHER");
        UfoTVHomePage launcher = Robolectric.buildActivity(UfoTVHomePage.class, launch).setup().get();
        Dialog protocol = ShadowDialog.getLatestDialog();
        System.out.println("== 1. launcher, privacy protocol: " + TvTestServer.texts(protocol));
        draw(protocol.getWindow().getDecorView(), "target/tv-protocol.png");

        List<String> focused = TvTestServer.texts(protocol.getCurrentFocus());
        press(protocol.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        TvTestServer.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("== 2. OK on the focused " + focused + ", next screen: " + next.getComponent().getShortClassName());

        GmMcDecodeCapsDetectorActivity check = Robolectric.buildActivity(GmMcDecodeCapsDetectorActivity.class, next).setup().get();
        System.out.println("== 3. hardware check of the new box: " + TvTestServer.texts(check).toString().replace("\n", " "));
        draw(check.getWindow().getDecorView(), "target/tv-check.png");
        View button = check.findViewById(R.id.decode_caps_next);
        String pressed = TvTestServer.texts(button) + (button.isFocused() ? " (focused)" : "");
        TvTestServer.press(check, KeyEvent.KEYCODE_DPAD_CENTER);
        next = shadowOf(check).getNextStartedActivity();
        System.out.println("== 4. OK on " + pressed + ", next screen: " + next.getComponent().getShortClassName());

        UfoMainActivity home = Robolectric.buildActivity(UfoMainActivity.class, next).setup().get();
        // the games, then a moment for their covers
        TvTestServer.await(() -> TvTestServer.texts(home).contains(TvTestServer.GAMES[0][1]));
        long images = System.currentTimeMillis() + 2000;
        TvTestServer.await(() -> System.currentTimeMillis() > images);
        System.out.println("== 5. TV home: " + TvTestServer.texts(home));
        draw(home.getWindow().getDecorView(), "target/tv-home.png");
    }

    /** Presses a key of the remote in a window (a dialog's): its down and up, as the system sends them. */
    private static void press(View root, int keyCode) {
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void draw(View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(path);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== drawn to " + png.getAbsolutePath());
    }
}
