/*
 * Edits how the puzzle image is chosen and shown, writing each choice to shared preferences as
 * soon as its radio button is picked. onResume reads the stored image mode, the fit or fill choice
 * and both alignments, checks the matching radios, and shows the folder or image-picking controls
 * only for the modes that use them. A single image is picked through the system ACTION_PICK
 * chooser and saved in onActivityResult, while the folder mode opens Folder_select. Each change
 * also stores a return_value number, kept in change_return_value, which display and alignment
 * edits only ever raise to 2.
 */
package com.evviza.slidingpuzzle;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

public class Image_settings extends Activity {
    
    /**
     * Copy of the stored return_value, read in onResume; the handlers compare against it and write
     * it back.
     */
    protected int change_return_value;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_image_settings);
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        
        SharedPreferences mPrefs = this.getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        
        change_return_value = mPrefs.getInt("return_value", 0);
        
        // Fit mode hides the fill-screen options; fill is the default.
        if(mPrefs.getBoolean("use_entire_image", false)){
            this.findViewById(R.id.fill_the_screen_options).setVisibility(View.GONE);
            ((RadioButton) this.findViewById(R.id.radio_fit_the_image)).setChecked(true);
        }
        else{
            ((RadioButton) this.findViewById(R.id.radio_fill_the_screen)).setChecked(true);
        }
        
        // 0 means left and 2 means right; 1, a missing entry or any other value shows centre.
        // Vertical alignment below uses the same codes for top and bottom.
        switch(mPrefs.getInt("image_horizontal_align", 1)){
            case 0:
                ((RadioButton) this.findViewById(R.id.radio_horizontal_left)).setChecked(true);
                break;
            case 2:
                ((RadioButton) this.findViewById(R.id.radio_horizontal_right)).setChecked(true);
                break;
            default:
                ((RadioButton) this.findViewById(R.id.radio_horizontal_center)).setChecked(true);
                break;
        }
        
        switch(mPrefs.getInt("image_vertical_align", 1)){
            case 0:
                ((RadioButton) this.findViewById(R.id.radio_vertical_top)).setChecked(true);
                break;
            case 2:
                ((RadioButton) this.findViewById(R.id.radio_vertical_bottom)).setChecked(true);
                break;
            default:
                ((RadioButton) this.findViewById(R.id.radio_vertical_center)).setChecked(true);
                break;
        }
        
        // Stored mode 1 picks one image, 2 random, 3 folders, and any other value the default
        // image. Only mode 1 shows select_img_container and only mode 3 shows
        // select_folder_container.
        switch(mPrefs.getInt("how_to_select_image", 0)){
            case 1:
                ((RadioButton) this.findViewById(R.id.radio_how_image_pick)).setChecked(true);
                this.findViewById(R.id.select_folder_container).setVisibility(View.GONE);
                this.findViewById(R.id.select_img_container).setVisibility(View.VISIBLE);
                break;
            case 2:
                ((RadioButton) this.findViewById(R.id.radio_how_image_random)).setChecked(true);
                this.findViewById(R.id.select_folder_container).setVisibility(View.GONE);
                this.findViewById(R.id.select_img_container).setVisibility(View.GONE);
                break;
            case 3:
                ((RadioButton) this.findViewById(R.id.radio_how_image_from_folder)).setChecked(true);
                this.findViewById(R.id.select_folder_container).setVisibility(View.VISIBLE);
                this.findViewById(R.id.select_img_container).setVisibility(View.GONE);
                break;
            default:
                ((RadioButton) this.findViewById(R.id.radio_how_image_default)).setChecked(true);
                this.findViewById(R.id.select_folder_container).setVisibility(View.GONE);
                this.findViewById(R.id.select_img_container).setVisibility(View.GONE);
                break;
        }
    }
    
    /**
     * Image-mode radio handler, run only for the button now checked. Random, folder and default
     * are saved right away and set return_value outright: 3 for random or folder, 2 for default,
     * even over a higher value. The pick mode saves nothing here and waits for the chosen image in
     * onActivityResult.
     */
    public void f_how_image_picked(View view){
        if(((RadioButton) view).isChecked()){
            SharedPreferences.Editor mEditor;
        
            SharedPreferences mPrefs = this.getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);


            mEditor = mPrefs.edit();

            switch(view.getId()){
                case R.id.radio_how_image_pick:{
					Intent pick_intent = new Intent();
					pick_intent.setType("image/*");
					pick_intent.setAction(Intent.ACTION_PICK);
					// Request code 0 is the one onActivityResult checks for.
					startActivityForResult(pick_intent, 0);
                    break;
				}
				
                case R.id.radio_how_image_random:
                    mEditor.putInt("how_to_select_image", 2);
                    change_return_value = 3;
                    mEditor.putInt("return_value", change_return_value);
                    this.findViewById(R.id.select_folder_container).setVisibility(View.GONE);
                    this.findViewById(R.id.select_img_container).setVisibility(View.GONE);
                    break;
                    
                case R.id.radio_how_image_from_folder:
                    mEditor.putInt("how_to_select_image", 3);
                    change_return_value = 3;
                    mEditor.putInt("return_value", change_return_value);
                    this.findViewById(R.id.select_folder_container).setVisibility(View.VISIBLE);
                    this.findViewById(R.id.select_img_container).setVisibility(View.GONE);
                    break;
                    
                case R.id.radio_how_image_default:
                    mEditor.putInt("how_to_select_image", 0);
                    change_return_value = 2;
                    mEditor.putInt("return_value", change_return_value);
                    this.findViewById(R.id.select_folder_container).setVisibility(View.GONE);
                    this.findViewById(R.id.select_img_container).setVisibility(View.GONE);
                    break;
            }
            mEditor.commit();
        }
    }
	
	/**
	 * Picks a new image for the pick mode with the same request code, so the result is saved the
	 * same way.
	 */
	public void f_select_img(View view){
		Intent pick_intent = new Intent();
		pick_intent.setType("image/*");
		pick_intent.setAction(Intent.ACTION_PICK);
		startActivityForResult(pick_intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result_intent){
		if(requestCode == 0 && resultCode == RESULT_OK){
			SharedPreferences.Editor mEditor;
            
			SharedPreferences mPrefs = this.getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);

              
			mEditor = mPrefs.edit();
				
			mEditor.putString("what_image", result_intent.getData().toString());
			mEditor.putInt("how_to_select_image", 1);
			change_return_value = 2;
			mEditor.putInt("return_value", change_return_value);
			
			mEditor.commit();
			this.findViewById(R.id.select_folder_container).setVisibility(View.GONE);
		}
		super.onActivityResult(requestCode, resultCode, result_intent);
	}
    
    /**
     * Fill or fit radio handler: saves the choice and shows fill_the_screen_options only for fill.
     */
    public void f_how_to_display_the_image(View view){
        if(((RadioButton) view).isChecked()){
            SharedPreferences.Editor mEditor;
        
            SharedPreferences mPrefs = this.getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);


            mEditor = mPrefs.edit();

            switch(view.getId()){
                case R.id.radio_fill_the_screen:
                    this.findViewById(R.id.fill_the_screen_options).setVisibility(View.VISIBLE);
                    mEditor.putBoolean("use_entire_image", false);
                    break;
                    
                case R.id.radio_fit_the_image:
                    this.findViewById(R.id.fill_the_screen_options).setVisibility(View.GONE);
                    mEditor.putBoolean("use_entire_image", true);
                    break;
            }
            // Raises return_value to 2 only if it is lower, so a 3 left by a mode change stays.
            if(change_return_value < 2){
                change_return_value = 2;
                mEditor.putInt("return_value", change_return_value);
            }
            mEditor.commit();
        }
    }
    
    /**
     * Saves horizontal alignment as 0 left, 1 centre and 2 right, the codes onResume reads back;
     * return_value is raised as in f_how_to_display_the_image.
     */
    public void f_image_horizontal_to(View view){
        if(((RadioButton) view).isChecked()){
            SharedPreferences.Editor mEditor;
        
            SharedPreferences mPrefs = this.getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);


            mEditor = mPrefs.edit();

            switch(view.getId()){
                case R.id.radio_horizontal_left:
                    mEditor.putInt("image_horizontal_align", 0);
                    break;
                    
                case R.id.radio_horizontal_center:
                    mEditor.putInt("image_horizontal_align", 1);
                    break;
                    
                case R.id.radio_horizontal_right:
                    mEditor.putInt("image_horizontal_align", 2);
                    break;
            }
            if(change_return_value < 2){
                change_return_value = 2;
                mEditor.putInt("return_value", change_return_value);
            }
            mEditor.commit();
        }
    }
    
    /**
     * Saves vertical alignment as 0 top, 1 centre and 2 bottom, raising return_value the same way.
     */
    public void f_image_vertical_to(View view){
        if(((RadioButton) view).isChecked()){
            SharedPreferences.Editor mEditor;
        
            SharedPreferences mPrefs = this.getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);


            mEditor = mPrefs.edit();

            switch(view.getId()){
                case R.id.radio_vertical_top:
                    mEditor.putInt("image_vertical_align", 0);
                    break;
                    
                case R.id.radio_vertical_center:
                    mEditor.putInt("image_vertical_align", 1);
                    break;
                    
                case R.id.radio_vertical_bottom:
                    mEditor.putInt("image_vertical_align", 2);
                    break;
            }
            if(change_return_value < 2){
                change_return_value = 2;
                mEditor.putInt("return_value", change_return_value);
            }
            mEditor.commit();
        }
    }
    
    /**
     * Every choice was saved when it was made, so leaving keeps them.
     */
    public void f_quit(View view){
        this.finish();
    }
    
    /**
     * Starts the folder chooser from the application context, which needs FLAG_ACTIVITY_NEW_TASK
     * because that context is not an activity.
     */
    public void f_select_folders(View view){
        Intent folder_selector = new Intent(getBaseContext(), Folder_select.class);
        folder_selector.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        getApplication().startActivity(folder_selector);
    }
	
}
