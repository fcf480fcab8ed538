package com.tencent.mirora;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.tencent.gamematrix.gubase.dist.controller.AppDistController;
import com.tencent.gamematrix.gubase.dist.controller.AppDistManager;
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile;
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfileParams;
import com.tencent.gamematrix.gubase.dist.controller.AppDistState;
import com.tencent.gamematrix.gubase.dist.controller.IStateObserver;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * The phone account jobs that run without the phone start: P20 the APK download manager (gubase
 * dist: profile, controller, Halley download, MD5 check) against a MockWebServer on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneAccountJobsTest {
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    private static AppDistManager distManager() {
        Application app = RuntimeEnvironment.getApplication();
        LibraryHelper.init(app);
        AppDistManager manager = AppDistManager.get(app);
        manager.init("10001");
        return manager;
    }

    private static AppDistController request(AppDistManager manager, String path, String md5,
                                             List<AppDistState> states) {
        AppDistProfile profile = manager.getProfile(new AppDistProfileParams.Builder()
                .setDownloadUrl(server.url(path).toString())
                .setSaveName("com.example.game" + path.hashCode() + ".apk")
                .setPackageName("com.example.game" + path.hashCode())
                .setApkVersion("1.0.0")
                .setFileMd5(md5)
                .setTaskName("Example game")
                .setInstallMode(0)
                .setAutoInstall(false)
                .build());
        AppDistController controller = manager.requestController("dist-" + path, profile);
        controller.addObserver(new IStateObserver() {
            @Override
            public void onEnterState(AppDistState state, Object context) {
                states.add(state);
            }

            @Override
            public void onLeaveState(AppDistState state, Object context) {
            }

            @Override
            public void onStateUpdate(AppDistState prev, AppDistState next, Object context) {
            }
        });
        return controller;
    }

    private static byte[] apk(int seed) {
        byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * seed);
        }
        return apk;
    }

    private static String md5(byte[] data) throws Exception {
        return new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)).toString(16);
    }

    @Test
    public void p20_downloadManagerFetchesTheApkIntoItsFile() throws Exception {
        byte[] apk = apk(31);
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDistManager manager = distManager();
        List<AppDistState> states = new CopyOnWriteArrayList<>();
        AppDistController controller = request(manager, "/dist/game.apk", md5(apk), states);

        controller.action();
        PhoneTestServer.await(() -> controller.inState(AppDistState.ProfileReady));
        manager.clickDown(controller);
        PhoneTestServer.await(() -> states.contains(AppDistState.DownloadFileReady) || states.contains(AppDistState.ExceptionGot));

        assertTrue(states.toString(), states.contains(AppDistState.DownloadFileReady));
        assertArrayEquals(apk, Files.readAllBytes(new File(controller.getProfile().savePath).toPath()));
        assertEquals("/dist/game.apk", server.takeRequest().getPath());
    }

    @Test
    public void p20_aFileWhoseMd5DiffersIsDeletedAndTheTaskFails() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk(7))));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDistManager manager = distManager();
        List<AppDistState> states = new CopyOnWriteArrayList<>();
        AppDistController controller = request(manager, "/dist/tampered.apk", md5(apk(31)), states);

        controller.action();
        PhoneTestServer.await(() -> controller.inState(AppDistState.ProfileReady));
        manager.clickDown(controller);
        PhoneTestServer.await(() -> states.contains(AppDistState.ExceptionGot) || states.contains(AppDistState.DownloadFileReady));

        assertFalse(states.contains(AppDistState.DownloadFileReady));
        assertFalse(new File(controller.getProfile().savePath).exists());
    }

    @Test
    public void p20_withoutExternalStorageTheTaskFailsBeforeAnyRequest() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        AppDistManager manager = distManager();
        List<AppDistState> states = new CopyOnWriteArrayList<>();
        int before = server.getRequestCount();
        AppDistController controller = request(manager, "/dist/nostorage.apk", "0", states);

        controller.action();
        PhoneTestServer.await(() -> states.contains(AppDistState.ExceptionGot) || states.contains(AppDistState.ProfileReady));

        assertFalse(states.contains(AppDistState.ProfileReady));
        assertEquals(before, server.getRequestCount());
    }
}
