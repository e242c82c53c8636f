package com.taltator.ibpct;

// Generated resource-id class R: mipmap and string id constants with their values.
public final class R {

  public static final class mipmap {
    public static int replay_realtime=0x7f10030b;

    public static int replay_realtime_dis=0x7f10030c;

    public static int replay_realtime_pre=0x7f10030d;

    public static int replay_right_time=0x7f10030e;

    public static int replay_seek_bg=0x7f10030f;

    public static int replay_seek_bg_dis=0x7f100310;

    public static int replay_star=0x7f100311;

    public static int replay_star_dis=0x7f100312;

    public static int replay_star_pre=0x7f100313;

    public static int replay_stop=0x7f100314;

    public static int replay_stop_dis=0x7f100315;

    public static int replay_stop_pre=0x7f100316;

    public static int replay_time=0x7f100317;

    public static int replay_yuejiezhence=0x7f100318;

    public static int reset_dev_pwd=0x7f100319;

    public static int revoke_detect=0x7f10031a;

    public static int rolling_manypage_1=0x7f10031b;

    public static int rolling_manypage_1_vr=0x7f10031c;

    public static int rolling_manypage_2=0x7f10031d;

    public static int rolling_manypage_active=0x7f10031e;

    public static int rolling_manypage_dis=0x7f10031f;

    public static int rolling_manypage_normal=0x7f100320;

    public static int rolling_onepage_1=0x7f100321;

    public static int rolling_onepage_1_vr=0x7f100322;

    public static int rolling_onepage_2=0x7f100323;

    public static int rolling_onepage_active=0x7f100324;

    public static int rolling_onepage_dis=0x7f100325;

    public static int rolling_onepage_normal=0x7f100326;

    public static int rolling_round_1=0x7f100327;

    public static int rolling_round_2=0x7f100328;

    public static int rolling_round_active=0x7f100329;

    public static int rolling_round_dis=0x7f10032a;

    public static int rolling_round_normal=0x7f10032b;

    public static int scan_add_action=0x7f10032c;

    public static int scan_back=0x7f10032d;

    public static int scan_edit=0x7f10032e;

    public static int scan_editor=0x7f10032f;

    public static int scan_flash_off=0x7f100330;

    public static int scan_flash_on=0x7f100331;

    public static int scan_photo=0x7f100332;

    public static int se_replay_people=0x7f100333;

    public static int se_replay_pet=0x7f100334;

    public static int search_local_complete=0x7f100335;

    public static int search_local_fail=0x7f100336;

    public static int search_local_success=0x7f100337;

    public static int set_alarm_pic=0x7f100338;

    public static int set_alarm_pic_dis=0x7f100339;

    public static int set_alarm_time=0x7f10033a;

    public static int set_alarm_time_dis=0x7f10033b;

    public static int set_channel=0x7f10033c;

    public static int set_channel_dis=0x7f10033d;

    public static int set_cloud=0x7f10033e;

    public static int set_cloud_dis=0x7f10033f;

    public static int set_cloud_order=0x7f100340;

    public static int set_linkage=0x7f100341;

    public static int set_linkage_dis=0x7f100342;

    public static int set_local=0x7f100343;

    public static int set_local_dis=0x7f100344;

    public static int set_name=0x7f100345;

    public static int set_name_dis=0x7f100346;

    public static int set_normal_alarm=0x7f100347;

    public static int set_normal_alarm_dis=0x7f100348;

    public static int set_normal_alarm_run=0x7f100349;

    public static int set_normal_alarm_run_dis=0x7f10034a;

    public static int set_osd=0x7f10034b;

    public static int set_osd_dis=0x7f10034c;

    public static int set_picture=0x7f10034d;

    public static int set_picture_dis=0x7f10034e;

    public static int set_privacy=0x7f10034f;

    public static int set_privacy_dis=0x7f100350;

    public static int set_reset=0x7f100351;

    public static int set_reset_dis=0x7f100352;

    public static int set_squire=0x7f100353;

