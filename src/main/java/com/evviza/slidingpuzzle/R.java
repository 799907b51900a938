package com.evviza.slidingpuzzle;

public final class R
{

    public static final class drawable
    {
        public static final int default_image = 2130837504;
        public static final int ic_launcher = 2130837505;
        public static final int ic_reshuffle = 2130837506;
        public static final int ic_show_complete_image = 2130837507;
    }


    public static final class dimen
    {
        public static final int activity_horizontal_margin = 2130771968;
        public static final int activity_vertical_margin = 2130771969;
    }


    public static final class id
    {
        public static final int action_menu_appearance_options = 2130903040;
        public static final int action_menu_fullscreen_switch = 2130903041;
        public static final int action_menu_game_settings = 2130903042;
        public static final int action_menu_image_settings = 2130903043;
        public static final int action_menu_new_game = 2130903044;
        public static final int action_menu_show_done = 2130903045;
        public static final int background_color_b_slider = 2130903046;
        public static final int background_color_b_text = 2130903047;
        public static final int background_color_example = 2130903048;
        public static final int background_color_g_slider = 2130903049;
        public static final int background_color_g_text = 2130903050;
        public static final int background_color_r_slider = 2130903051;
        public static final int background_color_r_text = 2130903052;
        public static final int check_box_random_blank = 2130903053;
        public static final int completion_sound_checkbox = 2130903054;
        public static final int empty_slide_color_b_slider = 2130903055;
        public static final int empty_slide_color_b_text = 2130903056;
        public static final int empty_slide_color_example = 2130903057;
        public static final int empty_slide_color_g_slider = 2130903058;
        public static final int empty_slide_color_g_text = 2130903059;
        public static final int empty_slide_color_r_slider = 2130903060;
        public static final int empty_slide_color_r_text = 2130903061;
        public static final int fill_the_screen_options = 2130903062;
        public static final int folder_list = 2130903063;
        public static final int height_slider = 2130903064;
        public static final int height_text = 2130903065;
        public static final int hide_status_bar_checkbox = 2130903066;
        public static final int highscore_shell = 2130903067;
        public static final int highscore_slides_taken = 2130903068;
        public static final int highscore_slides_taken_name = 2130903069;
        public static final int highscore_time_taken = 2130903070;
        public static final int highscore_time_taken_name = 2130903071;
        public static final int line_color_b_slider = 2130903072;
        public static final int line_color_b_text = 2130903073;
        public static final int line_color_example = 2130903074;
        public static final int line_color_g_slider = 2130903075;
        public static final int line_color_g_text = 2130903076;
        public static final int line_color_r_slider = 2130903077;
        public static final int line_color_r_text = 2130903078;
        public static final int line_thickness_example = 2130903079;
        public static final int line_thickness_slider = 2130903080;
        public static final int linearLayout = 2130903081;
        public static final int lint_thickness_text = 2130903082;
        public static final int radio_fill_the_screen = 2130903083;
        public static final int radio_fit_the_image = 2130903084;
        public static final int radio_horizontal_center = 2130903085;
        public static final int radio_horizontal_left = 2130903086;
        public static final int radio_horizontal_right = 2130903087;
        public static final int radio_how_image_default = 2130903088;
        public static final int radio_how_image_from_folder = 2130903089;
        public static final int radio_how_image_pick = 2130903090;
        public static final int radio_how_image_random = 2130903091;
        public static final int radio_how_shuffle_full_random = 2130903092;
        public static final int radio_how_shuffle_pair_switch = 2130903093;
        public static final int radio_orientation_default = 2130903094;
        public static final int radio_orientation_landscape = 2130903095;
        public static final int radio_orientation_portrait = 2130903096;
        public static final int radio_vertical_bottom = 2130903097;
        public static final int radio_vertical_center = 2130903098;
        public static final int radio_vertical_top = 2130903099;
        public static final int score_display = 2130903100;
        public static final int scrollView = 2130903101;
        public static final int scroll_view = 2130903102;
        public static final int select_folder_container = 2130903103;
        public static final int select_img_container = 2130903104;
        public static final int show_lines_on_example = 2130903105;
        public static final int show_lines_on_puzzle = 2130903106;
        public static final int show_number_checkbox = 2130903107;
        public static final int show_pixel_size = 2130903108;
        public static final int show_pixel_size_shell = 2130903109;
        public static final int show_slides_highscore = 2130903110;
        public static final int show_slides_taken = 2130903111;
        public static final int show_time_highscore = 2130903112;
        public static final int show_time_taken = 2130903113;
        public static final int size_height = 2130903114;
        public static final int size_width = 2130903115;
        public static final int slide_number_color_b_slider = 2130903116;
        public static final int slide_number_color_b_text = 2130903117;
        public static final int slide_number_color_example = 2130903118;
        public static final int slide_number_color_g_slider = 2130903119;
        public static final int slide_number_color_g_text = 2130903120;
        public static final int slide_number_color_r_slider = 2130903121;
        public static final int slide_number_color_r_text = 2130903122;
        public static final int slide_score = 2130903123;
        public static final int slide_sound_checkbox = 2130903124;
        public static final int slides_taken = 2130903125;
        public static final int slides_taken_name = 2130903126;
        public static final int space3 = 2130903127;
        public static final int space4 = 2130903128;
        public static final int space5 = 2130903129;
        public static final int taken_shell = 2130903130;
        public static final int textView2 = 2130903131;
        public static final int the_background = 2130903132;
        public static final int the_visuals = 2130903133;
        public static final int time_score = 2130903134;
        public static final int time_taken = 2130903135;
        public static final int time_taken_name = 2130903136;
        public static final int width_slider = 2130903137;
        public static final int width_text = 2130903138;
    }


