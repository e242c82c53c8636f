package com.taltator.ibpct;

// Resource-id constants for the string, style, styleable and xml groups.
public final class R {

    public static final class xml {
        public static int backup_rules=2132148224;
        public static int data_extraction_rules=2132148226;
        public static int file_paths=2132148227;
        private xml() {}
    }

    public static final class style {
        public static int AppTheme=2132017161;
        public static int AppThemeLight=2132017162;
        public static int CalenderViewDateCustomText=2132017442;
        public static int CalenderViewMonthCustomText=2132017443;
        public static int CalenderViewWeekCustomText=2132017444;
        public static int LoginRecordDialog=2132017483;
        public static int MessageTextColor=2132017504;
        public static int NegativeButtonStyle=2132017505;
        public static int NoAllCapsTabText=2132017506;
        public static int OptionsDialog=2132017507;
        public static int OptionsDialog2=2132017508;
        public static int OptionsDialog3=2132017509;
        public static int OptionsDialog4=2132017510;
        public static int OptionsDialog5=2132017511;
        public static int PatternLockViewWithIndicator=2132017512;
        public static int PositiveButtonStyle=2132017527;
        public static int SlideAnimation=2132017604;
        public static int SplashDialog=2132017605;
        public static int SplashTheme=2132017606;
        public static int TextDirection=2132017732;
        public static int Theme_App_Starting=2132017733;
        public static int Theme_Crop=2132017756;
        public static int Theme_IVMS520Phone=2132017764;
        public static int Theme_Transparent=2132017842;
        public static int TopRoundedCardView=2132017954;
        public static int WarningDialog_MaterialAlertDialog=2132017955;
        private style() {}
    }