    public static int set_time=0x7f100354;

    public static int set_time_dis=0x7f100355;

    public static int set_video=0x7f100356;

    public static int set_video_dis=0x7f100357;

    public static int set_voice=0x7f100358;

    public static int set_voice_dis=0x7f100359;

    public static int setting_command_more_down=0x7f10035a;

    public static int shaking_1=0x7f10035b;

    public static int shaking_2=0x7f10035c;

    public static int shaking_active=0x7f10035d;

    public static int shaking_dis=0x7f10035e;

    public static int shaking_normal=0x7f10035f;

    public static int smart_icon=0x7f100360;

    public static int splash_btv=0x7f100361;

    public static int sys_btn_slider_normal=0x7f100362;

    public static int tab_bg=0x7f100363;

    public static int time_imag_24=0x7f100364;

    public static int time_imag_custom=0x7f100365;

    public static int tips_bg_1=0x7f100366;

    public static int tips_bg_2=0x7f100367;

    public static int tips_close=0x7f100368;

    public static int title_view_left_back=0x7f100369;

    public static int to_play_restart=0x7f10036a;

    public static int top_back_white=0x7f10036b;

    public static int top_edit_icon=0x7f10036c;

    public static int user_cloud_bg=0x7f10036d;

    public static int user_normal=0x7f10036e;

    public static int user_normal_big=0x7f10036f;

    public static int userchange_normal=0x7f100370;

    public static int v247_logo=0x7f100371;

    public static int v5_pay_icon=0x7f100372;

    public static int version_upgrade=0x7f100373;

    public static int video_config=0x7f100374;

    public static int video_config_no=0x7f100375;

    public static int video_config_press=0x7f100376;

    public static int video_download=0x7f100377;

    public static int video_empty_tmp=0x7f100378;

    public static int video_play=0x7f100379;

    public static int video_puase=0x7f10037a;

    public static int video_voice_disable=0x7f10037b;

    public static int video_voice_enable=0x7f10037c;

    public static int view_video_icon=0x7f10037d;

    public static int vr_right_dis=0x7f10037e;

    public static int vr_right_nor=0x7f10037f;

    public static int vr_right_selected=0x7f100380;

    public static int vr_top_dis=0x7f100381;

    public static int vr_top_nor=0x7f100382;

    public static int vr_top_selected=0x7f100383;

    public static int vr_wall_1=0x7f100384;

    public static int vr_wall_2=0x7f100385;

    public static int vr_wall_active=0x7f100386;

    public static int vr_wall_dis=0x7f100387;

    public static int vr_wall_normal=0x7f100388;

    public static int wechat=0x7f100389;

    public static int wechat_icon=0x7f10038a;

    public static int white_arrow=0x7f10038b;

    public static int white_close=0x7f10038c;

    public static int wifi_channel_sensei_bg=0x7f10038d;

    public static int wifi_channel_sensei_sliding=0x7f10038e;

    public static int wifi_nvr=0x7f10038f;

    public static int wifi_nvr_large=0x7f100390;

    public static int wifi_set_network=0x7f100391;

    public static int wifi_set_user=0x7f100392;

    private mipmap() {}
  }

  public static final class string {
    public static int BLC=0x7f130000;

    public static int Email=0x7f130001;

    public static int H_265=0x7f130002;

    public static int I_have_read_and_agree=0x7f130003;

    public static int Icon=0x7f130004;

    public static int Input_feedback=0x7f130005;

    public static int Input_feedback_suggestion=0x7f130006;

    public static int Intercom_connection_failed=0x7f130007;

    public static int Intercom_no_microphone_permission=0x7f130008;

    public static int Name=0x7f130009;

    public static int PayPal=0x7f13000a;

    public static int Please_login_register=0x7f13000b;

    public static int abnormal_alarm=0x7f130027;

    public static int abnormal_feedback=0x7f130028;

    public static int abnormal_feedback_content=0x7f130029;

    public static int about=0x7f13002a;

