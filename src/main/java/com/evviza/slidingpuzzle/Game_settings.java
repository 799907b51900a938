/*
 * Edits the puzzle's grid width and height, the blank-tile option and the shuffle mode, and shows
 * the best score stored for the chosen combination. onResume loads these values from shared
 * preferences, keeps copies of width, height and the blank option for later comparison, and wires
 * the two sliders. The shuffle choice is written as soon as a radio button is picked. Width,
 * height and the blank option are written only by f_save_and_quit, and only when one of them
 * differs from what was loaded. Both paths also store a return_value number in the same
 * preferences.
 */
package com.evviza.slidingpuzzle;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class Game_settings extends Activity {
    /**
     * Values as loaded in onResume; f_save_and_quit compares against them to decide whether to
     * write.
     */
    protected int org_puzzle_width;
    protected int org_puzzle_height;
    protected int puzzle_width;
    protected int puzzle_height;
    protected boolean random_empty_slide;
    protected boolean org_random_empty_slide;
    protected boolean complete_random_shuffle;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_game_settings);
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        
        SharedPreferences mPrefs = this.getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        
        
        // The grid defaults to 5 by 5 when nothing is stored.
        puzzle_width = mPrefs.getInt("puzzle_width", 5);
        org_puzzle_width = puzzle_width;
        puzzle_height = mPrefs.getInt("puzzle_height", 5);
        org_puzzle_height = puzzle_height;
        random_empty_slide = mPrefs.getBoolean("random_empty_slide", false);
        org_random_empty_slide = random_empty_slide;
        
        int org_screen_orientation = mPrefs.getInt("screen_orientation", 0);
        // A stored 1 picks portrait and 2 picks landscape; 0 or any other value lets the sensor
        // choose.
        switch(org_screen_orientation){
            default:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case 1:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case 2:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
        }
        
        complete_random_shuffle = mPrefs.getBoolean("complete_random_shuffle", true);
        if(complete_random_shuffle){
            ((RadioButton) this.findViewById(R.id.radio_how_shuffle_full_random)).setChecked(true);
        }
        else{
            ((RadioButton) this.findViewById(R.id.radio_how_shuffle_pair_switch)).setChecked(true);
        }
        
        ((CheckBox) this.findViewById(R.id.check_box_random_blank)).setChecked(random_empty_slide);
        
        ((TextView) this.findViewById(R.id.width_text)).setText("" + puzzle_width);
        
        SeekBar width_slider = this.findViewById(R.id.width_slider);
        // The slider position is the size minus 3, so position 0 means a width of 3 and a stored 5
        // shows as 2.
        width_slider.setProgress(puzzle_width-3);
        width_slider.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags change the width, and each one refreshes the score shown for
                    // the new size.
                    if(fromUser){
                        puzzle_width = progress+3;
                        ((TextView) Game_settings.this.findViewById(R.id.width_text)).setText("" + puzzle_width);
                        f_set_highscore();
                    }
                }
                
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
        });
        
        ((TextView) this.findViewById(R.id.height_text)).setText("" + puzzle_height);
        
        SeekBar height_slider = this.findViewById(R.id.height_slider);
        height_slider.setProgress(puzzle_height-3);
        height_slider.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(fromUser){
                            puzzle_height = progress+3;
                            ((TextView) Game_settings.this.findViewById(R.id.height_text)).setText("" + puzzle_height);
                            f_set_highscore();
                    }
                }
                
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
        });
        
        // Shows the score for the loaded size and mode once at start.
        f_set_highscore();
    }
    
    /**
     * Looks up the best slide count for the current width, height and shuffle mode, keyed by
     * TheGame.f_what_score_id. A stored 0 or a missing entry hides the score panel. Otherwise the
     * panel shows the slide count and the matching stored time, formatted by
     * TheGame.f_set_time_text.
     */
    private void f_set_highscore(){
        SharedPreferences mPrefs = this.getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        
        
        int highscore = mPrefs.getInt("highscore_slide_" + TheGame.f_what_score_id(puzzle_width, puzzle_height, complete_random_shuffle), 0);
        
        if(highscore != 0){
            this.findViewById(R.id.score_display).setVisibility(View.VISIBLE);

            ((TextView) this.findViewById(R.id.slide_score)).setText("" + highscore);

            ((TextView) this.findViewById(R.id.time_score)).setText(TheGame.f_set_time_text(mPrefs.getLong("highscore_time_" + TheGame.f_what_score_id(puzzle_width, puzzle_height, complete_random_shuffle), 0)));
        }
        else{
            this.findViewById(R.id.score_display).setVisibility(View.GONE);
        }
    }
    
    /**
     * Radio click handler that acts only for the button now checked. It saves the mode at once and
     * refreshes the score, since scores are kept per shuffle mode. It also stores return_value 2,
     * even if width and height are later left unsaved.
     */
    public void f_how_to_shuffle(View view){
        if(((RadioButton) view).isChecked()){
            SharedPreferences.Editor mEditor;

            SharedPreferences mPrefs = this.getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);

            mEditor = mPrefs.edit();

            switch(view.getId()){
                case R.id.radio_how_shuffle_full_random:
                    complete_random_shuffle = true;
                    mEditor.putBoolean("complete_random_shuffle", complete_random_shuffle);
                    break;
                case R.id.radio_how_shuffle_pair_switch:
                    complete_random_shuffle = false;
                    mEditor.putBoolean("complete_random_shuffle", complete_random_shuffle);
                    break;
            }
            f_set_highscore();
            mEditor.putInt("return_value", 2);
            mEditor.commit();
        }
    }
    
    public void f_save_and_quit(View view){
        super.onPause();
        // The shuffle mode is not compared because it was saved when picked. Writing return_value
        // 1 here replaces any value stored earlier, such as the 2 from a shuffle change.
        if(org_puzzle_width != puzzle_width || org_puzzle_height != puzzle_height || org_random_empty_slide != random_empty_slide){
            SharedPreferences.Editor mEditor;
        
            SharedPreferences mPrefs = this.getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);


            mEditor = mPrefs.edit();
            mEditor.putInt("puzzle_width", puzzle_width);
            mEditor.putInt("puzzle_height", puzzle_height);
            mEditor.putBoolean("random_empty_slide", random_empty_slide);
            mEditor.putInt("return_value", 1);
            mEditor.commit();
        }
        this.finish();
    }
    
    /**
     * Leaves without saving width, height or the blank option; a shuffle change made on this
     * screen stays saved.
     */
    public void f_quit(View view){
        this.finish();
    }
    
    /**
     * Only updates the field; f_save_and_quit stores it.
     */
    public void f_check_random_blank(View view){
        random_empty_slide = ((CheckBox) view).isChecked();
    }
}
