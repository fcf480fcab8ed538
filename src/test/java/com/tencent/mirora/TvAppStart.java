package com.tencent.mirora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tencent.mirora.ui.activity.UfoMainActivity;

import org.junit.After;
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

/**
 * Starts the TV app as a person would, on the JVM (mvn -B test -Dtest=TvAppStart): the launcher
 * UfoTVHomePage under UfoTvApplication, the privacy protocol agreed with its button, then the TV
 * home with its side tabs. Prints the texts on screen at each step and writes the home to
 * target/tv-home.png. The TV API server is a MockWebServer (TvTestServer).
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
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory("android.intent.category.LEANBACK_LAUNCHER");
        UfoTVHomePage launcher = Robolectric.buildActivity(UfoTVHomePage.class, launch).setup().get();
        Dialog protocol = ShadowDialog.getLatestDialog();
        System.out.println("== 1. launcher, privacy protocol: " + TvTestServer.texts(protocol));

        View agree = TvTestServer.withText(protocol.getWindow().getDecorView(), "同意并使用");
        agree.performClick();
        TvTestServer.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("== 2. agreed, next screen: " + next.getComponent().getShortClassName());

        UfoMainActivity home = Robolectric.buildActivity(UfoMainActivity.class, next).setup().get();
        TvTestServer.await(() -> true);
        System.out.println("== 3. TV home: " + TvTestServer.texts(home));

        View root = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/tv-home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== home drawn to " + png.getAbsolutePath());
    }
}
