/*
 * Defines a flat table of named int constants that other code can use by name instead of repeating
 * the raw number; nothing here reads, maps or checks them. Most fields are constant variables
 * whose value sits on the declaration line. The 46 picture_ fields declared without a value are
 * blank finals, and the static block at the end assigns them once, when the class is first
 * initialised. In the runs traced below, values rise with names in plain character order, so
 * upper-case initials come first and a name comes before any longer name it prefixes. Neighbouring
 * values usually differ by one but sometimes by more, so no field should be worked out from
 * another by adding an offset.
 */
package app.resources2;

/**
 * The class is final and has only static fields, so it holds no instance state and cannot be
 * subclassed. Reading one of the constant-variable fields from other code does not initialise this
 * class. Reading one of the picture_ blank finals does, and that runs the static block first, so
 * those 46 values are only ready once class initialisation has finished.
 */
public final class StringResourceIds {
    /**
     * This is the smallest value in the table, 2131820544. The largest,
     * your_current_temperature_hight, is 2131821780, which is 1236 higher. Because this
     * initialiser is a constant expression, Java's constant-variable rules give each referring
     * class its own copy of the number, so a change made here only reaches those classes once they
     * are rebuilt as well.
     */
    public static final int Boerature_avg = 2131820544;

    /**
     * Boerature_high is 2131820545, one above Boerature_avg. The step is one only because no other
     * name sorts between the two, not because of any rule tying the two fields together.
     */
    public static final int Boerature_high = 2131820545;

    public static final int Boerature_low = 2131820546;

    /**
     * Boerature_, Bperature_ and Hearterature_ each take three consecutive values in the order
     * _avg, _high, _low. That is their character order ('a' < 'h' < 'l'), not an order of size;
     * here the values are 2131820547, 2131820548 and 2131820549. Code that needs these as a
     * low-to-high sequence must name each field instead of stepping through values.
     */
    public static final int Bperature_avg = 2131820547;

    public static final int Bperature_high = 2131820548;

    public static final int Bperature_low = 2131820549;

    /**
     * Hearterature_ names sort after Bperature_ because 'H' (72) follows 'B' (66), which gives
     * 2131820550 to 2131820552. Likewise 'o' before 'p' puts Boerature_ ahead of Bperature_ at the
     * very start of the table.
     */
    public static final int Hearterature_avg = 2131820550;

    public static final int Hearterature_high = 2131820551;

    public static final int Hearterature_low = 2131820552;

    /**
     * The value rises by two here, from 2131820552 on Hearterature_low to 2131820554, so no field
     * of this class holds 2131820553. Neighbouring fields cannot be assumed to differ by exactly
     * one.
     */
    public static final int Sleep_achieve_oal = 2131820554;

    public static final int Sleep_daily_deep = 2131820555;

    public static final int Sleep_daily_light = 2131820556;

    public static final int Sleep_daily_wakefulness = 2131820557;

    public static final int Sleep_wakefulness = 2131820558;

    /**
     * Theme_display (2131820559) and Timing_alarm_clock (2131820560) still come before every
     * lower-case name, because any upper-case letter has a smaller character code than any
     * lower-case one ('T' is 84, 'a' is 97). The first lower-case name,
     * abc_action_bar_home_description, follows at 2131820561.
     */
    public static final int Theme_display = 2131820559;

    public static final int Timing_alarm_clock = 2131820560;

    /**
     * The abc_ names form an unbroken run of 27 fields holding 27 consecutive values, from
     * 2131820561 to 2131820587. For example, abc_action_bar_up_description is 2131820561 + 1, and
     * abc_toolbar_collapse_description ends the run at 2131820587.
     */
    public static final int abc_action_bar_home_description = 2131820561;

    public static final int abc_action_bar_up_description = 2131820562;

    public static final int abc_action_menu_overflow_description = 2131820563;

    public static final int abc_action_mode_done = 2131820564;

    public static final int abc_activity_chooser_view_see_all = 2131820565;

    /**
     * abc_activitychooserview_choose_application (2131820566) sorts after
     * abc_activity_chooser_view_see_all (2131820565). At the first character where the names
     * differ, '_' (95) is lower than 'c' (99).
     */
    public static final int abc_activitychooserview_choose_application = 2131820566;

    public static final int abc_capital_off = 2131820567;

    public static final int abc_capital_on = 2131820568;

    public static final int abc_menu_alt_shortcut_label = 2131820569;

    public static final int abc_menu_ctrl_shortcut_label = 2131820570;

    public static final int abc_menu_delete_shortcut_label = 2131820571;

    public static final int abc_menu_enter_shortcut_label = 2131820572;

    public static final int abc_menu_function_shortcut_label = 2131820573;

    public static final int abc_menu_meta_shortcut_label = 2131820574;

    public static final int abc_menu_shift_shortcut_label = 2131820575;

    public static final int abc_menu_space_shortcut_label = 2131820576;

    public static final int abc_menu_sym_shortcut_label = 2131820577;

    public static final int abc_prepend_shortcut_label = 2131820578;

    public static final int abc_search_hint = 2131820579;

    public static final int abc_searchview_description_clear = 2131820580;

    public static final int abc_searchview_description_query = 2131820581;

    public static final int abc_searchview_description_search = 2131820582;

    public static final int abc_searchview_description_submit = 2131820583;

    public static final int abc_searchview_description_voice = 2131820584;

    public static final int abc_shareactionprovider_share_with = 2131820585;

    public static final int abc_shareactionprovider_share_with_application = 2131820586;

    public static final int abc_toolbar_collapse_description = 2131820587;

    /**
     * activity_plan takes 2131820588, the value right after the abc_ run ends. 'c' in "ac" sorts
     * after 'b' in "ab", so every abc_ name comes first.
     */
    public static final int activity_plan = 2131820588;

    public static final int age = 2131820589;

    /**
     * After age at 2131820589 the value jumps by 20 to 2131820609, the widest step up to this
     * point. No field here holds the values in between, so this field is not age plus one.
     */
    public static final int androidx_camera_default_config_provider = 2131820609;

    public static final int app_newversion_message = 2131820612;

    public static final int app_newversion_title = 2131820613;

    public static final int app_update = 2131820614;

    /**
     * The field at follows app_update with a step of two, from 2131820614 to 2131820616. The name
     * at sorts after app_update because 't' comes after 'p' in the second character.
     */
    public static final int at = 2131820616;

    public static final int automatic_temperature_contact_information = 2131820617;

    public static final int automatic_temperature_describe = 2131820618;

    public static final int automatic_temperature_detection = 2131820619;

    public static final int automatic_temperature_feedback = 2131820620;

    public static final int automatic_temperature_suggestions = 2131820621;

    public static final int avg_heartrate = 2131820622;

    public static final int binding = 2131820623;

    public static final int ble_not_supported = 2131820624;

    public static final int bluetooth_permission_title = 2131820625;

    public static final int bluetooth_tip = 2131820626;

    public static final int body_temperature = 2131820627;

    /**
     * brand is 2131820630, three above body_temperature at 2131820627. "br" sorts after "bo",
     * which puts it after every name that starts with "bo".
     */
    public static final int brand = 2131820630;

    public static final int brightness = 2131820631;

    public static final int broadcast_content = 2131820632;

    public static final int broadcast_frequency = 2131820633;

    /**
     * button_cancel is 2131820638, five above broadcast_frequency at 2131820633. Both start with
     * 'b', and the second letter 'u' sorts after 'r'.
     */
    public static final int button_cancel = 2131820638;

    public static final int calendar_edit_permission_title = 2131820639;

    public static final int calendar_read_permission_title = 2131820640;

    public static final int caloriesunit = 2131820641;

    public static final int camera_activity_save_print_failure = 2131820642;

    public static final int camera_permission_title = 2131820643;

    public static final int cant_null = 2131820644;

    /**
     * cantact_max_tip (2131820645) comes right after cant_null (2131820644) because '_' (95) sorts
     * before 'a' (97) at the fifth character. The next field, chart, jumps by four to 2131820649.
     */
    public static final int cantact_max_tip = 2131820645;

    public static final int chart = 2131820649;

    public static final int choose_email = 2131820651;

    public static final int city_search_error = 2131820652;

    public static final int clock_pointer_align = 2131820654;

    public static final int clock_pointer_connect_desc = 2131820655;

    public static final int clock_pointer_connect_title = 2131820656;

    public static final int clock_pointer_introduce = 2131820657;

    /**
     * compensation_situation is 2131820676, 19 above clock_pointer_introduce at 2131820657. Treat
     * each field's value as fixed on its own line, not as a position in the list.
     */
    public static final int compensation_situation = 2131820676;

    public static final int connect_paired_tip = 2131820677;

    public static final int connect_search_error = 2131820678;

    public static final int connect_searching = 2131820679;

    public static final int connected = 2131820680;

    public static final int contact_syn_error = 2131820681;

    public static final int contacts_support_connect_tip = 2131820682;

