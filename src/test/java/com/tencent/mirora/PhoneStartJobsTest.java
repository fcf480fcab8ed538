package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.mirora.home.UfoHomeActivity;
import com.tencent.mirora.launch.LocalImgBean;
import com.tencent.mirora.launch.LocalListImgBean;
import com.tencent.mirora.launch.LocalResourceStore;

import org.junit.Before;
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
import java.util.ArrayList;
import java.util.Arrays;

import app.core.AppConfig;
import me.jessyan.autosize.AutoSizeConfig;

/**
 * The phone app's start (jobs P01-P03) under UfoApplication, the manifest's application: start-up,
 * the privacy agreement of UfoLaunchActivity (agree, refuse) and its splash (skip, own ad). The
 * API and config servers are PhoneTestServer.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStartJobsTest {

    /** Points the app at the servers before the first application starts. */
    @BeforeClass
    public static void servers() {
        PhoneTestServer.start();
    }

    @Before
    public void answers() {
        PhoneTestServer.start();
        // A first install: the app's providers outlive a test's application, their storage with them.
        GamerProvider.provideStorage().putStorage(null, "PlatformPolicyKey", Boolean.FALSE);
        GamerProvider.provideStorage().putStorage(null, "PlatformPolicyConfigKey", "");
        GamerProvider.provideStorage().putStorage(null, "key.buy.new.user.url", Boolean.FALSE);
    }

    /** P01: the main process start: the application instance, the 375dp adaptation, no agreement yet. */
    @Test
    public void startUpRunsTheMainProcessStart() {
        UfoApplication app = (UfoApplication) RuntimeEnvironment.getApplication();
        assertSame(app, UfoApplication.Companion.getInstance());
        assertTrue(AutoSizeConfig.getInstance().getOnAdaptListener() instanceof UfoApplication.AdaptListener);
        assertFalse(AppConfig.isPlatformPolicyAccepted());
    }

    /** P03: the first start shows the config's privacy text; agreeing stores it and leads home. */
    @Test
    public void agreeingStoresThePolicyAndGoesHome() {
        PhoneTestServer.privacyConfig(3, "隐私保护提示", "请阅读并同意");
        UfoLaunchActivity launch = Robolectric.buildActivity(UfoLaunchActivity.class, launcherIntent()).setup().get();
        Dialog dialog = awaitDialog();
        assertTrue(TvTestServer.texts(dialog).containsAll(Arrays.asList("隐私保护提示", "请阅读并同意", "同意并使用")));

        TvTestServer.withText(dialog.getWindow().getDecorView(), "同意并使用").performClick();

        assertTrue(AppConfig.isPlatformPolicyAccepted());
        assertTrue(GamerProvider.provideStorage().getStringStorage(null, "PlatformPolicyConfigKey", "").contains("\"iPrivacyLegalVersion\":3"));
        // First install: the channel's landing link is asked for; none is set, so home.
        TvTestServer.await(() -> shadowOf(launch).peekNextStartedActivity() != null);
        assertEquals(UfoHomeActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    /** P03: refusing ends the app's task. */
    @Test
    public void refusingFinishes() {
        PhoneTestServer.privacyConfig(3, "隐私保护提示", "请阅读并同意");
        UfoLaunchActivity launch = Robolectric.buildActivity(UfoLaunchActivity.class, launcherIntent()).setup().get();
        Dialog dialog = awaitDialog();

        TvTestServer.withText(dialog.getWindow().getDecorView(), "不同意并退出").performClick();

        assertTrue(launch.isFinishing());
        assertFalse(AppConfig.isPlatformPolicyAccepted());
        assertEquals(null, shadowOf(launch).peekNextStartedActivity());
    }

    /**
     * P02: a later start shows the app's own cached ad (its image decoded from the cache, under native
     * graphics) with its countdown; skip goes home at once.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashSkipGoesHome() throws Exception {
        UfoLaunchActivity launch = startWithOwnAd("mirora://native.page.UfoHome?scene=ceshi");
        assertEquals("跳过 4", launch.skipTextView.getText().toString());
        ImageView ad = launch.findViewById(R.id.splash_ad_img);
        assertTrue(TvTestServer.onScreen(ad));
        assertEquals(8, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());

        launch.skipTextView.performClick();

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(UfoHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, next.getStringExtra("scene"));
        assertTrue(launch.isFinishing());
    }

    /** P02: tapping the own ad opens its link. */
    @Test
    public void ownAdOpensItsLink() throws Exception {
        UfoLaunchActivity launch = startWithOwnAd("mirora://native.page.UfoHome?scene=ceshi");

        launch.findViewById(R.id.splash_click_btn).performClick();

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UfoHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ceshi", next.getStringExtra("scene"));
    }

    /** P02: the home fetches the own video ad that the server lists for the next start, from the ad's server. */
    @Test
    public void homeFetchesTheListedVideoAdForTheNextStart() throws Exception {
        PhoneTestServer.agreedBefore(3);
        String image = PhoneTestServer.image("/ad/clip.png", 0x3366cc, 8, 8);
        String video = PhoneTestServer.file("/ad/clip.mp4", "video");
        PhoneTestServer.answer("/v1/banner/list2", "{\"android-start-screen\":[{\"iEnableStatus\":1,\"szContent\":\"{\\\"szImgUrl\\\":\\\""
                + image + "\\\",\\\"isVideoUrl\\\":1,\\\"adVideoUrl\\\":\\\"" + video + "\\\"}\"}]}");

        Robolectric.buildActivity(UfoHomeActivity.class,
                Router.build("mirora://native.page.UfoHome").getIntent(RuntimeEnvironment.getApplication())).setup();

        PhoneTestServer.awaitRequest("/ad/clip.mp4");
    }

    /** A later start (agreed before) with one own ad cached and still listed by the server. */
    private static UfoLaunchActivity startWithOwnAd(String adLink) throws Exception {
        PhoneTestServer.agreedBefore(3);
        LocalImgBean ad = new LocalImgBean("http://img.local/ad1.png", adLink, "ad1.png");
        writeImage(ad.pLaunchImgPath);
        LocalListImgBean ads = new LocalListImgBean();
        ads.mList = new ArrayList<>();
        ads.mList.add(ad);
        LocalResourceStore.get().updateStartAd(ads);
        PhoneTestServer.answer("/v1/banner/list2", "{\"android-start-screen\":[{\"iEnableStatus\":1,"
                + "\"szContent\":\"{\\\"szImgUrl\\\":\\\"http://img.local/ad1.png\\\"}\"}]}");

        UfoLaunchActivity launch = Robolectric.buildActivity(UfoLaunchActivity.class, launcherIntent()).setup().get();
        TvTestServer.await(() -> launch.skipTextView.getVisibility() == View.VISIBLE);
        return launch;
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static Dialog awaitDialog() {
        TvTestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void writeImage(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** P02: a later start whose landing-link lookup did not get through on the first start opens the channel's link. */
    @Test
    public void laterStartOpensTheChannelsLandingLink() throws Exception {
        PhoneTestServer.agreedBefore(3);
        GamerProvider.provideStorage().putStorage(null, "key.buy.new.user.url", Boolean.FALSE);
        PhoneTestServer.answer("/v1/deeplink/detail", "{\"link\":\"mirora://native.page.UfoHome?scene=ceshi\"}");

        UfoLaunchActivity launch = Robolectric.buildActivity(UfoLaunchActivity.class, launcherIntent()).setup().get();

        TvTestServer.await(() -> shadowOf(launch).peekNextStartedActivity() != null);
        assertEquals("ceshi", shadowOf(launch).getNextStartedActivity().getStringExtra("scene"));
    }
}
