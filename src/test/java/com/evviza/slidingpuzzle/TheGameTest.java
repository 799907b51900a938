package com.evviza.slidingpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TheGameTest {
    SharedPreferences prefs;
    ActivityController<TheGame> controller;

    @Before
    public void reset() {
        The_game_board.the_bitmap = null;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.evviza.slidingpuzzle", 0);
    }

    TheGame start() {
        controller = Robolectric.buildActivity(TheGame.class).setup().visible();
        return controller.get();
    }

    String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    @Test
    public void startsFromTheLauncherEntrySolved() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.evviza.slidingpuzzle");
        assertEquals(TheGame.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(TheGame.class, launch).setup().visible();
        TheGame game = controller.get();
        assertNotNull(game.getActionBar());
        assertTrue(game.getActionBar().isShowing());
        assertSame(game.the_game_board, ((FrameLayout) game.findViewById(R.id.the_visuals)).getChildAt(0));
        assertEquals(5, game.the_game_board.sliding_state);
        assertEquals("00:00", text(R.id.time_taken));
    }
}
