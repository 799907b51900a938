/*
 * Forwards touches on a view to a TheGame, turning each gesture phase into a press, move or
 * release call with coordinates rounded to whole pixels. Instances come from get_instance, which
 * binds the game before any touch arrives.
 */
package com.evviza.slidingpuzzle;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class Slide_on_touch_listener extends Activity implements View.OnTouchListener
{
    private TheGame the_game;

    public static Slide_on_touch_listener get_instance(TheGame passed_the_game)
    {
        Slide_on_touch_listener created_object = new Slide_on_touch_listener();
        created_object.the_game = passed_the_game;
        return created_object;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Masking strips the pointer-index bits from the action code, so only the plain phase is
        // compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.the_game.f_pressing_this(Math.round(event.getX()), Math.round(event.getY()));
                break;
            case MotionEvent.ACTION_UP:
                this.the_game.f_releasing_it(Math.round(event.getX()), Math.round(event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                this.the_game.f_moving_it(Math.round(event.getX()), Math.round(event.getY()));
                break;
        }
        // Returning true claims the gesture at ACTION_DOWN, so the view keeps getting its move and
        // up events.
        return true;
    }
}
