/*
 * Checks under Robolectric that ChooserArrayAdapter shows an installed package as that app's
 * label, with its icon as the left compound drawable. A name with no installed package stays as
 * plain text with no icon.
 */
package com.veldatro.socialshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChooserArrayAdapterTest {

    @Test
    public void installedAppShowsItsLabelAndIconOtherKeepsItsName() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        // Registering the package with the shadow package manager lets the adapter resolve it by
        // name and find its label; the second name is never registered.
        shadowOf(app.getPackageManager()).installPackage(chat);
        // A plain green ColorDrawable is enough, since the test only asserts that some icon is
        // present.
        shadowOf(app.getPackageManager()).setApplicationIcon(chat.packageName, new ColorDrawable(Color.GREEN));
        ChooserArrayAdapter adapter = new ChooserArrayAdapter(app, android.R.layout.simple_list_item_1,
                android.R.id.text1, Arrays.asList(chat.packageName, "com.example.none"));
        ListView parent = new ListView(app);

        // simple_list_item_1 has a TextView as its root, which the casts rely on; passing null as
        // the reuse view forces each row to be built fresh.
        TextView installed = (TextView) adapter.getView(0, null, parent);
        TextView missing = (TextView) adapter.getView(1, null, parent);

        assertEquals("Chat", installed.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable, where the icon is expected to go.
        assertNotNull(installed.getCompoundDrawables()[0]);
        assertEquals("com.example.none", missing.getText().toString());
        assertNull(missing.getCompoundDrawables()[0]);
    }
}
