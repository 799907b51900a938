/*
 * Tests the game screen. Boards are seeded with GameTestBase.seed, moved with drag(), and read
 * back through cells(), the counters, toasts, dialogs, highscore preferences and what pausing
 * stores. MediaPlayer is shadowed: sounds() gives the two raw sounds a duration before each test
 * and collects every created player into players, so played() can list the sounds started. Several
 * tests call start() a second time to build a fresh game that reads preferences changed in
 * between.
 */
package com.evviza.slidingpuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

/**
 * Read row by row, TWO_LEFT is 8 0 1 / 3 4 5 / 6 7 2 and ONE_LEFT is 0 1 2 / 3 4 5 / 6 8 7; in
 * ONE_LEFT, sliding tile 7 left into the gap solves the board.
 */
public class TheGameTest extends GameTestBase {
    /** Three by three, the gap (tile 8) in the top left corner, two tiles from solved. */
    static final int[] TWO_LEFT = {8, 0, 1, 3, 4, 5, 6, 7, 2};
    /** Three by three, one slide from solved. */
    static final int[] ONE_LEFT = {0, 1, 2, 3, 4, 5, 6, 8, 7};
    /**
     * Filled by the create listener set in sounds(), with one shadow per MediaPlayer made, in
     * creation order.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    static DataSource sound(int id) {
        // The shadow matches media by this exact URI, so it has to be the same URI the game plays
        // from.
        return DataSource.toDataSource("android.resource://com.evviza.slidingpuzzle/" + id);
    }

    @Before
    public void sounds() {
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.tick), new ShadowMediaPlayer.MediaInfo(40, 0));
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.victory), new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** The sounds started so far. */
    List<DataSource> played() {
        List<DataSource> played = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED) played.add(player.getDataSource());
        }
        return played;
    }

    @Test
    public void startsFromTheLauncherEntrySolved() {
        // Launching through the package's launcher intent checks that the manifest's launcher
        // entry names TheGame.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.evviza.slidingpuzzle");
        controller = Robolectric.buildActivity(TheGame.class, launch).setup().visible();
        game = controller.get();
        assertEquals(TheGame.class.getName(), launch.getComponent().getClassName());
        assertTrue(game.getActionBar().isShowing());
        assertSame(game.the_game_board, ((FrameLayout) game.findViewById(R.id.the_visuals)).getChildAt(0));
        assertEquals(5, game.the_game_board.sliding_state);
        assertEquals("00:00", text(game, R.id.time_taken));
    }

    @Test
    public void draggingPastHalfACellSlidesTheLineTowardsTheGap() {
        seed(3, 3, 8, TWO_LEFT);
        start();
        // A drag of 0.4 of a cell is short of half, so nothing moves, no slide is counted and no
        // sound plays.
        drag(2, 0, -0.4, 0);
        assertArrayEquals(TWO_LEFT, cells());
        assertEquals("0", text(game, R.id.slides_taken));
        assertTrue(played().isEmpty());

        // Dragging the tile at (2,0) left moves the whole row towards the gap at (0,0): tiles 0
        // and 1 each shift left, and the gap ends at (2,0).
        drag(2, 0, -0.6, 0);
        assertArrayEquals(new int[] {0, 1, 8, 3, 4, 5, 6, 7, 2}, cells());
        assertArrayEquals(game.what_slide_where, game.the_game_board.what_slide_where);
        assertEquals("1", text(game, R.id.slides_taken));
        assertEquals(0, game.the_game_board.sliding_state);
        assertEquals(Collections.singletonList(sound(R.raw.tick)), played());
    }

    @Test
    public void eachDirectionMovesTheWholeLine() {
        seed(3, 3, 8, TWO_LEFT);
        start();
        drag(0, 2, 0, -0.6);
        // Column 0 holds 8, 3, 6 with the gap on top. Dragging the bottom tile up lifts 3 and 6
        // and leaves the gap at (0,2).
        assertArrayEquals(new int[] {3, 0, 1, 6, 4, 5, 8, 7, 2}, cells());
        drag(2, 2, -0.6, 0);
        assertArrayEquals(new int[] {3, 0, 1, 6, 4, 5, 7, 2, 8}, cells());
        drag(2, 0, 0, 0.6);
        assertArrayEquals(new int[] {3, 0, 8, 6, 4, 1, 7, 2, 5}, cells());
        drag(0, 0, 0.6, 0);
        assertArrayEquals(new int[] {8, 3, 0, 6, 4, 1, 7, 2, 5}, cells());
        // (1,1) shares neither a row nor a column with the gap at (0,0), and dragging (2,0) right
        // moves away from the gap, so neither drag changes the board or the count of 4.
        drag(1, 1, -0.6, -0.6);
        drag(2, 0, 0.6, 0);
        assertArrayEquals(new int[] {8, 3, 0, 6, 4, 1, 7, 2, 5}, cells());
        assertEquals(4, game.number_of_slides_taken);
    }

    @Test
    public void aSoundThatCannotBeMadeIsToldOnce() {
        // The tick sound is made to fail with an IOException. Both slides still count, and the
        // failure toast appears only once.
        ShadowMediaPlayer.addException(sound(R.raw.tick), new IOException("no player"));
        seed(3, 3, 8, TWO_LEFT);
        start();
        drag(2, 0, -0.6, 0);
        drag(2, 1, 0, -0.6);
        assertEquals(2, game.number_of_slides_taken);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(game.getString(R.string.message_sound_fails), ShadowToast.getTextOfLatestToast());

        // Pausing stores the board and counts, so the next start resumes at 2 slides. With
        // slide_sound off, the third slide shows no toast, and the total player count is 2.
        controller.pause();
        prefs.edit().putBoolean("slide_sound", false).commit();
        ShadowToast.reset();
        start();
        drag(2, 0, 0, 0.6);
        assertEquals(3, game.number_of_slides_taken);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(2, players.size());
    }

    @Test
    public void theSolvingSlideFinishesAndStoresTheHighscore() {
        seed(3, 3, 8, ONE_LEFT);
        // Six slides and 65000 ms are stored. The solving slide makes 7, and both values go into
        // the 3_3_true highscore keys; 65000 ms is 65 s, shown as 01:05.
        prefs.edit().putLong("time_taken", 65000).putInt("number_of_slides_taken", 6).commit();
        start();
        assertEquals(View.GONE, game.findViewById(R.id.highscore_shell).getVisibility());
        drag(2, 2, -0.6, 0);
        assertEquals(5, game.the_game_board.sliding_state);
        assertEquals(7, prefs.getInt("highscore_slide_3_3_true", 0));
        assertEquals(65000, prefs.getLong("highscore_time_3_3_true", 0));
        assertEquals(View.VISIBLE, game.findViewById(R.id.highscore_shell).getVisibility());
        assertEquals("01:05", text(game, R.id.highscore_time_taken));
        assertEquals(game.getString(R.string.score_message_both), ShadowToast.getTextOfLatestToast());
        assertTrue(played().contains(sound(R.raw.victory)));
        // Once the board is solved, dragging tile 7 towards the gap is not counted, and the
        // counter stays at 7.
        drag(1, 2, 0.6, 0);
        assertEquals("7", text(game, R.id.slides_taken));
    }

    @Test
    public void aWorseSlideCountKeepsTheOldSlideHighscore() {
        seed(3, 3, 8, ONE_LEFT);
        // The stored slide highscore of 3 beats 7 and is kept, while 65000 ms beats the stored
        // 70000 ms and replaces it, so only the time message is shown. With completion_sound off,
        // only the tick plays.
        prefs.edit().putBoolean("completion_sound", false).putInt("highscore_slide_3_3_true", 3)
                .putLong("highscore_time_3_3_true", 70000).putLong("time_taken", 65000).putInt("number_of_slides_taken", 6).commit();
        start();
        drag(2, 2, -0.6, 0);
        assertEquals(5, game.sliding_state);
        assertEquals(3, prefs.getInt("highscore_slide_3_3_true", 0));
        assertEquals(65000, prefs.getLong("highscore_time_3_3_true", 0));
        assertEquals("3", text(game, R.id.highscore_slides_taken));
        assertEquals(game.getString(R.string.score_message_time), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(sound(R.raw.tick)), played());
    }

    @Test
    public void newGameAsksFirstWhileUnsolved() {
        seed(3, 3, 8, TWO_LEFT);
        prefs.edit().putInt("number_of_slides_taken", 4).putLong("time_taken", 9000).commit();
        start();
        // An unsolved board makes New game ask first, and the negative button leaves the seeded
        // layout.
        shadowOf(game).clickMenuItem(R.id.action_menu_new_game);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.reshuffle_message), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertArrayEquals(TWO_LEFT, cells());

        shadowOf(game).clickMenuItem(R.id.action_menu_new_game);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button deals a new board and resets the slide count and the time display.
        assertEquals(0, game.number_of_slides_taken);
        assertEquals("0", text(game, R.id.slides_taken));
        assertEquals("00:00", text(game, R.id.time_taken));
        assertSolvableAndUnsolved();
    }

    @Test
    public void newGameDealsAtOnceWhenSolved() {
        start();
        shadowOf(game).clickMenuItem(R.id.action_menu_new_game);
        // Fresh preferences give a solved board, so the new game is dealt without a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, game.the_game_board.sliding_state);
        assertSolvableAndUnsolved();
    }

    @Test
    public void everyShuffleIsSolvableAndUnsolved() {
        start();
        // The sizes include non-square and long boards. The two flags cycle through all four
        // combinations every four rounds, so each size meets each combination 20 times.
        for (int[] size : new int[][] {{3, 3}, {4, 4}, {3, 4}, {5, 5}, {4, 6}, {10, 3}}) {
            for (int round = 0; round < 80; round++) {
                game.puzzle_width = size[0];
                game.puzzle_height = size[1];
                game.complete_random_shuffle = round % 2 == 0;
                game.random_empty_slide = round % 4 < 2;
                game.f_reshuffle_game(false);
                assertSolvableAndUnsolved();
            }
        }
    }

    /**
     * swaps counts the transpositions in the permutation by walking each unseen cycle from its
     * first index and counting every member except the one that maps back to that index, so a
     * cycle of k cells adds k - 1. Each one-tile slide swaps that tile with the gap and moves the
     * gap one cell, so the swap parity must equal the parity of the gap's distance from its home
     * index, which is its own tile number. For ONE_LEFT, the 7-8 swap gives 1, and the gap at
     * (1,2) is 1 from (2,2), so both are odd.
     */
    void assertSolvableAndUnsolved() {
        int[] cells = cells();
        int w = game.puzzle_width, n = cells.length, swaps = 0, gap = -1;
        boolean[] seen = new boolean[n];
        for (int i = 0; i < n; i++) {
            if (cells[i] == game.what_slide_is_empty) gap = i;
            for (int j = i; !seen[j]; j = cells[j]) {
                seen[j] = true;
                if (cells[j] != i) swaps++;
            }
        }
        int home = game.what_slide_is_empty;
        int distance = Math.abs(gap % w - home % w) + Math.abs(gap / w - home / w);
        assertFalse(Arrays.equals(cells, IntStream.range(0, n).toArray()));
        assertEquals(distance % 2, swaps % 2);
    }

    @Test
    public void showDoneTogglesOnlyWhileUnsolved() {
        seed(3, 3, 8, TWO_LEFT);
        start();
        // On an unsolved board this menu entry switches the state to 6 with a toast, and back to 0
        // on the second press; on a solved board it leaves the state at 5.
        shadowOf(game).clickMenuItem(R.id.action_menu_show_done);
        assertEquals(6, game.the_game_board.sliding_state);
        assertEquals(game.getString(R.string.message_show_example), ShadowToast.getTextOfLatestToast());
        shadowOf(game).clickMenuItem(R.id.action_menu_show_done);
        assertEquals(0, game.the_game_board.sliding_state);

        seed(3, 3, 8, ONE_LEFT);
        start();
        drag(2, 2, -0.6, 0);
        shadowOf(game).clickMenuItem(R.id.action_menu_show_done);
        assertEquals(5, game.the_game_board.sliding_state);
    }

    @Test
    public void fullscreenHidesTheBarAndTwoBackPressesLeaveIt() {
        prefs.edit().putBoolean("hide_status_bar", true).commit();
        start();
        assertNotNull(game.the_menu);
        // With hide_status_bar set, fullscreen hides the action bar, stores is_fullscreen and sets
        // the window's fullscreen flag.
        shadowOf(game).clickMenuItem(R.id.action_menu_fullscreen_switch);
        assertFalse(game.getActionBar().isShowing());
        assertTrue(prefs.getBoolean("is_fullscreen", false));
        assertFullscreenFlag(true);

        // The first back press in fullscreen neither leaves fullscreen nor finishes the game. The
        // second press leaves fullscreen, and only a third finishes the game.
        game.onBackPressed();
        assertTrue(game.is_fullscreen);
        assertFalse(game.isFinishing());
        game.onBackPressed();
        assertFalse(prefs.getBoolean("is_fullscreen", true));
        idle();
        assertTrue(game.getActionBar().isShowing());
        assertFullscreenFlag(false);
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void fullscreenKeepsTheStatusBarUnlessItIsToBeHidden() {
        // is_fullscreen alone hides the action bar; without hide_status_bar the window flag stays
        // clear.
        prefs.edit().putBoolean("is_fullscreen", true).commit();
        start();
        assertFalse(game.getActionBar().isShowing());
        assertFullscreenFlag(false);
    }

    void assertFullscreenFlag(boolean set) {
        assertEquals(set, (game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void pausingKeepsTheGameForTheNextStart() throws InterruptedException {
        seed(3, 3, 8, TWO_LEFT);
        prefs.edit().putInt("number_of_slides_taken", 2).putLong("time_taken", 61000).commit();
        start();
        drag(2, 0, -0.6, 0);
        // The real sleep and the looper advance let the timer run. The stored time must therefore
        // grow past 61000 by at least the second slept, yet stay below 70000.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        controller.pause().stop().destroy();
        long time = prefs.getLong("time_taken", 0);
        assertTrue(time >= 62000 && time < 70000);
        // The state holds the width, then each column's height and its tiles from top to bottom: 0
        // 3 6, 1 4 7 and 8 5 2 for the board 0 1 8 / 3 4 5 / 6 7 2.
        assertEquals("3|3|0|3|6|3|1|4|7|3|8|5|2", prefs.getString("puzzle_state", ""));
        assertEquals(3, prefs.getInt("number_of_slides_taken", 0));

        start();
        assertArrayEquals(new int[] {0, 1, 8, 3, 4, 5, 6, 7, 2}, cells());
        assertEquals("3", text(game, R.id.slides_taken));
        assertEquals(TheGame.f_set_time_text(time), text(game, R.id.time_taken));
        assertEquals(0, game.the_game_board.sliding_state);
    }

    @Test
    public void aStateThatDoesNotFitTheSizeFallsBackToSolved() {
        seed(3, 3, 8, TWO_LEFT);
        // A width of 4 does not fit the three-column state, so the game starts solved at 4 by 3.
        // The single folder key is moved into the random_directory_list set and then removed.
        prefs.edit().putInt("puzzle_width", 4).putString("the_folder_of_choice", "/sdcard/Pictures/").commit();
        start();
        assertArrayEquals(IntStream.range(0, 12).toArray(), cells());
        assertEquals(5, game.the_game_board.sliding_state);
        assertEquals(Collections.singleton("/sdcard/Pictures/"), prefs.getStringSet("random_directory_list", null));
        assertFalse(prefs.contains("the_folder_of_choice"));
    }

    @Test
    public void pixelSizeShowsTheBackgroundSize() {
        prefs.edit().putBoolean("show_pixel_size", true).commit();
        start();
        View background = game.findViewById(R.id.the_background);
        assertEquals(View.VISIBLE, game.findViewById(R.id.show_pixel_size_shell).getVisibility());
        // A positive width shows that layout has run, so the equal texts are not just a match of
        // two zeros.
        assertTrue(background.getWidth() > 0);
        assertEquals("" + background.getWidth(), text(game, R.id.size_width));
        assertEquals("" + background.getHeight(), text(game, R.id.size_height));

        prefs.edit().putBoolean("show_pixel_size", false).commit();
        start();
        assertEquals(View.GONE, game.findViewById(R.id.show_pixel_size_shell).getVisibility());
    }

    @Test
    public void countersAndHighscoresHideAsSet() {
        // The default board reads its slide highscore from the 5_5_true key. With the time hidden,
        // the highscore row shows only the slide count.
        prefs.edit().putBoolean("show_time_taken", false).putBoolean("show_time_highscore", false)
                .putInt("highscore_slide_5_5_true", 40).commit();
        start();
        assertEquals(View.GONE, game.findViewById(R.id.time_taken).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.slides_taken).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.highscore_shell).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.highscore_time_taken).getVisibility());
        assertEquals("40", text(game, R.id.highscore_slides_taken));

        // Hiding both slide displays as well hides the whole counter row and the whole highscore
        // row.
        prefs.edit().putBoolean("show_slides_taken", false).putBoolean("show_slide_highscore", false).commit();
        start();
        assertEquals(View.GONE, game.findViewById(R.id.taken_shell).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.highscore_shell).getVisibility());
    }
}