    /**
     * contacts_support_connect_tip_fundo (2131820683) directly follows
     * contacts_support_connect_tip (2131820682). A name that extends another sorts right after it
     * unless some other name shares the longer prefix and sorts earlier.
     */
    public static final int contacts_support_connect_tip_fundo = 2131820683;

    public static final int contacts_support_syn_tip = 2131820684;

    public static final int continue_to_use = 2131820685;

    public static final int correct_temperature_value = 2131820686;

    public static final int countdown = 2131820687;

    public static final int created_plan = 2131820688;

    public static final int current_display = 2131820689;

    public static final int custom_alarm_desc = 2131820690;

    public static final int custom_alarm_label = 2131820691;

    public static final int custom_clockface = 2131820692;

    public static final int custom_no_watchface = 2131820693;

    public static final int custom_save_watchface_error = 2131820694;

    public static final int custom_watch_face_custom_text = 2131820695;

    public static final int custom_watchface_describe = 2131820696;

    public static final int custom_watchface_save_note = 2131820697;

    public static final int custom_watchface_system_album = 2131820698;

    public static final int cycleMenstrual_alertPrompt = 2131820699;

    public static final int cycleTracking_alertPrompt = 2131820700;

    public static final int dailygoal = 2131820701;

    public static final int date = 2131820702;

    /**
     * day is 2131820703, and the next field, delete_watchface_tip, is 2131820705, so the step here
     * is two.
     */
    public static final int day = 2131820703;

    public static final int delete_watchface_tip = 2131820705;

    public static final int detailed_report = 2131820706;

    public static final int details = 2131820707;

    public static final int device_state_connecting = 2131820708;

    public static final int device_state_failed = 2131820709;

    public static final int device_state_not_conn = 2131820710;

    public static final int device_state_success = 2131820711;

    public static final int device_supported = 2131820712;

    public static final int dfu_aborted_tip = 2131820713;

    /**
     * dfu_tryagain_reminder is 2131820740, 27 above dfu_aborted_tip at 2131820713, even though the
     * two fields sit next to each other in this list.
     */
    public static final int dfu_tryagain_reminder = 2131820740;

    public static final int dial_send_tip = 2131820742;

    /**
     * dialog_measure_tip1 (2131820745) follows dial_send_tip (2131820742) by three. "dial_" sorts
     * before "dialo" because '_' (95) is lower than 'o' (111).
     */
    public static final int dialog_measure_tip1 = 2131820745;

    public static final int dialog_measure_tip2 = 2131820746;

    public static final int dialog_yes = 2131820748;

    public static final int disconnect_dialog_message = 2131820749;

    public static final int disconnected = 2131820750;

    public static final int dispaly_graph = 2131820751;

    public static final int dispaly_them = 2131820752;

    public static final int display_card = 2131820753;

    public static final int display_cic = 2131820754;

    public static final int display_imperial = 2131820755;

    public static final int display_light = 2131820756;

    public static final int display_metr = 2131820757;

    public static final int display_night = 2131820758;

    public static final int do_not_remind = 2131820759;

    public static final int drice_every_30_days = 2131820760;

    public static final int drice_every_3_days = 2131820761;

    public static final int drice_every_7_days = 2131820762;

    public static final int drive_automatic_desc = 2131820763;

    public static final int drive_automatic_fail = 2131820764;

    public static final int drive_automatic_success = 2131820765;

    public static final int drive_automatic_title = 2131820766;

    public static final int drive_delete_cloud_backup = 2131820767;

    public static final int drive_delete_reminder = 2131820768;

    public static final int drive_delete_success = 2131820769;

    public static final int drive_deleting_data = 2131820770;

    public static final int drive_google_id = 2131820771;

    public static final int drive_last_sync_error = 2131820772;

    public static final int drive_login_error = 2131820773;

    public static final int drive_login_reminder = 2131820774;

    public static final int drive_logout_error = 2131820775;

    public static final int drive_logout_reminder = 2131820776;

    public static final int drive_signout = 2131820777;

    public static final int drive_start_syncing = 2131820778;

    public static final int drive_syning_error = 2131820779;

    public static final int drive_syning_loading = 2131820780;

    public static final int drive_syning_success = 2131820781;

    public static final int drive_user_error = 2131820782;

    public static final int ecg = 2131820783;

    public static final int ecg_calibration = 2131820784;

    public static final int ecg_measure_hrv_par0 = 2131820785;

    public static final int ecg_measurement = 2131820786;

    public static final int ecg_tip_1 = 2131820787;

    public static final int enable_start_prompt_content = 2131820788;

    /**
     * enable_start_prompt_content12 (2131820789) comes right after enable_start_prompt_content
     * (2131820788). The digits only lengthen the name, so the suffix has no numeric meaning in the
     * ordering.
     */
    public static final int enable_start_prompt_content12 = 2131820789;

    public static final int error_bluetooth_not_supported = 2131820790;

    /**
     * exit_button is 2131820792, two above error_bluetooth_not_supported at 2131820790. The field
     * after it, faq, is 2131820796, a step of four.
     */
    public static final int exit_button = 2131820792;

    public static final int faq = 2131820796;

    public static final int feedback_devicename = 2131820797;

    public static final int feedback_devicetype = 2131820798;

    public static final int feedback_gratitude = 2131820799;

    public static final int feedback_respects = 2131820800;

    public static final int feedback_system_os = 2131820801;

    public static final int feedbackissure = 2131820802;

    public static final int firm_send_tip = 2131820803;

    public static final int firmware_address = 2131820804;

    public static final int firmware_check = 2131820805;

    public static final int firmware_checking = 2131820806;

    public static final int firmware_current_version = 2131820807;

    public static final int firmware_find_new_version = 2131820808;

    public static final int firmware_tip = 2131820809;

    /**
     * firmware_tip1 (2131820810) falls between firmware_tip (2131820809) and firmware_tip_fail
     * (2131820811). The shorter prefix comes first, and '1' (49) sorts before '_' (95).
     */
    public static final int firmware_tip1 = 2131820810;

    public static final int firmware_tip_fail = 2131820811;

    public static final int firmware_tip_success = 2131820812;

    public static final int firmware_upgrade = 2131820813;

    public static final int firmware_version = 2131820814;

    public static final int fix_tip = 2131820815;

    public static final int fri = 2131820816;

    public static final int friendly_reminder = 2131820817;

    public static final int ftin = 2131820818;

    public static final int gallery = 2131820819;

    /**
     * give_suggestion is 2131820822, three above gallery at 2131820819, so the values 2131820820
     * and 2131820821 belong to no field of this class.
     */
    public static final int give_suggestion = 2131820822;

    public static final int goal = 2131820823;

    public static final int good = 2131820824;

    public static final int google_drive_description1 = 2131820828;

    public static final int google_drive_description2 = 2131820829;

    public static final int google_drive_description3 = 2131820830;

    public static final int google_fit_authorize_tip = 2131820831;

    public static final int google_fit_failed = 2131820832;

    public static final int gps_current_avgpeed = 2131820835;

    public static final int gps_current_realtimespeed = 2131820836;

    public static final int gps_goal_duration = 2131820837;

    public static final int gps_sport_continue = 2131820838;

    public static final int gps_sport_end = 2131820839;

    public static final int gps_voice_exercise_reach = 2131820840;

    public static final int gps_voice_heartrate = 2131820841;

    /**
     * The gpssport_ names (from 2131820842) come after every gps_ name, ending with
     * gps_voice_heartrate at 2131820841. At the fourth character '_' (95) is lower than 's' (115).
     */
    public static final int gpssport_done = 2131820842;

    public static final int gpssport_go = 2131820843;

    public static final int gpssport_gps = 2131820844;

    public static final int gpssport_lasttime = 2131820845;

    public static final int gpssport_thismonth = 2131820846;

    public static final int healthy_prompt_no_appera = 2131820847;

    public static final int healthy_remainder = 2131820848;

    public static final int heart_rate_aerobic = 2131820849;

    public static final int heart_rate_easy = 2131820850;

    public static final int heart_rate_nozone = 2131820851;

    public static final int heart_rate_threshold = 2131820852;

    public static final int heart_rate_warmup = 2131820853;

    public static final int heart_tip = 2131820854;

    public static final int help_diagnostics = 2131820855;

    public static final int help_reportproblem = 2131820856;

    public static final int high_temperature_remind = 2131820858;

    public static final int history_cadence = 2131820859;

    /**
     * history_cadenceUnit (2131820860) sits directly after history_cadence (2131820859). The
     * capital 'U' makes no difference here, because nothing else extends history_cadence.
     */
    public static final int history_cadenceUnit = 2131820860;

    public static final int history_stride = 2131820861;

    public static final int home_anti_lost = 2131820862;

    public static final int home_edit_card = 2131820863;

    public static final int home_not_show_type = 2131820864;

    public static final int home_physiological_navtitle = 2131820865;

    public static final int home_physiological_ovulation = 2131820866;

    public static final int home_physiological_record = 2131820867;

    public static final int home_show_type = 2131820868;

    public static final int home_sport_records = 2131820869;

    public static final int home_stress = 2131820870;

    public static final int how_long_is_the_interval = 2131820871;

