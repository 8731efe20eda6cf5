/*
 * Robolectric tests that open the frame editors the way ChooseFrameActivity does. Each editor gets
 * a 90×90 red photo path and a portrait flag as extras. A chooser activity's answer is run for
 * real and fed back through receiveResult. Results are checked through the editors' views: which
 * frame resource mainPic shows (matched by pixels), the photo bitmap under the frame, sticker
 * children and their tags, and colour filters. Other checks cover the files Next writes, the
 * unsaved-changes dialog, and that the composition is drawn only on the main thread.
 */
package com.ixratra.cricket.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePicker;
import com.ixratra.cricket.photo.frames.permissions.DangerousPermissions;
import com.ixratra.cricket.photo.frames.utils.FrameUtils;
import com.ixratra.cricket.photo.frames.views.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The frame editors as ChooseFrameActivity opens them: photo, frames, stickers, effects, saving.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameEditorTest {

    @Before
    public void setUp() {
        Flows.picasso();
        // Storage permissions are granted up front so editors open the picker directly.
        // thePhotoFadesIsDeletedAndAddedAgain revokes write access on purpose to cover the request
        // path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes the photo into the cache folder and launches the given editor class. portrait selects
     * between the portrait and landscape frame lists in MainActivityC.
     */
    private static ProfileActivity editor(Class<? extends ProfileActivity> type, boolean portrait) throws Exception {
        File photo = Flows.image("photo", 90, 90, Color.RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra(ProfileActivity.EXTRA_PORTRAIT, portrait)
                .putExtra(ProfileActivity.EXTRA_IMAGE_PATH, photo.getAbsolutePath());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Index in ids of the drawable the view shows, by its pixels; -1 if none. */
    private static int shown(ImageView view, List<Integer> ids) {
        // Each candidate resource is decoded and compared by sameAs, and the first match's index
        // is returned. For example, a profile editor showing the tenth profile frame gives 9.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        for (int i = 0; i < ids.size(); i++) {
            if (bitmap.sameAs(BitmapFactory.decodeResource(view.getResources(), ids.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** Runs the chooser the editor started last, taps the item and hands the chooser's answer back. */
    private static void answer(ProfileActivity editor, Class<? extends Activity> type, int item) {
        // Consumes the editor's most recent startActivityForResult and checks that it targets the
        // expected chooser class before running that chooser.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request.getComponent().getClassName());
        Activity chooser = Robolectric.buildActivity(type, request).setup().visible().get();
        Flows.idle();
        RecyclerView grid = chooser.findViewById(R.id.rv_grid);
        // The grid is scrolled first because findViewHolderForAdapterPosition only finds positions
        // that have been laid out. Without it, a far item such as 14 would give a null holder.
        grid.scrollToPosition(item);
        Flows.idle();
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(item);
        holder.itemView.performClick();
        // A tap must finish the chooser. Its result code and intent are then passed to the editor
        // unchanged, as the system would pass them.
        assertTrue(chooser.isFinishing());
        shadowOf(editor).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void choosingAFramePicksCropsAndOpensItsEditor() throws Exception {
        // A 120×60 blue photo: the square crop expected under the frame is 60×60 and blue at its
        // centre.
        File photo = Flows.image("wide", 120, 60, Color.BLUE);
        int[] buttons = {R.id.iv_portrait, R.id.iv_landscape, R.id.iv_profile};
        // Portrait and landscape both open MainActivityC; only the flag separates them. The flag
        // is read with a default of true, so the landscape and profile cases pass only if the
        // chooser sets false explicitly.
        List<Class<? extends ProfileActivity>> editors = Arrays.asList(MainActivityC.class, MainActivityC.class, ProfileActivity.class);
        List<List<Integer>> frames = Arrays.asList(FrameUtils.createPortraitFramesList(),
                FrameUtils.createLandscapeFramesList(), FrameUtils.createProfileList());
        for (int i = 0; i < 3; i++) {
            // A new chooser is built on each pass because the previous one finishes once it opens
            // its editor.
            ChooseFrameActivity chooser = Robolectric.buildActivity(ChooseFrameActivity.class).setup().get();
            chooser.findViewById(buttons[i]).performClick();
            Flows.pick(chooser, photo);
            Flows.crop(chooser);
            assertTrue(chooser.isFinishing());
            Intent next = shadowOf(chooser).getNextStartedActivity();
            assertEquals(editors.get(i).getName(), next.getComponent().getClassName());
            assertEquals(i == 0, next.getBooleanExtra(ProfileActivity.EXTRA_PORTRAIT, true));

            ProfileActivity editor = Robolectric.buildActivity(editors.get(i), next).setup().get();
            assertTrue(shown(editor.mainPic, frames.get(i)) >= 0);
            // The square crop of the picked photo lies under the frame.
            Bitmap under = ((BitmapDrawable) editor.frameImage.getDrawable()).getBitmap();
            assertEquals(60, under.getWidth());
            assertEquals(60, under.getHeight());
            assertEquals(Color.BLUE, under.getPixel(30, 30));
        }
    }

    @Test
    public void theRandomFrameCanBeAnyOfTheEditorsList() throws Exception {
        // The private random frame picker is reached by reflection and called 400 times. Equality
        // with the list's set shows that every frame in the list came up and nothing outside it
        // did.
        Method pick = ProfileActivity.class.getDeclaredMethod("getImageResId");
        pick.setAccessible(true);
        Object[][] cases = {{ProfileActivity.class, false, FrameUtils.createProfileList()},
                {MainActivityC.class, true, FrameUtils.createPortraitFramesList()},
                {MainActivityC.class, false, FrameUtils.createLandscapeFramesList()}};
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            ProfileActivity editor = editor((Class<? extends ProfileActivity>) c[0], (Boolean) c[1]);
            Set<Object> seen = new HashSet<>();
            for (int i = 0; i < 400; i++) {
                seen.add(pick.invoke(editor));
            }
            assertEquals(new HashSet<Object>((List<?>) c[2]), seen);
        }
    }

    @Test
    public void aFrameChosenInFramesActivityReplacesTheBackground() throws Exception {
        ProfileActivity profile = editor(ProfileActivity.class, false);
        profile.findViewById(R.id.ibFrames).performClick();
        // Item 9 in the profile grid and item 14 in the landscape grid must come back as the same
        // index in the editor's own frame list, so the chooser and the editor share one ordering.
        answer(profile, FramesActivity.class, 9);
        assertEquals(9, shown(profile.mainPic, FrameUtils.createProfileList()));

        ProfileActivity landscape = editor(MainActivityC.class, false);
        landscape.findViewById(R.id.ibFrames).performClick();
        answer(landscape, FramesActivity.class, 14);
        assertEquals(14, shown(landscape.mainPic, FrameUtils.createLandscapeFramesList()));
    }

    @Test
    public void stickersComeFromTheAssetsOrTheUsersOwnPhoto() throws Exception {
        ProfileActivity editor = editor(MainActivityC.class, true);
        // New stickers are appended after the existing children, so the first one lands at index
        // before and the second at before + 1.
        int before = editor.iconsOverlay.getChildCount();

        editor.findViewById(R.id.ibStickers).performClick();
        // Grid item 1 is the first asset sticker, love/love_1.png. Item 0 is the add slot, which
        // leads to the picker and crop below.
        answer(editor, IconActivity.class, 1);
        StickerTag asset = (StickerTag) editor.iconsOverlay.getChildAt(before).getTag();
        assertTrue(asset.getBitmap().sameAs(BitmapFactory.decodeStream(editor.getAssets().open("love/love_1.png"))));

        // The add slot opens the picker; the crop keeps the photo's shape and it comes in half faded.
        editor.findViewById(R.id.ibStickers).performClick();
        answer(editor, IconActivity.class, 0);
        Flows.pick(editor, Flows.image("own", 40, 20, Color.GREEN));
        Flows.crop(editor);
        assertEquals(before + 2, editor.iconsOverlay.getChildCount());
        StickerView own = (StickerView) editor.iconsOverlay.getChildAt(before + 1);
        StickerTag tag = (StickerTag) own.getTag();
        // The sticker keeps the 40×20 photo's shape rather than being squared. Blending and paint
        // alpha start at the editor's defaults.
        assertEquals(40, tag.getBitmap().getWidth());
        assertEquals(20, tag.getBitmap().getHeight());
        assertEquals(ProfileActivity.BLENDING_DEFAULT, tag.getBlending());
        assertEquals(ProfileActivity.OPACITY_DEFAULT, own.getAlphaPaint().getAlpha());
    }

    @Test
    public void thePhotoFadesIsDeletedAndAddedAgain() throws Exception {
        ProfileActivity editor = editor(ProfileActivity.class, false);
        SeekBar opacity = editor.findViewById(R.id.sbFrameOpacity);
        // Opacity progress maps to alpha as progress / 100, so 40 gives 0.4.
        opacity.setProgress(40);
        assertEquals(.4f, editor.frameImage.getAlpha(), .001f);

        // With a photo present, the gallery button removes it: frameImage becomes null, the
        // container empties and the opacity slider resets to 100.
        editor.galleryButton.performClick();
        assertNull(editor.frameImage);
        assertEquals(0, editor.iconsContainer.getChildCount());
        assertEquals(100, opacity.getProgress());

        // Without storage access the picker waits for the user's grant.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Write access is now denied, so the tap only requests the permission. The picker starts
        // once a granted result is delivered.
        editor.galleryButton.performClick();
        assertEquals(DangerousPermissions.CALLBACK_RW_PERMISSION, shadowOf(editor).getLastRequestedPermission().requestCode);
        editor.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ImagePicker.RC_IMAGE_PICKER, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        // The 50×80 photo is cropped to a 50-pixel square. Its alpha is 1 because the slider was
        // reset to 100 when the old photo was removed.
        Flows.pick(editor, Flows.image("again", 50, 80, Color.YELLOW));
        Flows.crop(editor);
        assertEquals(1, editor.iconsContainer.getChildCount());
        Bitmap under = ((BitmapDrawable) editor.frameImage.getDrawable()).getBitmap();
        assertEquals(50, under.getHeight());
        assertEquals(Color.YELLOW, under.getPixel(25, 25));
        assertEquals(1f, editor.frameImage.getAlpha(), .001f);
    }

    @Test
    public void effectsColourThePhotoOnly() throws Exception {
        ProfileActivity editor = editor(ProfileActivity.class, false);
        editor.findViewById(R.id.ibEffects).performClick();
        assertEquals(View.VISIBLE, editor.effectsScroll.getVisibility());
        // effect4 sets a filter on the photo and effect1 removes it. The cross closes the panel.
        editor.findViewById(R.id.effect4).performClick();
        assertNotNull(editor.frameImage.getColorFilter());
        editor.findViewById(R.id.effect1).performClick();
        assertNull(editor.frameImage.getColorFilter());
        editor.findViewById(R.id.iv_effect_cross).performClick();
        assertEquals(View.GONE, editor.effectsScroll.getVisibility());

        // With no photo there is nothing to colour.
        editor.galleryButton.performClick();
        // After the photo is deleted, the effects button shows a toast and leaves the panel
        // hidden.
        editor.findViewById(R.id.ibEffects).performClick();
        assertEquals("No view is added!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.effectsScroll.getVisibility());
    }

    @Test
    public void nextSavesTheCompositionAsAPng() throws Exception {
        ProfileActivity editor = editor(MainActivityC.class, false);
        int before = Flows.saved().length;
        // The probe child is added before Next so it records every later draw of rl_content.
        // AsyncTasks run on real threads from here on, so a draw from the save's background work
        // would show up.
        List<Thread> drawn = Flows.drawThreads(editor.findViewById(R.id.rl_content));
        editor.findViewById(R.id.ibNext).performClick();
        Flows.awaitAlertDialog();
        Flows.assertDrawnOnMainThread(drawn);
        File[] saved = Flows.saved();
        assertEquals(before + 1, saved.length);
        // The newest file is picked by modification time. Using >= means a tie goes to the one
        // later in the array.
        File newest = saved[0];
        for (File f : saved) {
            if (f.lastModified() >= newest.lastModified()) newest = f;
        }
        assertTrue(newest.getName().endsWith(".png"));
        View content = editor.findViewById(R.id.rl_content);
        Bitmap png = BitmapFactory.decodeFile(newest.getAbsolutePath());
        // The PNG's size must equal rl_content's laid-out size.
        assertEquals(content.getWidth(), png.getWidth());
        assertEquals(content.getHeight(), png.getHeight());

        // Saved: the question offers the gallery, and Back leaves without asking.
        assertEquals(false, editor.changes);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flows.idle();
        assertEquals(GalleryActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        editor.onBackPressed();
        Flows.idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backWithUnsavedChangesAsksFirst() throws Exception {
        ProfileActivity editor = editor(ProfileActivity.class, false);
        // Back with unsaved changes only shows the question. The negative button keeps the editor
        // open and the positive one finishes it.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flows.idle();
        assertTrue(editor.isFinishing());
    }
}
