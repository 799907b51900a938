/*
 * Exercises the image settings screen and the folder chooser it starts, using images placed in the
 * emulated media store. photo() writes a real PNG and returns its content URI, pick() plays the
 * gallery's answer to the screen's pick request, and leave() returns to the game. assertSize reads
 * the static The_game_board.the_bitmap, which GameTestBase clears before each test, so every size
 * check sees only an image loaded by the current test.
 */
package com.evviza.slidingpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * Native graphics make Bitmap encode and decode real pixels, and the width and height checks
 * depend on that.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSettingsTest extends GameTestBase {
    /** Puts an image into the device's library as a camera would, and gives its content URI. */
    static Uri photo(String folder, String name, int width, int height, int orientation) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The orientation is kept in the row, so a photo marked as turned can be checked to load
        // turned; see the 90 degree case below.
        values.put(MediaStore.Images.Media.ORIENTATION, orientation);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF336699);
        // The pixels go through the resolver into the file behind the new row, so the image can
        // later be opened by its URI.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    ActivityController<Image_settings> settings;
    Image_settings screen;

    void open() {
        settings = open(R.id.action_menu_image_settings, Image_settings.class);
        screen = settings.get();
    }

    void leave() {
        click(screen, R.string.button_back);
        assertTrue(screen.isFinishing());
        back(settings);
    }

    /**
     * Throws a NullPointerException if no image has been loaded into the static bitmap.
     */
    static void assertSize(int width, int height) {
        assertEquals(width, The_game_board.the_bitmap.getWidth());
        assertEquals(height, The_game_board.the_bitmap.getHeight());
    }

    /** The gallery answers the pick with the given image. */
    void pick(int control, Uri image) {
        click(screen, control);
        // The click must have started an activity for a result. That request has to be a pick of
        // any image type, and the answer carries the URI as its data.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        assertEquals("image/*", asked.getType());
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(image));
    }

    @Test
    public void aPickedImageIsLoadedScaledAndRotated() throws Exception {
        Uri image = photo("Pictures/Holiday/", "beach.png", 800, 600, 90);
        start();
        open();
        pick(R.string.image_setting_how_to_pic_select, image);
        assertEquals(image.toString(), prefs.getString("what_image", ""));
        // Picking stores the URI, selection mode 1 and return_value 2 before the screen is left.
        assertEquals(1, prefs.getInt("how_to_select_image", 0));
        assertEquals(2, prefs.getInt("return_value", 0));
        leave();
        Point screen_size = new Point();
        game.getWindowManager().getDefaultDisplay().getSize(screen_size);
        int longer = Math.max(screen_size.x, screen_size.y);
        // The 800 by 600 photo marked as turned 90 degrees arrives 600 wide and 800 tall, scaled
        // so that its width is the screen's longer side. With a longer side of 800, the height is
        // round(800 / 600 * 800) = 1067.
        assertSize(longer, (int) Math.round(800.0 / 600 * longer));
        assertEquals(5, game.the_game_board.sliding_state);

        open();
        assertTrue(checked(screen, R.id.radio_how_image_pick));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.select_img_container).getVisibility());
        // A 90 by 70 photo with no turn keeps its own size and is not scaled up here.
        pick(R.string.image_setting_button_select_img, photo("DCIM/Camera/", "cat.png", 90, 70, 0));
        leave();
        assertSize(90, 70);

        open();
        click(screen, R.string.image_setting_how_to_pic_default);
        assertEquals(0, prefs.getInt("how_to_select_image", -1));
        leave();
        // The default image is 400 by 300.
        assertSize(400, 300);
    }

    @Test
    public void aPickedImageThatIsGoneFallsBackToTheDefault() throws Exception {
        Uri image = photo("Pictures/", "gone.png", 90, 70, 0);
        // Deleting the file behind the row's _data path leaves the URI in the store with nothing
        // to read. Loading then falls back to the default image, and a toast names the missing
        // file.
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(image, new String[] {"_data"}, null, null, null);
        row.moveToFirst();
        assertTrue(new File(row.getString(0)).delete());
        row.close();
        start();
        open();
        pick(R.string.image_setting_how_to_pic_select, image);
        leave();
        assertSize(400, 300);
        assertEquals(game.getString(R.string.error_cant_load_image_no_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void displayAndAlignmentRebuildTheBoard() {
        start();
        open();
        click(screen, R.string.image_setting_fit_image);
        assertEquals(View.GONE, screen.findViewById(R.id.fill_the_screen_options).getVisibility());
        // Fill shows the alignment options and fit hides them; the alignment clicks made in
        // between are still stored.
        click(screen, R.string.image_setting_fill_screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fill_the_screen_options).getVisibility());
        click(screen, R.string.image_setting_fit_vertical_right);
        click(screen, R.string.image_setting_fit_horizontal_top);
        click(screen, R.string.image_setting_fit_image);
        assertEquals(2, prefs.getInt("return_value", 0));
        leave();
        assertTrue(game.the_game_board.use_entire_image);
        // Right and top are stored as horizontal 2 and vertical 0.
        assertEquals(2, game.the_game_board.image_horizontal_align);
        assertEquals(0, game.the_game_board.image_vertical_align);
        // With the whole image fitted, the board keeps the default image's 4:3 shape: a width of
        // 1080 gives a height of 810.
        assertEquals(300 * game.the_game_board.getWidth() / 400, game.the_game_board.getHeight());

        open();
        assertTrue(checked(screen, R.id.radio_horizontal_right));
        assertTrue(checked(screen, R.id.radio_vertical_top));
        assertEquals(View.GONE, screen.findViewById(R.id.fill_the_screen_options).getVisibility());
        click(screen, R.string.image_setting_how_to_pic_random);
        // Random selection raises return_value to 3, and the display and alignment changes after
        // it leave 3 in place.
        assertEquals(3, prefs.getInt("return_value", 0));
        click(screen, R.string.image_setting_fill_screen);
        click(screen, R.string.image_setting_fit_vertical_left);
        assertEquals(3, prefs.getInt("return_value", 0));
        assertFalse(prefs.getBoolean("use_entire_image", true));
    }

    /**
     * Finds the box by its exact label; the cast fails if that text belongs to a view that is not
     * a CheckBox.
     */
    CheckBox folder(Activity list, String name) {
        return (CheckBox) find(list.getWindow().getDecorView(), name);
    }

    @Test
    public void foldersAreChosenFromTheLibraryTree() throws Exception {
        photo("Pictures/Holiday/", "a.png", 10, 10, 0);
        photo("Pictures/Work/", "b.png", 10, 10, 0);
        photo("DCIM/Camera/", "c.png", 10, 10, 0);
        String base = Environment.getExternalStorageDirectory().getPath();
        start();
        open();
        click(screen, R.string.image_setting_how_to_pic_random_from_folder);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.select_folder_container).getVisibility());
        click(screen, R.string.image_setting_button_select_folder);
        ActivityController<Folder_select> chooser = openFolders();
        Folder_select list = chooser.get();
        // The tree starts at the storage root and lists the folders in order, each label ending in
        // a slash. DCIM and Camera show as one entry, while Pictures, which has two subfolders, is
        // an entry of its own.
        assertEquals(base + "/ DCIM/Camera/ Pictures/ Holiday/ Work/ ", shown(list));

        // Ticking a folder ticks the folders under it. Unticking one of those then unticks every
        // ticked folder above it.
        folder(list, "Pictures/").performClick();
        assertTrue(folder(list, "Holiday/").isChecked());
        assertTrue(folder(list, "Work/").isChecked());
        folder(list, "Holiday/").performClick();
        assertFalse(folder(list, "Pictures/").isChecked());
        assertFalse(folder(list, base + "/").isChecked());
        assertTrue(folder(list, "Work/").isChecked());
        click(list, R.string.folder_select_exit);
        assertTrue(list.isFinishing());
        // Exit saves full paths, and only Work is left ticked.
        assertEquals(Collections.singleton(base + "/Pictures/Work/"), prefs.getStringSet("random_directory_list", null));

        click(screen, R.string.image_setting_button_select_folder);
        chooser = openFolders();
        list = chooser.get();
        assertTrue(folder(list, "Work/").isChecked());
        assertFalse(folder(list, "Holiday/").isChecked());
        folder(list, "DCIM/Camera/").performClick();
        // Clear unticks every box in the list, but the checks after resuming show that this was
        // not saved.
        click(list, R.string.folder_select_button_clear);
        assertFalse(folder(list, "Work/").isChecked());
        assertFalse(folder(list, "DCIM/Camera/").isChecked());

        // Coming back to the screen shows the tree once, from what was saved.
        chooser.pause().resume();
        assertEquals(base + "/ DCIM/Camera/ Pictures/ Holiday/ Work/ ", shown(list));
        assertTrue(folder(list, "Work/").isChecked());
        // Unticking a folder whose subfolders stay ticked unticks the ticked folders above it.
        folder(list, base + "/").performClick();
        folder(list, "Pictures/").performClick();
        assertFalse(folder(list, base + "/").isChecked());
        assertTrue(folder(list, "Holiday/").isChecked());
        click(list, R.string.folder_select_exit);
        // Only folders that are still ticked are saved, so the root and Pictures are absent even
        // though every folder holding images under them is ticked.
        assertEquals(new HashSet<>(Arrays.asList(base + "/DCIM/Camera/", base + "/Pictures/Holiday/", base + "/Pictures/Work/")),
                prefs.getStringSet("random_directory_list", null));
    }

    /**
     * Joins the labels of the CheckBox children of folder_list in their order, each followed by a
     * space, and skips any other view.
     */
    String shown(Activity list) {
        LinearLayout folders = list.findViewById(R.id.folder_list);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (folders.getChildAt(i) instanceof CheckBox) shown.append(((CheckBox) folders.getChildAt(i)).getText()).append(' ');
        }
        return shown.toString();
    }

    /**
     * Takes the chooser's intent from the application's started activities, checks that it names
     * Folder_select, and builds the chooser from that same intent.
     */
    ActivityController<Folder_select> openFolders() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Folder_select.class.getName(), started.getComponent().getClassName());
        ActivityController<Folder_select> chooser = Robolectric.buildActivity(Folder_select.class, started).setup();
        idle();
        return chooser;
    }

    @Test
    public void randomImagesComeFromTheChosenFolders() throws Exception {
        photo("Pictures/Holiday/", "a.png", 30, 20, 0);
        Uri work = photo("Pictures/Work/", "b.png", 40, 20, 0);
        String base = Environment.getExternalStorageDirectory().getPath();
        // Storing only the Work folder limits the random pick to b.png, the 40 by 20 image.
        prefs.edit().putStringSet("random_directory_list", Collections.singleton(base + "/Pictures/Work/")).commit();
        start();
        open();
        click(screen, R.string.image_setting_how_to_pic_random_from_folder);
        leave();
        assertEquals(work.toString(), prefs.getString("what_image", ""));
        assertSize(40, 20);

        prefs.edit().remove("random_directory_list").commit();
        // With no folder list, a fresh start draws from the whole library. The loop asks for new
        // games until the image is no longer 40 wide, at most 20 times, and confirms the dialog
        // that an unsolved board raises.
        controller.pause().stop().destroy();
        start();
        for (int round = 0; round < 20 && The_game_board.the_bitmap.getWidth() == 40; round++) {
            shadowOf(game).clickMenuItem(R.id.action_menu_new_game);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            if (ask != null && ask.isShowing()) ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertSize(30, 20);
    }

    @Test
    public void aRandomImageIsAnyOfTheLibraryOrTheDefault() throws Exception {
        // The stored URI points at no image in the empty library, so a new game clears what_image
        // and loads the 400 by 300 default.
        prefs.edit().putInt("how_to_select_image", 2).putString("what_image", "content://media/external/images/media/9").commit();
        start();
        shadowOf(game).clickMenuItem(R.id.action_menu_new_game);
        assertEquals("", prefs.getString("what_image", null));
        assertSize(400, 300);

        Uri image = photo("Download/", "any.png", 50, 20, 0);
        // After one image is added the board is unsolved, so the new game asks first and the
        // positive button confirms; that image is then the one loaded.
        shadowOf(game).clickMenuItem(R.id.action_menu_new_game);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(image.toString(), prefs.getString("what_image", ""));
        assertSize(50, 20);
    }
}
