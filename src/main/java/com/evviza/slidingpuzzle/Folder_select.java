/*
 * Lets the user tick folders of images on the device and saves the ticked ones as a set of path
 * strings in shared preferences. On each resume, image file paths from the media store are cut to
 * their folder, sorted and fed into a tree of c_folder nodes. The tree is then folded so that
 * chains of lone subfolders become one row, and it draws itself as indented checkboxes. Saved
 * paths are ticked back in through f_set_checks, and f_setup_checkboxes unticks any folder with an
 * unticked folder below it. Every click, f_clear and f_exit work on the one tree held in
 * directories, and f_exit writes out only the topmost ticked folders before closing the screen.
 */
package com.evviza.slidingpuzzle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.regex.Pattern;

public class Folder_select extends Activity {
    /**
     * Root of the folder tree, rebuilt on each onResume. Its name starts empty, and f_restructure
     * may join lone subfolder names onto it, e.g. "" then "/storage" then "/storage/emulated".
     */
    private c_folder directories;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_folder_select);
    }

    @Override
    protected void onResume(){
        super.onResume();
        
        // Asks for all columns of every external image; only the file path column is read below.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,null, null, null);

        
        ArrayList<String> folder_paths = new ArrayList<>(cursor.getCount());
        
        if(cursor.moveToFirst()){
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // If the path column is missing, no folders are collected and the tree stays a bare
            // root.
            if(columnIndex >= 0){ 
                do{
                    // Cuts off the file name but keeps the trailing slash, so "/a/b/pic.jpg"
                    // becomes "/a/b/". A folder holding many images is listed once per image, and
                    // the repeats add no new nodes.
                    folder_paths.add(cursor.getString(columnIndex).replaceAll("[^/]+$", ""));
                } while(cursor.moveToNext());
            }
        }
        cursor.close();
        
        // Sorting groups equal folders together. It also puts the rows in string order, because
        // each node appends new subfolders in the order it first sees them.
        Collections.sort(folder_paths);
        
        directories = new c_folder("");
        
        
        int num;
        
        for(num=0; num < folder_paths.size(); num++){
            directories.f_add_directory_string(folder_paths.get(num));
        }
        
        // Must run before the list is built, since each row shows a folded name.
        directories.f_restructure();
        
        LinearLayout available = this.findViewById(R.id.folder_list);
        // A second resume builds the tree anew, so the previous checkboxes go first.
        available.removeAllViews();
        
        // The checkboxes must exist before f_set_checks below, because ticking a node also sets
        // its checkbox.
        directories.f_setup_list(this, available, 0, false);
        
        
        
        SharedPreferences mPrefs = this.getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        // Paths saved by f_exit, each made by joining folder names with "/" and ending in "/"; an
        // empty set ticks nothing.
        ArrayList<String> dir_list = new ArrayList<>(mPrefs.getStringSet("random_directory_list", new HashSet<String>()));
        
        for(num=0; num < dir_list.size(); num++){
            directories.f_set_checks(dir_list.get(num));
        }
        // Unticks every folder that has an unticked folder below it, so the loaded ticks follow
        // the same rule the click handler keeps.
        directories.f_setup_checkboxes();
        
    }
    
    /**
     * Click handler for one row. It applies the box's new state to its node, which ticks the whole
     * subtree when ticked. It then reruns the check pass from the root, so ancestors lose their
     * tick when a folder below them is unticked. Ticking every child does not tick the parent
     * back.
     */
    public class check_it implements View.OnClickListener{
        private c_folder the_folder;
        public check_it(c_folder the_folder){
            this.the_folder = the_folder;
        }
        @Override
        public void onClick(View v){
            CheckBox be_checked = (CheckBox) v;
            
            this.the_folder.f_set_check(be_checked.isChecked());
            directories.f_setup_checkboxes();
        }
    }
    
    /**
     * Unticks every row; nothing is stored until f_exit.
     */
    public void f_clear(View view){
        directories.f_clear();
    }
    
    /**
     * Only this handler saves, so leaving the screen any other way keeps the set stored earlier.
     */
    public void f_exit(View view){
        
        ArrayList<String> dir_list = new ArrayList<>();
        
        // Collects only the highest ticked folders, because a ticked node does not descend and its
        // path already covers its subfolders.
        directories.f_get_directory_list(dir_list, "");
        
        
        SharedPreferences.Editor mEditor;
        SharedPreferences mPrefs = this.getSharedPreferences("com.evviza.slidingpuzzle", MODE_PRIVATE);
        
        
        mEditor = mPrefs.edit();
        // Replaces the whole saved set, so unticked folders drop out; commit writes it before the
        // screen closes.
        mEditor.putStringSet("random_directory_list", new HashSet<String>(dir_list));
        mEditor.commit();
        
        this.finish();
    }
    
    
    /**
     * One row of the tree: its name (several joined segments after f_restructure), its subfolders
     * in insertion order, its tick state and the checkbox that f_setup_list builds for it.
     */
    public class c_folder{
        public String directory_name;
        public ArrayList<c_folder> contained_directories;
        public boolean is_checked;
        public CheckBox the_checkbox;
        
        public c_folder(String add_directory_string){
            // Keeps only the first segment, so "DCIM/Camera/" gives "DCIM"; the caller then passes
            // the whole string to f_add_directory_string.
            directory_name = add_directory_string.replaceAll("/.*$", "");
            contained_directories = new ArrayList<>();
            is_checked = false;
        }
        
        public boolean f_directory_string_is_in_here(String directory_string){
            // Compares the first "/"-separated segment with this name, so "DCIM/Camera/" belongs
            // to a node named "DCIM".
            return directory_string.split("/")[0].equals(this.directory_name);
        }
        
        /**
         * Each caller passes a string that begins with this node's own name segment. That segment
         * is dropped, and the rest goes to the child with the matching first segment or to a new
         * child. Example: "DCIM/Camera/" on node DCIM leaves "Camera/", which creates child
         * Camera; on Camera it leaves "" and the recursion stops.
         */
        public void f_add_directory_string(String add_directory_string){
            String part_of_parent_removed = add_directory_string.replaceAll("^[^/]*/", "");
            // The path ends at this node. Repeated paths also stop here after walking existing
            // nodes, adding nothing.
            if(part_of_parent_removed.equals("")) return;
            
            boolean not_thrown_to_child_yet = true;
            
            int num = 0;
            
            // At most one child can match, since a child is created only when no sibling has the
            // same first segment.
            while(num < contained_directories.size() && not_thrown_to_child_yet){
                if(contained_directories.get(num).f_directory_string_is_in_here(part_of_parent_removed)){
                    contained_directories.get(num).f_add_directory_string(part_of_parent_removed);
                    not_thrown_to_child_yet = false;
                }
                num++;
            }
            if(not_thrown_to_child_yet){
                c_folder new_folder = new c_folder(part_of_parent_removed);
                // The new child gets the same string straight away, so it builds the rest of the
                // path beneath itself.
                new_folder.f_add_directory_string(part_of_parent_removed);
                contained_directories.add(new_folder);
            }
        }
        
        // Folds chains of single subdirectories into one entry, e.g. "a" -> "b" becomes "a/b"
        public void f_restructure(){
            boolean recurse_further = true;
            int num;
            
            while(recurse_further){
                // A lone child is absorbed: its name is appended and its subfolders become this
                // node's, then the loop checks again. So "a" over "b" over "c", with nothing
                // beside them, collapses into "a/b/c" over two passes.
                if(this.contained_directories.size() == 1){
                    this.directory_name += "/" + this.contained_directories.get(0).directory_name;
                    ArrayList<c_folder> next_contained_directories = this.contained_directories.get(0).contained_directories;
                    this.contained_directories.get(0).contained_directories = null;
                    this.contained_directories = next_contained_directories;
                }
                else{
                    // Zero or several subfolders end the folding here, and each subfolder folds
                    // its own chain.
                    for(num=0; num < contained_directories.size(); num++){
                        contained_directories.get(num).f_restructure();
                    }
                    recurse_further = false;
                }
            }
        }
        
        /**
         * Adds this node's row, then its subfolders' rows depth-first, so each folder sits
         * directly above its contents. A 2dp black bar comes before every row except the root's,
         * which is drawn with show_sep false.
         */
        public void f_setup_list(Context context, LinearLayout available, int depth, boolean show_sep){
            int num;
            
            if(show_sep){
                FrameLayout separator = new FrameLayout(context);
                separator.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
                separator.setBackgroundColor(Color.BLACK);
                available.addView(separator);
            }
            
            the_checkbox = new CheckBox(context);
            
            the_checkbox.setText(this.directory_name + "/");
            
            the_checkbox.setChecked(this.is_checked);
            
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            
            // The indent grows by 20dp per level (5dp times depth times 4), e.g. 40dp at depth 2.
            the_checkbox.setPadding(padding*depth*4, 0, 0, 0);
            
            LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            
            layout_params.topMargin = padding;
            layout_params.leftMargin = padding;
            layout_params.rightMargin = padding;
            layout_params.bottomMargin = padding;
            
            available.addView(the_checkbox, layout_params);
            
            the_checkbox.setOnClickListener(new check_it(this));
            
            for(num=0; num < contained_directories.size(); num++){
                contained_directories.get(num).f_setup_list(context, available, depth+1, true);
            }
        }
        
        // Unchecks a folder whose subfolders are not all checked; returns whether the whole subtree is checked
        public boolean f_setup_checkboxes(){
            boolean all_checked;
            
            int num;
            
            // A leaf's answer is only its own tick.
            if(this.contained_directories.size() == 0) all_checked = this.is_checked;
            else{
                all_checked = true;
                
                for(num=0; num < this.contained_directories.size(); num++){
                    // Each child is called before the AND, so every subtree has its ticks
                    // corrected even after an earlier child returned false.
                    boolean child_all_checked = this.contained_directories.get(num).f_setup_checkboxes();
                    all_checked = all_checked && child_all_checked;
                }
                // This only ever unticks. A folder whose leaves are all ticked is not ticked here,
                // and reports true only when it is ticked itself.
                if(!all_checked){
                    
                    this.is_checked = all_checked;
                    the_checkbox.setChecked(this.is_checked);
                }
            }
            
            // Example: a ticked parent with one unticked child is unticked and returns false. A
            // parent whose leaves are all ticked but which is itself unticked also returns false,
            // so its own parent is unticked too.
            return all_checked && this.is_checked;
        }
        
        /**
         * Ticking spreads to every folder below. Unticking changes only this row; the check pass
         * that follows a click fixes the ancestors.
         */
        public void f_set_check(boolean is_be_checked){
            this.is_checked = is_be_checked;
            this.the_checkbox.setChecked(this.is_checked);
            
            int num;
            
            if(this.is_checked){
                for(num=0; num < this.contained_directories.size(); num++){
                    this.contained_directories.get(num).f_set_check(is_be_checked);
                }
            }
        }
        
        /**
         * Unticks this node and everything below it, using the checkboxes made by f_setup_list.
         */
        public void f_clear(){
            int num;
            
            this.is_checked = false;
            this.the_checkbox.setChecked(this.is_checked);
            
            for(num=0; num < this.contained_directories.size(); num++){
                this.contained_directories.get(num).f_clear();
            }
        }
        
        /**
         * Builds each path by appending name and "/" to the ancestors' string, e.g. root
         * "/storage" and child "DCIM" give "/storage/DCIM/". A ticked node adds its path and
         * stops; an unticked one asks its subfolders.
         */
        public void f_get_directory_list(ArrayList<String> directory_list, String ancestors){
            int num;
            ancestors += this.directory_name + "/";
            if(this.is_checked){
                directory_list.add(ancestors);
            }
            else{
                for(num=0; num < this.contained_directories.size(); num++){
                    this.contained_directories.get(num).f_get_directory_list(directory_list, ancestors);
                }
            }
        }
        
        /**
         * Matches one saved path against this subtree and returns true when the path starts with
         * this node's name followed by "/". An exact match ticks this node and so its subtree. A
         * longer path loses the name and slash and is offered to each subfolder until one claims
         * it. Example: on node "/storage", "/storage/DCIM/" leaves "DCIM/", which child DCIM
         * matches exactly.
         */
        public boolean f_set_checks(String directory_string){
            // Pattern.quote keeps characters such as "." in folder names literal.
            if(Pattern.matches("^"+Pattern.quote(this.directory_name) + "/.*", directory_string)){
                if(directory_string.compareTo(this.directory_name + "/") == 0){
                    this.f_set_check(true);
                    return true;
                }
                else{
                    boolean not_checked = true;
                    String directory_string_after_this = directory_string.replaceAll("^" + Pattern.quote(this.directory_name) + "/", "");
                    
                    int num = 0;
                    
                    while(num < this.contained_directories.size() && not_checked){
                        not_checked = !this.contained_directories.get(num).f_set_checks(directory_string_after_this);
                        num++;
                    }
                    
                    // If no subfolder claims the rest of the path, only a subfolder whose joined
                    // name lies inside it is ticked; a saved folder that is gone ticks nothing.
                    if(not_checked){
                        for(num=0; num < this.contained_directories.size(); num++){
                            if((this.contained_directories.get(num).directory_name + "/").startsWith(directory_string_after_this)) this.contained_directories.get(num).f_set_check(true);
                        }
                    }
                    
                    // Returns true once the prefix matched, whether or not a folder was ticked,
                    // which stops the parent from trying other siblings.
                    return true;
                }
            }
            else{
                return false;
            }
        }
    }
}
