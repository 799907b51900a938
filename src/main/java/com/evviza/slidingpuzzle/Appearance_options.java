/*
 * Shows and edits the puzzle's display and sound settings, all kept as keys in the private
 * preferences file "com.evviza.slidingpuzzle". Each time the screen resumes, onResume reads every
 * key, then sets the check boxes, orientation radio buttons, number labels and sliders to match
 * and paints the example swatches. It also attaches a listener to each slider. Slider listeners
 * and the View-taking handlers write the keys they edit and commit at once, so leaving needs no
 * save step. Changes that affect how the puzzle is drawn also raise the stored "return_value" to
 * at least 2, through the cached field change_return_value.
 */
package com.evviza.slidingpuzzle;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Holds no settings of its own beyond the cached values below; the preferences file is the only
 * place a choice survives, and every control writes to it directly.
 */
public class Appearance_options extends Activity {

    /**
     * Cached copy of the stored "return_value", loaded in onResume. An appearance change writes 2
     * to the file only while this is below 2, then sets the field to 2, so later changes on the
     * same visit skip that write. A stored 0 becomes 2 on the first slider move, while a stored 3
     * is never touched.
     */
    protected int change_return_value;

    /**
     * Width in pixels of the line-thickness example bar, 50 dp converted by the screen density in
     * onResume. The thickness listener reuses it, so the bar keeps a fixed width while only its
     * height follows the slider.
     */
    protected int px_for_50_dp;

