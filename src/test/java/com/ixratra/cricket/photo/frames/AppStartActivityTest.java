/*
 * Robolectric tests of the start screen's buttons and of the store links SocialUtils builds. Each
 * click is checked through the next started intent the activity's shadow recorded, so only the
 * intents are compared and no other screen runs. The second test registers only an https handler,
 * so the web fallback for store pages is exercised.
 */
package com.ixratra.cricket.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.ixratra.cricket.photo.frames.utils.SocialUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

    @Test
    public void buttonsOpenTheirScreensAndStorePages() {
        // setup takes the activity through create, start and resume, so its click listeners are in
        // place.
        AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        String pkg = activity.getPackageName();

        assertEquals(ChooseFrameActivity.class.getName(), click(activity, R.id.iv_start_now).getComponent().getClassName());
        assertEquals(GalleryActivity.class.getName(), click(activity, R.id.iv_myalbum).getComponent().getClassName());

        Intent rate = click(activity, R.id.iv_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_url)), click(activity, R.id.iv_policy).getData());
        // getQueryParameter decodes the value, so the encoded pub: search compares equal to the
        // raw developer name.
        assertEquals("pub:" + activity.getString(R.string.store_developer_name),
                click(activity, R.id.iv_more).getData().getQueryParameter("q"));

        Intent share = click(activity, R.id.iv_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, text.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Takes the oldest recorded intent off the shadow's list, so each click reads its own
        // intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void storePagesFallBackToTheWebWithoutAStoreApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With checks on, startActivity throws ActivityNotFoundException for intents that no
        // registered activity resolves, which sends openStore to its web link.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Only a browser is installed: it handles https links, nothing handles market://.
        ComponentName browser = new ComponentName("web.browser", "web.browser.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);

        SocialUtils.openApp(activity, "some.app");
        assertEquals("https://play.google.com/store/apps/details?id=some.app",
                shadowOf(activity).getNextStartedActivity().getDataString());
        SocialUtils.moreAppsPlayStore(activity);
        Uri web = shadowOf(activity).getNextStartedActivity().getData();
        assertTrue(web.toString().startsWith("https://play.google.com/store/search?"));
        assertEquals("pub:" + activity.getString(R.string.store_developer_name), web.getQueryParameter("q"));
    }
}
