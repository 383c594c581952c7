/*
 * Checks that RGProgressBar adds, replaces and removes its ProgressBarView in the activity's
 * content, that the marker keeps sweeping, that readData prints a file, and that the screen size
 * getters match the display. The marker's position is found by drawing the bar into a bitmap and
 * scanning its pixels.
 */
package com.veldatro.plugins.progressbar.hoteltran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RGProgressBarTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup content = activity.findViewById(android.R.id.content);

    private static byte[] png(int width, int color) {
        // Every image is 10 pixels high and one solid colour, so any pixel in the bar's bottom row
        // shows which image covers it.
        Bitmap bitmap = Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    /**
     * Counts only ProgressBarView children, so other views in the content do not change the
     * result.
     */
    private int bars() {
        int bars = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            bars += content.getChildAt(i) instanceof ProgressBarView ? 1 : 0;
        }
        return bars;
    }

    /** The first column of the bar's bottom row drawn in the small image's colour. */
    private static int smallImageX(ProgressBarView bar) {
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        // ProgressBarView draws both images against the bottom edge, so the bottom row crosses the
        // small image wherever it lies in view; -1 means no red pixel was drawn.
        bar.draw(new Canvas(drawn));
        for (int x = 0; x < drawn.getWidth(); x++) {
            if (drawn.getPixel(x, drawn.getHeight() - 1) == Color.RED) {
                return x;
            }
        }
        return -1;
    }

    @Test
    public void showAddsOneBarWhoseSmallImageSweeps() throws Exception {
        RGProgressBar.show(activity, png(100, Color.BLUE), png(10, Color.RED));
        // Idling runs any work that show posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Kept so the test can check that the first bar stops moving once it has been replaced.
        ProgressBarView replaced = RGProgressBar.progressBarView;
        RGProgressBar.show(activity, png(100, Color.BLUE), png(10, Color.RED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bars());

        // 300 ms between samples gives the sweep time to move the marker's first red column.
        Thread.sleep(300);
        int before = smallImageX(RGProgressBar.progressBarView);
        int replacedBefore = smallImageX(replaced);
        Thread.sleep(300);
        assertTrue(before >= 0);
        assertNotEquals(before, smallImageX(RGProgressBar.progressBarView));
        // The replaced bar's sweep has stopped.
        assertEquals(replacedBefore, smallImageX(replaced));
        RGProgressBar.destroy(activity);
    }

    @Test
    public void destroyRemovesTheBar() {
        RGProgressBar.show(activity, png(100, Color.BLUE), png(10, Color.RED));

        // destroy runs with no idle after show; after a single idle, no bar may remain.
        RGProgressBar.destroy(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, bars());
    }

    @Test
    public void readDataPrintsTheFileThePathNamesAndSurvivesBadInput() throws Exception {
        File file = new File(activity.getCacheDir(), "data.txt");
        Files.write(file.toPath(), "level data".getBytes("UTF-8"));
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            RGProgressBar.readData("file:///sd/" + file.getPath() + "\"");
            // An argument this short must not throw.
            RGProgressBar.readData("short");
        } finally {
            // Restored in finally so that a failure cannot leave later tests printing into the
            // buffer.
            System.setOut(console);
        }
        assertTrue(printed.toString().contains("level data"));
    }

    @Test
    public void screenSizeIsTheDisplays() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, RGProgressBar.getScreenWidth(activity));
        assertEquals(metrics.heightPixels, RGProgressBar.getScreenHeight(activity));
    }
}