    /**
     * Current red, green and blue parts of the four example colors. Each color slider updates one
     * part and rebuilds its swatch from all three, so the other two must already hold the stored
     * values; onResume sets all of them before it attaches any listener.
     */
    protected int line_color_r;
    protected int line_color_g;
    protected int line_color_b;
    protected int background_color_r;
    protected int background_color_g;
    protected int background_color_b;
    protected int empty_slide_color_r;
    protected int empty_slide_color_g;
    protected int empty_slide_color_b;
    protected int slide_number_color_r;
    protected int slide_number_color_g;
    protected int slide_number_color_b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appearance_options);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Get the share preferences
        final SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        // A missing key reads as 0, which is below 2, so the first appearance change on a fresh
        // install stores 2.
        change_return_value = mSettings.getInt("return_value", 0);

        //Set the checkboxes
        CheckBox temp;
        // The status bar box shows the opposite of the stored flag: checked means the bar stays
        // visible. With no key stored the flag is false, so the box starts checked;
        // f_hide_status_bar inverts the value again when saving.
        temp = findViewById(R.id.hide_status_bar_checkbox);
        temp.setChecked(!mSettings.getBoolean("hide_status_bar", false));
        temp = findViewById(R.id.completion_sound_checkbox);
        // Sounds and the score displays default to on when their key is missing, while pixel size
        // and lines on the example default to off.
        temp.setChecked(mSettings.getBoolean("completion_sound", true));
        temp = findViewById(R.id.slide_sound_checkbox);
        temp.setChecked(mSettings.getBoolean("slide_sound", true));
        temp = findViewById(R.id.show_time_taken);
        temp.setChecked(mSettings.getBoolean("show_time_taken", true));
        temp = findViewById(R.id.show_slides_taken);
        temp.setChecked(mSettings.getBoolean("show_slides_taken", true));
        temp = findViewById(R.id.show_time_highscore);
        temp.setChecked(mSettings.getBoolean("show_time_highscore", true));
        // The key here is "show_slide_highscore", not the view id's spelling;
        // f_show_slides_highscore writes the same key, so a rename must change both places.
        temp = findViewById(R.id.show_slides_highscore);
        temp.setChecked(mSettings.getBoolean("show_slide_highscore", true));
        temp = findViewById(R.id.show_pixel_size);
        temp.setChecked(mSettings.getBoolean("show_pixel_size", false));
        temp = findViewById(R.id.show_lines_on_puzzle);
        temp.setChecked(mSettings.getBoolean("show_lines_on_puzzle", true));
        temp = findViewById(R.id.show_lines_on_example);
        temp.setChecked(mSettings.getBoolean("show_lines_on_example", false));


        //Set the screen orientation
        switch (mSettings.getInt("screen_orientation", 0)) {
            // Stored codes are 1 for portrait and 2 for landscape. The requested orientation is
            // applied to this screen as well as shown on the radio button, and f_set_orientation
            // writes the same codes.
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                ((RadioButton) findViewById(R.id.radio_orientation_portrait)).setChecked(true);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                ((RadioButton) findViewById(R.id.radio_orientation_landscape)).setChecked(true);
                break;
            // Any value other than 1 or 2 lands here, including the missing-key default 0, so the
            // screen follows the sensor freely and the default button is checked.
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                ((RadioButton) findViewById(R.id.radio_orientation_default)).setChecked(true);
        }

        //Set line thickness
        int line_thickness = mSettings.getInt("line_thickness", 4);
        ((TextView) findViewById(R.id.lint_thickness_text)).setText(line_thickness + "");
        // applyDimension multiplies 50 by the display density, so density 2.0 gives 100 px; the
        // int cast drops any fraction, so 131.25 at density 2.625 becomes 131.
        px_for_50_dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50,getResources().getDisplayMetrics());
        // Height is the stored thickness taken directly as pixels, not dp, with weight 0. A stored
        // 4 gives a bar 4 px tall and px_for_50_dp wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px_for_50_dp, line_thickness,0);
        // Keeps the thin bar centred in its row, whatever height the row takes from the label
        // beside it.
        params.gravity = Gravity.CENTER_VERTICAL;
        findViewById(R.id.line_thickness_example).setLayoutParams(params);
        final SeekBar thickness_slider = findViewById(R.id.line_thickness_slider);
        // The slider starts at 0 while thickness starts at 1. A stored 4 sets progress 3, and the
        // listener adds 1 back, so progress 0 always means a thickness of 1.
        thickness_slider.setProgress(line_thickness - 1);
        // A new listener is attached on every resume and replaces the old one. On later resumes
        // the previous listener is still attached when setProgress runs, so the fromUser check
        // inside is what keeps those programmatic updates from writing preferences.
        thickness_slider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    // Last thickness chosen by touch; it is set and read only within one callback,
                    // so its initial 0 is never used.
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        // Changes made by setProgress report fromUser as false and are ignored, so
                        // loading values never marks the settings as changed.
                        if (fromUser) {
                            // Converts the zero-based slider position back to a thickness;
                            // position 5 stores and shows 6.
                            progress = progresValue + 1;
                            SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mSettings.edit();
                            ((TextView) findViewById(R.id.lint_thickness_text)).setText(progress + "");
                            editor.putInt("line_thickness", progress);
                            // Raises the cached and stored return value together, so the field and
                            // the file agree after this edit.
                            if (change_return_value < 2) {
                                change_return_value = 2;
                                editor.putInt("return_value", change_return_value);
                            }
                            // commit writes synchronously and saves the thickness and any return
                            // value in one step, so a quick exit cannot keep one without the
                            // other.
                            editor.commit();

                            // A fresh LayoutParams with the new height replaces the old one;
                            // setLayoutParams also requests a layout pass, so the bar redraws at
                            // the new thickness straight away.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px_for_50_dp, progress,0);
                            params.gravity = Gravity.CENTER_VERTICAL;
                            findViewById(R.id.line_thickness_example).setLayoutParams(params);
                        }
                    }
                    // Touch start and stop need no action, because every progress step is already
                    // saved as it happens.
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        //Set line color
        line_color_r = mSettings.getInt("line_color_r", 0);
        ((TextView) findViewById(R.id.line_color_r_text)).setText(line_color_r + "");
        line_color_g = mSettings.getInt("line_color_g", 0);
        ((TextView) findViewById(R.id.line_color_g_text)).setText(line_color_g + "");
        line_color_b = mSettings.getInt("line_color_b", 0);
        ((TextView) findViewById(R.id.line_color_b_text)).setText(line_color_b + "");
        // Alpha is fixed at 255, so the swatch is always opaque. With nothing stored all three
        // parts are 0, which shows black.
        findViewById(R.id.line_color_example).setBackgroundColor(Color.argb(255, line_color_r, line_color_g, line_color_b));

        final SeekBar line_color_r_slider = findViewById(R.id.line_color_r_slider);
        // Unlike thickness, a color slider's position is the color part itself, with no offset, so
        // a stored 128 sets progress 128.
        line_color_r_slider.setProgress(line_color_r);
        line_color_r_slider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        if (fromUser) {
                            // The slider value is taken unchanged as the red part of the line
                            // color.
                            progress = progresValue;
                            SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mSettings.edit();
                            ((TextView) findViewById(R.id.line_color_r_text)).setText(progress + "");
                            // The field must change before the swatch is rebuilt, because the
                            // swatch reads all three fields rather than the local value.
                            line_color_r = progress;
                            editor.putInt("line_color_r", line_color_r);
                            // Rebuilds the swatch from the new red and the green and blue loaded
                            // in onResume or changed by their own sliders since.
                            findViewById(R.id.line_color_example).setBackgroundColor(Color.argb(255, line_color_r, line_color_g, line_color_b));
                            // Same one-time raise of the return value as the thickness slider;
                            // once the field is 2, later moves store only the color.
                            if (change_return_value < 2) {
                                change_return_value = 2;
                                editor.putInt("return_value", change_return_value);
                            }
                            editor.commit();
                        }
                    }
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        final SeekBar line_color_g_slider = findViewById(R.id.line_color_g_slider);
        // The green slider follows the same pattern as red; only the key, label and field differ.
        line_color_g_slider.setProgress(line_color_g);
        line_color_g_slider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        if (fromUser) {
                            // Becomes the green part of the line color without any offset.
                            progress = progresValue;
                            SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mSettings.edit();
                            ((TextView) findViewById(R.id.line_color_g_text)).setText(progress + "");
                            line_color_g = progress;
                            editor.putInt("line_color_g", line_color_g);
                            // Red and blue come from the fields, so the swatch shows the full
                            // current line color.
                            findViewById(R.id.line_color_example).setBackgroundColor(Color.argb(255, line_color_r, line_color_g, line_color_b));
                            if (change_return_value < 2) {
                                change_return_value = 2;
                                editor.putInt("return_value", change_return_value);
                            }
                            editor.commit();
                        }
                    }
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        final SeekBar line_color_b_slider = findViewById(R.id.line_color_b_slider);
        // Blue completes the line color trio; its listener mirrors the red and green ones.
        line_color_b_slider.setProgress(line_color_b);
        line_color_b_slider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        if (fromUser) {
                            progress = progresValue;
                            SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mSettings.edit();
                            ((TextView) findViewById(R.id.line_color_b_text)).setText(progress + "");
                            // Updates the blue field that the other two line color sliders also
                            // read when they redraw.
                            line_color_b = progress;
                            editor.putInt("line_color_b", line_color_b);
                            findViewById(R.id.line_color_example).setBackgroundColor(Color.argb(255, line_color_r, line_color_g, line_color_b));
                            if (change_return_value < 2) {
                                change_return_value = 2;
                                editor.putInt("return_value", change_return_value);
                            }
                            editor.commit();
                        }
                    }
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        //Set background color
        background_color_r = mSettings.getInt("background_color_r", 0);
        ((TextView) findViewById(R.id.background_color_r_text)).setText(background_color_r + "");
        background_color_g = mSettings.getInt("background_color_g", 0);
        ((TextView) findViewById(R.id.background_color_g_text)).setText(background_color_g + "");
        background_color_b = mSettings.getInt("background_color_b", 0);
        ((TextView) findViewById(R.id.background_color_b_text)).setText(background_color_b + "");
        // Background parts also default to 0, so a fresh install shows a black background swatch.
        findViewById(R.id.background_color_example).setBackgroundColor(Color.argb(255, background_color_r, background_color_g, background_color_b));

        final SeekBar background_color_r_slider = findViewById(R.id.background_color_r_slider);
        // The slider starts at the stored red part of the background color.
        background_color_r_slider.setProgress(background_color_r);
        background_color_r_slider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        if (fromUser) {
                            progress = progresValue;
                            SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mSettings.edit();
                            ((TextView) findViewById(R.id.background_color_r_text)).setText(progress + "");
                            // Keeps the background red field current for the green and blue
                            // listeners, which rebuild the same swatch.
                            background_color_r = progress;
                            editor.putInt("background_color_r", background_color_r);
                            // The background swatch is painted from all three background fields,
                            // so it always shows the combined color.
                            findViewById(R.id.background_color_example).setBackgroundColor(Color.argb(255, background_color_r, background_color_g, background_color_b));
                            if (change_return_value < 2) {
                                change_return_value = 2;
                                editor.putInt("return_value", change_return_value);
                            }
                            editor.commit();
                        }
                    }
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        final SeekBar background_color_g_slider = findViewById(R.id.background_color_g_slider);
        // Green slider of the background color, handled the same way as red.
        background_color_g_slider.setProgress(background_color_g);
        background_color_g_slider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        if (fromUser) {
                            progress = progresValue;
                            SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mSettings.edit();
                            ((TextView) findViewById(R.id.background_color_g_text)).setText(progress + "");
                            background_color_g = progress;
                            editor.putInt("background_color_g", background_color_g);
                            // Recombines the new green with the current red and blue background
                            // parts.
                            findViewById(R.id.background_color_example).setBackgroundColor(Color.argb(255, background_color_r, background_color_g, background_color_b));
                            if (change_return_value < 2) {
                                change_return_value = 2;
                                editor.putInt("return_value", change_return_value);
                            }
                            editor.commit();
                        }
                    }
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        final SeekBar background_color_b_slider = findViewById(R.id.background_color_b_slider);
        // Blue slider of the background color, handled the same way as red and green.
        background_color_b_slider.setProgress(background_color_b);
        background_color_b_slider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        if (fromUser) {
                            progress = progresValue;
                            SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mSettings.edit();
                            ((TextView) findViewById(R.id.background_color_b_text)).setText(progress + "");
                            background_color_b = progress;
                            editor.putInt("background_color_b", background_color_b);
                            // Recombines the new blue with the current red and green background
                            // parts.
                            findViewById(R.id.background_color_example).setBackgroundColor(Color.argb(255, background_color_r, background_color_g, background_color_b));
                            if (change_return_value < 2) {
                                change_return_value = 2;
                                editor.putInt("return_value", change_return_value);
                            }
                            editor.commit();
                        }
                    }
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        //Set empty slide color
        empty_slide_color_r = mSettings.getInt("empty_slide_color_r", 255);
        ((TextView) findViewById(R.id.empty_slide_color_r_text)).setText(empty_slide_color_r + "");
        empty_slide_color_g = mSettings.getInt("empty_slide_color_g", 255);
        ((TextView) findViewById(R.id.empty_slide_color_g_text)).setText(empty_slide_color_g + "");
        empty_slide_color_b = mSettings.getInt("empty_slide_color_b", 255);
        ((TextView) findViewById(R.id.empty_slide_color_b_text)).setText(empty_slide_color_b + "");
        // Empty slide parts default to 255, so with nothing stored this swatch is white rather
        // than black.
        findViewById(R.id.empty_slide_color_example).setBackgroundColor(Color.argb(255, empty_slide_color_r, empty_slide_color_g, empty_slide_color_b));

        final SeekBar empty_slide_color_r_slider = findViewById(R.id.empty_slide_color_r_slider);
        // Sets the slider to the stored red part, 255 when the key is missing.
        empty_slide_color_r_slider.setProgress(empty_slide_color_r);
        empty_slide_color_r_slider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        if (fromUser) {
                            progress = progresValue;
                            SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mSettings.edit();
                            ((TextView) findViewById(R.id.empty_slide_color_r_text)).setText(progress + "");
                            // Keeps the empty slide red field current for the green and blue
                            // listeners of the same swatch.
                            empty_slide_color_r = progress;
                            editor.putInt("empty_slide_color_r", empty_slide_color_r);
                            // Repaints the empty slide swatch from its three fields.
                            findViewById(R.id.empty_slide_color_example).setBackgroundColor(Color.argb(255, empty_slide_color_r, empty_slide_color_g, empty_slide_color_b));
                            if (change_return_value < 2) {
                                change_return_value = 2;
                                editor.putInt("return_value", change_return_value);
                            }
                            editor.commit();
                        }
                    }
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        final SeekBar empty_slide_color_g_slider = findViewById(R.id.empty_slide_color_g_slider);
        // Green slider of the empty slide color, handled the same way as red.
        empty_slide_color_g_slider.setProgress(empty_slide_color_g);
        empty_slide_color_g_slider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        if (fromUser) {
                            progress = progresValue;
                            SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mSettings.edit();
                            ((TextView) findViewById(R.id.empty_slide_color_g_text)).setText(progress + "");
                            empty_slide_color_g = progress;
                            editor.putInt("empty_slide_color_g", empty_slide_color_g);
                            // Recombines the new green with the current red and blue of the empty
                            // slide color.
                            findViewById(R.id.empty_slide_color_example).setBackgroundColor(Color.argb(255, empty_slide_color_r, empty_slide_color_g, empty_slide_color_b));
                            if (change_return_value < 2) {
                                change_return_value = 2;
                                editor.putInt("return_value", change_return_value);
                            }
                            editor.commit();
                        }
                    }
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        final SeekBar empty_slide_color_b_slider = findViewById(R.id.empty_slide_color_b_slider);
        // Blue slider of the empty slide color, handled the same way as red and green.
        empty_slide_color_b_slider.setProgress(empty_slide_color_b);
        empty_slide_color_b_slider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        if (fromUser) {
                            progress = progresValue;
                            SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mSettings.edit();
                            ((TextView) findViewById(R.id.empty_slide_color_b_text)).setText(progress + "");
                            empty_slide_color_b = progress;
                            editor.putInt("empty_slide_color_b", empty_slide_color_b);
                            // Recombines the new blue with the current red and green of the empty
                            // slide color.
                            findViewById(R.id.empty_slide_color_example).setBackgroundColor(Color.argb(255, empty_slide_color_r, empty_slide_color_g, empty_slide_color_b));
                            if (change_return_value < 2) {
                                change_return_value = 2;
                                editor.putInt("return_value", change_return_value);
                            }
                            editor.commit();
                        }
                    }
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        //Set slide number color
        ((CheckBox) findViewById(R.id.show_number_checkbox)).setChecked(mSettings.getBoolean("show_number", false));

        // The stored keys are "number_color_r", "number_color_g" and "number_color_b", not the
        // field names; the listeners below write the same keys, so both sides must change
        // together.
        slide_number_color_r = mSettings.getInt("number_color_r", 255);
        ((TextView) findViewById(R.id.slide_number_color_r_text)).setText(slide_number_color_r + "");
        slide_number_color_g = mSettings.getInt("number_color_g", 255);
        ((TextView) findViewById(R.id.slide_number_color_g_text)).setText(slide_number_color_g + "");
        slide_number_color_b = mSettings.getInt("number_color_b", 255);
        ((TextView) findViewById(R.id.slide_number_color_b_text)).setText(slide_number_color_b + "");
        // Number parts default to 255, so the number swatch starts white when nothing is stored.
        findViewById(R.id.slide_number_color_example).setBackgroundColor(Color.argb(255, slide_number_color_r, slide_number_color_g, slide_number_color_b));

        final SeekBar slide_number_color_r_slider = findViewById(R.id.slide_number_color_r_slider);
        // Sets the slider to the stored red part of the number color.
        slide_number_color_r_slider.setProgress(slide_number_color_r);
        slide_number_color_r_slider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        if (fromUser) {
                            progress = progresValue;
                            SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mSettings.edit();
                            ((TextView) findViewById(R.id.slide_number_color_r_text)).setText(progress + "");
                            slide_number_color_r = progress;
                            // Writes under the "number_color_r" key read in onResume, not under a
                            // key built from the field name.
                            editor.putInt("number_color_r", slide_number_color_r);
                            // Repaints the number swatch from all three number fields.
                            findViewById(R.id.slide_number_color_example).setBackgroundColor(Color.argb(255, slide_number_color_r, slide_number_color_g, slide_number_color_b));
                            if (change_return_value < 2) {
                                change_return_value = 2;
                                editor.putInt("return_value", change_return_value);
                            }
                            editor.commit();
                        }
                    }
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        final SeekBar slide_number_color_g_slider = findViewById(R.id.slide_number_color_g_slider);
        // Green slider of the number color, handled the same way as red.
        slide_number_color_g_slider.setProgress(slide_number_color_g);
        slide_number_color_g_slider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        if (fromUser) {
                            progress = progresValue;
                            SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mSettings.edit();
                            ((TextView) findViewById(R.id.slide_number_color_g_text)).setText(progress + "");
                            slide_number_color_g = progress;
                            // Writes under "number_color_g", the key read in onResume.
                            editor.putInt("number_color_g", slide_number_color_g);
                            findViewById(R.id.slide_number_color_example).setBackgroundColor(Color.argb(255, slide_number_color_r, slide_number_color_g, slide_number_color_b));
                            if (change_return_value < 2) {
                                change_return_value = 2;
                                editor.putInt("return_value", change_return_value);
                            }
                            editor.commit();
                        }
                    }
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );

        final SeekBar slide_number_color_b_slider = findViewById(R.id.slide_number_color_b_slider);
        // Blue slider of the number color, handled the same way as red and green.
        slide_number_color_b_slider.setProgress(slide_number_color_b);
        slide_number_color_b_slider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        if (fromUser) {
                            progress = progresValue;
                            SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mSettings.edit();
                            ((TextView) findViewById(R.id.slide_number_color_b_text)).setText(progress + "");
                            slide_number_color_b = progress;
                            // Writes under "number_color_b", the key read in onResume.
                            editor.putInt("number_color_b", slide_number_color_b);
                            findViewById(R.id.slide_number_color_example).setBackgroundColor(Color.argb(255, slide_number_color_r, slide_number_color_g, slide_number_color_b));
                            if (change_return_value < 2) {
                                change_return_value = 2;
                                editor.putInt("return_value", change_return_value);
                            }
                            editor.commit();
                        }
                    }
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );
    }

    /**
     * Takes the clicked view, cast to CheckBox; by the time a click handler runs the box has
     * already toggled, so isChecked is the new choice to store.
     */
    public void f_show_lines_on_puzzle(View v) {
        // Every handler opens the same file name, so all keys live in one preferences file.
        SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("show_lines_on_puzzle", ((CheckBox) v).isChecked());
        // Showing or hiding lines changes how the puzzle is drawn, so this toggle raises the
        // return value just like the sliders do.
        if (change_return_value < 2) {
            change_return_value = 2;
            editor.putInt("return_value", change_return_value);
        }
        editor.commit();
    }

    /**
     * Same pattern as f_show_lines_on_puzzle, for the key that controls lines on the example.
     */
    public void f_show_lines_on_example(View v) {
        SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("show_lines_on_example", ((CheckBox) v).isChecked());
        // Also counts as an appearance change and raises the return value once.
        if (change_return_value < 2) {
            change_return_value = 2;
            editor.putInt("return_value", change_return_value);
        }
        editor.commit();
    }

    /**
     * The score display toggles save only their own key and leave return_value alone, unlike the
     * line and number toggles.
     */
    public void f_show_time_taken(View v) {
        SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("show_time_taken", ((CheckBox) v).isChecked());
        editor.commit();
    }

    /**
     * Saves whether the slide count is shown, without touching return_value.
     */
    public void f_show_slides_taken(View v) {
        SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("show_slides_taken", ((CheckBox) v).isChecked());
        editor.commit();
    }

    /**
     * Saves whether the best time is shown, without touching return_value.
     */
    public void f_show_time_highscore(View v) {
        SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("show_time_highscore", ((CheckBox) v).isChecked());
        editor.commit();
    }

    /**
     * Writes "show_slide_highscore", the same key onResume reads for this box.
     */
    public void f_show_slides_highscore(View v) {
        SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("show_slide_highscore", ((CheckBox) v).isChecked());
        editor.commit();
    }

    /**
     * Saves whether the pixel size is shown, without touching return_value.
     */
    public void f_show_pixel_size(View v) {
        SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("show_pixel_size", ((CheckBox) v).isChecked());
        editor.commit();
    }

    /**
     * Controls whether numbers are drawn on the slides, so it raises the return value like the
     * other appearance toggles.
     */
    public void f_show_number(View v) {
        SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("show_number", ((CheckBox) v).isChecked());
        if (change_return_value < 2) {
            change_return_value = 2;
            editor.putInt("return_value", change_return_value);
        }
        editor.commit();
    }

    /**
     * Handles clicks on all three orientation buttons, telling them apart by id.
     */
    public void f_set_orientation(View v) {
        // Acts only when the clicked button ends up checked, so one choice writes exactly one
        // orientation code.
        if (((RadioButton) v).isChecked()) {
            //Set editor, orientation and stored value
            SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
            SharedPreferences.Editor editor = mSettings.edit();
            // Each case applies the orientation to this screen at once and stores the code
            // onResume expects: 0 for sensor, 2 for landscape, 1 for portrait.
            switch (v.getId()) {
                case R.id.radio_orientation_default:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    editor.putInt("screen_orientation", 0);
                    break;
                case R.id.radio_orientation_landscape:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    editor.putInt("screen_orientation", 2);
                    break;
                case R.id.radio_orientation_portrait:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    editor.putInt("screen_orientation", 1);
                    break;
                // An unknown id changes nothing, and the commit below then saves no new values.
                default:
                    break;
            }
            // The orientation is stored without raising return_value, like the other
            // non-appearance settings.
            editor.commit();
        }
    }

    /**
     * Stores the inverse of the box, matching onResume: checking the box saves false for
     * "hide_status_bar", and unchecking saves true.
     */
    public void f_hide_status_bar(View v) {
        SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("hide_status_bar", !((CheckBox) v).isChecked());
        editor.commit();
    }

    /**
     * Saves whether the completion sound plays, without touching return_value.
     */
    public void f_completion_sound(View v) {
        SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("completion_sound", ((CheckBox) v).isChecked());
        editor.commit();
    }

    /**
     * Saves whether the sliding sound plays, without touching return_value.
     */
    public void f_slide_sound(View v) {
        SharedPreferences mSettings = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("slide_sound", ((CheckBox) v).isChecked());
        editor.commit();
    }
    /**
     * Closes the screen without saving anything, because every change was committed as it was
     * made.
     */
    public void f_quit(View v) {
        finish();
    }
}