    public static int about_us=0x7f13002b;

    public static int account=0x7f13002c;

    public static int account_management=0x7f13002d;

    public static int account_not_open_yet=0x7f13002e;

    public static int account_null=0x7f13002f;

    public static int account_problem=0x7f130030;

    public static int account_register_free=0x7f130031;

    public static int account_select_country_code=0x7f130032;

    public static int action_success=0x7f130033;

    public static int activate_cloud_service=0x7f130034;

    public static int activate_now=0x7f130035;

    public static int add=0x7f130036;

    public static int add_device=0x7f130037;

    public static int add_device_problem=0x7f130038;

    public static int add_local_device=0x7f130039;

    public static int add_local_ip_device_tips=0x7f13003a;

    public static int add_local_save_type=0x7f13003b;

    public static int add_new=0x7f13003c;

    public static int add_or_register=0x7f13003d;

    public static int add_plan_time=0x7f13003e;

    public static int add_success=0x7f13003f;

    public static int add_tips=0x7f130040;

    public static int advanced_configuration=0x7f130041;

    public static int agree_rule=0x7f130042;

    public static int agree_tips=0x7f130043;

    public static int agreement_use=0x7f130044;

    public static int alarm_area_drawing=0x7f130045;

    public static int alarm_audio_start_record=0x7f130046;

    public static int alarm_audio_test_listen=0x7f130047;

    public static int alarm_configuration=0x7f130048;

    public static int alarm_frequency=0x7f130049;

    public static int alarm_input=0x7f13004a;

    public static int alarm_motion_sound=0x7f13004b;

    public static int alarm_name=0x7f13004c;

    public static int alarm_output=0x7f13004d;

    public static int alarm_output_linkage=0x7f13004e;

    public static int alarm_output_time=0x7f13004f;

    public static int alarm_reminder=0x7f130050;

    public static int alarm_server=0x7f130051;

    public static int alarm_server_addr_conflict=0x7f130052;

    public static int alarm_threshold=0x7f130053;

    public static int alarm_type=0x7f130054;

    public static int album=0x7f130055;

    public static int alert_push=0x7f130056;

    public static int all_day_24_hours_detection=0x7f130057;

    public static int all_day_detection=0x7f130058;

    public static int all_type_event=0x7f130059;

    public static int amount=0x7f13005b;

    public static int aperture_type=0x7f13005f;

    public static int app_alarm_push=0x7f130060;

    public static int app_language=0x7f130061;

    public static int app_name=0x7f130062;

    public static int app_setting_account_safe=0x7f130063;

    public static int app_setting_language_area=0x7f130064;

    public static int are_you_sure_to_synchronize_the_mobile_phone_time_zone_and_time_to_the_camera=0x7f130066;

    public static int area_intrusion_detection=0x7f130067;

    public static int area_not_support_mobile_register=0x7f130068;

    public static int area_type_event=0x7f130069;

    public static int arming_time=0x7f13006a;

    public static int audio_alarm_action_tips=0x7f13006b;

    public static int audio_encode=0x7f13006c;

    public static int audio_input_1mode=0x7f13006d;

    public static int audio_input_2mode=0x7f13006e;

    public static int audio_input_fuc=0x7f13006f;

    public static int audio_input_num=0x7f130070;

    public static int audio_output_1mode=0x7f130071;

    public static int audio_output_2mode=0x7f130072;

    public static int audio_output_fuc=0x7f130073;

    public static int audio_output_num=0x7f130074;

    public static int audio_setting=0x7f130075;

    public static int auto_aperture=0x7f130076;

    public static int auto_del_video=0x7f130077;

    public static int auto_white_balance1=0x7f130078;

    public static int auto_white_balance2=0x7f130079;

    public static int automatic_configuration=0x7f13007a;

    public static int backlight=0x7f13007b;

    public static int barking=0x7f13007d;

    public static int basic_cloud_storage=0x7f13007e;

    public static int bd_text=0x7f13007f;

    public static int bd_tips=0x7f130080;