    public static final class layout
    {
        public static final int activity_appearance_options = 2130968576;
        public static final int activity_folder_select = 2130968577;
        public static final int activity_game_settings = 2130968578;
        public static final int activity_image_settings = 2130968579;
        public static final int activity_the_game = 2130968580;
    }


    public static final class menu
    {
        public static final int the_game = 2131034112;
    }


    public static final class raw
    {
        public static final int tick = 2131099648;
        public static final int victory = 2131099649;
    }


    public static final class string
    {
        public static final int action_menu_appearance_options = 2131165184;
        public static final int action_menu_change_image = 2131165185;
        public static final int action_menu_fullscreen_switch = 2131165186;
        public static final int action_menu_game_settings = 2131165187;
        public static final int action_menu_new_game = 2131165188;
        public static final int action_menu_show_done = 2131165189;
        public static final int app_name = 2131165190;
        public static final int button_back = 2131165191;
        public static final int button_cancel = 2131165192;
        public static final int button_save = 2131165193;
        public static final int error_cant_load_image = 2131165194;
        public static final int error_cant_load_image_no_file = 2131165195;
        public static final int folder_select_button_clear = 2131165196;
        public static final int folder_select_exit = 2131165197;
        public static final int game_settings_choose_shuffle_method = 2131165198;
        public static final int game_settings_height = 2131165199;
        public static final int game_settings_highscore_slides = 2131165200;
        public static final int game_settings_highscore_time = 2131165201;
        public static final int game_settings_puzzle_size = 2131165202;
        public static final int game_settings_random_empty = 2131165203;
        public static final int game_settings_save_explanation = 2131165204;
        public static final int game_settings_shuffle_method_random = 2131165205;
        public static final int game_settings_shuffle_method_switch_pair = 2131165206;
        public static final int game_settings_width = 2131165207;
        public static final int image_setting_background_color = 2131165208;
        public static final int image_setting_button_select_folder = 2131165209;
        public static final int image_setting_button_select_img = 2131165210;
        public static final int image_setting_color_blue = 2131165211;
        public static final int image_setting_color_green = 2131165212;
        public static final int image_setting_color_red = 2131165213;
        public static final int image_setting_display_highscore_slides = 2131165214;
        public static final int image_setting_display_highscore_time = 2131165215;
        public static final int image_setting_display_slides = 2131165216;
        public static final int image_setting_display_time = 2131165217;
        public static final int image_setting_empty_slide_color = 2131165218;
        public static final int image_setting_fill_screen = 2131165219;
        public static final int image_setting_fit_horizontal_bottom = 2131165220;
        public static final int image_setting_fit_horizontal_center = 2131165221;
        public static final int image_setting_fit_horizontal_top = 2131165222;
        public static final int image_setting_fit_image = 2131165223;
        public static final int image_setting_fit_vertical_center = 2131165224;
        public static final int image_setting_fit_vertical_left = 2131165225;
        public static final int image_setting_fit_vertical_right = 2131165226;
        public static final int image_setting_how_to_display = 2131165227;
        public static final int image_setting_how_to_pic_default = 2131165228;
        public static final int image_setting_how_to_pic_random = 2131165229;
        public static final int image_setting_how_to_pic_random_from_folder = 2131165230;
        public static final int image_setting_how_to_pic_select = 2131165231;
        public static final int image_setting_how_to_pick = 2131165232;
        public static final int image_setting_if_fit_horizontal = 2131165233;
        public static final int image_setting_if_fit_vertical = 2131165234;
        public static final int image_setting_line_color = 2131165235;
        public static final int image_setting_line_thickness = 2131165236;
        public static final int image_setting_lock_orientation = 2131165237;
        public static final int image_setting_number_color = 2131165238;
        public static final int image_setting_numbered_slides = 2131165239;
        public static final int image_setting_orientation_landscape = 2131165240;
        public static final int image_setting_orientation_portrait = 2131165241;
        public static final int image_setting_orientation_unlocked = 2131165242;
        public static final int image_setting_show_example_lines = 2131165243;
        public static final int image_setting_show_pixels = 2131165244;
        public static final int image_setting_show_puzzle_lines = 2131165245;
        public static final int image_setting_slide_sound = 2131165246;
        public static final int image_setting_sound_options = 2131165247;
        public static final int image_setting_status_bar = 2131165248;
        public static final int image_setting_victory_sound = 2131165249;
        public static final int message_show_example = 2131165250;
        public static final int message_sound_fails = 2131165251;
        public static final int reshuffle_message = 2131165252;
        public static final int reshuffle_message_reshuffle = 2131165253;
        public static final int score_message_both = 2131165254;
        public static final int score_message_slide = 2131165255;
        public static final int score_message_time = 2131165256;
        public static final int the_game_height = 2131165257;
        public static final int the_game_highscore = 2131165258;
        public static final int the_game_slides = 2131165259;
        public static final int the_game_time = 2131165260;
        public static final int the_game_width = 2131165261;
        public static final int title_activity_folder_select = 2131165262;
    }


    public static final class style
    {
        public static final int AppTheme = 2131230720;
    }
}