    public static final class styleable {
        public static int CustomTitleView_customBackground=0;
        public static int CustomTitleView_leftImage=1;
        public static int CustomTitleView_rightContent=2;
        public static int CustomTitleView_rightContentColor=3;
        public static int CustomTitleView_rightPlayDeviceImage=4;
        public static int CustomTitleView_rightPlayRemindImage=5;
        public static int CustomTitleView_rightPlayRemindWhiteDot=6;
        public static int CustomTitleView_title=7;
        public static int CustomTitleView_titleColor=8;
        public static int HandleView_baseBackground=0;
        public static int HandleView_centerBackground=1;
        public static int HsPlayerView_bottom_visibility=0;
        public static int HsPlayerView_play_screen=1;
        public static int HsPlayerView_play_type=2;
        public static int NumberPickerView_npv_AlternativeHint=0;
        public static int NumberPickerView_npv_AlternativeTextArrayWithMeasureHint=1;
        public static int NumberPickerView_npv_AlternativeTextArrayWithoutMeasureHint=2;
        public static int NumberPickerView_npv_DividerColor=3;
        public static int NumberPickerView_npv_DividerHeight=4;
        public static int NumberPickerView_npv_DividerMarginLeft=5;
        public static int NumberPickerView_npv_DividerMarginRight=6;
        public static int NumberPickerView_npv_EmptyItemHint=7;
        public static int NumberPickerView_npv_HintText=8;
        public static int NumberPickerView_npv_ItemPaddingHorizontal=9;
        public static int NumberPickerView_npv_ItemPaddingVertical=10;
        public static int NumberPickerView_npv_MarginEndOfHint=11;
        public static int NumberPickerView_npv_MarginStartOfHint=12;
        public static int NumberPickerView_npv_MaxValue=13;
        public static int NumberPickerView_npv_MinValue=14;
        public static int NumberPickerView_npv_RespondChangeInMainThread=15;
        public static int NumberPickerView_npv_RespondChangeOnDetached=16;
        public static int NumberPickerView_npv_ShowDivider=17;
        public static int NumberPickerView_npv_ShownCount=18;
        public static int NumberPickerView_npv_TextArray=19;
        public static int NumberPickerView_npv_TextColorHint=20;
        public static int NumberPickerView_npv_TextColorNormal=21;
        public static int NumberPickerView_npv_TextColorSelected=22;
        public static int NumberPickerView_npv_TextEllipsize=23;
        public static int NumberPickerView_npv_TextSizeHint=24;
        public static int NumberPickerView_npv_TextSizeNormal=25;
        public static int NumberPickerView_npv_TextSizeSelected=26;
        public static int NumberPickerView_npv_WrapSelectorWheel=27;
        public static int PatternLockView_plv_columnCount=0;
        public static int PatternLockView_plv_errorCellBackground=1;
        public static int PatternLockView_plv_errorDotColor=2;
        public static int PatternLockView_plv_errorDotRadiusRatio=3;
        public static int PatternLockView_plv_errorDuration=4;
        public static int PatternLockView_plv_errorLineColor=5;
        public static int PatternLockView_plv_hitAreaPaddingRatio=6;
        public static int PatternLockView_plv_indicatorSizeRatio=7;
        public static int PatternLockView_plv_lineStyle=8;
        public static int PatternLockView_plv_lineWidth=9;
        public static int PatternLockView_plv_regularCellBackground=10;
        public static int PatternLockView_plv_regularDotColor=11;
        public static int PatternLockView_plv_regularDotRadiusRatio=12;
        public static int PatternLockView_plv_regularLineColor=13;
        public static int PatternLockView_plv_rowCount=14;
        public static int PatternLockView_plv_selectedCellBackground=15;
        public static int PatternLockView_plv_selectedDotColor=16;
        public static int PatternLockView_plv_selectedDotRadiusRatio=17;
        public static int PatternLockView_plv_spacing=18;
        public static int SpannedGridLayoutManager_android_orientation=0;
        public static int SpannedGridLayoutManager_aspectRatio=1;
        public static int SpannedGridLayoutManager_spanCount=2;
        public static int SwipeMenuLayout_ios=0;
        public static int SwipeMenuLayout_leftSwipe=1;
        public static int SwipeMenuLayout_swipeEnable=2;
        public static int TimerShaftBar_currentMode=0;
        public static int TrapezoidView_breakPointHeight=0;
        public static int TrapezoidView_endColor=1;
        public static int TrapezoidView_startColor=2;
        public static int[] CustomTitleView={
                2130969020, 2130969402, 2130969727, 2130969728,
                2130969729, 2130969730, 2130969731,
                2130970128, 2130970131
        };
        public static int[] HandleView={
                2130968709, 2130968791
        };
        public static int[] HsPlayerView={
                2130968733, 2130969665, 2130969666
        };
        public static int[] NumberPickerView={
                2130969594, 2130969595, 2130969596,
                2130969597, 2130969598, 2130969599,
                2130969600, 2130969601, 2130969602,
                2130969603, 2130969604, 2130969605,
                2130969606, 2130969607, 2130969608,
                2130969609, 2130969610, 2130969611,
                2130969612, 2130969613, 2130969614,
                2130969615, 2130969616, 2130969617,
                2130969618, 2130969619, 2130969620,
                2130969621
        };
        public static int[] PatternLockView={
                2130969670, 2130969671, 2130969672,
                2130969673, 2130969674, 2130969675,
                2130969676, 2130969677, 2130969678,
                2130969679, 2130969680, 2130969681,
                2130969682, 2130969683, 2130969684,
                2130969685, 2130969686, 2130969687,
                2130969688
        };
        public static int[] SpannedGridLayoutManager={
                16842948, 2130968643, 2130969820
        };
        public static int[] SwipeMenuLayout={
                2130969263, 2130969403, 2130969880
        };
        public static int[] TimerShaftBar={
                2130969013
        };
        public static int[] TrapezoidView={
                2130968745, 2130969095, 2130969841
        };
        private styleable() {}
    }

