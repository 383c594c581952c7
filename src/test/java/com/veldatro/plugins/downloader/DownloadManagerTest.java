/*
 * Tests the downloader end to end. Each test serves generated files from a local ContentServer,
 * writes a JSON list of FileMetaData, starts DownloadManager, builds the DownloaderService it asks
 * for, and waits for that service to stop itself. Results are read from the downloaded files, the
 * game messages captured in UnityPlayer.messages, notifications, alarms and preferences. Downloads
 * run off the test thread, so the helpers poll with sleeps. Much of the manager's state is static
 * and is reset in setUp.
 */
package com.veldatro.plugins.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.veldatro.plugins.utilities.RGPluginsLog;
import com.veldatro.plugins.utilities.Util;
import com.veldatro.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private File served;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // The downloader, the service and the background flag are static and outlive a test, so
        // they are reset here to keep one test's run from leaking into the next.
        Downloader.instance = null;
        DownloaderService.instance = null;
        DownloadManager.isAppInBackground = false;
        // Captured messages are a static list; after the callbacks below are registered, each
        // message arrives as Game.OnStart or Game.OnFinish followed by its JSON.
        UnityPlayer.messages.clear();
        DownloadManager.setOnDownloadStartCallback("Game", "OnStart");
        DownloadManager.setOnDownloadFinishCallbackMethod("Game", "OnFinish");
        served = new File(app.getCacheDir(), "served");
        served.mkdirs();
        // Serves files from the cache folder; tearDown stops it.
        server = new ContentServer(served);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FileMetaData serve(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding Random with the size makes the content repeatable, and assertServedWhole
        // compares it byte for byte.
        new Random(size).nextBytes(data);
        Files.write(new File(served, name).toPath(), data);
        FileMetaData entry = new FileMetaData();
        entry.url = server.url(name);
        entry.destPath = new File(app.getFilesDir(), "content/" + name).getPath();
        // No hash is computed here; downloadedStateFollowsTheMd5 shows this string being recorded
        // as the file's md5.
        entry.md5 = "md5-" + name;
        entry.fileSize = size;
        entry.shouldDownload = true;
        // Priority 1 is the level these lists download; entries set to 2 are left out.
        entry.priority = 1;
        return entry;
    }

    private String writeList(FileMetaData... entries) {
        String path = new File(app.getFilesDir(), "list.json").getPath();
        // Gson writes the entries as a JSON array, the list format passed to startDownload.
        Util.writeFile(path, new Gson().toJson(entries));
        return path;
    }

    private ServiceController<DownloaderService> start(String listPath, boolean canShowNotification) {
        // Robolectric only records a service start without running it, so the recorded intent is
        // built into a service and given one start command.
        DownloadManager.startDownload(app, listPath, canShowNotification, true);
        return startService(shadowOf(app).getNextStartedService());
    }

    private static ServiceController<DownloaderService> startService(Intent intent) {
        return Robolectric.buildService(DownloaderService.class, intent).create().startCommand(0, 1);
    }

    private static void awaitStop(ServiceController<DownloaderService> service) throws InterruptedException {
        // Polls at most 600 times at 50 ms each, 30 seconds in all, for the service to call
        // stopSelf, then destroys it as the system would.
        for (int i = 0; i < 600 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue("service stopped itself", shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    private static void awaitProgress(float percent) throws InterruptedException {
        // Has no timeout: it waits until the downloader exists and its progress reaches the given
        // percentage.
        while (Downloader.instance == null || Downloader.instance.getDownloadProgress() < percent) {
            Thread.sleep(10);
        }
    }

    private Notification awaitNotification(int id) throws InterruptedException {
        Notification notification;
        // Notifications appear asynchronously, so this polls the shadow manager until the id is
        // present.
        while ((notification = shadowOf(notifications).getNotification(id)) == null) {
            Thread.sleep(10);
        }
        return notification;
    }

    private static List<UnityMessageJson> messages(String method) {
        List<UnityMessageJson> found = new ArrayList<UnityMessageJson>();
        for (String message : UnityPlayer.messages) {
            if (message.startsWith("Game." + method + ": ")) {
                // Each message is object.method, a colon and the JSON, so the JSON starts at the
                // first brace.
                found.add(new Gson().fromJson(message.substring(message.indexOf('{')), UnityMessageJson.class));
            }
        }
        return found;
    }

    private static UnityMessageJson lastFinish() {
        List<UnityMessageJson> finished = messages("OnFinish");
        // Throws when no finish message was sent, which fails the test.
        return finished.get(finished.size() - 1);
    }

    private void assertServedWhole(FileMetaData entry) throws Exception {
        // Finds the served copy by the destination's file name and compares the two byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(served, Util.getFileName(entry.destPath)).toPath()),
                Files.readAllBytes(new File(entry.destPath).toPath()));
    }

    @Test
    public void downloadsListWithInfoFileIntoPlace() throws Exception {
        FileMetaData first = serve("a.bundle", 300000);
        FileMetaData second = serve("b.bundle", 200000);
        serve("a.info", 10);
        first.urlInfoFile = server.url("a.info");
        first.destInfoFile = first.destPath + ".info";
        FileMetaData tooLowPriority = serve("c.bundle", 1000);
        // At priority 2 this entry lies outside the level being downloaded, so its file must not
        // appear.
        tooLowPriority.priority = 2;

        awaitStop(start(writeList(first, second, tooLowPriority), true));

        assertServedWhole(first);
        assertServedWhole(second);
        // The info file is fetched next to its bundle: 10 bytes served, 10 bytes on disk.
        assertEquals(10, new File(first.destInfoFile).length());
        assertFalse(new File(tooLowPriority.destPath).exists());
    }

    @Test
    public void sendsStartAndFinishMessagesToTheGame() throws Exception {
        FileMetaData first = serve("a.bundle", 1000);
        FileMetaData second = serve("b.bundle", 2000);

        awaitStop(start(writeList(first, second), true));

        List<UnityMessageJson> started = messages("OnStart");
        List<UnityMessageJson> finished = messages("OnFinish");
        // One start per file, then three finishes: one for the first file, one for the second
        // without an error, and one for the list as a whole.
        assertEquals(2, started.size());
        assertEquals(first.url, started.get(0).srcUrl);
        assertEquals(second.destPath, started.get(1).destPath);
        assertEquals(3, finished.size());
        assertEquals("Files Download Successfully", finished.get(0).serverResponse);
        assertFalse(finished.get(1).isError);
        assertEquals("Priority List Download Complete", finished.get(2).serverResponse);

        // With an empty name the event is only logged.
        DownloadManager.setOnDownloadStartCallback("", "OnStart");
        // Calls the service's listener directly to check that with an empty object name nothing is
        // sent.
        DownloaderService.managerListener.onDownloadStart(first.url, first.destPath, "", 1);
        assertEquals(2, messages("OnStart").size());
    }

    @Test
    public void reportsProgressAndSpeedWhileRunning() throws Exception {
        // 100 ms per chunk keeps the 400000-byte transfer running long enough to sample speed and
        // progress while it is under way.
        server.pauseMillisPerChunk = 100;
        // The speed is static and may be left over from an earlier test, so it is set back to 0
        // here.
        DownloadManager.speedKBPerSec = 0;
        ServiceController<DownloaderService> service = start(writeList(serve("a.bundle", 400000)), true);
        float speed = 0;
        // Sampling stops once a speed is reported or the service has already finished.
        while (speed == 0 && !shadowOf(service.get()).isStoppedBySelf()) {
            speed = DownloadManager.getSpeedKBPerSec();
            Thread.sleep(20);
        }
        assertTrue(speed > 0);
        float progress = DownloadManager.getProgress();
        assertTrue(progress > 0 && progress < 100);
        awaitStop(service);
        assertEquals(100, DownloadManager.getProgress(), 0);
    }

    @Test
    public void secondStartWhileRunningOnlyReattaches() throws Exception {
        server.pauseMillisPerChunk = 50;
        FileMetaData entry = serve("a.bundle", 200000);
        String listPath = writeList(entry);
        ServiceController<DownloaderService> service = start(listPath, true);
        // Waits for 1 percent so that the download is under way before it is queried.
        awaitProgress(1);
        assertTrue(DownloadManager.isDownloadInProgress());
        assertTrue(DownloadManager.isDownloadInProgress(entry.destPath));
        assertTrue(DownloadManager.isDownloadInProgress(entry));
        // The in-progress checks accept a path, a FileMetaData or no argument, and
        // getDownloadInProgress returns the destination path.
        assertEquals(entry.destPath, DownloadManager.getDownloadInProgress());
        OnDownloadProgressListener firstListener = DownloaderService.managerListener;

        DownloadManager.startDownload(app, listPath, true, true);

        // No new service is requested; only a new listener replaces the old one, and the running
        // download still finishes the list.
        assertNull(shadowOf(app).getNextStartedService());
        assertNotSame(firstListener, DownloaderService.managerListener);
        awaitStop(service);
        assertFalse(DownloadManager.isDownloadInProgress());
        assertEquals("Priority List Download Complete", lastFinish().serverResponse);
    }

    @Test
    public void cancelActionOfTheNotificationStopsTheDownload() throws Exception {
        server.pauseMillisPerChunk = 50;
        // In the background the download posts a progress notification that carries actions.
        DownloadManager.setIsAppInBackground(app, true);
        FileMetaData entry = serve("a.bundle", 300000);
        ServiceController<DownloaderService> service = start(writeList(entry), true);
        awaitProgress(1);

        // Notification 1 is the progress one, and its action 1 is Cancel, as
        // backgroundStateDrivesTheNotifications checks; idling delivers the pending intent on the
        // main looper.
        awaitNotification(1).actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        awaitStop(service);

        assertEquals("Cancelled by User", lastFinish().serverResponse);
        assertTrue(lastFinish().isError);
        // The chosen action is saved in the plugin's preferences.
        assertEquals("rg_open_notification_cancel",
                Util.getStringFromPrefrences(app, "rg_downloader_plugin", "rg_notification_action", ""));
        assertFalse(DownloadManager.isFileDownloaded(app, entry.destPath, entry.md5));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // A user cancel schedules no retry alarm, unlike the 404 case in
        // missingFileEndsWithAnErrorAndARetry.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void restartedServiceResumesCutDownloadFromSavedParts() throws Exception {
        server.pauseMillisPerChunk = 50;
        FileMetaData entry = serve("a.bundle", 300000);
        // Started with canShowNotification false, the value the restart must restore from its
        // saved settings.
        ServiceController<DownloaderService> service = start(writeList(entry), false);
        // Cancelling at 50 percent leaves saved parts of the file on disk.
        awaitProgress(50);
        DownloadManager.cancelDownloadInProgress(app);
        awaitStop(service);
        server.pauseMillisPerChunk = 0;
        // Set to true so that the check below shows the restarted service reading false back from
        // its settings.
        QueueDownloader.canShowNotification = true;
        // The server's running byte count before the restart; the difference afterwards shows how
        // much was fetched again.
        long sentBefore = server.rangeBytesSent.get();

        // Restarted without a listener, it starts again from the saved settings.
        service = Robolectric.buildService(DownloaderService.class).create().startCommand(0, 1);
        // The intent-less start requested another service start, and that recorded intent is
        // delivered as command 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        awaitStop(service);

        assertFalse(QueueDownloader.canShowNotification);
        assertServedWhole(entry);
        // Fewer bytes than the file's size were sent after the restart, so the download resumed
        // instead of starting over.
        assertTrue(server.rangeBytesSent.get() - sentBefore < entry.fileSize);
        assertTrue(DownloadManager.isFileDownloaded(app, entry.destPath, entry.md5));
    }

    @Test
    public void rangeFailingUntilItsTriesAreUsedUpEndsTheFileWithAnError() throws Exception {
        server.pauseMillisPerChunk = 50;
        // The file shrinks on the server to its first range: the others use up their tries, and
        // the first ends last.
        ServiceController<DownloaderService> service = start(writeList(serve("a.bundle", 300000)), true);
        awaitProgress(1);
        RandomAccessFile shrunk = new RandomAccessFile(new File(served, "a.bundle"), "rw");
        // Cutting the served file to 75000 bytes, a quarter of its 300000, makes the other ranges
        // fail while the download runs.
        shrunk.setLength(75000);
        shrunk.close();
        awaitStop(service);
        // Tries that are used up are reported with the same text as a lost connection.
        assertEquals("No Internet Connection", lastFinish().serverResponse);

        service = start(writeList(serve("b.bundle", 300000)), true);
        awaitProgress(1);

        // Stopping the server mid-download cuts the connection outright.
        server.stop();
        awaitStop(service);

        assertEquals("No Internet Connection", lastFinish().serverResponse);
        assertTrue(lastFinish().isError);
    }

    @Test
    public void missingFileEndsWithAnErrorAndARetry() throws Exception {
        FileMetaData entry = serve("a.bundle", 1000);
        // The entry points at a name that was never served, so the server answers 404.
        entry.url = server.url("missing.bundle");

        awaitStop(start(writeList(entry), true));

        assertEquals("Error in Server ConnectionError Code: 404", lastFinish().serverResponse);
        assertTrue(lastFinish().isError);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The retry intent starts the service without a listener, the restart path that
        // restartedServiceResumesCutDownloadFromSavedParts exercises.
        ShadowAlarmManager.ScheduledAlarm retry = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(DownloaderService.class.getName(),
                shadowOf(retry.operation).getSavedIntent().getComponent().getClassName());
        assertNull(shadowOf(retry.operation).getSavedIntent().getSerializableExtra("listener"));
    }

    @Test
    public void downloadedStateFollowsTheMd5() throws Exception {
        FileMetaData entry = serve("a.bundle", 5000);
        awaitStop(start(writeList(entry), true));
        assertTrue(DownloadManager.isFileDownloaded(app, entry.destPath, entry.md5));
        // After a finished download, the md5 from the list is stored under the destination path.
        assertEquals(entry.md5, DownloadManager.getMD5(app, entry.destPath));

        // Unchanged md5 and shouldDownload false: skipped without fetching.
        entry.shouldDownload = false;
        long sentBefore = server.rangeBytesSent.get();
        awaitStop(start(writeList(entry), true));
        // An unchanged byte count proves nothing was requested for the skipped file.
        assertEquals(sentBefore, server.rangeBytesSent.get());
        assertEquals("Priority List Download Complete", lastFinish().serverResponse);

        // Asking with a different md5 reports the file as not downloaded, and by then nothing
        // remains at destPath.
        assertFalse(DownloadManager.isFileDownloaded(app, entry.destPath, "new-md5"));
        assertFalse(new File(entry.destPath).exists());
    }

    @Test
    public void backgroundStateDrivesTheNotifications() throws Exception {
        DownloadManager.setIsAppInBackground(app, true);
        // Clearing only the static flag shows that isAppInBackground(app) reads state kept apart
        // from that flag.
        DownloadManager.isAppInBackground = false;
        assertTrue(DownloadManager.isAppInBackground(app));
        // Nothing at the user's priority: the list ends at once, with no completion notification.
        FileMetaData later = serve("b.bundle", 10);
        later.priority = 2;
        awaitStop(start(writeList(later), true));
        assertEquals("Priority List Download Complete", lastFinish().serverResponse);
        // Notification 2 is the completion notification; none is posted when nothing was
        // downloaded.
        assertNull(shadowOf(notifications).getNotification(2));
        // 20 ms per chunk keeps the next download running long enough for the progress
        // notification to be seen.
        server.pauseMillisPerChunk = 20;

        ServiceController<DownloaderService> service = start(writeList(serve("a.bundle", 100000)), true);
        Notification progress = awaitNotification(1);
        assertEquals("Open Game", progress.actions[0].title);
        assertEquals("Cancel", progress.actions[1].title);
        awaitStop(service);

        Notification done = shadowOf(notifications).getNotification(2);
        assertEquals(Util.getResIDFromName(app, "rg_push_small_icon"), done.icon);
        ComponentName game = new ComponentName(app, Activity.class);
        // The completion notification's content intent launches the app's launcher activity, so
        // one is registered first with a MAIN and LAUNCHER filter.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        done.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());

        DownloadManager.setIsAppInBackground(app, false);
        // Coming to the foreground clears every notification.
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(DownloadManager.isAppInBackground(app));
    }

    @Test
    public void debugFileOnExternalStorageSwitchesDetailedLogs() throws Exception {
        String listPath = writeList(serve("a.bundle", 10));
        // The flag file's content decides: the exact text RGPluginsLogs turns debug logging on at
        // startDownload, and any other text turns it off.
        File flag = new File(Environment.getExternalStorageDirectory(), "RGPluginsLogs.txt");
        Util.writeFile(flag.getPath(), "RGPluginsLogs");
        DownloadManager.startDownload(app, listPath, true, true);
        assertTrue(RGPluginsLog.isDebug);

        Util.writeFile(flag.getPath(), "other");
        DownloadManager.startDownload(app, listPath, true, true);
        assertFalse(RGPluginsLog.isDebug);
    }

    @Test
    public void extractsAnArchiveWithItsSubFoldersOnce() throws Exception {
        File zip = new File(app.getCacheDir(), "a.zip");
        ZipOutputStream output = new ZipOutputStream(new FileOutputStream(zip));
        output.putNextEntry(new ZipEntry("sub/"));
        output.putNextEntry(new ZipEntry("sub/deep.txt"));
        output.write("deep".getBytes("UTF-8"));
        output.close();
        File folder = new File(app.getCacheDir(), "out");
        // Tests Downloader's own extractZipFile, not the one in Util.
        Downloader downloader = new Downloader(app);

        assertTrue(downloader.extractZipFile(zip.getPath(), folder.getPath()));
        assertEquals("deep", Util.readFile(new File(folder, "sub/deep.txt").getPath()));

        assertTrue(new File(folder, "sub/deep.txt").delete());
        assertTrue(downloader.extractZipFile(zip.getPath(), folder.getPath()));
        // After the file is deleted, a second extraction still succeeds but does not recreate it,
        // so each archive is extracted only once.
        assertFalse(new File(folder, "sub/deep.txt").exists());

        assertFalse(new Downloader(app).extractZipFile(new File(app.getCacheDir(), "none.zip").getPath(),
                folder.getPath()));
    }
}
