/*
 * Robolectric tests of Util against the test application's cache folder: a missing file reads as
 * null, a nested path ending in a separator can be written twice and read back, and an unknown
 * drawable name gives id 0.
 */
package com.veldatro.plugins.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void readFileOfAMissingFileIsNull() {
        assertNull(Util.readFile(new File(app.getCacheDir(), "missing").getPath()));
    }

    @Test
    public void writeFileCreatesMissingFoldersAndIgnoresATrailingSeparator() {
        String path = new File(app.getCacheDir(), "a/b/saved").getPath() + File.separator;

        Util.writeFile(path, "first");
        // A second write must replace, not append to, the first content.
        Util.writeFile(path, "second");

        assertEquals("second", Util.readFile(path));
    }

    @Test
    public void unknownDrawableNameHasNoId() {
        assertEquals(0, Util.getResIDFromName(app, "no_such_icon"));
    }
}
