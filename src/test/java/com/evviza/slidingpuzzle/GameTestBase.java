package com.evviza.slidingpuzzle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared steps for the tests: the game screen as the app starts it, and its menu's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    SharedPreferences prefs;
    ActivityController<TheGame> controller;
    TheGame game;

    @Before
    public void reset() {
        The_game_board.the_bitmap = null;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.evviza.slidingpuzzle", 0);
    }

    TheGame start() {
        controller = Robolectric.buildActivity(TheGame.class).setup().visible();
        idle();
        return game = controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a board as onPause writes it: cells[y * width + x] is the tile in that cell. */
    void seed(int width, int height, int empty, int... cells) {
        StringBuilder state = new StringBuilder("" + width);
        for (int x = 0; x < width; x++) {
            state.append('|').append(height);
            for (int y = 0; y < height; y++) state.append('|').append(cells[y * width + x]);
        }
        prefs.edit().putInt("puzzle_width", width).putInt("puzzle_height", height)
                .putInt("what_slide_is_empty", empty).putString("puzzle_state", state.toString()).commit();
    }

    int[] cells() {
        int[] cells = new int[game.puzzle_width * game.puzzle_height];
        for (int i = 0; i < cells.length; i++) cells[i] = game.what_slide_where[i % game.puzzle_width][i / game.puzzle_width];
        return cells;
    }

    String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean checked(Activity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    /** Drags on the board from the centre of a cell by dx, dy cells. */
    void drag(int x, int y, double dx, double dy) {
        View board = game.the_game_board;
        float cw = board.getWidth() / (float) game.puzzle_width, ch = board.getHeight() / (float) game.puzzle_height;
        float fx = (x + 0.5f) * cw, fy = (y + 0.5f) * ch, tx = fx + (float) dx * cw, ty = fy + (float) dy * ch;
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fx, fy, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, tx, ty, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, tx, ty, 0));
    }

    /** Picks a menu entry of the game, and opens the screen it starts as the system would. */
    <T extends Activity> ActivityController<T> open(int menu_id, Class<T> screen) {
        shadowOf(game).clickMenuItem(menu_id);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        controller.pause().stop();
        ActivityController<T> opened = Robolectric.buildActivity(screen, started).setup();
        idle();
        return opened;
    }

    /** Closes a screen that has finished and brings the game back to the front. */
    void back(ActivityController<?> screen) {
        screen.pause().stop().destroy();
        controller.restart().resume();
        idle();
    }

    /** Clicks the view that shows the given text, as a user would. */
    static void click(Activity screen, int string_id) {
        View found = find(screen.getWindow().getDecorView(), screen.getString(string_id));
        found.performClick();
        idle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Moves a slider by key presses, as a user would. */
    static void slide(View slider, int presses) {
        int key = presses < 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        for (int i = 0; i < Math.abs(presses); i++) slider.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }
}