    public static final int hr_max = 2131820872;

    public static final int hr_min = 2131820873;

    public static final int hrv = 2131820874;

    public static final int hrv_health_advices = 2131820875;

    public static final int hrv_health_index = 2131820876;

    /**
     * Each hrv_help_ topic's proposal text sorts before its title, because 'p' precedes 't'. For
     * example, hrv_help_fatigue_proposal_text1 is 2131820877 and hrv_help_fatigue_title is
     * 2131820878.
     */
    public static final int hrv_help_fatigue_proposal_text1 = 2131820877;

    public static final int hrv_help_fatigue_title = 2131820878;

    public static final int hrv_help_health_proposal_text1 = 2131820879;

    public static final int hrv_help_health_proposal_text2 = 2131820880;

    public static final int hrv_help_health_proposal_text3 = 2131820881;

    public static final int hrv_help_heart_proposal_text1 = 2131820882;

    public static final int hrv_help_heart_title = 2131820883;

    public static final int hrv_help_load_proposal_text1 = 2131820884;

    public static final int hrv_help_load_title = 2131820885;

    public static final int hrv_help_quality_proposal_text1 = 2131820886;

    public static final int hrv_help_quality_title = 2131820887;

    /**
     * imdistanceunit is 2131820889, two above hrv_help_quality_title at 2131820887.
     */
    public static final int imdistanceunit = 2131820889;

    public static final int initialize_are_connect = 2131820890;

    public static final int initialize_are_search = 2131820891;

    public static final int initialize_begin_your_search = 2131820892;

    public static final int initialize_height = 2131820893;

    public static final int initialize_next_step = 2131820894;

    public static final int initialize_please_connect_watch = 2131820895;

    public static final int initialize_please_enter_nickname = 2131820896;

    public static final int initialize_previous_step = 2131820897;

    public static final int initialize_title_name = 2131820898;

    public static final int install_remind = 2131820899;

    public static final int install_title = 2131820900;

    public static final int install_update = 2131820901;

    /**
     * jiaozhun_accurate is 2131820903, two above install_update at 2131820901. The jiaozhun_
     * fields that follow run in single steps up to 2131820909.
     */
    public static final int jiaozhun_accurate = 2131820903;

    public static final int jiaozhun_dailog_title = 2131820904;

    public static final int jiaozhun_grade = 2131820905;

    public static final int jiaozhun_par1 = 2131820906;

    public static final int jiaozhun_par2 = 2131820907;

    public static final int jiaozhun_text1 = 2131820908;

    public static final int jiaozhun_text2 = 2131820909;

    public static final int key_test_check = 2131820910;

    public static final int key_test_faile = 2131820911;

    public static final int key_test_reset = 2131820912;

    public static final int key_test_success = 2131820913;

    /**
     * kg (2131820914) follows key_test_success (2131820913), since "ke" sorts before "kg".
     */
    public static final int kg = 2131820914;

    public static final int kmdistanceunit = 2131820915;

    public static final int label_data = 2131820916;

    public static final int label_device_address = 2131820917;

    public static final int label_distance = 2131820918;

    public static final int label_rssi = 2131820919;

    public static final int label_state = 2131820920;

    public static final int language_auto = 2131820921;

    public static final int last_one_tip = 2131820922;

    public static final int last_synced = 2131820923;

    public static final int last_version = 2131820924;

    public static final int lb = 2131820925;

    public static final int lead_off = 2131820926;

    /**
     * location_permission_nearby_device is 2131820928, two above lead_off at 2131820926.
     */
    public static final int location_permission_nearby_device = 2131820928;

    public static final int location_permission_title = 2131820929;

    public static final int location_tip = 2131820930;

    public static final int login_strava = 2131820931;

    public static final int long_press_end = 2131820932;

    public static final int longapril = 2131820933;

    public static final int longaugust = 2131820934;

    public static final int longdecember = 2131820935;

    public static final int longfebruary = 2131820936;

    /**
     * longfriday (2131820937) sits between longfebruary (2131820936) and longjanuary (2131820938)
     * because ordering is by text alone. Code that needs calendar order must list the fields
     * itself rather than step through these values.
     */
    public static final int longfriday = 2131820937;

    public static final int longjanuary = 2131820938;

    public static final int longjuly = 2131820939;

    public static final int longjune = 2131820940;

    public static final int longmarch = 2131820941;

    public static final int longmay = 2131820942;

    /**
     * longmonday (2131820943) likewise falls between longmay (2131820942) and longnovember
     * (2131820944). The 19 long-prefixed fields fill the 19 values from 2131820933 to 2131820951.
     */
    public static final int longmonday = 2131820943;

    public static final int longnovember = 2131820944;

    public static final int longoctober = 2131820945;

    public static final int longsaturday = 2131820946;

    public static final int longseptember = 2131820947;

    public static final int longsunday = 2131820948;

    public static final int longthursday = 2131820949;

    public static final int longtuesday = 2131820950;

    public static final int longwednesday = 2131820951;

    public static final int lost_remind = 2131820952;

    public static final int low_temperature_remind = 2131820953;

    public static final int main_clock_face = 2131820954;

    public static final int main_dial_plate = 2131820955;

    public static final int main_equipment = 2131820956;

    public static final int main_health = 2131820957;

    public static final int main_movement = 2131820958;

    public static final int main_my = 2131820959;

    public static final int main_profile = 2131820960;

    public static final int main_settings = 2131820961;

    public static final int main_temperature_close = 2131820962;

    public static final int main_temperature_open = 2131820963;

    public static final int main_temperature_scope_close = 2131820964;

    public static final int main_temperature_scope_open = 2131820965;

    public static final int main_the_report = 2131820966;

    public static final int manage_distance = 2131820967;

    public static final int manage_hr = 2131820968;

    public static final int manage_sleep = 2131820969;

    public static final int map = 2131820970;

    /**
     * max_heartrate is 2131820986, 16 above map at 2131820970, even though the two names are
     * adjacent in this list.
     */
    public static final int max_heartrate = 2131820986;

    public static final int max_speed = 2131820987;

    public static final int measure_start = 2131820988;

    public static final int measure_stop = 2131820989;

    public static final int menstruation_setting_cycle = 2131820990;

    public static final int menstruation_setting_howlonginterval = 2131820991;

    public static final int menstruation_setting_howlonglast = 2131820992;

    public static final int menstruation_setting_lastmenstruation = 2131820993;

    public static final int menstruation_setting_menstrualperiod = 2131820994;

    public static final int menstruation_setting_remindertime = 2131820995;

    public static final int menstruation_setting_startmenstrualmode = 2131820996;

    public static final int menstruation_setting_watchReminder = 2131820997;

    public static final int menu_connect = 2131820998;

    public static final int menu_disconnect = 2131820999;

    public static final int menu_scan = 2131821000;

    public static final int menu_stop = 2131821001;

    public static final int min_heartrate = 2131821002;

    /**
     * min_heartrate2 (2131821003) directly follows min_heartrate (2131821002). The trailing digit
     * only extends the name and does not act as an offset.
     */
    public static final int min_heartrate2 = 2131821003;

    public static final int mine_title = 2131821004;

    public static final int minute = 2131821005;

    public static final int minuteshort = 2131821006;

    public static final int missed_call = 2131821007;

    public static final int monday = 2131821008;

    public static final int month = 2131821009;

    public static final int motion_management = 2131821010;

    public static final int motion_settings = 2131821011;

    /**
     * my_custom_watchface is 2131821049, 38 above motion_settings at 2131821011, which is the
     * widest step traced in this table.
     */
    public static final int my_custom_watchface = 2131821049;

    public static final int my_health_report = 2131821050;

    public static final int my_sport = 2131821051;

    public static final int network_error = 2131821052;

    public static final int network_watchface = 2131821053;

    /**
     * The newTypeSetting_ names (from 2131821054) come after network_watchface (2131821053),
     * because "net" sorts before "new" ('t' before 'w').
     */
    public static final int newTypeSetting_activityWellness = 2131821054;

    public static final int newTypeSetting_app = 2131821055;

    public static final int newTypeSetting_legal = 2131821056;

    public static final int newTypeSetting_reminder = 2131821057;

    public static final int newTypeSetting_smartWatch = 2131821058;

    public static final int no_data = 2131821059;

    /**
     * no_rssi (2131821060) follows no_data (2131821059), since 'r' comes after 'd' after the
     * shared no_ prefix.
     */
    public static final int no_rssi = 2131821060;

    public static final int notification_all_off = 2131821061;

    public static final int notification_all_on = 2131821062;

    public static final int notification_call = 2131821063;

    public static final int notification_facebook = 2131821064;

    public static final int notification_instagram = 2131821065;

    public static final int notification_line = 2131821066;

    public static final int notification_linked = 2131821067;

    public static final int notification_message = 2131821068;

    public static final int notification_messenger = 2131821069;

    public static final int notification_other = 2131821070;

    public static final int notification_outlook = 2131821071;

    public static final int notification_permission_title = 2131821072;

    public static final int notification_qq = 2131821073;

