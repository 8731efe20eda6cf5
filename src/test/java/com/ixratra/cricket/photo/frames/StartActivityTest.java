/*
 * Robolectric tests for the launcher screen: its tiles, the screen each tile starts, and the exit
 * prompt shown on back. Started activities are read with getNextStartedActivity, which removes the
 * intent from Robolectric's record, so each click is checked right after it happens. The editor
 * tiles go through a picker, which Flows.pick answers with a generated image.
 */
package com.ixratra.cricket.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Nine clickable views: the feature tiles, the more-apps button and the privacy link.
     */
    private static final int[] TILES = {R.id.ll_start, R.id.ll_blur_effect, R.id.ll_magic_effect, R.id.ll_snap_effect,
            R.id.ll_splash_effect, R.id.ll_photo_blending, R.id.ll_my_work, R.id.iv_more, R.id.tv_privacy_policy};

    private StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().visible().get();
    }

    @Test
    public void launcherStartsAndShowsItsTiles() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package manager's launch intent must resolve to StartActivity, and the screen is
        // then built from that intent.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().visible().get();
        for (int id : TILES) {
            View tile = activity.findViewById(id);
            // Each tile must be on screen, have a nonzero width and carry a click listener.
            assertTrue(tile.isShown() && tile.getWidth() > 0 && tile.hasOnClickListeners());
        }
        // The blur tile's first child is its label.
        assertEquals("Blur", ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.ll_blur_effect)).getChildAt(0)).getText());
    }

    @Test
    public void eachTileStartsItsScreen() throws Exception {
        StartActivity activity = start();
        assertOpens(activity, R.id.ll_my_work, GalleryActivity.class);
        assertOpens(activity, R.id.ll_start, ChooseFrameActivity.class);
        assertOpens(activity, R.id.ll_photo_blending, ChooseBlenderActivity.class);

        // The editor tiles open the picker first and hand the picked path to their editor.
        assertPicks(activity, R.id.ll_blur_effect, BlurSqureActivity.class, BlurSqureActivity.EXTRA_BLUR_IMAGE_PATH);
        assertPicks(activity, R.id.ll_magic_effect, MirrorActivity.class, MirrorActivity.EXTRA_MIRROR_IMAGE_PATH);
        assertPicks(activity, R.id.ll_snap_effect, SnapActivity.class, SnapActivity.EXTRA_SNAP_IMAGE_PATH);
        assertPicks(activity, R.id.ll_splash_effect, SplashEffectActivity.class, SplashEffectActivity.EXTRA_IMAGE_PATH);

        activity.findViewById(R.id.iv_more).performClick();
        // More apps opens a market: URI, and the privacy link opens the URL string from resources.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        activity.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(activity.getString(R.string.privacy_policy_url),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static void assertOpens(StartActivity activity, int tile, Class<?> screen) {
        activity.findViewById(tile).performClick();
        // Compares only the class of the activity this click started.
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertPicks(StartActivity activity, int tile, Class<?> editor, String extra) throws Exception {
        // The file name includes the tile id, so each editor gets its own 20x20 red image.
        File image = Flows.image("pick" + tile, 20, 20, Color.RED);
        activity.findViewById(tile).performClick();
        // The picker is answered with the image before the started intent is read, so the editor
        // is expected only after a pick.
        Flows.pick(activity, image);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(editor.getName(), started.getComponent().getClassName());
        // The editor must receive the absolute path of the picked file under its own extra key.
        assertEquals(image.getAbsolutePath(), started.getStringExtra(extra));
    }

    @Test
    public void exitPromptButtons() {
        StartActivity activity = start();
        AlertDialog dialog = answerExitPrompt(activity, DialogInterface.BUTTON_NEGATIVE); // Not Now
        // Not Now closes the dialog, leaves the activity running and starts nothing.
        assertFalse(dialog.isShowing() || activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        answerExitPrompt(activity, DialogInterface.BUTTON_NEUTRAL); // Rate
        // Rate opens the store page for this package and keeps the activity.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        answerExitPrompt(activity, DialogInterface.BUTTON_POSITIVE); // Exit
        assertTrue(activity.isFinishing());
    }

    private static AlertDialog answerExitPrompt(StartActivity activity, int button) {
        // Back is pressed for each answer, so all three answers are tried in turn on one activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Idles so the button's work is done before the caller checks it.
        Flows.idle();
        return dialog;
    }
}