    public static int beep=0x7f130081;

    public static int beep_enable=0x7f130082;

    public static int beep_sound=0x7f130083;

    public static int bind_ipc_dev=0x7f130084;

    public static int bind_mailbox=0x7f130085;

    public static int bind_mailbox_requirements=0x7f130086;

    public static int bind_mailbox_tip=0x7f130087;

    public static int bind_password_error=0x7f130088;

    public static int bit_rate=0x7f130089;

    public static int blue_gain=0x7f13008a;

    public static int bottom_func=0x7f13008b;

    public static int bottom_left_corner=0x7f13008c;

    public static int bright_adjustment=0x7f130093;

    public static int brightness=0x7f130094;

    public static int broadcast_audio_num=0x7f130095;

    public static int broadcast_language=0x7f130096;

    public static int buy_and_get_free=0x7f130098;

    public static int buy_now=0x7f130099;

    public static int bvs_Bind_device=0x7f13009a;

    public static int bvs_Error_in_payment_process=0x7f13009b;

    public static int bvs_Need_to_agree_to_apply=0x7f13009c;

    public static int bvs_No_support_for_the_time_being=0x7f13009d;

    public static int bvs_Not_querying_video_data=0x7f13009e;

    public static int bvs_Payment_canceled=0x7f13009f;

    public static int bvs_Permission_denied=0x7f1300a0;

    public static int bvs_Please_allow_access_your_phone_album=0x7f1300a1;

    public static int bvs_Please_allow_access_your_phone_camera=0x7f1300a2;

    public static int bvs_Please_login=0x7f1300a3;

    public static int bvs_Save_Fail=0x7f1300a4;

    public static int bvs_Save_Success=0x7f1300a5;

    public static int bvs_Scan_results=0x7f1300a6;

    public static int bvs_You_refuse_to_access_album=0x7f1300a7;

    public static int bvs_You_refuse_to_use_camera=0x7f1300a8;

    public static int bvs_comfirm_password_not_empty=0x7f1300a9;

    public static int bvs_current_version_is_latest=0x7f1300aa;

    public static int bvs_email_length_not_than_64=0x7f1300ab;

    public static int bvs_new_old_password_match=0x7f1300ac;

    public static int bvs_new_password_not_empty=0x7f1300ad;

    public static int bvs_nick_name_not_empty=0x7f1300ae;

    public static int bvs_nickname_length_not_than_64=0x7f1300af;

    public static int bvs_nvr_channel_limit=0x7f1300b0;

    public static int bvs_old_password_not_empty=0x7f1300b1;

    public static int bvs_payment_successful=0x7f1300b2;

    public static int bvs_request_timeout=0x7f1300b3;

    public static int bvs_service_info_error=0x7f1300b4;

    public static int bvs_sn_login=0x7f1300b5;

    public static int bvs_two_password_not_match=0x7f1300b6;

    public static int bvs_update_success=0x7f1300b7;

    public static int bvs_whether_delete_user=0x7f1300b8;

    public static int call_alarm=0x7f1300b9;

    public static int call_by_user=0x7f1300ba;

    public static int camera_alarm=0x7f1300c2;

    public static int camera_permi=0x7f1300c3;

    public static int camera_volume=0x7f1300c4;

    public static int cancel=0x7f1300c5;

    public static int cancel_update_dialog=0x7f1300c6;

    public static int capacity=0x7f1300c7;

    public static int car_detection_shape=0x7f1300c8;

    public static int car_event=0x7f1300c9;

    public static int car_shape_type_event=0x7f1300ca;

    public static int card_active=0x7f1300cb;

    public static int card_excpetion=0x7f1300cc;

    public static int card_none=0x7f1300cd;

    public static int card_type=0x7f1300ce;

    public static int card_using=0x7f1300cf;

    public static int card_video_event=0x7f1300d0;

    public static int cat_event=0x7f1300d1;

    public static int center_func=0x7f1300d2;

    public static int chang_pwd_success=0x7f1300d3;

