package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.util.helper.NativeHelper;
import com.tencent.xfcg.biz.ui.LoadingFragment;
import com.tencent.xfcg.biz.ui.PlayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * P13, the cloud-game play screen of the xfcg plugin, run in this host under UfoApplication.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhonePlayJobsTest.TokenOfTheNativeLibrary.class)
public class PhonePlayJobsTest {

    /**
     * The app's native library (gamernative) has no JVM build; here its request token is empty
     * (the plugin's Kotlin reads it as a non-null String). The servers on this machine check none.
     */
    @Implements(NativeHelper.class)
    public static class TokenOfTheNativeLibrary {
        @Implementation
        protected static String nativeCalcToken(String keyPrefix, String cloudId) {
            return "";
        }
    }

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    @org.junit.Before
    public void startThePluginSide() {
        app.dalrovia.XfCgInitializer.initPluginProcess(RuntimeEnvironment.getApplication(), "");
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void p13_playScreenShowsTheLoadingStage() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        intent.putExtra("EXTRA_LEGACY_CG_URL", "mirora://native.page.CGNormalPlay?game_id=77");
        intent.putExtra("EXTRA_GAME_ORIENTATION", 1);
        intent.putExtra("WATCH_RESULT", 0);
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Fragment loading = play.getSupportFragmentManager().findFragmentByTag("LoadingFragment");
        assertNotNull(loading);
        assertTrue(loading.isVisible());
    }
}
