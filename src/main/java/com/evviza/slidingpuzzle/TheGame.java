package com.evviza.slidingpuzzle;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;

public class TheGame extends Activity {
	
	protected The_game_board the_game_board;
	/** The stored menu */
	protected Menu the_menu;
	protected boolean complete_random_shuffle;
	protected boolean current_complete_random_shuffle;
	
	protected int puzzle_width, puzzle_height;
	protected int number_of_slides_taken;
	protected long time_taken;
	protected long time_last_time;
	protected boolean show_time_taken, show_slides_taken;
	
	/** Time of the last back press, a second press within 1000 milliseconds leaves fullscreen (only applies to fullscreen) */
	protected long last_pressed_back;
	/** Stops the time text from updating while the menu is shown in fullscreen */
	protected boolean no_time;
	
	/**
	 * This is the id of the tile drawn as the gap, not its position; f_empty_slide_spot finds where
	 * it is.
	 */
	protected int what_slide_is_empty;
	/**
	 * what_slide_where[x][y] holds the id of the tile now at column x, row y. A tile's home is
	 * cell y * width + x, and the puzzle is solved when every cell holds its own index.
	 */
	protected int [][] what_slide_where;
	/**
	 * 0 idle, 1 to 4 sliding up, right, down and left, 5 solved, 6 showing the finished image.
	 * Touches are taken only below 5.
	 */
	protected int sliding_state;
	protected boolean is_fullscreen;
	/** States whether the status bar needs to be hidden when in full screen mode or not */
	protected boolean hide_status_bar;
	
	/** Both data for slide postion */
	protected int slide_start_x, slide_start_y, slide_cords_x, slide_cords_y;
	protected boolean random_empty_slide;
	
	/** This is to flag if the puzzle is done */
	protected boolean game_is_done;
	
	/** This will flag wither the slide coucnt highscore will be shown */
	protected boolean show_slide_highscore;
	/** This will flag wither the time highscore will be shown */
	protected boolean show_time_highscore;
	/** This is the slide highscore, if set to zero (no highscore) */
	protected int slide_highscore;
	/** This is the time highscore, if set to zero (no highscore) */
	protected long time_highscore;
	
	/** This makes sure the completion sound is played when completion happens */
	protected boolean completion_sound;
	/** This makes sure the slide sound is played when a slide happens */
	protected boolean slide_sound;
	protected boolean sound_fail_message;
	
	/** used to ensure the updating of the board's picture, at setup<br />
	 * eg: changing the image */
	protected boolean refresh_bitmap;
	