    public static int change_account=0x7f1300d4;

    public static int change_group_name=0x7f1300d5;

    public static int change_group_name_tips=0x7f1300d6;

    public static int change_password=0x7f1300d7;

    public static int channel=0x7f1300d8;

    public static int channel_choose_share=0x7f1300d9;

    public static int channel_name_tx=0x7f1300da;

    public static int channel_record_video=0x7f1300db;

    public static int check_account=0x7f1300df;

    public static int check_account_email=0x7f1300e0;

    public static int check_email_code_tips=0x7f1300e1;

    public static int check_nvr_channel_num=0x7f1300e2;

    public static int check_share_num=0x7f1300e3;

    public static int check_version=0x7f1300e4;

    public static int choose_group=0x7f1300e6;

    public static int choose_pay=0x7f1300e7;

    public static int choose_talk_dev=0x7f1300e8;

    public static int clean_success=0x7f1300ea;

    public static int cleaning=0x7f1300eb;

    public static int clear_cache_ok=0x7f1300ec;

    public static int clear_cache_tips=0x7f1300ed;

    public static int clear_player_cache=0x7f1300ee;

    public static int click_linear_closure_tip=0x7f1300f0;

    public static int click_linear_tip=0x7f1300f1;

    public static int click_tip=0x7f1300f2;

    public static int click_to_upload=0x7f1300f3;

    public static int close_all=0x7f1300f4;

    public static int close_always=0x7f1300f5;

    public static int cloud_backup=0x7f1300f6;

    public static int cloud_backup_content=0x7f1300f7;

    public static int cloud_basic_package_tips=0x7f1300f8;

    public static int cloud_current_package_title=0x7f1300f9;

    public static int cloud_current_package_using_time=0x7f1300fa;

    public static int cloud_cycle_days_modify_notice=0x7f1300fb;

    public static int cloud_day=0x7f1300fc;

    public static int cloud_event_alert=0x7f1300fd;

    public static int cloud_low=0x7f1300fe;

    public static int cloud_no_device=0x7f1300ff;

    public static int cloud_old_package_title=0x7f130100;

    public static int cloud_package_check_free_package_c1=0x7f130102;

    public static int cloud_package_check_free_package_c2=0x7f130103;

    public static int cloud_package_check_free_package_c3=0x7f130104;

    public static int cloud_package_check_free_package_c4=0x7f130105;

    public static int cloud_package_check_free_package_c5=0x7f130106;

    public static int cloud_package_check_free_package_start=0x7f130107;

    public static int cloud_package_check_free_package_start_dec=0x7f130108;

    public static int cloud_package_check_free_package_title=0x7f130109;

    public static int cloud_package_check_get_free_package=0x7f13010a;

    public static int cloud_package_dead_line_day=0x7f13010b;

    public static int cloud_package_device_package_info_cache_size=0x7f13010c;

    public static int cloud_package_device_package_info_device_size=0x7f13010d;

    public static int cloud_package_device_package_info_live_time=0x7f13010e;

    public static int cloud_package_device_package_info_pay=0x7f13010f;

    public static int cloud_package_device_package_info_pay2=0x7f130110;

    public static int cloud_package_device_package_info_protocol=0x7f130111;

    public static int cloud_package_device_package_info_save_day=0x7f130112;

    public static int cloud_package_device_package_info_title=0x7f130113;

    public static int cloud_package_empty_tips=0x7f130114;

    public static int cloud_package_free=0x7f130115;

    public static int cloud_package_free_action_text=0x7f130116;

    public static int cloud_package_free_title=0x7f130117;

    public static int cloud_package_get=0x7f130118;

    public static int cloud_package_modify_notice=0x7f130119;

    public static int cloud_package_my_order_device_t=0x7f13011a;

    public static int cloud_package_my_service=0x7f13011b;

    public static int cloud_package_no_support_device_item=0x7f13011c;

    public static int cloud_package_no_support_device_title=0x7f13011d;

