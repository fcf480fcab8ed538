package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.dist.controller.AppDistController;
import com.tencent.gamematrix.gubase.dist.controller.AppDistManager;
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile;
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfileParams;
import com.tencent.gamematrix.gubase.dist.controller.AppDistState;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.download.DownloadManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * P20, the APK download manager, under UfoApplication against PhoneTestServer: the signed-in user's
 * downloads go through the dist manager (profile, controller, Halley download, MD5 check) as the
 * app's download buttons start them, and the download manager page lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountJobsTest {

    @Before
    public void servers() {
        PhoneTestServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A game's download as its download button starts it: profile, controller, click. */
    private static AppDistController download(String path, String content, String md5, String name) throws InterruptedException {
        AppDistManager manager = AppDistManager.get(RuntimeEnvironment.getApplication());
        AppDistProfile profile = manager.getProfile(new AppDistProfileParams.Builder()
                .setDownloadUrl(PhoneTestServer.file(path, content))
                .setPackageName("com.example.game" + path.hashCode())
                .setApkVersion("1.0.0")
                .setFileMd5(md5)
                .setTaskName(name)
                .setInstallMode(0)
                .setAutoInstall(false)
                .build());
        AppDistController controller = manager.requestController("GameApkDist@" + path.hashCode(), profile);
        controller.action();
        PhoneTestServer.await(() -> controller.inState(AppDistState.ProfileReady));
        manager.clickDown(profile, "GameApkDist@" + path.hashCode());
        return controller;
    }

    /**
     * P20: a game whose file is checked and one whose file's MD5 differs, both downloaded as the
     * app's buttons start them; the download manager page lists them in their sections, each row
     * with its state button.
     */
    @Test
    public void p20_theDownloadManagerListsADownloadedAndAFailedGame() throws Exception {
        PhoneTestServer.signIn();
        AppDistController one = download("/dist/one.apk", "the first game", PhoneTestServer.md5("the first game"), "山海");
        // the server's file is not the one whose MD5 the game gives
        AppDistController two = download("/dist/two.apk", "a changed file", PhoneTestServer.md5("the second game"), "星河");
        PhoneTestServer.await(() -> one.inState(AppDistState.AppFileReady) && two.inState(AppDistState.ExceptionGot));
        assertTrue(PhoneTestServer.PATHS.containsAll(Arrays.asList("/dist/one.apk", "/dist/two.apk")));

        Intent intent = Router.build(UfoHelper.route().urlOfDownLoadManagerActivity()).getIntent(RuntimeEnvironment.getApplication());
        DownloadManagerActivity page = Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup().get();
        RecyclerView list = page.getRecyclerView();
        PhoneTestServer.await(() -> list.getChildCount() >= 4);
        assertEquals(4, list.getAdapter().getItemCount());
        // the failed game's row, with its state button
        assertTrue(TvTestServer.onScreen(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pb_download_state)));
        List<String> texts = PhoneTestServer.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("进行中 (1)", "星河", "未安装 (1)", "山海", "安装")));
    }

    @Test
    public void p20_withoutExternalStorageTheTaskFailsBeforeAnyRequest() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        PhoneTestServer.signIn();
        AppDistManager manager = AppDistManager.get(RuntimeEnvironment.getApplication());
        AppDistProfile profile = manager.getProfile(new AppDistProfileParams.Builder()
                .setDownloadUrl(PhoneTestServer.file("/dist/nostorage.apk", "a game"))
                .setPackageName("com.example.nostorage")
                .setApkVersion("1.0.0")
                .setFileMd5("0")
                .setTaskName("Example game")
                .setInstallMode(0)
                .build());
        AppDistController controller = manager.requestController("GameApkDist@nostorage", profile);

        controller.action();
        PhoneTestServer.await(() -> controller.inState(AppDistState.ExceptionGot) || controller.inState(AppDistState.ProfileReady));

        assertTrue(controller.inState(AppDistState.ExceptionGot));
        assertFalse(PhoneTestServer.PATHS.contains("/dist/nostorage.apk"));
    }
}