    public static final int notification_skype = 2131821074;

    public static final int notification_sms = 2131821075;

    public static final int notification_telegram = 2131821076;

    public static final int notification_title = 2131821077;

    public static final int notification_twitter = 2131821078;

    public static final int notification_viber = 2131821079;

    public static final int notification_wechat = 2131821080;

    public static final int notification_whatsapp = 2131821081;

    public static final int ok = 2131821082;

    public static final int old_app_msg = 2131821083;

    public static final int open_flash = 2131821084;

    public static final int optimal = 2131821085;

    public static final int optional_exercice = 2131821086;

    public static final int osd_version = 2131821087;

    public static final int ota_low_power = 2131821088;

    public static final int out_of_service = 2131821089;

    public static final int overview = 2131821090;

    /**
     * pause is 2131821096, six above overview at 2131821090.
     */
    public static final int pause = 2131821096;

    public static final int perform_diagnostoc = 2131821097;

    public static final int permission_answerphonecall = 2131821098;

    public static final int permission_answerphonecall_title = 2131821099;

    public static final int permission_bluetooth = 2131821100;

    public static final int permission_bluetooth_scan = 2131821101;

    public static final int permission_calendar = 2131821102;

    public static final int permission_call_log_description = 2131821103;

    public static final int permission_call_log_description2 = 2131821104;

    public static final int permission_call_log_title = 2131821105;

    public static final int permission_camera = 2131821106;

    public static final int permission_camera_description = 2131821107;

    public static final int permission_coarselocation = 2131821108;

    public static final int permission_coarselocation_title = 2131821109;

    public static final int permission_contact_description = 2131821110;

    public static final int permission_contact_description2 = 2131821111;

    public static final int permission_finelocation = 2131821112;

    public static final int permission_finelocation_title = 2131821113;

    public static final int permission_foregroundservice = 2131821114;

    public static final int permission_foregroundservice_title = 2131821115;

    public static final int permission_list_title = 2131821116;

    public static final int permission_location = 2131821117;

    public static final int permission_location_description = 2131821118;

    public static final int permission_location_description_content = 2131821119;

    public static final int permission_location_description_title = 2131821120;

    public static final int permission_nearby_devices_description = 2131821121;

    public static final int permission_nearby_devices_title = 2131821122;

    public static final int permission_networkstate = 2131821123;

    public static final int permission_networkstate_title = 2131821124;

    public static final int permission_notification = 2131821125;

    public static final int permission_notification_description = 2131821126;

    public static final int permission_phone_description = 2131821127;

    public static final int permission_photo = 2131821128;

    public static final int permission_readSMS = 2131821129;

    public static final int permission_readSMS_title = 2131821130;

    public static final int permission_readcalllog = 2131821131;

    public static final int permission_readcalllog_title = 2131821132;

    public static final int permission_readcontacts = 2131821133;

    public static final int permission_readcontacts_title = 2131821134;

    public static final int permission_readphonestate = 2131821135;

    public static final int permission_readphonestate_title = 2131821136;

    public static final int permission_readstorage = 2131821137;

    public static final int permission_readstorage_title = 2131821138;

    public static final int permission_receiveSMS = 2131821139;

    public static final int permission_receiveSMS_title = 2131821140;

    public static final int permission_sms_description = 2131821141;

    public static final int permission_sms_title = 2131821142;

    public static final int permission_storage_description = 2131821143;

    public static final int permission_storage_title = 2131821144;

    public static final int permission_tip = 2131821145;

    public static final int permission_writestorage = 2131821146;

    public static final int permission_writestorage_title = 2131821147;

    /**
     * permissons_detection is 2131821153, six above permission_writestorage_title at 2131821147.
     * It sorts after every permission_ name because the eighth character 'o' follows 'i'.
     */
    public static final int permissons_detection = 2131821153;

    public static final int photo_permission_title = 2131821154;

    /**
     * The physiological_ fields fill 14 consecutive values, 2131821155 to 2131821168. The picture_
     * values then continue without a break from 2131821169.
     */
    public static final int physiological_allRight_title = 2131821155;

    public static final int physiological_averageTime_content = 2131821156;

    public static final int physiological_averageTime_title = 2131821157;

    public static final int physiological_buttontitle_dontknow = 2131821158;

    public static final int physiological_days = 2131821159;

    public static final int physiological_manyDays_content = 2131821160;

    public static final int physiological_manyDays_title = 2131821161;

    public static final int physiological_menstrual_content = 2131821162;

    public static final int physiological_menstrual_title = 2131821163;

    public static final int physiological_menstruation_setting = 2131821164;

    public static final int physiological_notified_content = 2131821165;

    public static final int physiological_notified_title = 2131821166;

    public static final int physiological_regarding_content = 2131821167;

    public static final int physiological_regarding_title = 2131821168;

    /**
     * This and the other picture_ fields declared without a value are blank finals, not constant
     * variables; the static block sets this one to 2131821169. Other classes read it when they run
     * rather than keeping a copy, and that read triggers this class's initialisation. A field like
     * this cannot serve as a switch case label or an annotation element value.
     */
    public static final int picture_all_audio;

    public static final int picture_audio;

    public static final int picture_audio_empty;

    public static final int picture_audio_error;

    public static final int picture_camera;

    public static final int picture_camera_roll;

    public static final int picture_camera_roll_num;

    /**
     * picture_cancel is set here to 2131821176, which lies between picture_camera_roll_num
     * (2131821175) and picture_choose_limit_seconds (2131821177) from the static block. Inline and
     * block-assigned fields interleave by value.
     */
    public static final int picture_cancel = 2131821176;

    public static final int picture_choose_limit_seconds;

    public static final int picture_choose_max_seconds;

    public static final int picture_choose_min_seconds;

    public static final int picture_completed;

    /**
     * picture_confirm (2131821181) fills the single value between picture_completed (2131821180)
     * and picture_data_exception (2131821182), both of which are assigned in the static block.
     */
    public static final int picture_confirm = 2131821181;

    public static final int picture_data_exception;

    public static final int picture_data_null;

    /**
     * picture_done (2131821184) and picture_done_front_num (2131821185) sit between the
     * block-assigned picture_data_null (2131821183) and picture_empty (2131821186).
     */
    public static final int picture_done = 2131821184;

    public static final int picture_done_front_num = 2131821185;

    public static final int picture_empty;

    public static final int picture_empty_audio_title;

    public static final int picture_empty_title;

    public static final int picture_error;

    /**
     * picture_gif_tag is 2131821190, between picture_error (2131821189) and picture_go_setting
     * (2131821191), both from the static block.
     */
    public static final int picture_gif_tag = 2131821190;

    public static final int picture_go_setting;

    public static final int picture_jurisdiction;

    /**
     * picture_know (2131821193) and picture_long_chart (2131821194) fill the gap between
     * picture_jurisdiction (2131821192) and picture_message_audio_max_num (2131821195).
     */
    public static final int picture_know = 2131821193;

    public static final int picture_long_chart = 2131821194;

    public static final int picture_message_audio_max_num;

    public static final int picture_message_max_num;

    public static final int picture_message_video_max_num;

    public static final int picture_min_img_num;

    public static final int picture_min_video_num;

    public static final int picture_not_crop_data;

    /**
     * picture_original_image (2131821201) lies between picture_not_crop_data (2131821200) and
     * picture_pause_audio (2131821202), both set in the static block.
     */
    public static final int picture_original_image = 2131821201;

    public static final int picture_pause_audio;

    public static final int picture_photo_camera;

    public static final int picture_photo_pictures;

    public static final int picture_photo_recording;

    /**
     * picture_photograph (2131821206) and picture_please (2131821208) alternate with
     * picture_play_audio (2131821207) and picture_please_select (2131821209), which get their
     * values in the static block.
     */
    public static final int picture_photograph = 2131821206;

    public static final int picture_play_audio;

    public static final int picture_please = 2131821208;

    public static final int picture_please_select;

    public static final int picture_preview;

    public static final int picture_preview_image_num;

    public static final int picture_preview_num;

    public static final int picture_prompt;

    public static final int picture_prompt_content;

    /**
     * picture_quit_audio (2131821215) and picture_record_video (2131821216) come just before
     * picture_recording_time_is_short (2131821217) from the static block. "record_" sorts before
     * "recordi" because '_' (95) is lower than 'i' (105).
     */
    public static final int picture_quit_audio = 2131821215;

    public static final int picture_record_video = 2131821216;

    public static final int picture_recording_time_is_short;

    public static final int picture_rule;

    public static final int picture_save_error;

    public static final int picture_save_success;

    /**
     * picture_select (2131821221) sits between picture_save_success (2131821220) and picture_send
     * (2131821222).
     */
    public static final int picture_select = 2131821221;

    public static final int picture_send;

    public static final int picture_send_num;

    public static final int picture_stop_audio;

    public static final int picture_take_picture;

    public static final int picture_tape;

    public static final int picture_video_error;

    /**
     * picture_video_toast (2131821228) and picture_warning (2131821229) close the picture_ run.
     * Together with the 46 block-assigned fields, 61 fields cover every value from 2131821169 to
     * 2131821229.
     */
    public static final int picture_video_toast = 2131821228;

