/*
 * Checks the SDK adapters and the native event listener through static state: EvriRiaSdk's
 * recorded activity and app id, and the shadow listener's events list. In that list each relayed
 * event is a numeric code and a payload joined by a colon. Idling the main looper shows which work
 * the adapters and the listener post to the UI thread.
 */
package com.evriria.sdk.plugins.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evriria.sdk.EvriRiaEvent;
import com.evriria.sdk.EvriRiaSdk;
import com.evriria.sdk.EvriRiaVirtualCurrency;
import com.evriria.sdk.ShadowEvriRiaNativeEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvriRiaAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final EvriRiaNativeEventListener listener = new EvriRiaNativeEventListener(activity);
    /**
     * A static list shared across tests, so setUp clears it before each one.
     */
    private final List<String> events = ShadowEvriRiaNativeEventListener.events;

    @Before
    public void setUp() {
        events.clear();
    }

    @Test
    public void initPassesActivityAndAppIdToTheSdk() {
        new EvriRiaSdkAdapter().init(activity, "app-1");

        assertSame(activity, EvriRiaSdk.activity);
        assertEquals("app-1", EvriRiaSdk.appId);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerIsSizedForTheDensityDockedAndKilled() {
        EvriRiaBannerAdapter adapter = new EvriRiaBannerAdapter();
        // A kill with no banner shown must do nothing harmful.
        adapter.kill();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int dock = 0; dock < 2; dock++) {
            adapter.show(activity, "home", 320, 50, dock, listener);
            // Idling runs any work the adapter posted to the main looper before the banner is
            // looked up as the last child.
            shadowOf(Looper.getMainLooper()).idle();
            View banner = content.getChildAt(content.getChildCount() - 1);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
            // The xhdpi qualifier gives a density of 2, so the requested 320 by 50 becomes 640 by
            // 100 pixels.
            assertEquals(640, params.width);
            assertEquals(100, params.height);
            // Dock 0 puts the banner at the top and dock 1 at the bottom, both centred
            // horizontally.
            assertEquals((dock == 0 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL, params.gravity);

            adapter.kill();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(banner.getParent());
        }
        // Each show reports the same code-1 event once, and the kills add no events.
        assertEquals(Arrays.asList("1:\0", "1:\0"), events);

        // Shown over a banner still up, the first one goes; a second kill does nothing.
        int views = content.getChildCount();
        adapter.show(activity, "home", 320, 50, 0, listener);
        adapter.show(activity, "home", 320, 50, 1, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(views + 1, content.getChildCount());
        adapter.kill();
        adapter.kill();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void interstitialPreloadsShowsAndLoads() {
        EvriRiaInterstitialAdapter adapter = new EvriRiaInterstitialAdapter();
        adapter.showInterstitial();
        adapter.preloadInterstitial(activity, "home", listener);
        adapter.showInterstitial();
        adapter.loadInterstitial(activity, "home", listener);
        shadowOf(Looper.getMainLooper()).idle();

        // Four calls leave three events, so one call reports nothing; code 5 is the code
        // PRELOAD_READY gets in the listener test below.
        assertEquals(Arrays.asList("5:\0", "1:\0", "1:\0"), events);
    }

    @Test
    public void listenerRelaysEachEventToTheNativeSideOnTheUiThread() throws Exception {
        List<Object> none = Collections.emptyList();
        List<Object> gold = Arrays.<Object>asList(new EvriRiaVirtualCurrency("gold", 5));
        // Calls the listener off the UI thread; join makes sure every call has returned before the
        // first check.
        Thread sdkThread = new Thread(() -> {
            listener.onEvriRiaEvent(EvriRiaEvent.AD_FAILED, Arrays.<Object>asList("no fill"));
            for (EvriRiaEvent event : Arrays.asList(EvriRiaEvent.AD_LOADED, EvriRiaEvent.AD_COMPLETED,
                    EvriRiaEvent.AD_CLICKED, EvriRiaEvent.AD_DISMISSED, EvriRiaEvent.PRELOAD_READY)) {
                listener.onEvriRiaEvent(event, none);
            }
            listener.onEvriRiaEvent(EvriRiaEvent.VC_READY, gold);
            listener.onEvriRiaEvent(EvriRiaEvent.VC_REWARDED, gold);
        });
        sdkThread.start();
        sdkThread.join();
        // Nothing is recorded before the main looper runs, which shows the listener posts each
        // event instead of relaying it at once.
        assertEquals(0, events.size());

        shadowOf(Looper.getMainLooper()).idle();

        // AD_FAILED maps to 0 with its message, the five events without payload to 1 through 5 in
        // call order, and VC_READY and VC_REWARDED to 7 and 8, each carrying the currency name and
        // amount.
        assertEquals(Arrays.asList("0:no fill", "1:\0", "2:\0", "3:\0", "4:\0", "5:\0", "7:gold|5", "8:gold|5"),
                events);
    }
}