    /** String resource IDs. */
    public static final class string {
        public static int rotate_90=2131953069;
        public static int rtspInputError=2131953070;
        public static int safe_setting=2131953071;
        public static int saturation=2131953073;
        public static int saturday=2131953074;
        public static int saturday_sub=2131953075;
        public static int save=2131953076;
        public static int scan_add_error=2131953077;
        public static int scan_qr=2131953078;
        public static int scan_the_serial_number=2131953079;
        public static int scene_change=2131953080;
        public static int schedule=2131953081;
        public static int screen_tips=2131953082;
        public static int screenshot_file_saved=2131953083;
        public static int sdcard_enable=2131953084;
        public static int sdcard_exception=2131953085;
        public static int sdcard_formating=2131953086;
        public static int sdcard_no_format=2131953087;
        public static int sdcard_not_enable=2131953088;
        public static int search_doing=2131953090;
        public static int search_time=2131953092;
        public static int security_anti_theft=2131953096;
        public static int see_event_video=2131953097;
        public static int select_all=2131953098;
        public static int select_clear=2131953099;
        public static int select_count_title=2131953100;
        public static int select_device=2131953101;
        public static int select_null=2131953102;
        public static int self_cloud_service_description_1=2131953103;
        public static int self_cloud_service_description_1_title=2131953104;
        public static int self_cloud_service_description_2=2131953105;
        public static int self_cloud_service_description_2_title=2131953106;
        public static int self_cloud_service_description_3=2131953107;
        public static int self_cloud_service_description_3_title=2131953108;
        public static int self_cloud_service_description_4=2131953109;
        public static int self_cloud_service_description_4_title=2131953110;
        public static int self_cloud_service_description_5=2131953111;
        public static int self_cloud_service_description_5_title=2131953112;
        public static int self_cloud_service_package_record_status=2131953113;
        public static int self_cloud_service_package_unit=2131953114;
        public static int send_code=2131953115;
        public static int send_email_code=2131953116;
        public static int senior_cloud_storage=2131953117;
        public static int sensitivity_min_max=2131953118;
        public static int sensitivity_range=2131953119;
        public static int sensitivity_range_5=2131953120;
        public static int serial_add=2131953121;
        public static int serial_null=2131953122;
        public static int serial_number=2131953123;
        public static int service_active=2131953124;
        public static int service_description=2131953125;
        public static int service_description_1=2131953126;
        public static int service_description_2=2131953127;
        public static int service_description_3=2131953128;
        public static int service_description_4=2131953129;
        public static int service_expiration_time=2131953130;
        public static int service_inactive=2131953131;
        public static int service_intro=2131953132;
        public static int service_none=2131953133;
        public static int service_video_event=2131953134;
        public static int set_device_name_tips=2131953135;
        public static int set_gesture_lock=2131953136;
        public static int set_record_name=2131953137;
        public static int set_success=2131953138;
        public static int setting_failed=2131953139;
        public static int setting_reset=2131953140;
        public static int setting_title=2131953141;
        public static int seven_days_storage_cycle=2131953142;
        public static int seven_days_storage_cycle_content=2131953143;
        public static int shake_device_found=2131953144;
        public static int shake_device_found2=2131953145;
        public static int share=2131953146;
        public static int share_account=2131953147;
        public static int share_approved=2131953148;
        public static int share_device_tips=2131953149;
        public static int share_dont_accept=2131953150;
        public static int share_notify_sure=2131953151;
        public static int share_notify_tips=2131953152;
        public static int share_qr_code=2131953153;
        public static int share_receiver=2131953154;
        public static int share_record=2131953155;
        public static int share_success_tips_hs=2131953156;
        public static int share_time=2131953157;
        public static int share_to=2131953158;
        public static int share_to_user=2131953159;
        public static int sharpness=2131953160;
        public static int show_new_message_in_notification_bar=2131953161;
        public static int show_week=2131953162;
        public static int sign_in_with=2131953165;
        public static int sing_screen_auto_hd=2131953166;
        public static int sing_screen_hd_tips=2131953167;
        public static int smart_alarm=2131953168;
        public static int smart_cloud_content=2131953169;
        public static int smart_cloud_storage=2131953170;
        public static int smart_event=2131953171;
        public static int smart_record=2131953172;
        public static int smoke_alarm=2131953173;
        public static int snapshot_area=2131953174;
        public static int snapshot_fail=2131953175;
        public static int snapshot_save_fail=2131953176;
        public static int snapshot_save_success=2131953177;
        public static int sound_alarm=2131953178;
        public static int sound_alarm_linkage=2131953179;
        public static int sound_detection=2131953180;
        public static int sound_prompt=2131953181;
        public static int sound_settings=2131953182;
        public static int sound_type=2131953183;
        public static int speed=2131953184;
        public static int ssl_encryption=2131953185;
        public static int statistics_type=2131953187;
        public static int steep_fall=2131953189;
        public static int steep_rise=2131953190;
        public static int stop_log_action_dec=2131953191;
        public static int storage_configuration=2131953193;
        public static int storage_device=2131953194;
        public static int storage_manager=2131953195;
        public static int storage_number=2131953196;
        public static int storage_permission=2131953197;
        public static int storage_state=2131953198;
        public static int storage_unmount=2131953199;
        public static int strong_light_suppression=2131953200;
        public static int strong_light_suppression_value=2131953201;
        public static int sub_stream=2131953202;
        public static int submit=2131953203;
        public static int submit_apply=2131953204;
        public static int sunday=2131953206;
        public static int sunday_sub=2131953207;
        public static int sure=2131953208;
        public static int sure_delete_account=2131953209;
        public static int sure_reboot=2131953210;
        public static int sure_to_set_resolution=2131953211;
        public static int sync=2131953212;
        public static int sync_phone_time_zone_and_time=2131953213;
        public static int talk_play_title=2131953214;
        public static int talk_tips_hs=2131953215;
        public static int target_box_selection=2131953216;
        public static int terms_of_service=2131953217;
        public static int test=2131953218;
        public static int test_success=2131953219;
        public static int the_package_size_small=2131953220;
        public static int the_password_input_box_pops_up_during_preview=2131953221;
        public static int third_stream=2131953222;
        public static int this_device_has_been_added=2131953223;
        public static int this_device_not_support=2131953224;
        public static int threshold_min_max_second=2131953225;
        public static int threshold_value=2131953226;
        public static int thursday=2131953228;
        public static int thursday_sub=2131953229;
        public static int time=2131953230;
        public static int time_error=2131953231;
        public static int time_period=2131953232;
        public static int time_setting=2131953233;
        public static int time_threshold=2131953234;
        public static int time_threshold_minute=2131953235;
        public static int time_threshold_second=2131953236;
        public static int time_zone=2131953237;
        public static int timed_clearing_zero=2131953238;
        public static int timed_illegal=2131953239;
        public static int timed_record=2131953240;
        public static int timing_switch=2131953241;
        public static int timing_type_event=2131953242;
        public static int title_settings_dialog=2131953243;
        public static int to_check_email_code=2131953244;
        public static int to_cloud_service_play_tips=2131953245;
        public static int to_cloud_video_page=2131953246;
        public static int to_cloud_video_page_action=2131953247;
        public static int to_config_cloud_service=2131953248;
        public static int to_config_cloud_service_tips=2131953249;
        public static int to_details=2131953250;
        public static int to_fog=2131953251;
        public static int to_launch_feedback=2131953252;
        public static int to_live_page=2131953253;
        public static int to_update_dialog=2131953254;
        public static int top_func=2131953256;
        public static int top_left_corner=2131953257;
        public static int total_image_number=2131953258;
        public static int total_video_number=2131953259;
        public static int tuesday=2131953261;
        public static int tuesday_sub=2131953262;
        public static int two_psw_same=2131953263;
        public static int twopress=2131953264;
        public static int type=2131953265;
        public static int un_strong_light_suppression_value=2131953266;
        public static int unable_to_preview_and_delete_device=2131953267;
        public static int unable_to_search_video=2131953268;
        public static int unbinding_application=2131953269;
        public static int unbinding_application_tips=2131953270;
        public static int unbinding_tips=2131953271;
        public static int unclear_zero=2131953272;
        public static int unknown=2131953273;
        public static int unlimited=2131953274;
        public static int unlimited_capacity=2131953275;
        public static int unlimited_capacity_content=2131953276;
        public static int unlock=2131953277;
        public static int unselected_content_tip=2131953278;
        public static int uoload_action=2131953279;
        public static int up_to_days_of_cloud_storage=2131953280;
        public static int update=2131953281;
        public static int update_icon=2131953282;
        public static int update_tip=2131953283;
        public static int update_version=2131953284;
        public static int upgrade_fail=2131953285;
        public static int upgrade_ing=2131953286;
        public static int upgrade_success=2131953287;
        public static int upload_alarm_center=2131953288;
        public static int upload_cloud=2131953289;
        public static int upload_pictures=2131953291;
        public static int user_agreement=2131953292;
        public static int user_agreement_title=2131953293;
        public static int user_center=2131953294;
        public static int user_country=2131953295;
        public static int user_exists=2131953296;
        public static int user_experience=2131953297;
        public static int user_name=2131953298;
        public static int user_name_requirements=2131953299;
        public static int user_nick_name=2131953300;
        public static int user_null=2131953301;
        public static int uuid_copy_to_clipboard=2131953302;
        public static int valuable_objects=2131953303;
        public static int value_out_of_range=2131953304;
        public static int variable_fixed_code_1rate=2131953305;
        public static int variable_fixed_code_2rate=2131953306;
        public static int variable_fixed_code_rate=2131953307;
        public static int variable_fixed_code_rate_value=2131953308;
        public static int vehicle_detection=2131953309;
        public static int vehicle_motion_detection=2131953310;
        public static int version=2131953311;
        public static int version_error=2131953312;
        public static int version_number=2131953313;
        public static int version_update=2131953314;
        public static int vertical_mirror=2131953315;
        public static int vibration_prompt=2131953316;
        public static int video_adjustment=2131953317;
        public static int video_delay=2131953318;
        public static int video_format=2131953319;
        public static int video_lost=2131953320;
        public static int video_name=2131953321;
        public static int video_occlusion=2131953322;
        public static int video_plan=2131953323;
        public static int video_recording_throughout_the_day=2131953324;
        public static int video_setting=2131953325;
        public static int video_stuck=2131953326;
        public static int video_type=2131953327;
        public static int view_all_select=2131953328;
        public static int view_live=2131953329;
        public static int voice_permi=2131953330;
        public static int volume_adjustment=2131953331;
        public static int volume_level=2131953332;
        public static int vr_name_btv=2131953333;
        public static int warm_light_alarm_linkage=2131953334;
        public static int warm_light_alarm_time=2131953335;
        public static int warning_area=2131953336;
        public static int warning_sound=2131953337;
        public static int watermark=2131953338;
        public static int watermark_content=2131953339;
        public static int weather_complete_payment=2131953340;
        public static int weather_format_sdcard=2131953341;
        public static int weather_format_selected_disk=2131953342;
        public static int weather_reset_device=2131953343;
        public static int weather_restart_device=2131953344;
        public static int weather_simple_reset_device=2131953345;
        public static int wechat=2131953346;
        public static int wednesday=2131953349;
        public static int wednesday_sub=2131953350;
        public static int week_display_language=2131953351;
        public static int week_fir=2131953352;
        public static int week_mon=2131953353;
        public static int week_sat=2131953354;
        public static int week_sun=2131953355;
        public static int week_thur=2131953356;
        public static int week_tues=2131953357;
        public static int week_wed=2131953358;
        public static int weekly_clear_zero=2131953359;
        public static int welcome_audio=2131953360;
        public static int whether_delete_group=2131953361;
        public static int whether_delete_local_device=2131953362;
        public static int white_balance=2131953363;
        public static int white_light=2131953364;
        public static int wide_dynamic=2131953365;
        public static int wifi_channel_alarm_senseitiy_tips=2131953366;
        public static int wifi_channel_alarm_senseitiy_tips_hig=2131953367;
        public static int wifi_channel_alarm_senseitiy_tips_mid=2131953368;
        public static int wifi_channel_alarm_sound=2131953369;
        public static int wifi_channel_alarm_sound_content=2131953370;
        public static int wifi_channel_alarm_sound_light=2131953371;
        public static int wifi_channel_alarm_sound_select=2131953372;
        public static int wifi_channel_alarm_sound_title=2131953373;
        public static int wifi_channel_defense_buzzer_content=2131953374;
        public static int wifi_channel_defense_camera_alarm=2131953375;
        public static int wifi_channel_defense_camera_alarm_content=2131953376;
        public static int wifi_channel_defense_email=2131953377;
        public static int wifi_channel_defense_email_content=2131953378;
        public static int wifi_channel_defense_phonepush=2131953379;
        public static int wifi_channel_defense_phonepush_content=2131953380;
        public static int wifi_channel_defense_tips=2131953381;
        public static int wifi_detail_mac=2131953382;
        public static int wifi_detail_wireless_mac=2131953383;
        public static int write_tips=2131953384;
        public static int ymd=2131953385;
        public static int yzm_null=2131953386;
        private string() {}
    }
}