    public static final int picture_warning = 2131821229;

    /**
     * plan_adaptation_period continues at 2131821230, one above picture_warning. The plan_ fields
     * keep single steps through plan_view_plan at 2131821278.
     */
    public static final int plan_adaptation_period = 2131821230;

    public static final int plan_background = 2131821231;

    public static final int plan_beginner_content = 2131821232;

    public static final int plan_beginner_content1 = 2131821233;

    public static final int plan_beginner_content2 = 2131821234;

    public static final int plan_beginner_title = 2131821235;

    public static final int plan_changes_contents = 2131821236;

    public static final int plan_changes_day = 2131821237;

    public static final int plan_clock_days = 2131821238;

    public static final int plan_competitive_content = 2131821239;

    public static final int plan_competitive_content1 = 2131821240;

    public static final int plan_competitive_title = 2131821241;

    public static final int plan_completed_day = 2131821242;

    public static final int plan_created = 2131821243;

    public static final int plan_data_color = 2131821244;

    public static final int plan_details = 2131821245;

    public static final int plan_edit = 2131821246;

    public static final int plan_end_content = 2131821247;

    public static final int plan_end_plan = 2131821248;

    public static final int plan_not_complete = 2131821249;

    public static final int plan_one_week_before = 2131821250;

    public static final int plan_promotion_period = 2131821251;

    public static final int plan_reinforcement_period = 2131821252;

    public static final int plan_reminder_time = 2131821253;

    public static final int plan_rest_desc = 2131821254;

    public static final int plan_run_complete = 2131821255;

    public static final int plan_run_desc = 2131821256;

    public static final int plan_run_distance = 2131821257;

    public static final int plan_running_day = 2131821258;

    public static final int plan_running_days = 2131821259;

    public static final int plan_settings = 2131821260;

    public static final int plan_share = 2131821261;

    public static final int plan_start_date_q = 2131821262;

    public static final int plan_suggested_rest = 2131821263;

    public static final int plan_summary = 2131821264;

    public static final int plan_summary_last_week = 2131821265;

    public static final int plan_sync_calendar_content = 2131821266;

    public static final int plan_sync_calendar_title = 2131821267;

    public static final int plan_sync_later = 2131821268;

    public static final int plan_sync_now = 2131821269;

    public static final int plan_sync_success = 2131821270;

    public static final int plan_sync_to_smartwatch = 2131821271;

    public static final int plan_total_distance = 2131821272;

    public static final int plan_training_desc = 2131821273;

    public static final int plan_training_rate = 2131821274;

    public static final int plan_training_schedule = 2131821275;

    public static final int plan_training_start_date = 2131821276;

    public static final int plan_training_start_q = 2131821277;

    public static final int plan_view_plan = 2131821278;

    /**
     * play (2131821279) comes after every plan_ name, because after "pla" the letter 'y' sorts
     * after 'n'.
     */
    public static final int play = 2131821279;

    public static final int please_bracelet = 2131821280;

    public static final int pp_update = 2131821281;

    public static final int pregnancy_alertPrompt = 2131821282;

    public static final int privacy_policy_tip = 2131821283;

    public static final int privacy_policy_txt = 2131821284;

    public static final int privacy_policy_txt1 = 2131821285;

    public static final int privacy_policy_txt2 = 2131821286;

    public static final int profile_birthday = 2131821287;

    public static final int profile_date_pick = 2131821288;

    public static final int profile_feedback = 2131821289;

    public static final int profile_female = 2131821290;

    public static final int profile_gender = 2131821291;

    public static final int profile_goals = 2131821292;

    public static final int profile_height = 2131821293;

    public static final int profile_male = 2131821294;

    public static final int profile_name = 2131821295;

    public static final int profile_unit = 2131821296;

    public static final int profile_unknown = 2131821297;

    public static final int profile_weight = 2131821298;

    /**
     * push_watchface_pop_message is 2131821300, two above profile_weight at 2131821298, so no
     * field here holds 2131821299.
     */
    public static final int push_watchface_pop_message = 2131821300;

    public static final int quit_app = 2131821301;

    public static final int rebind_error = 2131821302;

    public static final int refresh_last_update = 2131821303;

    public static final int remainder_tip = 2131821304;

    public static final int remind_end = 2131821305;

    public static final int remind_interval = 2131821306;

    public static final int remind_later = 2131821307;

    public static final int remind_star = 2131821308;

    public static final int reminder = 2131821309;

    public static final int reminders_add = 2131821310;

    public static final int reminders_customize = 2131821311;

    public static final int reminders_eat = 2131821312;

    public static final int reminders_edit = 2131821313;

    public static final int reminders_hint1 = 2131821314;

    public static final int reminders_hint2 = 2131821315;

    public static final int reminders_hint3 = 2131821316;

    public static final int reminders_hint4 = 2131821317;

    public static final int reminders_medicine = 2131821318;

    public static final int reminders_meeting = 2131821319;

    public static final int reminders_once = 2131821320;

    public static final int reminders_remind = 2131821321;

    public static final int reminders_repeat = 2131821322;

    /**
     * The seven reminders_repeat_ fields follow text order, from fri (2131821323) through mon,
     * sat, sun, thu and tue to wed (2131821329). This is not weekday order, so weekday code must
     * name each field.
     */
    public static final int reminders_repeat_fri = 2131821323;

    public static final int reminders_repeat_mon = 2131821324;

    public static final int reminders_repeat_sat = 2131821325;

    public static final int reminders_repeat_sun = 2131821326;

    public static final int reminders_repeat_thu = 2131821327;

    public static final int reminders_repeat_tue = 2131821328;

    public static final int reminders_repeat_wed = 2131821329;

    /**
     * reminders_save (2131821330) follows reminders_repeat_wed (2131821329), since "rem" plus 'i'
     * in remind sorts before 'p' in repeat.
     */
    public static final int reminders_save = 2131821330;

    public static final int reminders_sport = 2131821331;

    public static final int reminders_type = 2131821332;

    public static final int reminders_wake = 2131821333;

    public static final int report_faq_tip = 2131821334;

    public static final int request_ble_permission_description = 2131821335;

    public static final int reset_dialog_message = 2131821336;

    public static final int root_tip = 2131821337;

    public static final int row = 2131821338;

    public static final int running_stride = 2131821339;

    public static final int save_and_push = 2131821340;

    public static final int screen_on_time = 2131821341;

    public static final int search_binding_error = 2131821342;

    public static final int search_menu_title = 2131821343;

    public static final int seatch_city = 2131821344;

    public static final int security_reminder = 2131821345;

    public static final int select_file = 2131821346;

    public static final int select_file_file = 2131821347;

    public static final int select_future_date = 2131821348;

    public static final int seletedevice = 2131821349;

    public static final int server_contextText = 2131821350;

    public static final int set_clockface = 2131821351;

    public static final int setting_agps = 2131821352;

    public static final int setting_agps_procedure = 2131821353;

    public static final int setting_connect_prompt8 = 2131821354;

    public static final int setting_disconnected = 2131821355;

    public static final int setting_healthy = 2131821356;

    public static final int setting_language = 2131821357;

    public static final int setting_palming = 2131821358;

    public static final int setting_permission = 2131821359;

    public static final int setting_watch_hand = 2131821360;

    public static final int settings_about = 2131821361;

    public static final int settings_advanced = 2131821362;

    public static final int settings_agps_describe = 2131821363;

    public static final int settings_agps_send_failed = 2131821364;

    public static final int settings_agps_send_onhour = 2131821365;

    public static final int settings_agps_service_faile = 2131821366;

    public static final int settings_agps_tip = 2131821367;

    public static final int settings_alarm = 2131821368;

    public static final int settings_camera = 2131821369;

    public static final int settings_conn = 2131821370;

    public static final int settings_date_format = 2131821371;

    public static final int settings_device_set = 2131821372;

    public static final int settings_disconn = 2131821373;

    public static final int settings_display = 2131821374;

    public static final int settings_disturb = 2131821375;

    public static final int settings_drinking = 2131821376;

    public static final int settings_find = 2131821377;

    public static final int settings_find_me = 2131821378;

    public static final int settings_firmware = 2131821379;

    public static final int settings_firmware_check = 2131821380;

    public static final int settings_general = 2131821381;

    public static final int settings_google_drive = 2131821382;

    public static final int settings_googlefit = 2131821383;

    public static final int settings_help = 2131821384;

    public static final int settings_highstress_reminder = 2131821385;

    public static final int settings_hr = 2131821386;

    public static final int settings_inappmessage = 2131821387;

    public static final int settings_manual = 2131821388;

    public static final int settings_manuals_help = 2131821389;

    public static final int settings_notifi = 2131821390;

    public static final int settings_privacy_policy = 2131821391;

    public static final int settings_profile = 2131821392;

    public static final int settings_reset = 2131821393;

    public static final int settings_scan_code = 2131821394;

    public static final int settings_sedentary = 2131821395;

