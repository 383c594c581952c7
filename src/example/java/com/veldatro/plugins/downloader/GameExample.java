/*
 * Drives the downloader plugin end to end inside Robolectric. A ContentServer serves the folder,
 * and download lists written as Gson JSON go to DownloadManager.startDownload. Each
 * DownloaderService is built by hand from the intent the manager queued. The test thread polls
 * Downloader.instance and the service's stopped-by-self flag while the bytes arrive on background
 * threads. The phases share the app, the server and the list.json path, so their order matters:
 * later phases rewrite that file and the service reads it again on the next start.
 */
package com.veldatro.plugins.downloader;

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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evriria.sdk.EvriRiaSdk;
import com.evriria.sdk.ShadowEvriRiaNativeEventListener;
import com.evriria.sdk.plugins.unity.EvriRiaBannerAdapter;
import com.evriria.sdk.plugins.unity.EvriRiaInterstitialAdapter;
import com.evriria.sdk.plugins.unity.EvriRiaNativeEventListener;
import com.evriria.sdk.plugins.unity.EvriRiaSdkAdapter;
import com.google.gson.Gson;
import com.veldatro.plugins.progressbar.hoteltran2.ProgressBarView;
import com.veldatro.plugins.progressbar.hoteltran2.RGProgressBar;
import com.veldatro.plugins.utilities.RGPluginsLog;
import com.veldatro.plugins.utilities.Util;
import com.veldatro.server.ContentServer;
import com.veldatro.socialshare.ChooserArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's part, run by the README's start command: it serves the folder -Dfiles and downloads
 * it through DownloadManager, shows the bar of -Dbig and -Dsmall, lists -Dpackages in the chooser
 * and shows ads of -Dplacement, printing what each plugin gives back. Android's part (starting the
 * service, the main looper) is Robolectric's, so it is done here by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * The one Robolectric application that every DownloadManager call and every shadow lookup
     * below goes through.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadowed manager; the run reads id 1 while a download is running and id 2 after it
     * completes.
     */
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Set at the start of run(); entry() builds URLs from it, so entry() must only run after that.
     */
    private ContentServer server;
    /**
     * The last id-1 notification seen with actions during awaitStop; if none had actions it stays
     * null and its print is skipped.
     */
    private Notification progressNotification;

    @Test
    public void run() throws Exception {
        // The -Dfiles property must name an existing folder, or listFiles below returns null.
        File folder = new File(System.getProperty("files"));
        server = new ContentServer(folder);
        // setup() takes the activity through create, start and resume, so its content view exists
        // for the bar and the banners later.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The debug switch on external storage.
        Util.writeFile(new File(Environment.getExternalStorageDirectory(), "RGPluginsLogs.txt").getPath(),
                "RGPluginsLogs");
        // The game goes to the background.
        DownloadManager.setIsAppInBackground(app, true);
        System.out.println("isAppInBackground: " + DownloadManager.isAppInBackground(app));

        List<FileMetaData> list = new ArrayList<FileMetaData>();
        // Downloads land under filesDir/content with the same names the server uses, which lets
        // the checks below find each original by dest.getName().
        File destFolder = new File(app.getFilesDir(), "content");
        File[] files = folder.listFiles();
        // Largest first, so list.get(0) is the biggest file; for example, sizes 10, 300 and 42
        // sort to 300, 42, 10.
        Arrays.sort(files, (a, b) -> Long.compare(b.length(), a.length()));
        for (File file : files) {
            String name = file.getName();
            // An .info file is not an entry of its own; it is attached to the entry it is named
            // after.
            if (name.endsWith(".info")) {
                continue;
            }
            FileMetaData entry = entry(folder, destFolder, name);
            // A sibling name.info gets its own URL and a destination of destPath plus ".info".
            if (new File(folder, name + ".info").isFile()) {
                entry.urlInfoFile = server.url(name + ".info");
                entry.destInfoFile = entry.destPath + ".info";
            }
            list.add(entry);
        }
        // DownloaderService reads the list from a path kept in preferences, not from the intent,
        // so only the path is passed on.
        String listPath = writeList("list.json", list);

        // The whole list.
        DownloadManager.setOnDownloadStartCallback("GameManager", "OnDownloadStart");
        DownloadManager.setOnDownloadFinishCallbackMethod("GameManager", "OnDownloadFinish");
        // Under Robolectric this only records the service start intent; nothing downloads until
        // startService() builds the service from it.
        DownloadManager.startDownload(app, listPath, true, true);
        System.out.println("detailed logs: " + RGPluginsLog.isDebug);
        ServiceController<DownloaderService> service = startService();
        // Blocks until some bytes have been counted, so the in-progress checks below see a running
        // download rather than one that has not started yet.
        awaitDownloadStart();
        System.out.println("isDownloadInProgress: " + DownloadManager.isDownloadInProgress()
                + ", of " + DownloadManager.getDownloadInProgress() + ": "
                + DownloadManager.isDownloadInProgress(DownloadManager.getDownloadInProgress())
                + ", of the first entry: " + DownloadManager.isDownloadInProgress(list.get(0)));
        // A second start while the first download is running; the print shows whether the manager
        // queued another service intent for it.
        DownloadManager.startDownload(app, listPath, true, true);
        System.out.println("second startDownload started another service: "
                + (shadowOf(app).getNextStartedService() != null));
        // Prints progress every 250 ms until the list ends and the service stops itself.
        awaitStop(service, true);
        System.out.println("progress at the end: " + DownloadManager.getProgress());
        // Each downloaded file is compared byte for byte with the served original of the same
        // name.
        for (FileMetaData entry : list) {
            File dest = new File(entry.destPath);
            System.out.println("downloaded " + dest.getName() + ": " + dest.length() + " bytes, identical: "
                    + Arrays.equals(Files.readAllBytes(dest.toPath()),
                    Files.readAllBytes(new File(folder, dest.getName()).toPath()))
                    + (entry.destInfoFile == null ? "" : ", info file: " + Util.readFile(entry.destInfoFile).trim()));
        }

        // The notifications of a download in the background, and the Open action.
        if (progressNotification != null) {
            // The action titles of the progress notification that was posted while the app was
            // marked as being in the background.
            for (Notification.Action action : progressNotification.actions) {
                System.out.println("progress notification action: " + action.title);
            }
        }
        // Id 2 is read as the completion notification.
        Notification done = shadowOf(notifications).getNotification(2);
        System.out.println("completion notification: " + (done == null ? "none"
                : shadowOf(done).getContentTitle() + " / " + shadowOf(done).getContentText()
                + ", small icon: " + app.getResources().getResourceEntryName(done.icon)));
        // getLaunchIntentForPackage, which the Open action uses, only finds an activity with a
        // MAIN/LAUNCHER filter, so one is registered for the plain Activity first.
        ComponentName game = new ComponentName(app, Activity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        // Fires the notification's tap intent; idling the main looper then delivers it, so any
        // activity it starts gets recorded.
        done.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        System.out.println("Open started: " + (opened == null ? "nothing" : opened.getComponent()));
        // The count printed next shows how many notifications are still posted after the switch
        // back to the foreground.
        DownloadManager.setIsAppInBackground(app, false);
        System.out.println("back in the foreground, notifications left: "
                + shadowOf(notifications).size());

        // The downloaded state.
        for (FileMetaData entry : list) {
            // isFileDownloaded is checked against the md5 that entry() computed from the source
            // file; getMD5 prints what the manager reports for the same path.
            System.out.println("isFileDownloaded " + Util.getFileName(entry.destPath) + ": "
                    + DownloadManager.isFileDownloaded(app, entry.destPath, entry.md5)
                    + ", md5 " + DownloadManager.getMD5(app, entry.destPath));
        }

        // The first file changes its md5, and the Cancel action cuts it short; the rest are skipped.
        DownloadManager.setIsAppInBackground(app, true);
        // The first entry's expected md5 no longer matches the file on disk, and every other entry
        // gets shouldDownload false.
        list.get(0).md5 = "changed-" + list.get(0).md5;
        for (FileMetaData entry : list.subList(1, list.size())) {
            entry.shouldDownload = false;
        }
        // Rewrites the same list.json, so listPath from the first phase now points at this changed
        // list.
        writeList("list.json", list);
        // Slows the server on each chunk, so the download is still running when the Cancel action
        // is sent.
        server.pauseMillisPerChunk = 100;
        DownloadManager.startDownload(app, listPath, true, true);
        service = startService();
        // Waits for at least 50 % on the Downloader, so part of the first file is already saved
        // for the resume phase.
        while (Downloader.instance == null || Downloader.instance.getDownloadProgress() < 50) {
            Thread.sleep(20);
        }
        Notification notification;
        // The progress notification is polled on its own, because it can still be missing after
        // progress reaches 50.
        while ((notification = shadowOf(notifications).getNotification(1)) == null) {
            Thread.sleep(20);
        }
        // actions[1] is taken as Cancel; the looper idle that follows delivers its broadcast to
        // NotificationActionReceiver.
        notification.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        awaitStop(service, false);
        System.out.println("after the cancel, isFileDownloaded: "
                + DownloadManager.isFileDownloaded(app, list.get(0).destPath, list.get(0).md5));

        // Android restarts the service without a listener; it resumes from the saved parts.
        server.pauseMillisPerChunk = 0;
        // Counts range bytes from this point on, so the print can set how much the resumed
        // download fetched against the file's size.
        long sentBefore = server.rangeBytesSent.get();
        // This service is built without the manager's intent, so it gets no listener extra and
        // onStartCommand takes the restart path. That path calls
        // DownloadManager.startDownload(this), which queues a start intent.
        service = Robolectric.buildService(DownloaderService.class).create().startCommand(0, 1);
        // Delivers that queued intent, with its listener, to the same service as a second start,
        // the way Android would.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        awaitStop(service, false);
        File first = new File(list.get(0).destPath);
        System.out.println("resumed " + first.getName() + ": fetched " + (server.rangeBytesSent.get() - sentBefore)
                + " of " + first.length() + " bytes, identical: " + Arrays.equals(Files.readAllBytes(first.toPath()),
                Files.readAllBytes(new File(folder, first.getName()).toPath())));

        // A file that the server does not have ends with an error and a retry.
        DownloadManager.startDownload(app, writeList("missing.json",
                Arrays.asList(entry(folder, destFolder, "missing.bundle"))), false, true);
        // The missing name has no file behind it, so entry() gave it md5 "none", and the server
        // has nothing to send, so the list ends with an error.
        service = startService();
        awaitStop(service, false);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // An error while Downloader.shouldRescheduleDownload is set makes the service schedule its
        // retry with AlarmManager, and the shadow records that alarm.
        System.out.println("retry scheduled: " + (shadowOf(alarms).getNextScheduledAlarm() != null));
        // Stopped before extraction, which reads only local files.
        server.stop();

        // Each downloaded archive, extracted once.
        Downloader downloader = new Downloader(app);
        for (FileMetaData entry : list) {
            if (entry.destPath.endsWith(".zip")) {
                File unzipped = new File(destFolder, "unzipped");
                // The same archive is extracted twice into the same folder; the tree printed
                // afterwards shows the result of the repeat.
                downloader.extractZipFile(entry.destPath, unzipped.getPath());
                downloader.extractZipFile(entry.destPath, unzipped.getPath());
                printTree("extracted: ", unzipped);
            }
        }

        showProgressBar(activity);
        showChooser(activity);
        showAds(activity);
    }

    private void showProgressBar(Activity activity) throws Exception {
        // The bar's data is read from a file URL built from the -Dbig path.
        RGProgressBar.readData("file:///sd/" + System.getProperty("big") + "/");
        System.out.println("screen: " + RGProgressBar.getScreenWidth(activity) + " x "
                + RGProgressBar.getScreenHeight(activity));
        byte[] big = Files.readAllBytes(new File(System.getProperty("big")).toPath());
        byte[] small = Files.readAllBytes(new File(System.getProperty("small")).toPath());
        // show() is called twice; countBars then tells whether the second call added another bar
        // or kept the first one.
        RGProgressBar.show(activity, big, small);
        RGProgressBar.show(activity, big, small);
        // Runs the view changes posted to the main thread, so countBars can see them.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("bars after two shows: " + countBars(content));
        // Two samples 500 ms apart; two different x values mean the small image moved.
        for (int moment = 0; moment < 2; moment++) {
            Thread.sleep(500);
            System.out.println("small image at x = " + findSmallImage(RGProgressBar.progressBarView, small)
                    + " of a bar " + RGProgressBar.progressBarView.getWidth() + " px wide");
        }
        // The count after destroy shows whether the bar left the content view.
        RGProgressBar.destroy(activity);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("bars after destroy: " + countBars(content));
    }

    private void showChooser(Activity activity) {
        // Android's part: the apps on the device, given as -Dinstalled=package=Label,...
        for (String installed : System.getProperty("installed", "").split(",")) {
            String[] nameAndLabel = installed.split("=", 2);
            if (nameAndLabel.length == 2) {
                PackageInfo info = new PackageInfo();
                info.packageName = nameAndLabel[0];
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = nameAndLabel[0];
                info.applicationInfo.nonLocalizedLabel = nameAndLabel[1];
                shadowOf(app.getPackageManager()).installPackage(info);
                // With an icon set, the adapter has a drawable to find, so the left compound
                // drawable printed below is non-null for installed packages.
                shadowOf(app.getPackageManager()).setApplicationIcon(nameAndLabel[0], new ColorDrawable(Color.GREEN));
            }
        }
        // -Dpackages is required; the adapter is given package names, not labels.
        List<String> packages = Arrays.asList(System.getProperty("packages").split(","));
        ChooserArrayAdapter adapter = new ChooserArrayAdapter(activity, android.R.layout.simple_list_item_1,
                android.R.id.text1, packages);
        ListView parent = new ListView(activity);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes a new row every time; the cast holds because
            // simple_list_item_1 is a TextView.
            TextView row = (TextView) adapter.getView(i, null, parent);
            System.out.println("chooser: " + packages.get(i) + " shows \"" + row.getText() + "\", icon: "
                    + (row.getCompoundDrawables()[0] != null));
        }
    }

    private void showAds(Activity activity) {
        String placement = System.getProperty("placement");
        EvriRiaNativeEventListener listener = new EvriRiaNativeEventListener(activity);
        // The app id printed next is read from the SDK's static field after init.
        new EvriRiaSdkAdapter().init(activity, "example-app");
        System.out.println("SDK initialised with " + EvriRiaSdk.appId);
        EvriRiaBannerAdapter banner = new EvriRiaBannerAdapter();
        // Dock 0, then dock 1; the TOP bit in the banner's gravity tells which edge each one docks
        // to.
        for (int dock = 0; dock < 2; dock++) {
            banner.show(activity, placement, 320, 50, dock, listener);
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The banner is taken to be the content view's newest child.
            View view = content.getChildAt(content.getChildCount() - 1);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            // The dp-to-pixel value for 50 is printed next to the height, to compare with the 50
            // passed to show().
            System.out.println("banner " + params.width + " x " + params.height + " px ("
                    + banner.convertDpToPixels(50, activity) + " px for 50 dp), "
                    + ((params.gravity & android.view.Gravity.TOP) == android.view.Gravity.TOP ? "top" : "bottom"));
            // The banner still having a parent after kill and an idle means it was not removed.
            banner.kill();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("banner attached after kill: " + (view.getParent() != null));
        }
        EvriRiaInterstitialAdapter interstitial = new EvriRiaInterstitialAdapter();
        // Counted as a difference, because the shadow's static event list keeps events from
        // earlier calls.
        int eventsBefore = ShadowEvriRiaNativeEventListener.events.size();
        interstitial.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("native events from showInterstitial before any load: "
                + (ShadowEvriRiaNativeEventListener.events.size() - eventsBefore));
        // Preload, then show, then load, all before the looper idles.
        interstitial.preloadInterstitial(activity, placement, listener);
        interstitial.showInterstitial();
        interstitial.loadInterstitial(activity, placement, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // Each '\0' becomes the two characters backslash and zero, so separators inside the events
        // show in the output.
        System.out.println("events that reached the native side (code:text): "
                + ShadowEvriRiaNativeEventListener.events.toString().replace("\0", "\\0"));
    }

    /**
     * Fills in one list entry. Priority 1 keeps it in the service's list only while
     * DownloadManager.userPriority is at least 1.
     */
    private FileMetaData entry(File folder, File destFolder, String name) throws Exception {
        File file = new File(folder, name);
        FileMetaData entry = new FileMetaData();
        entry.url = server.url(name);
        entry.destPath = new File(destFolder, name).getPath();
        entry.fileSize = (int) file.length();
        // A name with no file behind it, such as "missing.bundle", gets md5 "none", and its
        // length() of 0 gives fileSize 0.
        entry.md5 = file.isFile() ? md5(file) : "none";
        entry.shouldDownload = true;
        entry.priority = 1;
        return entry;
    }

    /**
     * Writing the same name again replaces the list that an earlier returned path points at.
     */
    private String writeList(String name, List<FileMetaData> list) {
        String path = new File(app.getFilesDir(), name).getPath();
        Util.writeFile(path, new Gson().toJson(list));
        return path;
    }

    private static String md5(File file) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Lower-case hex with two digits per byte: 0x0a becomes "0a", and %02x turns a negative
        // byte such as -1 into "ff".
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Android's part: it starts the service from the intent that DownloadManager sent. */
    private ServiceController<DownloaderService> startService() {
        // Takes the oldest queued service intent, so startDownload must have been called first;
        // create and the first startCommand run before the controller is returned.
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(DownloaderService.class, intent).create().startCommand(0, 1);
    }

    private void awaitDownloadStart() throws InterruptedException {
        // Downloader.instance is cleared when a list ends, so both the instance and at least one
        // counted byte are needed before this returns.
        while (Downloader.instance == null || Downloader.instance.downloadedBytes == 0) {
            Thread.sleep(20);
        }
    }

    /** Waits until the service stops itself, printing progress, then ends it. */
    private void awaitStop(ServiceController<DownloaderService> service, boolean printProgress)
            throws InterruptedException {
        // isStoppedBySelf turns true when onListDownloadFinish calls stopSelf; the loop has no
        // other way out.
        while (!shadowOf(service.get()).isStoppedBySelf()) {
            Thread.sleep(250);
            if (printProgress) {
                System.out.println("progress " + DownloadManager.getProgress() + " %, speed "
                        + DownloadManager.getSpeedKBPerSec() + " KB/s");
            }
            // Keeps the latest id-1 notification that had actions, so run() can print them
            // afterwards.
            Notification notification = shadowOf(notifications).getNotification(1);
            if (notification != null && notification.actions != null) {
                progressNotification = notification;
            }
        }
        // Runs onDestroy, which cancels the QueueDownloader and clears DownloaderService.instance.
        service.destroy();
    }

    private static void printTree(String prefix, File file) {
        // Builds the path prefix from folder names while recursing, for example "extracted:
        // a/b.txt (text)", and prints each file's text trimmed.
        for (File child : file.listFiles()) {
            if (child.isDirectory()) {
                printTree(prefix + child.getName() + "/", child);
            } else {
                System.out.println(prefix + child.getName() + " (" + Util.readFile(child.getPath()).trim() + ")");
            }
        }
    }

    private static int countBars(ViewGroup content) {
        int bars = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            // Counts only direct children of the content view.
            if (content.getChildAt(i) instanceof ProgressBarView) {
                bars++;
            }
        }
        return bars;
    }

    /** Draws the bar and finds the first column of its bottom row in the small image's colour. */
    private static int findSmallImage(View bar, byte[] small) {
        // The small image's top-left pixel stands for its colour; the bar is drawn at its current
        // size and its bottom row is scanned from left to right.
        int color = android.graphics.BitmapFactory.decodeByteArray(small, 0, small.length).getPixel(0, 0);
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        for (int x = 0; x < drawn.getWidth(); x++) {
            if (drawn.getPixel(x, drawn.getHeight() - 1) == color) {
                return x;
            }
        }
        // Returned when no pixel in the bottom row matches exactly, which includes a bar of zero
        // width.
        return -1;
    }
}
