package com.tencent.mirora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the phone app as a person would, on the JVM (mvn -B test -Dtest=PhoneAppStart): the
 * manifest's application UfoApplication, the launcher UfoLaunchActivity with the privacy agreement
 * agreed with its button, the splash until its countdown ends, then the home page. Prints the texts
 * on screen at each step and writes the home to target/phone-home.png. The API and config servers
 * are a MockWebServer (PhoneTestServer).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneAppStart {

    @BeforeClass
    public static void servers() {
        PhoneTestServer.start();
    }

    @Test
    public void start() throws Exception {
        PhoneTestServer.start();
        PhoneTestServer.privacyConfig(1, "温馨提示", "请阅读并同意《隐私保护指引》后开始使用");
        System.out.println("== 0. application: " + RuntimeEnvironment.getApplication().getClass().getName());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        UfoLaunchActivity launch = Robolectric.buildActivity(UfoLaunchActivity.class, launcher).setup().get();
        TvTestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("== 1. launcher, privacy agreement: " + TvTestServer.texts(privacy));

        TvTestServer.withText(privacy.getWindow().getDecorView(), "同意并使用").performClick();
        // The first start after the agreement asks for the channel's landing link; with none it
        // goes home.
        TvTestServer.await(() -> shadowOf(launch).peekNextStartedActivity() != null);
        System.out.println("== 2. agreed, routed to: " + shadowOf(launch).getNextStartedActivity().getComponent().getClassName());

        // The next start: no agreement to ask for, the splash with its countdown, then home.
        UfoLaunchActivity again = Robolectric.buildActivity(UfoLaunchActivity.class, launcher).setup().get();
        TvTestServer.await(() -> again.skipTextView.getText().length() > 0);
        System.out.println("== 3. splash: " + TvTestServer.texts(again) + " (" + again.skipTextView.getText() + ")");
        TvTestServer.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent next = shadowOf(again).getNextStartedActivity();
        System.out.println("== 4. countdown over, routed to: " + next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(homeClass(next), next).setup().get();
        TvTestServer.await(() -> true);
        System.out.println("== 5. home: " + TvTestServer.texts(home));

        View root = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/phone-home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== home drawn to " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> homeClass(Intent next) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
    }
}