    public static final int settings_special_permission = 2131821396;

    public static final int settings_stability = 2131821397;

    public static final int settings_stress_automonitor = 2131821398;

    public static final int settings_temp = 2131821399;

    public static final int settings_temp2 = 2131821400;

    public static final int settings_wake_up = 2131821401;

    public static final int settings_weather = 2131821402;

    public static final int settings_week_start = 2131821403;

    public static final int settings_withdraw = 2131821404;

    public static final int settings_womensHealth = 2131821405;

    public static final int share_pdf = 2131821406;

    public static final int shield_tip = 2131821407;

    public static final int shield_warning = 2131821408;

    /**
     * short_avg (2131821409) comes before shortapril (2131821410), because '_' (95) is lower than
     * 'a' (97).
     */
    public static final int short_avg = 2131821409;

    /**
     * The twelve short-prefixed fields from shortapril to shortseptember hold the consecutive
     * values 2131821410 to 2131821421 in text order. shortaugust, for example, is shortapril + 1.
     */
    public static final int shortapril = 2131821410;

    public static final int shortaugust = 2131821411;

    public static final int shortdecember = 2131821412;

    public static final int shortfebruary = 2131821413;

    public static final int shortjanuary = 2131821414;

    public static final int shortjuly = 2131821415;

    public static final int shortjune = 2131821416;

    public static final int shortmarch = 2131821417;

    public static final int shortmay = 2131821418;

    public static final int shortnovember = 2131821419;

    public static final int shortoctober = 2131821420;

    public static final int shortseptember = 2131821421;

    /**
     * sleep_awake_time (2131821422) follows shortseptember (2131821421), since "sl" sorts after
     * "sh".
     */
    public static final int sleep_awake_time = 2131821422;

    public static final int sleep_bed_time = 2131821423;

    public static final int sleep_deep_sleep = 2131821424;

    public static final int sleep_light_sleep = 2131821425;

    public static final int sleep_reach = 2131821426;

    public static final int sleep_time = 2131821427;

    public static final int sleep_wake_time = 2131821428;

    public static final int special_permission_note = 2131821429;

    public static final int sport_avg_pace = 2131821430;

    public static final int sport_chart_hr_zone = 2131821431;

    public static final int sport_chart_km_pace = 2131821432;

    public static final int sport_chart_pace = 2131821433;

    public static final int sport_chart_pace_fast = 2131821434;

    public static final int sport_chart_pace_unit = 2131821435;

    public static final int sport_chart_pace_unit_km = 2131821436;

    public static final int sport_chart_time = 2131821437;

    public static final int sport_detail_avg_cadence = 2131821438;

    public static final int sport_detail_calories = 2131821439;

    public static final int sport_detail_step_lenth = 2131821440;

    public static final int sport_fast = 2131821441;

    public static final int sport_goal = 2131821442;

    public static final int sport_goal_repeat = 2131821443;

    public static final int sport_slowly = 2131821444;

    public static final int sport_strava_share_fail = 2131821445;

    public static final int sport_strava_share_succeed = 2131821446;

    public static final int sport_total = 2131821447;

    public static final int sport_total_calories = 2131821448;

    public static final int sport_total_days = 2131821449;

    public static final int sport_total_hours = 2131821450;

    public static final int sport_total_time = 2131821451;

    public static final int sport_total_times = 2131821452;

    /**
     * The sport_type_ fields form 32 consecutive values, from 2131821453 for
     * sport_type_aerobic_exercises to 2131821484 for sport_type_yoga, in text order.
     */
    public static final int sport_type_aerobic_exercises = 2131821453;

    public static final int sport_type_all = 2131821454;

    public static final int sport_type_badminton = 2131821455;

    public static final int sport_type_baseball = 2131821456;

    public static final int sport_type_basketball = 2131821457;

    public static final int sport_type_boxing = 2131821458;

    public static final int sport_type_cricket = 2131821459;

    public static final int sport_type_cross_run = 2131821460;

    public static final int sport_type_cycing = 2131821461;

    public static final int sport_type_elliptical = 2131821462;

    public static final int sport_type_exercisebike = 2131821463;

    public static final int sport_type_football = 2131821464;

    public static final int sport_type_golf = 2131821465;

    public static final int sport_type_gym = 2131821466;

    public static final int sport_type_hiking = 2131821467;

    public static final int sport_type_lazycar = 2131821468;

    public static final int sport_type_pilates = 2131821469;

    public static final int sport_type_rower = 2131821470;

    public static final int sport_type_rugby = 2131821471;

    public static final int sport_type_run = 2131821472;

    public static final int sport_type_runindoor = 2131821473;

    public static final int sport_type_skating = 2131821474;

    public static final int sport_type_skipping = 2131821475;

    public static final int sport_type_spinning = 2131821476;

    public static final int sport_type_stairClimber = 2131821477;

    public static final int sport_type_swim = 2131821478;

    public static final int sport_type_tabletennis = 2131821479;

    public static final int sport_type_tennis = 2131821480;

    public static final int sport_type_volleyball = 2131821481;

    public static final int sport_type_walk = 2131821482;

    public static final int sport_type_workout = 2131821483;

    public static final int sport_type_yoga = 2131821484;

    /**
     * sport_unit_cm is 2131821485, one above sport_type_yoga, because "sport_u" sorts after
     * "sport_t".
     */
    public static final int sport_unit_cm = 2131821485;

    public static final int sport_unit_step_min = 2131821486;

    public static final int sport_unit_times = 2131821487;

    /**
     * srl_header_failed is 2131821497, ten above sport_unit_times at 2131821487.
     */
    public static final int srl_header_failed = 2131821497;

    public static final int srl_header_finish = 2131821498;

    public static final int srl_header_loading = 2131821499;

    public static final int srl_header_pulling = 2131821500;

    public static final int srl_header_refreshing = 2131821501;

    public static final int srl_header_release = 2131821502;

    public static final int srl_header_secondary = 2131821503;

    public static final int srl_header_update = 2131821504;

    /**
     * sta (2131821505) directly follows srl_header_update (2131821504) and comes before the longer
     * stability_ names that share its prefix.
     */
    public static final int sta = 2131821505;

    public static final int stability_background_permission_message = 2131821506;

    public static final int stability_background_permission_title = 2131821507;

    public static final int stability_battery_message = 2131821508;

    public static final int stability_battery_title = 2131821509;

    public static final int stability_eco_message = 2131821510;

    public static final int stability_eco_title = 2131821511;

    public static final int stability_fast_setting = 2131821512;

    public static final int stability_have_open = 2131821513;

    public static final int stability_huawei_android_tip1 = 2131821514;

    public static final int stability_huawei_android_tip2 = 2131821515;

    public static final int stability_huawei_android_tip3 = 2131821516;

    public static final int stability_huawei_android_tip4 = 2131821517;

    public static final int stability_huawei_android_tip5 = 2131821518;

    public static final int stability_huawei_android_tip6 = 2131821519;

    public static final int stability_huawei_android_tip7 = 2131821520;

    public static final int stability_huawei_android_tip8 = 2131821521;

    public static final int stability_huawei_hm_tip1 = 2131821522;

    public static final int stability_huawei_hm_tip2 = 2131821523;

    public static final int stability_huawei_hm_tip3 = 2131821524;

    public static final int stability_huawei_hm_tip4 = 2131821525;

    public static final int stability_huawei_hm_tip5 = 2131821526;

    public static final int stability_huawei_hm_tip6 = 2131821527;

    public static final int stability_huawei_hm_tip7 = 2131821528;

    public static final int stability_oneplus_tip1 = 2131821529;

    public static final int stability_oneplus_tip2 = 2131821530;

    public static final int stability_oneplus_tip3 = 2131821531;

    public static final int stability_oneplus_tip4 = 2131821532;

    public static final int stability_oneplus_tip5 = 2131821533;

    public static final int stability_oneplus_tip6 = 2131821534;

    public static final int stability_operational_step = 2131821535;

    public static final int stability_samsung_tip1 = 2131821536;

    public static final int stability_samsung_tip2 = 2131821537;

    public static final int stability_samsung_tip3 = 2131821538;

    public static final int stability_samsung_tip4 = 2131821539;

    public static final int stability_samsung_tip5 = 2131821540;

    public static final int stability_samsung_tip6 = 2131821541;

    public static final int stability_samsung_tip7 = 2131821542;

    public static final int stability_samsung_tip8 = 2131821543;

    public static final int stability_settings_message = 2131821544;

    public static final int stability_xiaomi_tip1 = 2131821545;

    /**
     * Within this group of numbered tips, tip1 is 2131821545, this tip10 is 2131821546, tip15 is
     * 2131821551 and tip2 is 2131821552. Characters are compared one at a time, so tip10 to tip15
     * fall between tip1 and tip2, and the digit suffix cannot be used to compute a value.
     */
    public static final int stability_xiaomi_tip10 = 2131821546;

    public static final int stability_xiaomi_tip11 = 2131821547;

    public static final int stability_xiaomi_tip12 = 2131821548;

    public static final int stability_xiaomi_tip13 = 2131821549;

