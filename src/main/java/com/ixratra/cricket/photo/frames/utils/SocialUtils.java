package com.ixratra.cricket.photo.frames.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixratra.cricket.photo.frames.R;

/**
 * Rate, privacy policy, share and more apps. Store pages open in the store app through its own
 * market:// scheme, or on the web when no store app is there. The privacy policy address and the
 * maker's store developer name are the settings privacy_policy_url and store_developer_name.
 */
public class SocialUtils {

    private static final String STORE_WEB = "https://play.google.com/store/";

    private SocialUtils() {
    }

    /**
     * Opens the store page of the given package, e.g. this app's own to rate it.
     */
    public static void openApp(Context context, String packageName) {
        openStore(context, "market://details?id=" + packageName, STORE_WEB + "apps/details?id=" + packageName);
    }

    public static void privacyPolicy(Context context) {
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url))));
    }

    /**
     * Shares this app's store link as plain text through the system chooser.
     */
    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, STORE_WEB + "apps/details?id=" + context.getPackageName());
        // The chooser wraps the send intent, so the user picks an app each time. Its title is
        // fixed English text.
        open(context, Intent.createChooser(intent, "Share via"));
    }

    /**
     * Opens the store's list of the maker's apps, found by its developer name.
     */
    public static void moreAppsPlayStore(Context context) {
        // Uri.encode escapes the colon and any spaces in the developer name. Both store forms
        // carry the same query.
        String query = "search?q=" + Uri.encode("pub:" + context.getString(R.string.store_developer_name));
        openStore(context, "market://" + query, STORE_WEB + query);
    }

    private static void openStore(Context context, String storeUri, String webUri) {
        try {
            // Only ActivityNotFoundException falls back to the web. If no browser is there either,
            // open catches and logs the second failure.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        } catch (ActivityNotFoundException e) {
            open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }

    /**
     * With nothing on the device to handle the intent, the tap does nothing.
     */
    private static void open(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