	/** How to retrieve the image<br />
	 * <b>0</b>: Use default image<br />
	 * <b>1</b>: User selected<br />
	 * <b>2</b>: Random image from all images<br />
	 * <b>3</b>: Random image from the selected directories */
	protected int how_to_select_image;
	/** the directories we can use with the random image selector */
	protected ArrayList<String> the_selected_directories;
	/**
	 * The reshuffle confirmation is built once per activity and reused.
	 */
	protected AlertDialog.Builder builder;
	private Handler timed_function;
	/**
	 * Ticks every 100 ms and adds only the real time since the last tick. Paused time is not
	 * counted, because time_last_time is reset in onResume and on reshuffle.
	 */
	private Runnable f_timed_function = new Runnable() {
		public void run() {
			if (!game_is_done) {
				long the_time = System.currentTimeMillis();
				time_taken += (the_time - time_last_time);
				time_last_time = the_time;
				if (!no_time) {
					/** only set the text when it changed */
					TextView set_time = findViewById(R.id.time_taken);
					String check_text = f_set_time_text(time_taken);
					if (!set_time.getText().equals(check_text))
 					set_time.setText(check_text);
				}
			}
			// Reposts even after the puzzle is done, so timing resumes when a new game starts;
			// onPause removes it.
			timed_function.postDelayed(this, 100);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_the_game);
		SharedPreferences the_preferences = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
		
		/** This moves the old "the_folder_of_choice" preference into the random directory list */
		String old_random_folder = the_preferences.getString("the_folder_of_choice", "");
		/** If there is a folder of choice, we need to upgrade */
		if (!(old_random_folder.equals(""))) {
			/** We make a "stringset" */
			HashSet<String> to_set = new HashSet<String>();		
			/** We add the folder to said stringset */
			to_set.add(old_random_folder);
			
			// putStringSet replaces any existing directory set. The old key is removed in the same
			// commit, so this runs only once.
			SharedPreferences.Editor the_preferences_editor = the_preferences.edit();
			
			/** We also add the set to the preferences */
			the_preferences_editor.putStringSet("random_directory_list",to_set);
			/** We remove the old "the_folder_of_choice" preference */
			the_preferences_editor.remove("the_folder_of_choice");
			/** We commit the preferences, to ensure the changes are saved */
			the_preferences_editor.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		last_pressed_back = 0;
		sound_fail_message = true;
		refresh_bitmap = false;
		no_time = false;
		game_is_done = false;
		sliding_state = 0;
		SharedPreferences the_preferences = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
		// 1 means the game settings changed, so a fresh shuffle follows. 2 means the image
		// changed, so the bitmap is reloaded and the board rebuilt. 3 rebuilds the board with a
		// new random image. The flag is reset to 0 below so it acts only once.
		int return_value = the_preferences.getInt("return_value", 0);
		the_selected_directories = new ArrayList<String>(the_preferences.getStringSet("random_directory_list", new HashSet<String>()));
		
		int user_inputted_value = the_preferences.getInt("screen_orientation", 0);
		switch (user_inputted_value) {
			case 1:
				/** We want portrait mode */
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				break;
			case 2:
				/** We want landscape mode */
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				break;
			default:
				/** we default to sensor mode */
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		
		/** We now create the alert builder */
		if (builder == null) {
			/** only created once */
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.reshuffle_message);
			builder.setPositiveButton(R.string.reshuffle_message_reshuffle, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	f_reshuffle_game(true);
                }
            });
			builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			});
			// Create the AlertDialog object
			builder.create();
		}
		
		/** Clear the return flag */
		SharedPreferences.Editor the_preferences_editor = the_preferences.edit();
		the_preferences_editor.putInt("return_value", 0);
		the_preferences_editor.commit();
		complete_random_shuffle = the_preferences.getBoolean("complete_random_shuffle", true);
		current_complete_random_shuffle = the_preferences.getBoolean("current_complete_random_shuffle", true);
		puzzle_width = the_preferences.getInt("puzzle_width", 5);
		puzzle_height = the_preferences.getInt("puzzle_height", 5);
		number_of_slides_taken = the_preferences.getInt("number_of_slides_taken", 0);
		time_taken = the_preferences.getLong("time_taken", 0);
		// Highscores are looked up under the shuffle type the saved game was made with, not the
		// current preference.
		slide_highscore = the_preferences.getInt("highscore_slide_" + f_what_score_id(puzzle_width, puzzle_height, current_complete_random_shuffle), 0);
		time_highscore = the_preferences.getLong("highscore_time_" + f_what_score_id(puzzle_width, puzzle_height, current_complete_random_shuffle), 0);
		time_last_time = System.currentTimeMillis();
		show_time_taken = the_preferences.getBoolean("show_time_taken", true);
		show_slides_taken = the_preferences.getBoolean("show_slides_taken", true);
		((TextView)findViewById(R.id.slides_taken)).setText(""+number_of_slides_taken);
		((TextView)findViewById(R.id.time_taken)).setText(f_set_time_text(time_taken));
		if ((show_time_taken || show_slides_taken) == false) {
			findViewById(R.id.taken_shell).setVisibility(View.GONE);	
		} else {
			findViewById(R.id.taken_shell).setVisibility(View.VISIBLE);	
			if (show_time_taken) {
				findViewById(R.id.time_taken_name).setVisibility(View.VISIBLE);
				findViewById(R.id.time_taken).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.time_taken_name).setVisibility(View.GONE);
				findViewById(R.id.time_taken).setVisibility(View.GONE);
			}
			if (show_slides_taken) {
				findViewById(R.id.slides_taken_name).setVisibility(View.VISIBLE);
				findViewById(R.id.slides_taken).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.slides_taken_name).setVisibility(View.GONE);
				findViewById(R.id.slides_taken).setVisibility(View.GONE);
			}
		}
		show_time_highscore = the_preferences.getBoolean("show_time_highscore", true);
		show_slide_highscore = the_preferences.getBoolean("show_slide_highscore", true);
		f_set_highscore();
		if (the_preferences.getBoolean("show_pixel_size", false) == true) {
			findViewById(R.id.show_pixel_size_shell).setVisibility(View.VISIBLE);
			findViewById(R.id.the_background).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			    @Override
			    public void onGlobalLayout() {
			    	/** We ensure that we are only setting the text when needed, as to reduce un-needed UI loading */
			    	TextView width_text = findViewById(R.id.size_width);
			    	TextView height_text = findViewById(R.id.size_height);
			    	String new_width = ""+findViewById(R.id.the_background).getWidth();
			    	String new_height = ""+findViewById(R.id.the_background).getHeight();
			    	if (!((width_text.getText().equals(new_width) && (height_text.getText().equals(new_height))))) {
			    		width_text.setText(new_width);
			    		height_text.setText(new_height);
			    	}
			    }
			});
		} else {
			findViewById(R.id.show_pixel_size_shell).setVisibility(View.GONE);
		}
		
		/** setting up our variables */
		random_empty_slide = the_preferences.getBoolean("random_empty_slide", false);
		boolean use_entire_image = the_preferences.getBoolean("use_entire_image", false);
		int image_horizontal_align = the_preferences.getInt("image_horizontal_align", 1);
		int image_vertical_align = the_preferences.getInt("image_vertical_align", 1);
		int line_thickness = the_preferences.getInt("line_thickness", 4);
		int line_color_r = the_preferences.getInt("line_color_r", 0);
		int line_color_g = the_preferences.getInt("line_color_g", 0);
		int line_color_b = the_preferences.getInt("line_color_b", 0);
		boolean show_lines_on_example = the_preferences.getBoolean("show_lines_on_example", false);
		boolean show_lines_on_puzzle = the_preferences.getBoolean("show_lines_on_puzzle", true);
		// Packs opaque ARGB: r 255, g 128, b 0 gives 0xFFFF8000.
		int line_color = line_color_r << 16|line_color_g << 8|line_color_b << 0|255 << 24;
		/** We set changing the background will change the color of the background, as the_background is what covers the entire screen */
		int background_color_r = the_preferences.getInt("background_color_r", 0);
		int background_color_g = the_preferences.getInt("background_color_g", 0);
		int background_color_b = the_preferences.getInt("background_color_b", 0);
		int empty_slide_color_r = the_preferences.getInt("empty_slide_color_r", 255);
		int empty_slide_color_g = the_preferences.getInt("empty_slide_color_g", 255);
		int empty_slide_color_b = the_preferences.getInt("empty_slide_color_b", 255);
		int bg_color = background_color_r << 16|background_color_g << 8|background_color_b << 0|255 << 24;
		findViewById(R.id.the_background).setBackgroundColor(bg_color);
		int empty_slide_color = empty_slide_color_r << 16 | empty_slide_color_g << 8 | empty_slide_color_b << 0 | 255 << 24;
		int number_color_r = the_preferences.getInt("number_color_r", 255);
		int number_color_g = the_preferences.getInt("number_color_g", 255);
		int number_color_b = the_preferences.getInt("number_color_b", 255);
		int number_color = number_color_r << 16 | number_color_g << 8 | number_color_b << 0 | 255 << 24;
		boolean show_number = the_preferences.getBoolean("show_number", false);
		is_fullscreen = the_preferences.getBoolean("is_fullscreen", false);
		hide_status_bar = the_preferences.getBoolean("hide_status_bar", false);
		f_setup_fullscreen();
		completion_sound = the_preferences.getBoolean("completion_sound", true);
		slide_sound = the_preferences.getBoolean("slide_sound", true);
		how_to_select_image = the_preferences.getInt("how_to_select_image", 0);
		
		boolean needs_shuffle = false;
		if (return_value == 1) {
			/** The game changed, so we need to shuffle the game */
			needs_shuffle = true;
		} else {
			if (return_value == 2) {
				/** We changed the background image, so we need to setup bitmap */
				refresh_bitmap = true;
			}
			// -1 means nothing was saved. A random empty tile then also forces a shuffle.
			what_slide_is_empty = the_preferences.getInt("what_slide_is_empty", -1);
			/** it is done this way, because we use -1 as a flag to know if there is a preference */
			if (what_slide_is_empty == -1) {
				/** there is none, so we act accordingly */
				what_slide_is_empty = puzzle_width * puzzle_height - 1;
				if (random_empty_slide) {
					/** A true random empty slide needs to be a random slide */
					what_slide_is_empty = (int)(Math.random() * puzzle_width * puzzle_height);
					needs_shuffle = true;
				}
				/** if no random empty slide, default empty slide is always bottom right corner */
			}
		}
		
		if (!needs_shuffle) {
			/** We exited the app, so we need to retrieve the last known variables */
			what_slide_where = new int[puzzle_width][puzzle_height];
			String what_slide_where_string = the_preferences.getString("puzzle_state", "");
			if (!what_slide_where_string.equals("")) {
				String[] parsed_string = what_slide_where_string.split("\\|");
				// Uses the format written by onPause: the width, then for each column its height
				// and its tile ids, all joined by "|". The token count is 1 + width * (height +
				// 1); e.g. 3 by 2 is "3|2|0|3|2|1|4|2|2|5", 10 tokens.
				if (parsed_string.length == puzzle_width*(puzzle_height+1)+1) {
					try {
						if (Integer.parseInt(parsed_string[0]) == puzzle_width) {
							int spot = 1;
							for (int the_x = 0; the_x < puzzle_width; the_x++) {
								try {
									if (Integer.parseInt(parsed_string[spot]) == puzzle_height) {
										spot++;
										for (int the_y = 0; the_y < puzzle_height; the_y++) {
											try {
												what_slide_where[the_x][the_y] = Integer.parseInt(parsed_string[spot]);
											} catch(NumberFormatException e) {
												what_slide_where_string = "";
											}
											spot++;
										}
									}
								} catch(NumberFormatException e) {
									what_slide_where_string = "";
								}
							}
						} else {
							what_slide_where_string = "";
						}
					} catch(NumberFormatException e) {
						what_slide_where_string = "";
					}
				} else {
					what_slide_where_string = "";
				}
			}
			// Any bad token empties the string, and the grid then falls back to solved order.
			if (what_slide_where_string.equals("")) {
				/** the saved string had some issue, so we default to starting state */
				for (int loop = 0; loop < puzzle_width * puzzle_height; loop++) {
					int cords_x = loop % puzzle_width;
					int cords_y = (loop - loop % puzzle_width) / puzzle_width;
					what_slide_where[cords_x][cords_y] = loop;
				}
			}
			// Restores the solved state (sliding_state 5) of a saved finished game without
			// recording highscores again.
			f_puzzle_is_done(false);
		} else {
			// After a settings change the shuffle keeps the current image; in the other case it
			// may also pick a new random image.
			f_reshuffle_game(!(return_value == 1));
		}
		// Removing the board here makes the block below build a new one with the current settings.
		if (return_value == 2 || return_value == 3) {
			/** if the_game_board is not null, we need to respawn it in the game */
			((FrameLayout)findViewById(R.id.the_visuals)).removeView(the_game_board);
			the_game_board = null;
			if (return_value == 3) {
				f_set_random_image();
			}
		}
		
		if (the_game_board == null) {
			/** first time use so we need to mkae the bitmap */
			if (The_game_board.the_bitmap == null || refresh_bitmap) f_bitmap_setup();
			the_game_board = new The_game_board(this, puzzle_width, puzzle_height, what_slide_where, what_slide_is_empty, sliding_state, use_entire_image, image_horizontal_align, image_vertical_align, line_thickness, line_color, empty_slide_color, number_color, show_number, show_lines_on_example, show_lines_on_puzzle);
			ViewGroup.LayoutParams mParam = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			the_game_board.setLayoutParams(mParam);
			((FrameLayout)findViewById(R.id.the_visuals)).addView(the_game_board);
			the_game_board.setOnTouchListener(Slide_on_touch_listener.get_instance(this));
		} else {
			/** we need to ensure any sliding state that needs updating, does update */
			the_game_board.sliding_state = sliding_state;
		}
		
		// A new Handler is made on each resume, after onPause has removed the previous callbacks.
		timed_function = new Handler();
		timed_function.postDelayed(f_timed_function,100);
		
		// In fullscreen the time text stops updating while the menu is open; time_taken still
		// keeps counting.
		getActionBar().addOnMenuVisibilityListener(new ActionBar.OnMenuVisibilityListener() {

			@Override
			public void onMenuVisibilityChanged(boolean isVisible) {
				if (isVisible) {
					if (is_fullscreen) {
						no_time = true;
					}
				} else {
					no_time = false;
				}
			}
			
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		/** the timer is started again in onResume */
		if (timed_function != null) {
			timed_function.removeCallbacks(f_timed_function);
		}
		/** we save the current status of the game */
		SharedPreferences.Editor the_preferences_editor = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE).edit();
		the_preferences_editor.putInt("what_slide_is_empty", what_slide_is_empty);
		the_preferences_editor.putInt("number_of_slides_taken", number_of_slides_taken);
		the_preferences_editor.putLong("time_taken", time_taken);
		// Writes the grid column by column in the format parsed in onResume. commit is
		// synchronous, so the state is written before the activity stops.
		String what_slide_where_string = ""+what_slide_where.length;
		for (int loop = 0; loop < what_slide_where.length; loop++) {
			what_slide_where_string += "|" + what_slide_where[loop].length;
			for (int loop1 = 0; loop1 < what_slide_where[loop].length; loop1++) {
				what_slide_where_string += "|" + what_slide_where[loop][loop1];
			}
		}
		the_preferences_editor.putString("puzzle_state", what_slide_where_string);
		the_preferences_editor.commit();
	}
	
	
	
	
	/**
	 * Formats milliseconds as mm:ss, and minutes are not capped: 125000 gives "02:05", 3725000
	 * gives "62:05".
	 */
	public static String f_set_time_text(long the_time_taken_space) {
		double the_time_taken = the_time_taken_space;
		/** the seconds, padded to two digits */
		int the_seconds = (int)(the_time_taken / 1000d) % 60;
		String returning_string = "";
		if (the_seconds < 10) {
			returning_string += ":0" + the_seconds;
		} else {
			returning_string += ":" + the_seconds;
		}
		/** the minutes, padded to two digits (mm:ss) */
		int the_minutes = (int)(the_time_taken / 60000d);
		if (the_minutes < 10) {
			returning_string = "0" + the_minutes + returning_string;
		} else {
			returning_string = the_minutes + returning_string;
		}
		return returning_string;
	}
	
	/**
	 * Does nothing until onCreateOptionsMenu has stored the menu, which then calls this again. The
	 * status bar is hidden only when hide_status_bar is set.
	 */
	public void f_setup_fullscreen() {
		/** The function will toggle objects for fullscreen */
		if (the_menu == null) {
			return;
		}
		ActionBar the_action_bar = getActionBar();
		MenuItem the_menu_new_game = the_menu.findItem(R.id.action_menu_new_game);
		MenuItem the_menu_show_done = the_menu.findItem(R.id.action_menu_show_done);
		if (is_fullscreen) {
			/** fullscreen requires, action bar hidden, and extra buttons to be shoved off screen */
			if (hide_status_bar) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			the_action_bar.hide();
			the_menu_new_game.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
			the_menu_show_done.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			the_action_bar.show();
			the_menu_new_game.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			the_menu_show_done.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
	}
	
	/**
	 * Loads the image named by "what_image", sampled and scaled to the screen, then rotated by its
	 * stored orientation. Failures other than memory fall back to the default image with a toast.
	 * OutOfMemoryError retries with double the sample size.
	 */
	public void f_bitmap_setup () {
		SharedPreferences the_preferences = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
		String the_image_uri_string = the_preferences.getString("what_image", "");
		
		// The old bitmap is recycled first so its memory is free before the new decode.
		if (The_game_board.the_bitmap != null) {
			The_game_board.the_bitmap.recycle();
			System.gc();
		}
		
		if (the_image_uri_string.equals("") || how_to_select_image == 0) {
			/** use default image */
			f_set_default_bitmap();
		} else {
			boolean try_again = true;
			Bitmap unrotated_image = null;
			int reload_value = 0;
			while (try_again) {
				InputStream input_stream_image = null;
				try {
					input_stream_image = getContentResolver().openInputStream(Uri.parse(the_image_uri_string));
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first pass reads only the dimensions. The stream is reopened afterwards
					// because decoding consumed it.
					options.inJustDecodeBounds = true;
					Point size = new Point();
					/** The documentation states that using the WindowManager's getSize is the best option */
					    getWindowManager().getDefaultDisplay().getSize(size);
					int longer_screen_side;
					// The target is the longer screen side, e.g. 1920 on a 1080 by 1920 screen.
					if (size.x < size.y) {
						longer_screen_side = size.y;
					} else {
						longer_screen_side = size.x;
					}
				    BitmapFactory.decodeStream(input_stream_image,null,options);
				    input_stream_image.close();
				    
				    /** is the bitmap too large? */
					options.inSampleSize = 1;
					if (reload_value == 0) {
						if (options.outHeight > longer_screen_side || options.outWidth > longer_screen_side) {
						    final int HEIGHT_HALF = options.outHeight / 2;
						    final int WIDTH_HALF = options.outWidth / 2;
						    
							// Doubles the sample size while both halves still exceed the target.
							// Example: 8000 by 6000 with target 1920. At size 1 both halves, 4000
							// and 3000, exceed it; at size 2, 3000 / 2 = 1500 does not, so the
							// image decodes at 4000 by 3000.
							while ((HEIGHT_HALF / options.inSampleSize) > longer_screen_side && (WIDTH_HALF / options.inSampleSize) > longer_screen_side) {
								options.inSampleSize *= 2;
							}
						}
						reload_value = options.inSampleSize;
					} else {
						/** Try with a smaller bitmap, if a bitmap was too large */
						reload_value = reload_value * 2;
						// reload_value holds the last sample size, so each retry halves the
						// decoded dimensions again.
						options.inSampleSize = reload_value;
					}
					
					/** now to use the bitmap */
					options.inJustDecodeBounds = false;
					input_stream_image = getContentResolver().openInputStream(Uri.parse(the_image_uri_string));
					The_game_board.the_bitmap = BitmapFactory.decodeStream(input_stream_image,null,options);
				    input_stream_image.close();
				    if (The_game_board.the_bitmap == null) {
				    	/** image was not found/corrupted */
				    	f_set_default_bitmap();
				    	try_again = false;
				    } else {
				    	/* The column containing the rotation of the image in the MediaStore.Images */
				        String[] projection = { MediaStore.Images.Media.ORIENTATION };
				        Cursor orientation_cursor = getContentResolver().query(Uri.parse(the_image_uri_string), projection, null, null, null);
				        int the_rotation_angle;
				        /* Anything other than a single row means the rotation is unknown */
				        if (orientation_cursor.getCount() != 1) {
				            // ORIENTATION is in degrees; only a positive value rotates.
				            the_rotation_angle = -1;
				        } else {
				        	orientation_cursor.moveToFirst();
				            the_rotation_angle = orientation_cursor.getInt(0);
				        }
				        orientation_cursor.close();
				        
				        The_game_board.the_bitmap = f_resize_bitmap(The_game_board.the_bitmap);
				        /** if resizing ran out of memory, we try again with a smaller bitmap */
				        if (The_game_board.the_bitmap != null) {
				        	// A null result means f_resize_bitmap ran out of memory. try_again
				        	// stays true, so the loop decodes again with a larger sample size.
				        	if (the_rotation_angle > 0) {
				        		Matrix matrix = new Matrix();
				    		    matrix.preRotate(the_rotation_angle);
					    	    unrotated_image = The_game_board.the_bitmap;
					    	    // The unrotated bitmap is kept until the rotated copy exists, so
					    	    // the memory handler can recycle either one.
					    	    The_game_board.the_bitmap = Bitmap.createBitmap(The_game_board.the_bitmap, 0, 0, The_game_board.the_bitmap.getWidth(), The_game_board.the_bitmap.getHeight(), matrix, true);
					    	    unrotated_image.recycle();
								System.gc();
				        	}
				        	try_again = false;
				        }
				    }
				} catch (FileNotFoundException fnfe) {
					/** no file, so fall back to default */
					f_set_default_bitmap();
					try_again = false;
					Toast.makeText(this, R.string.error_cant_load_image_no_file, Toast.LENGTH_SHORT).show();
				} catch (IOException ioe) {
					/** Other loading problems */
					f_set_default_bitmap();
					try_again = false;
					Toast.makeText(this, R.string.error_cant_load_image, Toast.LENGTH_SHORT).show();
				} catch (OutOfMemoryError ooe) {
					/** image too large, more memory cleanup, and another attempt at loading */
					// Closing an already closed stream does nothing.
					if (input_stream_image != null) try { input_stream_image.close(); } catch (IOException e) {}
					if (The_game_board.the_bitmap != null) {
						// try_again stays true, so the loop retries with the next sample size.
						The_game_board.the_bitmap.recycle();
						System.gc();
					}
					if (unrotated_image != null) {
						unrotated_image.recycle();
						System.gc();
					}
				} catch (Exception e) {
					/** Another general rule */
					f_set_default_bitmap();
					try_again = false;
					Toast.makeText(this, R.string.error_cant_load_image, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	public void f_set_default_bitmap() {
		The_game_board.the_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_image);
		// We need to ensure that the bitmap is of an acceptable size
		Bitmap the_temp_bitmap = f_resize_bitmap(The_game_board.the_bitmap);
		if (the_temp_bitmap != null) The_game_board.the_bitmap = the_temp_bitmap;
	}
	
	/**
	 * Scales the image down so its shorter side equals the longer screen side, only when it is
	 * larger; otherwise it returns the same bitmap. Example: screen 1080 by 1920, image 3000 by
	 * 4000 becomes 1920 by 2560. If memory runs out, it recycles the input and returns null.
	 */
	public Bitmap f_resize_bitmap(Bitmap the_image) {
		Bitmap the_new_image;
		try {
			Point size = new Point();
			/** The documentation states that using the WindowManager's getSize is the best option */
			getWindowManager().getDefaultDisplay().getSize(size);
			if (size.x < size.y) {
				/** Portrait mode */
				if (the_image.getWidth() < the_image.getHeight()) {
					/** Is the width larger than the pixel height of the screen? */
					if (size.y < the_image.getWidth()) {
						/** the width is resized to the pixel height of the screen */
						the_new_image = Bitmap.createScaledBitmap(the_image, size.y, (int)Math.round((double)the_image.getHeight()/the_image.getWidth()*size.y), false);
					} else {
						/** it is not okay to resize the image */
						the_new_image = null;
					}
				} else {
					/** Is the height larger than the pixel height of the screen? */
					if (size.y < the_image.getHeight()) {
						/** the height is resized to the pixel height of the screen */
						the_new_image = Bitmap.createScaledBitmap(the_image, (int)Math.round((double)the_image.getWidth()/the_image.getHeight()*size.y), size.y, false);
					} else {
						/** it is not okay to resize the image */
						the_new_image = null;
					}
				}
			} else {
				/** Landscape mode */
				if (the_image.getWidth() < the_image.getHeight()) {
					/** Is the width larger than the pixel width of the screen? */
					if (size.x < the_image.getWidth()) {
						/** the width is resized to the pixel width of the screen */
						the_new_image = Bitmap.createScaledBitmap(the_image, size.x, (int)Math.round((double)the_image.getHeight()/the_image.getWidth()*size.x), false);
					} else {
						/** it is not okay to resize the image */
						the_new_image = null;
					}
				} else {
					/** Is the height larger than the pixel width of the screen? */
					if (size.x < the_image.getHeight()) {
						/** the height is resized to the pixel width of the screen */
						the_new_image = Bitmap.createScaledBitmap(the_image, (int)Math.round((double)the_image.getWidth()/the_image.getHeight()*size.x), size.x, false);
					} else {
						/** it is not okay to resize the image */
						the_new_image = null;
					}
				}
			}
		} catch (OutOfMemoryError e) {
			/** out of memory, so the image is dropped */
			the_image.recycle();
			System.gc();
			return null;
		}
		
		/** No need to do anything on the new image if I didn't resize it */
		if (the_new_image == null) return the_image;
		/** We are essentially doing nothing here */
		if (the_image == the_new_image) return the_new_image;
		
		// The input is recycled only after a different scaled copy exists, since recycling the
		// returned bitmap would leave nothing to draw.
		try {
			/** clean up time */
			the_image.recycle();
			System.gc();
			/** success */
			return the_new_image;
		} catch (OutOfMemoryError e) {
			/** clean up fails, so no point for the newer bitmap */
			the_image.recycle();
			System.gc();
			the_new_image.recycle();
			System.gc();
			return null;
		}
	}

	/**
	 * Starts a touch. It converts the pixel position to a cell and sets sliding_state 1 to 4 when
	 * the touched cell shares a row or column with the empty tile, otherwise 0. States 5 and 6
	 * ignore touches.
	 */
	public void f_pressing_this(int the_x_cords, int the_y_cords) {
		if (sliding_state < 5) {
			slide_start_x = the_x_cords;
			slide_start_y = the_y_cords;
			// Pixel to cell: on a 500 pixel wide board with width 5 each cell is 100 pixels, so x
			// 250 gives column 2.
			slide_cords_x = (int)(slide_start_x/((double)the_game_board.getWidth()/puzzle_width));
			slide_cords_y = (int)(slide_start_y/((double)the_game_board.getHeight()/puzzle_height));
			int empty_slide_spot = f_empty_slide_spot();
			int empty_slide_x = empty_slide_spot % puzzle_width;
			// Cell index to coordinates: index 13 on width 5 is column 3, row 2.
			int empty_slide_y = (empty_slide_spot - empty_slide_spot % puzzle_width) / puzzle_width;
			/** We then determine where they are pressing */
			if ((slide_cords_x == empty_slide_x) && (slide_cords_y > empty_slide_y)) {
				/** An upwards slide */
				sliding_state = 1;
			} else {
				if ((slide_cords_y == empty_slide_y) && (slide_cords_x < empty_slide_x)) {
					/** A rightwards slide */
					sliding_state = 2;
				} else {
					if ((slide_cords_x == empty_slide_x) && (slide_cords_y < empty_slide_y)) {
						/** A downwards slide */
						sliding_state = 3;
					} else {
						if ((slide_cords_y == empty_slide_y) && (slide_cords_x > empty_slide_x)) {
							/** A leftwards slide */
							sliding_state = 4;
						} else {
							/** slide does nothing */
							sliding_state = 0;
						}
					}
				}
			}
			/** then we prepare for the new sliding mode */
			the_game_board.current_selected_x = slide_cords_x;
			the_game_board.current_selected_y = slide_cords_y;
			the_game_board.sliding_state = sliding_state;
			the_game_board.displacement = 0;
			the_game_board.invalidate();
		}
	}

	/**
	 * Sets the drag distance in the slide direction, positive towards the empty tile, then
	 * redraws.
	 */
	public void f_moving_it(int the_x_cords, int the_y_cords) {
		if (sliding_state < 5) {
			switch (sliding_state) {
			case 1:
				/** An upwards slide */
				the_game_board.displacement = slide_start_y - the_y_cords;
				the_game_board.invalidate();
				break;
			case 2:
				/** A rightwards slide */
				the_game_board.displacement = the_x_cords-slide_start_x;
				the_game_board.invalidate();
				break;
			case 3:
				/** A downwards slide */
				the_game_board.displacement = the_y_cords-slide_start_y;
				the_game_board.invalidate();
				break;
			case 4:
				/** A leftwards slide */
				the_game_board.displacement = slide_start_x - the_x_cords;
				the_game_board.invalidate();
				break;
			}
		}
	}

	/**
	 * Ends a touch. The line between the touched cell and the empty tile shifts one cell towards
	 * the empty tile only when the drag went more than half a cell in the slide's direction.
	 */
	public void f_releasing_it(int the_x_cords, int the_y_cords) {
		/** only if the puzzle is not done */
		if (sliding_state != 5) {
			int empty_slide_spot = f_empty_slide_spot();
			int empty_slide_x = empty_slide_spot % puzzle_width;
			int empty_slide_y = (empty_slide_spot - empty_slide_spot % puzzle_width) / puzzle_width;
			boolean successful_slide = false;
			switch (sliding_state) {
				case 1:
					/** An upwards slide */
					if (((slide_start_y - the_y_cords) > (double)the_game_board.getHeight()/puzzle_height/2d) && (empty_slide_x == slide_cords_x) && (empty_slide_y < slide_cords_y)) {
						/** successful slide */
						successful_slide = true;
						// Example: empty at row 1, touched at row 3. Rows 2 and 3 move up into
						// rows 1 and 2, then the touched cell gets the empty tile. The other three
						// directions mirror this.
						for (int loop = 0; loop < slide_cords_y - empty_slide_y; loop++) {
							what_slide_where[empty_slide_x][empty_slide_y + loop] = what_slide_where[empty_slide_x][empty_slide_y + (loop + 1)];
						}
						what_slide_where[slide_cords_x][slide_cords_y] = what_slide_is_empty;
						the_game_board.what_slide_where = what_slide_where;
					}
					break;
				case 2:
					/** A rightwards slide */
					if (((the_x_cords - slide_start_x) > (double)the_game_board.getWidth()/puzzle_width/2d) && (empty_slide_y == slide_cords_y) && (empty_slide_x > slide_cords_x)) {						/** successful slide */
						successful_slide = true;
						for (int loop = 0; loop < empty_slide_x - slide_cords_x; loop++) {
							what_slide_where[empty_slide_x - loop][empty_slide_y] = what_slide_where[empty_slide_x - (loop + 1)][empty_slide_y];
						}
						what_slide_where[slide_cords_x][slide_cords_y] = what_slide_is_empty;
						the_game_board.what_slide_where = what_slide_where;
					}
					break;
				case 3:
					/** A downwards slide */
					if (((the_y_cords - slide_start_y) > (double)the_game_board.getHeight()/puzzle_height/2d) && (empty_slide_x == slide_cords_x) && (empty_slide_y > slide_cords_y)) {
						/** successful slide */
						successful_slide = true;
						for (int loop = 0; loop < empty_slide_y - slide_cords_y; loop++) {
							what_slide_where[empty_slide_x][empty_slide_y - loop] = what_slide_where[empty_slide_x][empty_slide_y - (loop + 1)];
						}
						what_slide_where[slide_cords_x][slide_cords_y] = what_slide_is_empty;
						the_game_board.what_slide_where = what_slide_where;
					}
					break;
				case 4:
					/** A leftwards slide */
					if (((slide_start_x - the_x_cords) > (double)the_game_board.getWidth()/puzzle_width/2d) && (empty_slide_y == slide_cords_y) && (empty_slide_x < slide_cords_x)) {
						/** successful slide */
						successful_slide = true;
						for (int loop = 0; loop < slide_cords_x - empty_slide_x; loop++) {
							what_slide_where[empty_slide_x + loop][empty_slide_y] = what_slide_where[empty_slide_x + (loop + 1)][empty_slide_y];
						}
						what_slide_where[slide_cords_x][slide_cords_y] = what_slide_is_empty;
						the_game_board.what_slide_where = what_slide_where;
					}
					break;
			}
			
			/** Now we respawn the board and check to make sure we are okay */
			if (successful_slide) {
				/** ding! */
				number_of_slides_taken+=1;
				((TextView)findViewById(R.id.slides_taken)).setText(""+number_of_slides_taken);
				if (slide_sound) f_make_sound(R.raw.tick);
			}
			// Checked after every release, even without a slide. Highscores are recorded once per
			// game because game_is_done guards them, and the victory sound plays only when this
			// release finished the puzzle.
			if (f_puzzle_is_done(true)) {
				if (successful_slide) {
					/** La-de-Dah! Persistence pays in the end.  This is *YOUR* victory! */
					if (completion_sound) f_make_sound(R.raw.victory);
				}
			} else {
				/** No we are still in a playing state */
				sliding_state = 0;
			}
			the_game_board.sliding_state = sliding_state;
			the_game_board.what_slide_where = what_slide_where;
			the_game_board.invalidate();
		}
	}

	/**
	 * A new player is made per sound and released when it finishes. If it cannot be created, the
	 * failure toast shows only once until the next onResume.
	 */
	private void f_make_sound(int the_sound_id) {
		MediaPlayer mp = MediaPlayer.create(getBaseContext(), the_sound_id);
		if (mp != null) {
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			    public void onCompletion(MediaPlayer mp) {
			        mp.release();
			    }
			});
			mp.start();
		} else {
			if (sound_fail_message) {
				Toast.makeText(this, R.string.message_sound_fails, Toast.LENGTH_SHORT).show();
				sound_fail_message = false;
			}
		}
	}
	
	/**
	 * Solved means every cell holds its own index. is_first_time false only restores the solved
	 * state; true also records highscores, once per game.
	 */
	private boolean f_puzzle_is_done(boolean is_first_time) {
		/** we are checking to make sure that the puzzle is actually completed */
		for (int loop = 0; loop < puzzle_width * puzzle_height; loop++) {
			int cord_x = loop % puzzle_width;
			int cord_y = (loop - loop % puzzle_width) / puzzle_width;
			if (what_slide_where[cord_x][cord_y] != loop) return false;
		}
		if (!game_is_done && is_first_time) {
			//For highscores
			boolean slide_is_highscore = false;
			boolean time_is_highscore = false;
			SharedPreferences the_preferences = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
			SharedPreferences.Editor the_preferences_editor = the_preferences.edit();
			// 0 means no score is saved yet, so the first finish always counts. Time and slide
			// records are judged separately.
			if (slide_highscore == 0 || slide_highscore > number_of_slides_taken) {
				slide_is_highscore = true;
				slide_highscore = number_of_slides_taken;
				((TextView)findViewById(R.id.highscore_slides_taken)).setText(""+slide_highscore);
				the_preferences_editor.putInt("highscore_slide_" + f_what_score_id(puzzle_width, puzzle_height, current_complete_random_shuffle), number_of_slides_taken);
				/** If there was no current highscore, it is always assumed it is the highscore we are gettign */
			}
			if (time_highscore == 0 || time_highscore > time_taken) {
				time_is_highscore = true;
				time_highscore = time_taken;
				((TextView)findViewById(R.id.highscore_time_taken)).setText(f_set_time_text(time_highscore));
				the_preferences_editor.putLong("highscore_time_" + f_what_score_id(puzzle_width, puzzle_height, current_complete_random_shuffle), time_highscore);
				/** If there was no current highscore, it is always assumed it is the highscore we are gettign */
			}
			f_set_highscore();
			the_preferences_editor.commit();
			if (time_is_highscore && slide_is_highscore) {
				Toast.makeText(this, R.string.score_message_both, Toast.LENGTH_LONG).show();
			} else if (time_is_highscore) {
				Toast.makeText(this, R.string.score_message_time, Toast.LENGTH_LONG).show();
			} else if (slide_is_highscore) {
				Toast.makeText(this, R.string.score_message_slide, Toast.LENGTH_LONG).show();
			}
		}
		game_is_done = true;
		sliding_state = 5;
		return true;
	}
	
	/**
	 * The highscore area stays hidden while the slide highscore is 0.
	 */
	private void f_set_highscore() {
		if ((show_time_highscore || show_slide_highscore) == false || slide_highscore == 0) {
			findViewById(R.id.highscore_shell).setVisibility(View.GONE);	
		} else {
			findViewById(R.id.highscore_shell).setVisibility(View.VISIBLE);	
			if (show_time_highscore) {
				findViewById(R.id.highscore_time_taken_name).setVisibility(View.VISIBLE);
				findViewById(R.id.highscore_time_taken).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.highscore_time_taken_name).setVisibility(View.GONE);
				findViewById(R.id.highscore_time_taken).setVisibility(View.GONE);
			}
			if (show_slide_highscore) {
				findViewById(R.id.highscore_slides_taken_name).setVisibility(View.VISIBLE);
				findViewById(R.id.highscore_slides_taken).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.highscore_slides_taken_name).setVisibility(View.GONE);
				findViewById(R.id.highscore_slides_taken).setVisibility(View.GONE);
			}
		}
		((TextView)findViewById(R.id.highscore_slides_taken)).setText(""+slide_highscore);
		((TextView)findViewById(R.id.highscore_time_taken)).setText(f_set_time_text(time_highscore));
	}
	
	/**
	 * Width and height are sorted so 3 by 5 and 5 by 3 share scores; e.g. 5, 3, true gives
	 * "3_5_true".
	 */
	public static String f_what_score_id(int score_width, int score_height, boolean score_name) {
		if (score_width < score_height) {
			return score_width + "_" + score_height + "_" + score_name;
		} else {
			return score_height + "_" + score_width + "_" + score_name;
		}
	}
	
	/**
	 * Returns the cell index (y * width + x) holding the empty tile.
	 */
	private int f_empty_slide_spot() {
		/** returns the spot holding the empty slide, 0 if it is not found */
		for (int loop = 0; loop < puzzle_width*puzzle_height; loop++) {
			int the_x = loop % puzzle_width;
			int the_y = (loop - loop % puzzle_width)/puzzle_width;
			if (what_slide_where[the_x][the_y] == what_slide_is_empty) {
				return loop;
			}
		}
		return 0;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.the_game, menu);
		the_menu = menu;
		f_setup_fullscreen();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_menu_new_game:
			/** Will check here if we need to ask for a new game */
			if (game_is_done) {
				// A new game is started at once only when the puzzle is solved; otherwise the
				// confirmation dialog asks first.
				f_reshuffle_game(true);
			} else {
				builder.show();
			}
			break;
		case R.id.action_menu_game_settings:
			/** we are going to the game settings */
			final Intent game_settings_intent = new Intent(getBaseContext(), Game_settings.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
			// application context.
			game_settings_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        getApplication().startActivity(game_settings_intent);
			break;
		case R.id.action_menu_image_settings:
			/** we are going to the image settings */
			final Intent image_settings_intent = new Intent(getBaseContext(), Image_settings.class);
			image_settings_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        getApplication().startActivity(image_settings_intent);
			break;
		case R.id.action_menu_appearance_options:
			/** we are going to the appearance options */
			final Intent appearance_options_intent = new Intent(getBaseContext(), Appearance_options.class);
			appearance_options_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(appearance_options_intent);
			break;
		case R.id.action_menu_show_done:
			/** we need to cancel showing done, or showing an example of the done stuff */
			if (!game_is_done) {
				// Toggles between state 6 and 0. It is ignored once the puzzle is solved, so state
				// 5 is kept.
				if (sliding_state == 6) {
					sliding_state = 0;
					the_game_board.sliding_state = sliding_state;
					the_game_board.invalidate();
				} else {
					sliding_state = 6;
					Toast.makeText(this, R.string.message_show_example, Toast.LENGTH_LONG).show();
					the_game_board.sliding_state = sliding_state;
					the_game_board.invalidate();
				}
			}
			break;
		case R.id.action_menu_fullscreen_switch:
			/** toggle fullscreen mode on or off */
			is_fullscreen = !is_fullscreen;
			SharedPreferences.Editor the_preferences_editor = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE).edit();
			the_preferences_editor.putBoolean("is_fullscreen", is_fullscreen);
			the_preferences_editor.commit();
			f_setup_fullscreen();
			break;
		}
		return true;
	}
	
	@Override
	public void onBackPressed() {
		/** We might allow the player to escape full screen mode */
		if (is_fullscreen) {
			long the_time = System.currentTimeMillis();
			// In fullscreen the first back press opens the menu. A second press within 1000 ms
			// leaves fullscreen and saves that choice.
			if (the_time  - last_pressed_back < 1000) {
				/** user wants full screen off */
				last_pressed_back = 0;
				is_fullscreen = false;
				SharedPreferences.Editor the_preferences_editor = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE).edit();
				the_preferences_editor.putBoolean("is_fullscreen", is_fullscreen);
				the_preferences_editor.commit();
				f_setup_fullscreen();
			} else {
				/** we are showing the action menu, and recording the time we pressed it */
				last_pressed_back = the_time;
				openOptionsMenu();
			}
		} else{
			/** Back to normal */
			super.onBackPressed();
		}
	}

	/**
	 * Picks a random image id from MediaStore, stores it as a content URI in "what_image" and
	 * loads it. Mode 2 searches all images. Other modes search the selected directories, or any
	 * path under external storage when none are selected.
	 */
	public void f_set_random_image () {
		ContentResolver content_resolver = getContentResolver();
		final Cursor the_cursor_from_directory;
		switch (how_to_select_image) {
			case 2:
				the_cursor_from_directory = content_resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
				break;
			default:
				/** Only ones from the desired random directory */
				if (the_selected_directories.size() == 0) {
					String selection = MediaStore.Images.Media.DATA + " like ? ";
					String[] selectionArgs = {"%" + Environment.getExternalStorageDirectory().getPath() + "%"};
					the_cursor_from_directory = content_resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
        		} else {
					/** if we choose multiple values for selection, we need to make a string array for it */
					String[] selectionArgs = new String[the_selected_directories.size()];
					// Adds one "_data Like ?" per directory, joined by OR, with each argument
					// wrapped in % so the path may match anywhere. Two directories give "_data
					// Like ? OR _data Like ? ".
					String selection = "";
					int size_count = 0;
					while (size_count < the_selected_directories.size()) {
						selection += "_data Like ? ";
						if (size_count+1 < the_selected_directories.size()) selection += "OR ";
						selectionArgs[size_count] = "%" + the_selected_directories.get(size_count) + "%";
						size_count+=1;
					}
		            the_cursor_from_directory = content_resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
        		}
			}
		/** Now the cursor has been created, we need to get the image ids */
        final ArrayList<String> image_ids = new ArrayList<String>(the_cursor_from_directory.getCount());
		if (the_cursor_from_directory.moveToFirst()) {
			int the_column = the_cursor_from_directory.getColumnIndex("_id");
			if (the_column >= 0) do image_ids.add(the_cursor_from_directory.getString(the_column)); while (the_cursor_from_directory.moveToNext());
		}
		the_cursor_from_directory.close();
		/** Now to add it to the preferences */
		SharedPreferences.Editor the_preferences_editor = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE).edit();
		// An empty result clears "what_image", which makes f_bitmap_setup use the default image.
		if (image_ids.size() > 0) {
			/** we actually have some bitmaps */
			the_preferences_editor.putString("what_image", MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + image_ids.get((int)(Math.random() * image_ids.size())));
		} else {
			/** we have no bitmaps, so we destroy the preference */
			the_preferences_editor.putString("what_image", "");
		}
		the_preferences_editor.commit();
		f_bitmap_setup();
	}
	
	
	/** Should this game change? */
	public void f_reshuffle_game(boolean change_game) {
		// Builds a solved grid, shuffles it and places the empty tile so the parity rule holds. It
		// then resets the counters and loads the highscores for this size and shuffle type.
		// change_game also loads a new random image when images are chosen at random (modes 2 and
		// 3).
		if (change_game) {
			/** we need to change up the game a bit */
			if (how_to_select_image == 2 || how_to_select_image == 3) {
				/** we need a random bitmap */
				f_set_random_image();
			}
		}
		/** we are stating out, so we are in a slide-less mode */
		sliding_state = 0;
		/** refresh what_slide_where */
		what_slide_where = new int[puzzle_width][puzzle_height];
		
		for (int loop = 0; loop < puzzle_width * puzzle_height; loop++) {
			int cord_x = loop % puzzle_width;
			int cord_y = (loop - loop % puzzle_width) / puzzle_width;
			what_slide_where[cord_x][cord_y] = loop;
		}
		
		// The random index is in 0..n-1; the default is the last cell, e.g. 24 on 5 by 5.
		if (random_empty_slide) {
			/** A true random empty slide needs to be a random slide */
			what_slide_is_empty = (int)(Math.random() * (puzzle_width*puzzle_height));
		} else {
			/** default empty slide is always bottom right corner */
			what_slide_is_empty = puzzle_width * puzzle_height - 1;			
		}
		
		/** This is to count how many swaps are made */
		int counts_the_swaps = 0;
		// The complete shuffle builds a random permutation cycle by cycle, counting each placement
		// after the first in a cycle, so a cycle of k tiles adds k - 1. Only the parity of
		// counts_the_swaps is used afterwards. The empty tile's home cell is marked taken first,
		// so the empty tile never moves here.
		if (complete_random_shuffle) {
			/** we are keeping track of what spots are already taken */
			boolean [] did_we_place_this_image_slide = new boolean[puzzle_width*puzzle_height];
			for (int loop = 0; loop < puzzle_width * puzzle_height; loop++) {
				did_we_place_this_image_slide[loop] = (loop == what_slide_is_empty);
			}
			// open_spots counts how many spots are still open
			int open_spots = puzzle_width * puzzle_height - 1;
			/** Main function to pick the first image slide */
			for (int loop = 0; loop < puzzle_width * puzzle_height; loop++) {
				/** Stop when one or no spots are left open */
				if (open_spots <= 1) break;
				// Each cell not yet filled starts a new cycle. Tile loop goes to a random open
				// cell, then the tile whose home is that cell goes to the next random open cell,
				// until the cycle comes back to loop.
				if (!did_we_place_this_image_slide[loop]) {
					/** Picks a random slide spot, to start the cycle */
					int cycle_spot = (int)(Math.random() * (open_spots-1));
					open_spots-=1;
					/** Skip the spots already taken, and never pick the spot we are on */
					for (int child_loop = 0; child_loop <= cycle_spot; child_loop++) {
						// Steps the random rank past cells already taken so it lands on an open
						// cell.
						if (did_we_place_this_image_slide[child_loop] || cycle_spot == loop) cycle_spot+=1;
					}
					int cords_x = cycle_spot % puzzle_width;
					int cords_y = (cycle_spot - cycle_spot % puzzle_width) / puzzle_width;
					//The loop is so that it knows which image slide we are placing
					what_slide_where[cords_x][cords_y] = loop;
					did_we_place_this_image_slide[cycle_spot] = true;
					//The boolean will help us to continue the while loop or not
					boolean cycle_is_open = true;
					// open_spots is the number of open cells and drops by one with every
					// placement.
					while ((open_spots > 0) && cycle_is_open) {
						int next_spot = (int)(Math.random() * open_spots);
						open_spots-=1;
						counts_the_swaps += 1;
						// Same rank-to-cell stepping. The cell loop is still open, so it can be
						// picked.
						for (int child_loop = 0; child_loop <= next_spot; child_loop++) {
							if (did_we_place_this_image_slide[child_loop]) next_spot+=1;
						}
						/** if we land on the spot we started from, this cycle is closed */
						if (loop == next_spot) cycle_is_open = false;
						cords_x = next_spot % puzzle_width;
						cords_y = (next_spot - next_spot % puzzle_width) / puzzle_width;
						what_slide_where[cords_x][cords_y] = cycle_spot;
						did_we_place_this_image_slide[next_spot] = true;
						cycle_spot = next_spot;
					}
				}
			}
			// With exactly one open cell left, its tile would stay on its home cell. It is
			// exchanged with a random cell that is neither that cell nor holding the empty tile,
			// and the exchange is counted so the parity stays right.
			if (open_spots == 1) {
				// We need to place this puzzle in an open spot
				// We need to find what slide is the open puzzle
				int which_spot_is_open = 0;
				while (did_we_place_this_image_slide[which_spot_is_open]) which_spot_is_open += 1;
				// Ranges from 1 to n - 3, e.g. 1 to 13 on 4 by 4. Counting it down over the
				// candidate cells picks the cell where it reaches 0.
				int which_slide_to_replace = (int)(Math.random() * (puzzle_height * puzzle_width - 3)) + 1;
				find_place:
				for (int test_loop = 0; test_loop < puzzle_width*puzzle_height; test_loop ++) {
					if (test_loop != which_spot_is_open && (what_slide_where[test_loop % puzzle_width][(test_loop - test_loop % puzzle_width) / puzzle_width] != which_spot_is_open) && (what_slide_where[test_loop % puzzle_width][(test_loop - test_loop % puzzle_width) / puzzle_width] != what_slide_is_empty)) which_slide_to_replace -=1;
					if (which_slide_to_replace  == 0) {
						int swapped_slide = what_slide_where[test_loop % puzzle_width][(test_loop - test_loop % puzzle_width) / puzzle_width];
						what_slide_where[test_loop % puzzle_width][(test_loop - test_loop % puzzle_width) / puzzle_width] = what_slide_where[which_spot_is_open % puzzle_width][(which_spot_is_open - which_spot_is_open % puzzle_width) / puzzle_width];
						what_slide_where[which_spot_is_open % puzzle_width][(which_spot_is_open - which_spot_is_open % puzzle_width) / puzzle_width] = swapped_slide;
						break find_place;
					}
				}
				// now we tally an extra count
				counts_the_swaps += 1;
			}
		} else {
			// The light shuffle exchanges each tile still on its home cell, except the empty tile,
			// with another tile, and counts one per exchange.
			for (int loop = 0; loop < puzzle_width * puzzle_height; loop++) {
				int cord_x = loop % puzzle_width;
				int cord_y = (loop - loop % puzzle_width) / puzzle_width;
				if ((what_slide_where[cord_x][cord_y] == loop) && (what_slide_where[cord_x][cord_y] != what_slide_is_empty)) {
					/** swap with a later slide that is still in its own spot */
					int first_swap = (int)(Math.random() * ((puzzle_width * puzzle_height) - (counts_the_swaps * 2 + 2))) + 1;
					// first_swap ranges from 1 to n - 2 * swaps - 2, e.g. 1 to 7 on 3 by 3 with no
					// swaps yet. Each earlier exchange took up to two tiles off home, and neither
					// this tile nor the empty tile is a candidate. It counts down over later tiles
					// still at home.
						for (int loop1 = loop + 1; loop1 < puzzle_width * puzzle_height; loop1++) {
							int cord_x1 = loop1 % puzzle_width;
							int cord_y1 = (loop1 - loop1 % puzzle_width) / puzzle_width;
							if ((what_slide_where[cord_x1][cord_y1] == loop1) && (what_slide_where[cord_x1][cord_y1] != what_slide_is_empty)) {
								first_swap -= 1;
							}
							if (first_swap == 0) {
								int swapped_slide = what_slide_where[cord_x1][cord_y1];
								what_slide_where[cord_x1][cord_y1] = what_slide_where[cord_x][cord_y];
								what_slide_where[cord_x][cord_y] = swapped_slide;
								break;
							}
						}
					// first_swap above zero means the pick ran past the later tiles still at home.
					// Any cell other than this one and the empty tile's cell is then used, picked
					// from 1 to n - 3.
					if (first_swap > 0) {
						/** no such slide was found, so we swap with any other slide */
						int first_swap_point = (int)(Math.random() * ((puzzle_width * puzzle_height) - 3)) + 1;
						find_place: 
						for (int test_loop = 0; test_loop < puzzle_width*puzzle_height; test_loop ++) {
							if (test_loop != loop && (what_slide_where[test_loop % puzzle_width][(test_loop - test_loop % puzzle_width) / puzzle_width] != loop) && (what_slide_where[test_loop % puzzle_width][(test_loop - test_loop % puzzle_width) / puzzle_width] != what_slide_is_empty)) first_swap_point -=1;
							if (first_swap_point  == 0) {
								int swapped_slide = what_slide_where[test_loop % puzzle_width][(test_loop - test_loop % puzzle_width) / puzzle_width];
								what_slide_where[test_loop % puzzle_width][(test_loop - test_loop % puzzle_width) / puzzle_width] = what_slide_where[cord_x][cord_y];
								what_slide_where[cord_x][cord_y] = swapped_slide;
								break find_place;
							}
						}
					}
					// now we tally an extra count
					counts_the_swaps += 1;
				}
			}
		}
		
		/** parity of the empty slide's column minus its row */
		int empty_parity = (what_slide_is_empty % puzzle_width - (what_slide_is_empty - what_slide_is_empty % puzzle_width) / puzzle_width) % 2;
		// Cell x minus row y, taken mod 2, gives the checkerboard colour of the empty tile's home
		// cell. Java keeps the sign of the dividend, so x 0, y 1 gives -1, which is turned into 1
		// here.
		if (empty_parity < 0) {
			empty_parity = 1;
		}
		/** 1 if the swap count has the same parity as the empty slide, 0 if not */
		int same_parity = (empty_parity == counts_the_swaps % 2) ? 1 : 0;
		
		// The empty tile still sits on its home cell, and counts_the_swaps is taken as the parity
		// of the shuffle so far. One more exchange moves the empty tile to a cell whose colour
		// makes the exchange count and the empty tile's distance from home agree in parity, the
		// usual condition for a sliding puzzle to be solvable. This counts the cells of the wanted
		// colour: half the cells, plus one on an odd total when colour 0 is wanted, since cell
		// (0,0) is colour 0. Example: 3 by 3 gives 4, or 5 for colour 0.
		int maximum_solvable = (puzzle_width * puzzle_height - puzzle_width * puzzle_height % 2) / 2;
		if (same_parity == 0 && (puzzle_width * puzzle_height) % 2 == 1) maximum_solvable+=1;
		
		// The empty tile's home cell has the wanted colour exactly when same_parity equals
		// empty_parity. In that case it is left out, because choosing it would skip the exchange
		// and flip the parity. Otherwise it is added as a choice that leaves the empty tile where
		// it is. Example: 4 by 4 gives 8, then 7 or 9.
		if (same_parity == empty_parity) {
			maximum_solvable -= 1;
		} else {
			maximum_solvable+=1;
		}
		
        /** pick a random spot out of the spots with the fitting parity */
        int chosen_spot = (int)(Math.random() * maximum_solvable) + 1;
        // chosen_spot starts between 1 and maximum_solvable and counts down over qualifying cells,
        // so it reaches 0 on the chosen one.
        for( int i = 0; i< puzzle_width * puzzle_height; i++ ) {
            /** on even widths, every other row flips the parity */
            int row_parity = (puzzle_width % 2 == 0 && ((i - i % puzzle_width) / puzzle_width) % 2 == 1) ? 1 - same_parity : same_parity;
            // On odd widths i % 2 already equals (x + y) mod 2. On even widths i % 2 is only x mod
            // 2, so the wanted value is flipped on odd rows to keep the same checkerboard. The
            // empty tile's home cell is left out or counted as set up for maximum_solvable.
            if ((i % 2 == row_parity && (same_parity != empty_parity || i != what_slide_is_empty)) || (same_parity != empty_parity && i == what_slide_is_empty)) {
                chosen_spot--;
            }
            if (chosen_spot == 0) {
            	// chosen_spot now holds the cell index, and setting i past the end stops the loop
            	// so it is not decremented again.
            	chosen_spot = i;
            	i = puzzle_width * puzzle_height;
            }
        }
		// Exchanges this cell with the empty tile's home cell, where the empty tile still is. No
		// exchange happens when the home cell itself was chosen.
		if (chosen_spot != what_slide_is_empty) {
			int swapped_slide = what_slide_where[chosen_spot % puzzle_width][(chosen_spot - chosen_spot % puzzle_width) / puzzle_width];
			what_slide_where[chosen_spot % puzzle_width][(chosen_spot - chosen_spot % puzzle_width) / puzzle_width] = what_slide_where[what_slide_is_empty % puzzle_width][(what_slide_is_empty - what_slide_is_empty % puzzle_width) / puzzle_width];
			what_slide_where[what_slide_is_empty % puzzle_width][(what_slide_is_empty - what_slide_is_empty % puzzle_width) / puzzle_width] = swapped_slide;
		}

		
		// May be null when called from onResume before the board exists; the new grid then reaches
		// the board through its constructor.
		if (the_game_board != null) {
			/** updates the_game_board */
			the_game_board.empty_spot_id = what_slide_is_empty;
			the_game_board.puzzle_width = puzzle_width;
			the_game_board.puzzle_height = puzzle_height;
			the_game_board.what_slide_where = what_slide_where;
			the_game_board.sliding_state = sliding_state;
			the_game_board.requestLayout();
			the_game_board.invalidate();
		}
		
		// Highscores are kept under the shuffle type this game was made with, so changing the
		// preference affects scores only from the next shuffle.
		current_complete_random_shuffle = complete_random_shuffle;
		SharedPreferences the_preferences = getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
		SharedPreferences.Editor the_preferences_editor = the_preferences.edit();
		the_preferences_editor.putBoolean("current_complete_random_shuffle", current_complete_random_shuffle);
		the_preferences_editor.commit();
		slide_highscore = the_preferences.getInt("highscore_slide_" + f_what_score_id(puzzle_width, puzzle_height, current_complete_random_shuffle), 0);
		time_highscore = the_preferences.getLong("highscore_time_" + f_what_score_id(puzzle_width, puzzle_height, current_complete_random_shuffle), 0);
		f_set_highscore();
		number_of_slides_taken = 0;
		((TextView)findViewById(R.id.slides_taken)).setText("0");
		time_taken = 0;
		time_last_time = System.currentTimeMillis();
		((TextView)findViewById(R.id.time_taken)).setText("00:00");
		game_is_done = false;
	}
}