    public static final int stability_xiaomi_tip14 = 2131821550;

    public static final int stability_xiaomi_tip15 = 2131821551;

    public static final int stability_xiaomi_tip2 = 2131821552;

    public static final int stability_xiaomi_tip3 = 2131821553;

    public static final int stability_xiaomi_tip4 = 2131821554;

    public static final int stability_xiaomi_tip5 = 2131821555;

    public static final int stability_xiaomi_tip6 = 2131821556;

    public static final int stability_xiaomi_tip7 = 2131821557;

    public static final int stability_xiaomi_tip8 = 2131821558;

    public static final int stability_xiaomi_tip9 = 2131821559;

    /**
     * start (2131821560) follows the last stability_ field (2131821559), because "star" sorts
     * after "stab".
     */
    public static final int start = 2131821560;

    public static final int start_exercising = 2131821561;

    public static final int status_bar_notification_info_overflow = 2131821562;

    public static final int steps_unit = 2131821563;

    public static final int stop = 2131821564;

    public static final int str_highest = 2131821565;

    public static final int str_lowest = 2131821566;

    public static final int str_main_bp = 2131821567;

    public static final int str_main_hour = 2131821568;

    /**
     * The six str_main_hr_zone_ fields run from 2131821569 to 2131821574. Here text order matches
     * digit order, so str_main_hr_zone_3 is 2131821569 + 3 = 2131821572, but only while no other
     * name sorts between them.
     */
    public static final int str_main_hr_zone_0 = 2131821569;

    public static final int str_main_hr_zone_1 = 2131821570;

    public static final int str_main_hr_zone_2 = 2131821571;

    public static final int str_main_hr_zone_3 = 2131821572;

    public static final int str_main_hr_zone_4 = 2131821573;

    public static final int str_main_hr_zone_5 = 2131821574;

    public static final int str_main_sp02 = 2131821575;

    public static final int str_main_temp = 2131821576;

    /**
     * This value is 2131821579, three above str_main_temp at 2131821576, even though the two
     * fields are adjacent.
     */
    public static final int strava_detection = 2131821579;

    public static final int strava_file = 2131821580;

    public static final int strava_success = 2131821581;

    public static final int strava_title = 2131821582;

    public static final int stress_high = 2131821583;

    public static final int stress_medium = 2131821584;

    public static final int stress_normal = 2131821585;

    public static final int stress_range = 2131821586;

    public static final int stress_relax = 2131821587;

    public static final int submit = 2131821588;

    public static final int suggestion_tip = 2131821589;

    public static final int sync_contact = 2131821590;

    public static final int target_temperature_compensation = 2131821591;

    public static final int target_temperature_compensation_ten = 2131821592;

    public static final int target_temperature_low = 2131821593;

    public static final int target_temperature_star = 2131821594;

    public static final int target_temperature_ten = 2131821595;

    /**
     * tem_celsius (2131821596) and tem_fahrenheit (2131821597) come before temp_fahrenheit_unit
     * (2131821598), because '_' (95) is lower than 'p' (112) at the fourth character.
     */
    public static final int tem_celsius = 2131821596;

    public static final int tem_fahrenheit = 2131821597;

    public static final int temp_fahrenheit_unit = 2131821598;

    public static final int temp_height = 2131821599;

    public static final int temp_low = 2131821600;

    public static final int temp_nomal = 2131821601;

    public static final int temp_unit = 2131821602;

    public static final int temperature_alarm_setting = 2131821603;

    public static final int temperature_avg = 2131821604;

    public static final int temperature_compensation = 2131821605;

    public static final int temperature_dark_night = 2131821606;

    public static final int temperature_high = 2131821607;

    public static final int temperature_intelligent_compensation = 2131821608;

    public static final int temperature_intelligent_compensationtwo = 2131821609;

    public static final int temperature_low = 2131821610;

    public static final int temperature_white = 2131821611;

    public static final int thursday = 2131821612;

    public static final int time_unit_h = 2131821613;

    public static final int times_per_second = 2131821614;

    public static final int tip_describe = 2131821615;

    public static final int tip_device_brand = 2131821616;

    public static final int tip_firmware = 2131821617;

    public static final int title_activity = 2131821618;

    public static final int title_current_device = 2131821619;

    public static final int title_devices = 2131821620;

    public static final int title_er = 2131821621;

    /**
     * today_avg begins a run of four today_ fields at 2131821622 to 2131821625, each one above the
     * last.
     */
    public static final int today_avg = 2131821622;

    public static final int today_bpm_oneup = 2131821623;

    public static final int today_str_share = 2131821624;

    public static final int today_total_step = 2131821625;

    public static final int too_short_tip = 2131821626;

    public static final int total_calories = 2131821627;

    public static final int total_distance = 2131821628;

    public static final int total_sleep = 2131821629;

    /**
     * try_again_button is 2131821632, three above total_sleep at 2131821629.
     */
    public static final int try_again_button = 2131821632;

    public static final int tuesday = 2131821633;

    public static final int twelve_hour_format = 2131821634;

    /**
     * The nine ucrop_ fields take the consecutive values 2131821635 to 2131821643.
     */
    public static final int ucrop_crop = 2131821635;

    public static final int ucrop_error_input_data_is_absent = 2131821636;

    public static final int ucrop_gif_tag = 2131821637;

    public static final int ucrop_label_edit_photo = 2131821638;

    public static final int ucrop_label_original = 2131821639;

    public static final int ucrop_menu_crop = 2131821640;

    public static final int ucrop_mutate_exception_hint = 2131821641;

    public static final int ucrop_rotate = 2131821642;

    public static final int ucrop_scale = 2131821643;

    public static final int unbundle_audio_message = 2131821644;

    public static final int unit_bp = 2131821645;

    public static final int unit_conversion = 2131821646;

    public static final int unit_distance = 2131821647;

    public static final int unit_temperature = 2131821648;

    /**
     * unknow_device (2131821649) comes before unknown_characteristic (2131821650), because '_'
     * (95) sorts before 'n' (110).
     */
    public static final int unknow_device = 2131821649;

    public static final int unknown_characteristic = 2131821650;

    public static final int unknown_device = 2131821651;

    public static final int unknown_service = 2131821652;

    public static final int update_fail = 2131821653;

    public static final int update_isnew = 2131821654;

    public static final int update_success = 2131821655;

    public static final int use_location = 2131821656;

    public static final int user_agreement = 2131821657;

    public static final int user_info_chage_message = 2131821658;

    public static final int user_info_name = 2131821659;

    /**
     * user_par_state1 (2131821660), state3 (2131821661) and state4 (2131821662) step by one even
     * though their suffixes skip a digit. state3 is state1 + 1, not + 2.
     */
    public static final int user_par_state1 = 2131821660;

    public static final int user_par_state3 = 2131821661;

    public static final int user_par_state4 = 2131821662;

    public static final int vibration = 2131821663;

    public static final int voice_broadcast = 2131821664;

    public static final int watch_out_range = 2131821665;

    public static final int watchface_data_arrangement = 2131821666;

    public static final int watchface_data_color = 2131821667;

    public static final int watchface_data_position = 2131821668;

    public static final int watchface_data_scale = 2131821669;

    public static final int watchface_design_describe = 2131821670;

    public static final int watchface_dial = 2131821671;

    public static final int watchface_digital = 2131821672;

    public static final int watchface_display_text = 2131821673;

    public static final int watchface_edit_desc = 2131821674;

    public static final int watchface_edit_note = 2131821675;

    public static final int watchface_electric_quantity = 2131821676;

    public static final int watchface_element_textcolor = 2131821677;

    public static final int watchface_fix = 2131821678;

    public static final int watchface_gallery = 2131821679;

    public static final int watchface_gallery_describe = 2131821680;

    public static final int watchface_infograph = 2131821681;

    public static final int watchface_low_power = 2131821682;

    public static final int watchface_mydesign = 2131821683;

    public static final int watchface_pointer = 2131821684;

    public static final int watchface_remove_desc = 2131821685;

    public static final int watchface_sport_time = 2131821686;

    public static final int watchface_update_success = 2131821687;

    public static final int watchface_wallpaper = 2131821688;

    public static final int watchpusherror = 2131821689;

    public static final int weather_cloudy = 2131821690;

    public static final int weather_confirm = 2131821691;

    public static final int weather_fail = 2131821692;

    public static final int weather_ing = 2131821693;

    public static final int weather_rain = 2131821694;

    public static final int weather_send = 2131821695;

    public static final int weather_snow = 2131821696;

    public static final int weather_success = 2131821697;

    public static final int weather_sunny = 2131821698;

    /**
     * wednesday (2131821699) follows weather_sunny (2131821698), since "wea" sorts before "wed".
     */
    public static final int wednesday = 2131821699;

    public static final int week = 2131821700;

    public static final int weekday = 2131821701;

    public static final int weekly_avg_bedtime = 2131821702;

    public static final int weekly_avg_sleep = 2131821703;

    public static final int weekly_avg_sleep_percent = 2131821704;

    public static final int weekly_avg_waketime = 2131821705;

