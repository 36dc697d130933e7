/*
 * Robolectric tests that drive the app from its launcher SplashActivity through the home screen,
 * the creation list and the player. A local Backend server is reached through the JVM's http proxy
 * properties. launch() runs every service the splash screen starts until it stops itself, so
 * backend calls finish inside a test. Backend.kept is the static record of what was posted and
 * what getsetting answers; it and AddOptimization's flag are reset before each test.
 */
package com.tortevik.reverse.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;
import com.tortevik.reverse.video.Activity.*;
import com.tortevik.reverse.video.exit.AddOptimization;
import com.tortevik.reverse.video.exit.Utils.AppPrefs;
import com.tortevik.reverse.video.exit.services.Common;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadow = shadowOf(app);

    @BeforeClass
    public static void startBackend() throws Exception {
        // Proxy properties are JVM-wide and set once, so every plain http request in every test
        // reaches Backend; start(0) binds a free port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + Backend.start(0).getAddress().getPort());
    }

    @Before
    public void setUp() {
        // kept is static and outlives each test, so it is cleared to keep tests independent.
        Backend.kept.clear();
        AddOptimization.AddLoadedFlag = false;
        shadow.grantPermissions("android.permission.READ_PHONE_STATE");
        // Robolectric then refuses a bind to that action, so the ads identifier service is
        // reported unavailable.
        shadow.declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s, idling the main looper each time so that
        // posted callbacks such as Volley deliveries run; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // starts the launcher, runs each service that it starts until that stops itself, and names them
    private List<String> launch() throws Exception {
        // The manifest's launcher activity must be SplashActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        List<String> started = new ArrayList<>();
        // getNextStartedService pops from a queue, so each intent is handled once and the loop
        // ends when none are left.
        for (Intent intent; (intent = shadow.getNextStartedService()) != null; ) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            started.add(type.getSimpleName());
            // startCommand(0, 1) passes flags 0 and startId 1 to onStartCommand.
            Service service = Robolectric.buildService((Class<Service>) type, intent).create().startCommand(0, 1).get();
            // Common.post calls stopSelf after the answer or an error, so this waits for the
            // request to finish.
            await(() -> shadowOf(service).isStoppedBySelf());
        }
        return started;
    }

    private String next() {
        // Pops the next started activity; if none started, getComponent is called on null and the
        // test errors.
        return shadow.getNextStartedActivity().getComponent().getShortClassName();
    }

    private void assertHomeAfterTwoSeconds() {
        // 1900 ms then 200 more bracket a delay of about two seconds: nothing may start before 1.9
        // s, and MainActivity must have started by 2.1 s.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadow.getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(".Activity.MainActivity", next());
    }

    @Test
    public void firstRunOnlineRegistersOnceAndOpensHomeAfterTwoSeconds() throws Exception {
        // A bare socket used as the https proxy captures the first line any https request sends
        // without completing TLS; the 9 s timeout fails the test if nothing connects.
        ServerSocket tls = new ServerSocket(0);
        tls.setSoTimeout(9000);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + tls.getLocalPort());
        // A first run with a network starts both services, in this order.
        assertEquals(List.of("SettingService", "UserRequestService1"), launch());
        // the device id goes over TLS alone
        assertEquals("CONNECT backend.example:443 HTTP/1.1", new Scanner(tls.accept().getInputStream()).nextLine());
        tls.close();
        // Backend kept the setuser body under "user", and its aId is the package name.
        assertEquals(app.getPackageName(), new JSONObject(Backend.kept.get("user")).get("aId"));
        // After the first run the flag is stored as the string "false".
        assertEquals("false", new AppPrefs(app).getIsFirstTimeLoading());
        assertHomeAfterTwoSeconds();

        Backend.kept.clear();
        // The second launch finds the flag already "false", so only SettingService starts.
        assertEquals(List.of("SettingService"), launch());
        // getsetting is posted as well, but Backend keeps only set calls, so kept stays empty.
        assertTrue(Backend.kept.isEmpty());
    }

    @Test
    public void offlineGoesStraightHomeAndPostsNothing() throws Exception {
        // Without an active network, only SettingService starts and no set call reaches Backend.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(List.of("SettingService"), launch());
        assertTrue(Backend.kept.isEmpty());
        assertHomeAfterTwoSeconds();
    }

    @Test
    public void launchFillsCommonListsFromStoredSetting() throws Exception {
        // The stored setting answers the getsetting call; Android's org.json accepts single-quoted
        // strings.
        Backend.kept.put("setting", "{'allApps':[{'n':1}],'withBanners':[{'n':2}],'withoutBanners':[],'commonAllApps':[{'n':4},{'n':5}]}");
        launch();
        // JSONObject.toString writes double quotes, so each list must hold exactly its stored
        // array's objects in order, and withoutBanners stays empty.
        assertEquals("[[{\"n\":1}], [{\"n\":2}], [], [{\"n\":4}, {\"n\":5}]]", List.of(Common.allAppsArrayList,
                Common.withBannersArrayList, Common.withoutBannersArrayList, Common.commonAllAppsArrayList).toString());
    }

    @Test
    public void homeButtonLoadsAnInterstitialAndOpensCreation() throws Exception {
        // Offline, so nothing is posted; idling 2100 ms passes the splash delay, so MainActivity
        // has been started.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Robolectric.buildActivity(MainActivity.class, shadow.getNextStartedActivity()).setup().get()
                .findViewById(R.id.myCreation).performClick();
        assertEquals(".Activity.CreationActivity", next());
        // The flag is already set when the click returns; InterstitialAd reports its load failure
        // on a later main-looper turn, and await idles until the flag drops.
        assertTrue(AddOptimization.AddLoadedFlag);
        await(() -> !AddOptimization.AddLoadedFlag); // Audience Network fails, then AdMob
    }

    private RecyclerView creationList() {
        // setup() runs the lifecycle through resume and makes the activity visible, so the
        // RecyclerView is laid out and its rows exist as children.
        return Robolectric.buildActivity(CreationActivity.class).setup().get().findViewById(R.id.recyclerView);
    }

    private static String text(RecyclerView list, int row, int id) {
        // row is a child index of the laid-out RecyclerView, not a position in the adapter's data.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void creationListsSavedVideosAndOpensTheClickedOne() throws Exception {
        File folder = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        for (String name : new String[] {"a.mp4", "b.mp4"}) {
            // Empty files are enough: the shadow retriever answers with the metadata registered
            // for the path.
            new File(folder, name).createNewFile();
            // Durations chosen so that seconds are truncated (65.4 s) and minutes go past 59 (3723
            // s).
            ShadowMediaMetadataRetriever.addMetadata(folder + "/" + name, MediaMetadataRetriever.METADATA_KEY_DURATION, name.equals("a.mp4") ? "65400" : "3723000");
        }
        RecyclerView list = creationList();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list, i, R.id.text) + " " + text(list, i, R.id.textDUR));
        }
        // listFiles order is not fixed, so rows are sorted before comparing.
        rows.sort(null);
        assertEquals(List.of("a.mp4 01:05", "b.mp4 62:03"), rows);

        // Whichever file child 1 shows, the click must open ReverseActivity with that same row's
        // path.
        list.getChildAt(1).findViewById(R.id.click).performClick();
        Intent player = shadow.getNextStartedActivity();
        assertEquals(".Activity.ReverseActivity", player.getComponent().getShortClassName());
        assertEquals(folder + "/" + text(list, 1, R.id.text), player.getStringExtra("rev"));
    }

    @Test
    public void emptyFolderShowsNoRows() {
        // Robolectric gives each test fresh storage, so the Movies folder here has no files.
        assertEquals(0, creationList().getChildCount());
    }

    @Test
    public void playerPlaysTheVideoWithItsBannerAndFinishesOnCompletion() {
        // The player reads the path from "rev", the extra CreationActivity sets.
        Intent intent = new Intent(app, ReverseActivity.class).putExtra("rev", "/storage/a.mp4");
        ReverseActivity player = Robolectric.buildActivity(ReverseActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals("/storage/a.mp4", video.getVideoURIString());
        // setup() has already started playback.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(((ViewGroup) player.findViewById(R.id.adViewContainer)).getChildAt(0) instanceof AdView);
        // Finishing the video ends the activity.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }
}
