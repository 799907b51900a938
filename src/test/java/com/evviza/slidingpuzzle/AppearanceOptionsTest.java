/*
 * Drives the appearance options screen as a user would and checks where each change lands: in the
 * stored preferences, in the screen's own labels and previews, and in the game once back() has
 * closed the screen and resumed it. Each test calls start() before open(), because open() goes
 * through the game's menu and needs the controller that start() builds. The fields options and
 * screen are replaced on every open().
 */
package com.evviza.slidingpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class AppearanceOptionsTest extends GameTestBase {
    ActivityController<Appearance_options> options;
    Appearance_options screen;

    void open() {
        options = open(R.id.action_menu_appearance_options, Appearance_options.class);
        screen = options.get();
    }

    /**
     * Casts without a check, so id must name a SeekBar on the screen opened most recently.
     */
    int progress(int id) {
        return ((SeekBar) screen.findViewById(id)).getProgress();
    }

    @Test
    public void changesShowOnTheGameAndOnReopening() {
        start();
        open();
        // With fresh preferences the label reads 4. After one right press the preview and the
        // board use 5, and the reopened slider reports progress 4, so both the label and the
        // thickness are the progress plus one.
        assertEquals("4", text(screen, R.id.lint_thickness_text));
        slide(screen.findViewById(R.id.line_color_r_slider), 1);
        slide(screen.findViewById(R.id.background_color_b_slider), 2);
        slide(screen.findViewById(R.id.line_thickness_slider), 1);
        // Key presses move by the slider's own step, so the exact values are not fixed. Blue got
        // two presses and red got one, which is why blue must exceed red.
        int red = progress(R.id.line_color_r_slider), blue = progress(R.id.background_color_b_slider);
        assertTrue(red > 0 && blue > red);
        assertEquals("" + red, text(screen, R.id.line_color_r_text));
        // Shift binds tighter than |, so this is opaque black with red in bits 16 to 23: a red
        // progress of 13 gives 0xFF0D0000.
        assertEquals(0xFF000000 | red << 16, ((ColorDrawable) screen.findViewById(R.id.line_color_example).getBackground()).getColor());
        assertEquals(5, screen.findViewById(R.id.line_thickness_example).getLayoutParams().height);
        click(screen, R.string.image_setting_numbered_slides);
        // Display slides starts ticked, so this click hides the slide counter on the game, and the
        // box reads unticked on reopening.
        click(screen, R.string.image_setting_display_slides);
        click(screen, R.string.button_back);
        assertTrue(screen.isFinishing());
        back(options);

        assertEquals(0xFF000000 | blue, ((ColorDrawable) game.findViewById(R.id.the_background).getBackground()).getColor());
        assertEquals(0xFF000000 | red << 16, game.the_game_board.line_color);
        assertEquals(5, game.the_game_board.line_thickness);
        assertTrue(game.the_game_board.show_number);
        assertEquals(View.GONE, game.findViewById(R.id.slides_taken).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.time_taken).getVisibility());

        open();
        assertEquals(red, progress(R.id.line_color_r_slider));
        assertEquals("" + blue, text(screen, R.id.background_color_b_text));
        assertEquals(4, progress(R.id.line_thickness_slider));
        assertTrue(checked(screen, R.id.show_number_checkbox));
        assertFalse(checked(screen, R.id.show_slides_taken));
    }

    @Test
    public void statusBarCheckboxIsStoredInverted() {
        start();
        open();
        // With nothing stored the box is ticked while hide_status_bar reads false, so a ticked box
        // means the bar is shown, and each click stores the opposite of the box.
        assertTrue(checked(screen, R.id.hide_status_bar_checkbox));
        click(screen, R.string.image_setting_status_bar);
        assertTrue(prefs.getBoolean("hide_status_bar", false));
        click(screen, R.string.image_setting_status_bar);
        assertFalse(prefs.getBoolean("hide_status_bar", true));
    }

    @Test
    public void orientationIsStoredAsItsCodeAndFollowedByTheGame() {
        start();
        open();
        click(screen, R.string.image_setting_orientation_landscape);
        // Landscape is stored as 2, portrait as 1 and unlocked as 0, and the screen requests the
        // matching sensor orientation at once; the game follows only after back().
        assertEquals(2, prefs.getInt("screen_orientation", -1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        click(screen, R.string.image_setting_orientation_portrait);
        assertEquals(1, prefs.getInt("screen_orientation", -1));
        back(options);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, game.getRequestedOrientation());
        open();
        assertTrue(checked(screen, R.id.radio_orientation_portrait));
        click(screen, R.string.image_setting_orientation_unlocked);
        assertEquals(0, prefs.getInt("screen_orientation", -1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, screen.getRequestedOrientation());
    }

    @Test
    public void onlyBoardChangesRaiseTheReturnValue() {
        start();
        open();
        // None of these seven clicks may leave return_value above 0; the asserts below show that
        // two of them turn off settings that were on.
        for (int text : new int[] {R.string.image_setting_display_time, R.string.image_setting_display_highscore_time,
                R.string.image_setting_display_highscore_slides, R.string.image_setting_show_pixels,
                R.string.image_setting_victory_sound, R.string.image_setting_slide_sound, R.string.image_setting_orientation_portrait}) {
            click(screen, text);
        }
        assertEquals(0, prefs.getInt("return_value", 0));
        assertFalse(prefs.getBoolean("show_slide_highscore", true));
        assertFalse(prefs.getBoolean("completion_sound", true));
        click(screen, R.string.image_setting_show_example_lines);
        assertEquals(2, prefs.getInt("return_value", 0));
        assertTrue(prefs.getBoolean("show_lines_on_example", false));

        // Storing 3 and then pausing and resuming the screen means the next changes meet a higher
        // stored value, and the assert after them checks that this value is kept rather than
        // lowered.
        prefs.edit().putInt("return_value", 3).commit();
        options.pause().resume();
        // A left press lowers the green of the empty slide, and its new progress must already be
        // stored under empty_slide_color_g without any save button.
        slide(screen.findViewById(R.id.empty_slide_color_g_slider), -1);
        click(screen, R.string.image_setting_show_puzzle_lines);
        assertEquals(3, prefs.getInt("return_value", 0));
        assertTrue(progress(R.id.empty_slide_color_g_slider) < 255);
        assertEquals(progress(R.id.empty_slide_color_g_slider), prefs.getInt("empty_slide_color_g", 255));
        assertFalse(prefs.getBoolean("show_lines_on_puzzle", true));
    }
}