    public static final int weekly_health_report = 2131821706;

    public static final int weekly_sleep_quality = 2131821707;

    public static final int weekly_step = 2131821708;

    public static final int weight_add_data = 2131821709;

    public static final int weight_all_record = 2131821710;

    public static final int weight_change = 2131821711;

    public static final int weight_compared = 2131821712;

    public static final int weight_edit_target = 2131821713;

    public static final int weight_show_all_data = 2131821714;

    public static final int weight_target_title = 2131821715;

    public static final int welcome_connect_notdevice = 2131821716;

    public static final int welcome_connectsuccess_title = 2131821717;

    /**
     * welcome_privacy_policy_agree (2131821718) precedes welcome_privacy_policy_disagree
     * (2131821719) simply because 'a' sorts before 'd'.
     */
    public static final int welcome_privacy_policy_agree = 2131821718;

    public static final int welcome_privacy_policy_disagree = 2131821719;

    public static final int welcome_progress_pairdrvice = 2131821720;

    public static final int welcome_progress_userinfo = 2131821721;

    public static final int welcome_setmygoals_default = 2131821722;

    public static final int welcome_setmygoals_title = 2131821723;

    public static final int welcome_setmysetp_title = 2131821724;

    public static final int welcome_stride_title = 2131821725;

    public static final int welcome_usergender_title = 2131821726;

    public static final int welcome_username_hint = 2131821727;

    public static final int welcome_username_skip = 2131821728;

    public static final int welcome_userphoto_choose = 2131821729;

    public static final int withdraw_content = 2131821730;

    /**
     * The womensHealth_ fields fill 47 consecutive values, 2131821731 to 2131821777. Mixed-case
     * suffixes still sort by character code, so a capital letter sorts before any lower-case one.
     */
    public static final int womensHealth_dueDate = 2131821731;

    public static final int womensHealth_homeCell_physiologicalWomenHealth = 2131821732;

    public static final int womensHealth_homeDetail_physiologicalMenstrualFirst = 2131821733;

    public static final int womensHealth_homeDetail_physiologicalPregnancyDueDate = 2131821734;

    public static final int womensHealth_homeDetail_physiologicalToday = 2131821735;

    public static final int womensHealth_menstrualDay = 2131821736;

    public static final int womensHealth_menstruation = 2131821737;

    public static final int womensHealth_menstruationCalender = 2131821738;

    public static final int womensHealth_notificationDueDate = 2131821739;

    public static final int womensHealth_notificationMenstrual = 2131821740;

    public static final int womensHealth_notificationMenstrualDate = 2131821741;

    public static final int womensHealth_notificationOneDay = 2131821742;

    public static final int womensHealth_notificationOneWeek = 2131821743;

    public static final int womensHealth_notificationReminder = 2131821744;

    public static final int womensHealth_notificationTwoDay = 2131821745;

    public static final int womensHealth_reminderNone = 2131821746;

    public static final int womensHealth_reminderOneDay = 2131821747;

    public static final int womensHealth_reminderOneWeek = 2131821748;

    public static final int womensHealth_reminderTwoDay = 2131821749;

    public static final int womensHealth_setDueDateDescribe = 2131821750;

    public static final int womensHealth_setting_calculateDueDate = 2131821751;

    public static final int womensHealth_setting_cycleAndMenstrual = 2131821752;

    public static final int womensHealth_setting_fertilePeriodTitle = 2131821753;

    public static final int womensHealth_setting_firstTrimesterContent = 2131821754;

    public static final int womensHealth_setting_firstTrimesterTitle = 2131821755;

    public static final int womensHealth_setting_menstrualCyclePredictionContent = 2131821756;

    public static final int womensHealth_setting_menstrualCyclePredictionTitle = 2131821757;

    public static final int womensHealth_setting_menstrualPeriodOnly = 2131821758;

    public static final int womensHealth_setting_menstrualtionSettings = 2131821759;

    public static final int womensHealth_setting_predictedMenstrualPeriodTitle = 2131821760;

    public static final int womensHealth_setting_pregnancy = 2131821761;

    public static final int womensHealth_setting_pregnancyCycleAlgorithmTitle = 2131821762;

    public static final int womensHealth_setting_pregnancyReminder = 2131821763;

    public static final int womensHealth_setting_pregnancySettings = 2131821764;

    public static final int womensHealth_setting_pregnancyTimeContent = 2131821765;

    public static final int womensHealth_setting_pregnancyTimeTitle = 2131821766;

    public static final int womensHealth_setting_preparationPeriod = 2131821767;

    public static final int womensHealth_setting_preparationSettings = 2131821768;

    public static final int womensHealth_setting_secondTrimesterContent = 2131821769;

    public static final int womensHealth_setting_secondTrimesterTitle = 2131821770;

    public static final int womensHealth_setting_setDueDate = 2131821771;

    public static final int womensHealth_setting_startPregnancyMode = 2131821772;

    public static final int womensHealth_setting_startPreparationMode = 2131821773;

    public static final int womensHealth_setting_thirdTrimesterContent = 2131821774;

    public static final int womensHealth_setting_thirdTrimesterTitle = 2131821775;

    public static final int womensHealth_setting_womensHealth = 2131821776;

    public static final int womensHealth_updateMenstrualTip = 2131821777;

    /**
     * year (2131821778) comes before the your_ fields, because "ye" sorts before "yo".
     */
    public static final int year = 2131821778;

    public static final int your_current_temperature_below = 2131821779;

    /**
     * This is the largest value in the table, 2131821780. It is 2131821780 − 2131820544 = 1236
     * above the smallest, and still 15661867 below Integer.MAX_VALUE.
     */
    public static final int your_current_temperature_hight = 2131821780;

    static {
        // Runs once during class initialisation and assigns the 46 blank-final picture_ fields in
        // the order written. Java requires each blank final to be assigned exactly once here, or
        // the class does not build. Until its line runs, a field holds the default value 0.
        picture_all_audio = 2131821169;
        picture_audio = 2131821170;
        picture_audio_empty = 2131821171;
        picture_audio_error = 2131821172;
        picture_camera = 2131821173;
        picture_camera_roll = 2131821174;
        picture_camera_roll_num = 2131821175;
        // picture_choose_limit_seconds takes 2131821177, skipping 2131821176, which picture_cancel
        // sets on its own declaration line.
        picture_choose_limit_seconds = 2131821177;
        picture_choose_max_seconds = 2131821178;
        picture_choose_min_seconds = 2131821179;
        picture_completed = 2131821180;
        // picture_data_exception takes 2131821182, skipping 2131821181, which picture_confirm
        // holds inline.
        picture_data_exception = 2131821182;
        picture_data_null = 2131821183;
        // picture_empty takes 2131821186, skipping 2131821184 and 2131821185, which belong to
        // picture_done and picture_done_front_num.
        picture_empty = 2131821186;
        picture_empty_audio_title = 2131821187;
        picture_empty_title = 2131821188;
        picture_error = 2131821189;
        // picture_go_setting takes 2131821191, skipping 2131821190, which picture_gif_tag holds.
        picture_go_setting = 2131821191;
        picture_jurisdiction = 2131821192;
        // picture_message_audio_max_num takes 2131821195, skipping 2131821193 and 2131821194,
        // which picture_know and picture_long_chart hold.
        picture_message_audio_max_num = 2131821195;
        picture_message_max_num = 2131821196;
        picture_message_video_max_num = 2131821197;
        picture_min_img_num = 2131821198;
        picture_min_video_num = 2131821199;
        picture_not_crop_data = 2131821200;
        // picture_pause_audio takes 2131821202, skipping 2131821201, which picture_original_image
        // holds.
        picture_pause_audio = 2131821202;
        picture_photo_camera = 2131821203;
        picture_photo_pictures = 2131821204;
        picture_photo_recording = 2131821205;
        // picture_play_audio takes 2131821207, skipping 2131821206, which picture_photograph
        // holds.
        picture_play_audio = 2131821207;
        // picture_please_select takes 2131821209, skipping 2131821208, which picture_please holds.
        picture_please_select = 2131821209;
        picture_preview = 2131821210;
        picture_preview_image_num = 2131821211;
        picture_preview_num = 2131821212;
        picture_prompt = 2131821213;
        picture_prompt_content = 2131821214;
        // picture_recording_time_is_short takes 2131821217, skipping 2131821215 and 2131821216,
        // which picture_quit_audio and picture_record_video hold.
        picture_recording_time_is_short = 2131821217;
        picture_rule = 2131821218;
        picture_save_error = 2131821219;
        picture_save_success = 2131821220;
        // picture_send takes 2131821222, skipping 2131821221, which picture_select holds.
        picture_send = 2131821222;
        picture_send_num = 2131821223;
        picture_stop_audio = 2131821224;
        picture_take_picture = 2131821225;
        picture_tape = 2131821226;
        // This is the last block assignment, 2131821227. The run then ends with
        // picture_video_toast at 2131821228 and picture_warning at 2131821229, both set on their
        // declaration lines.
        picture_video_error = 2131821227;
    }
}