    public static int cloud_package_order_item_dec=0x7f13011e;

    public static int cloud_package_order_pay_result=0x7f13011f;

    public static int cloud_package_order_pay_result_success=0x7f130120;

    public static int cloud_package_order_record=0x7f130121;

    public static int cloud_package_order_record_complete=0x7f130122;

    public static int cloud_package_order_record_empty=0x7f130123;

    public static int cloud_package_order_record_using=0x7f130124;

    public static int cloud_package_order_record_wait_pay=0x7f130125;

    public static int cloud_package_pay_title=0x7f130126;

    public static int cloud_package_price_title=0x7f130127;

    public static int cloud_package_service_config=0x7f130128;

    public static int cloud_package_set_device_cloud_day=0x7f130129;

    public static int cloud_package_set_device_cloud_dec=0x7f13012a;

    public static int cloud_package_set_device_cloud_title=0x7f13012b;

    public static int cloud_package_status_title=0x7f13012c;

    public static int cloud_package_support_device_size=0x7f13012d;

    public static int cloud_package_time_title=0x7f13012e;

    public static int cloud_package_title=0x7f13012f;

    public static int cloud_picture=0x7f130130;

    public static int cloud_platform_offline=0x7f130131;

    public static int cloud_recording=0x7f130132;

    public static int cloud_save_and_safe=0x7f130133;

    public static int cloud_senior_package_tips=0x7f130134;

    public static int cloud_service=0x7f130135;

    public static int cloud_service_buy_tips=0x7f130136;

    public static int cloud_service_device_sum_tips=0x7f130137;

    public static int cloud_service_not_enable=0x7f130138;

    public static int cloud_service_package_all_device=0x7f130139;

    public static int cloud_services=0x7f13013a;

    public static int cloud_storage=0x7f13013b;

    public static int cloud_storage_2=0x7f13013c;

    public static int cloud_storage_privileges=0x7f13013d;

    public static int cloud_storage_service=0x7f13013e;

    public static int cloud_storage_viewing_any_time=0x7f13013f;

    public static int cloud_video_download=0x7f130140;

    public static int coaxial_audio=0x7f130141;

    public static int code_invalid_please_send_again=0x7f130142;

    public static int code_invalid_whether_send_again=0x7f130143;

    public static int coding_type=0x7f130144;

    public static int collects_sound=0x7f130145;

    public static int collects_sound_tips=0x7f130146;

    public static int com_google_firebase_crashlytics_mapping_file_id=0x7f130147;

    public static int coming_soon=0x7f130148;

    public static int common_problem=0x7f130159;

    public static int common_setting=0x7f13015a;

    public static int config_cloud_service_limit=0x7f13015d;

    public static int config_enter_area=0x7f13015e;

    public static int config_leave_area=0x7f13015f;

    public static int confirm_delete_alarm_server=0x7f130160;

    public static int confirm_pay=0x7f130161;

    public static int confirm_redemption=0x7f130162;

    public static int confirm_statistics_reset=0x7f130163;

    public static int confirm_upgrade=0x7f130164;

    public static int connect_timeout=0x7f130165;

    public static int connnecting=0x7f130166;

    public static int contact_information=0x7f130167;

    public static int content_null=0x7f130168;

    public static int contrast=0x7f130169;

    public static int copy_to=0x7f13016a;

    public static int corridor_mode=0x7f13016b;

    public static int cos_The_password_must_contain_numbers_uppercase_letters_lowercase_letters_and_the_length_is_not_less_than_8=0x7f13016c;

    public static int cos_alarm_header_system_sound=0x7f13016d;

    public static int cos_close_record_tips=0x7f13016e;

    public static int cos_cloud_lookup=0x7f13016f;

    public static int cos_cloud_lookup_desc=0x7f130170;

    public static int cos_delete_operator_title=0x7f130171;

    public static int cos_delete_user_title=0x7f130172;

    public static int cos_deleted_user=0x7f130173;

    public static int cos_detect_person=0x7f130174;
  }
}
