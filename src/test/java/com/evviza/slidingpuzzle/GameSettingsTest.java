/*
 * Checks the game settings screen: the size sliders, the empty-slide and shuffle choices, how Save
 * rebuilds the game while Cancel keeps it, and the highscore preview for the chosen size and
 * shuffle. Each test opens the screen from the game's menu and, once the screen has finished, goes
 * through back() before reading the game.
 */
package com.evviza.slidingpuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class GameSettingsTest extends GameTestBase {
    @Test
    public void savingANewSizeDealsANewGameOfThatSize() {
        start();
        ActivityController<Game_settings> settings = open(R.id.action_menu_game_settings, Game_settings.class);
        Game_settings screen = settings.get();
        // Width starts at 5, and one press on each slider moves it by one, giving a 4 by 6 board.
        assertEquals("5", text(screen, R.id.width_text));
        slide(screen.findViewById(R.id.width_slider), -1);
        slide(screen.findViewById(R.id.height_slider), 1);
        assertEquals("4", text(screen, R.id.width_text));
        assertEquals("6", text(screen, R.id.height_text));
        click(screen, R.string.game_settings_random_empty);
        click(screen, R.string.button_save);
        assertTrue(screen.isFinishing());
        back(settings);

        assertEquals(4, game.the_game_board.puzzle_width);
        assertEquals(6, game.the_game_board.puzzle_height);
        // what_slide_where is indexed [x][y], so its outer length is the width and its inner
        // length is the height.
        assertEquals(4, game.what_slide_where.length);
        assertEquals(6, game.what_slide_where[0].length);
        assertEquals(0, game.the_game_board.sliding_state);
        assertTrue(game.random_empty_slide);
        assertEquals(0, prefs.getInt("return_value", -1));
    }

    @Test
    public void quittingKeepsTheSizeButNotTheShuffleMethodChange() {
        seed(3, 3, 8, TheGameTest.TWO_LEFT);
        start();
        ActivityController<Game_settings> settings = open(R.id.action_menu_game_settings, Game_settings.class);
        Game_settings screen = settings.get();
        slide(screen.findViewById(R.id.width_slider), 2);
        // The shuffle choice is written to preferences at once, before Cancel is pressed.
        click(screen, R.string.game_settings_shuffle_method_switch_pair);
        assertFalse(prefs.getBoolean("complete_random_shuffle", true));
        click(screen, R.string.button_cancel);
        assertTrue(screen.isFinishing());
        back(settings);

        assertEquals(3, game.puzzle_width);
        assertArrayEquals(TheGameTest.TWO_LEFT, cells());
        // After Cancel the game holds the new shuffle choice, while
        // current_complete_random_shuffle stays true for the board already dealt, which keeps its
        // seeded layout.
        assertFalse(game.complete_random_shuffle);
        assertTrue(game.current_complete_random_shuffle);
    }

    @Test
    public void scoreDisplayShowsTheHighscoreOfTheChosenSizeAndShuffle() {
        // Highscores are keyed by width, height and shuffle choice; 125000 ms is 125 s, shown as
        // 02:05. Only the 4 by 5 pair-switch entry exists, so the preview appears only once both
        // the width and the shuffle match it.
        prefs.edit().putInt("highscore_slide_4_5_false", 30).putLong("highscore_time_4_5_false", 125000).commit();
        start();
        ActivityController<Game_settings> settings = open(R.id.action_menu_game_settings, Game_settings.class);
        Game_settings screen = settings.get();
        assertEquals(View.GONE, screen.findViewById(R.id.score_display).getVisibility());
        slide(screen.findViewById(R.id.width_slider), -1);
        assertEquals(View.GONE, screen.findViewById(R.id.score_display).getVisibility());
        click(screen, R.string.game_settings_shuffle_method_switch_pair);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.score_display).getVisibility());
        assertEquals("30", text(screen, R.id.slide_score));
        assertEquals("02:05", text(screen, R.id.time_score));
    }
}
