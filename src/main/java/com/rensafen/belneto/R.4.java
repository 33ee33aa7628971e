package com.rensafen.belneto;

public final class R {
    public static final class string {
        public static final int umeng_socialize_share_content = 2131362402;
        public static final int umeng_socialize_sina = 2131362447;
        public static final int umeng_socialize_sms = 2131362446;
        public static final int umeng_socialize_text_add_custom_platform = 2131362437;
        public static final int umeng_socialize_text_alipay_key = 2131362464;
        public static final int umeng_socialize_text_authorize = 2131362406;
        public static final int umeng_socialize_text_choose_account = 2131362405;
        public static final int umeng_socialize_text_comment_hint = 2131362410;
        public static final int umeng_socialize_text_douban_key = 2131362433;
        public static final int umeng_socialize_text_evernote_key = 2131362451;
        public static final int umeng_socialize_text_facebook_key = 2131362453;
        public static final int umeng_socialize_text_flickr_key = 2131362462;
        public static final int umeng_socialize_text_foursquare_key = 2131362459;
        public static final int umeng_socialize_text_friend_list = 2131362411;
        public static final int umeng_socialize_text_googleplus_key = 2131362466;
        public static final int umeng_socialize_text_instagram_key = 2131362455;
        public static final int umeng_socialize_text_kakao_key = 2131362465;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131362450;
        public static final int umeng_socialize_text_line_key = 2131362461;
        public static final int umeng_socialize_text_linkedin_key = 2131362458;
        public static final int umeng_socialize_text_loading_message = 2131362426;
        public static final int umeng_socialize_text_login_fail = 2131362409;
        public static final int umeng_socialize_text_pinterest_key = 2131362456;
        public static final int umeng_socialize_text_pocket_key = 2131362457;
        public static final int umeng_socialize_text_qq_key = 2131362430;
        public static final int umeng_socialize_text_qq_zone_key = 2131362431;
        public static final int umeng_socialize_text_renren_key = 2131362432;
        public static final int umeng_socialize_text_sina_key = 2131362429;
        public static final int umeng_socialize_text_tencent_key = 2131362427;
        public static final int umeng_socialize_text_tencent_no_connection = 2131362413;
        public static final int umeng_socialize_text_tencent_no_install = 2131362416;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131362414;
        public static final int umeng_socialize_text_tencent_version_no_match = 2131362415;
        public static final int umeng_socialize_text_tumblr_key = 2131362463;
        public static final int umeng_socialize_text_twitter_key = 2131362454;
        public static final int umeng_socialize_text_ucenter = 2131362408;
        public static final int umeng_socialize_text_unauthorize = 2131362407;
        public static final int umeng_socialize_text_visitor = 2131362412;
        public static final int umeng_socialize_text_waitting = 2131362417;
        public static final int umeng_socialize_text_waitting_message = 2131362425;
        public static final int umeng_socialize_text_waitting_qq = 2131362422;
        public static final int umeng_socialize_text_waitting_qzone = 2131362423;
        public static final int umeng_socialize_text_waitting_redirect = 2131362424;
        public static final int umeng_socialize_text_waitting_share = 2131362439;
        public static final int umeng_socialize_text_waitting_weixin = 2131362418;
        public static final int umeng_socialize_text_waitting_weixin_circle = 2131362419;
        public static final int umeng_socialize_text_waitting_yixin = 2131362420;
        public static final int umeng_socialize_text_waitting_yixin_circle = 2131362421;
        public static final int umeng_socialize_text_weixin_circle_key = 2131362435;
        public static final int umeng_socialize_text_weixin_fav_key = 2131362436;
        public static final int umeng_socialize_text_weixin_key = 2131362434;
        public static final int umeng_socialize_text_wenxin_fav = 2131362428;
        public static final int umeng_socialize_text_whatsapp_key = 2131362460;
        public static final int umeng_socialize_text_ydnote_key = 2131362452;
        public static final int umeng_socialize_text_yixin_key = 2131362448;
        public static final int umeng_socialize_text_yixincircle_key = 2131362449;
        public static final int umeng_socialize_tip_blacklist = 2131362395;
        public static final int umeng_socialize_tip_loginfailed = 2131362396;
        public static final int umeng_socialize_ucenter_login_title_guide = 2131362400;
        public static final int umeng_socialize_ucenter_login_title_platform = 2131362401;
        public static final int undo_refresh = 2131362050;
        public static final int update = 2131362287;
        public static final int upload = 2131362340;
        public static final int user_format = 2131362382;
        public static final int user_protocol = 2131362297;
        public static final int user_url = 2131362371;
        public static final int v_code = 2131362048;
        public static final int v_name = 2131362049;
        public static final int verification_codes_promt = 2131362282;
        public static final int version = 2131362289;
        public static final int version_checking = 2131362290;
        public static final int wait = 2131362275;
        public static final int wait_send = 2131362326;
        public static final int wechat_not_installed = 2131362074;
        public static final int wechat_pay = 2131362207;
        public static final int winner = 2131362063;
        public static final int winner_number = 2131362064;
        public static final int winning = 2131362318;
        public static final int winning_record = 2131362243;
        public static final int winning_record_promt = 2131362133;
        public static final int withdraw = 2131362309;
        public static final int wmoney_balance = 2131362218;
        public static final int womoney_promt = 2131362221;
        public static final int zero = 2131362106;
        public static final int zero_yuan = 2131362308;
    }

    public static final class style {
        public static final int ACPLDialog = 2131165271;
        public static final int AnimationFade = 2131165192;
        public static final int AppBaseTheme = 2131165196;
        public static final int AppTheme = 2131165184;
        public static final int CustomProgressDialog = 2131165269;
        public static final int Dialog_Transparent = 2131165209;
        public static final int MyDialog = 2131165211;
        public static final int My_AppTheme = 2131165205;
        public static final int My_ProgressBar_Loading = 2131165264;
        public static final int ProgressBarHorizontal_color = 2131165266;
        public static final int Theme_Dialog_NoTitle = 2131165210;
        public static final int Theme_Transparent = 2131165195;
        public static final int Theme_UMDefault = 2131165281;
        public static final int Theme_UMDialog = 2131165280;
        public static final int Theme_Window_NoTitle_My = 2131165207;
        public static final int Transparent = 2131165208;
        public static final int WebProgressBarHorizontal = 2131165267;
        public static final int anim_popup_dir = 2131165191;
        public static final int animation_translucent_translate = 2131165206;
        public static final int zaltetroInteractionDialogBody = 2131165204;
        public static final int zaltetroInteractionDialogTitle = 2131165202;
        public static final int zaltetroInteractionDialogTitleNoBody = 2131165203;
        public static final int zaltetroInteractionNegativeButton = 2131165201;
        public static final int zaltetroInteractionPositiveButton = 2131165200;
        public static final int zaltetro_chat_content_date_style = 2131165199;
        public static final int zaltetro_pulltofresh_top_loading_small = 2131165198;
        public static final int zaltetro_theme_no_titlebar = 2131165197;
        public static final int level_image = 2131165193;
        public static final int level_image_my = 2131165194;
        public static final int light_green_font18 = 2131165258;
        public static final int my_black_font10 = 2131165222;
        public static final int my_black_font12 = 2131165223;
        public static final int my_black_font13 = 2131165224;
        public static final int my_black_font14 = 2131165225;
        public static final int my_black_font16 = 2131165226;
        public static final int my_blue_font10 = 2131165256;
        public static final int my_blue_font12 = 2131165257;
        public static final int my_dialog = 2131165270;
        public static final int my_lightblue_font14 = 2131165259;
        public static final int my_lightgray2_font12 = 2131165227;
        public static final int my_lightgray3_font10 = 2131165228;
        public static final int my_lightgray3_font12 = 2131165229;
        public static final int my_lightgray3_font13 = 2131165230;
        public static final int my_lightgray3_font14 = 2131165231;
        public static final int my_lightgray3_font16 = 2131165232;
        public static final int my_lightgray4_font10 = 2131165233;
        public static final int my_lightgray4_font12 = 2131165234;
        public static final int my_lightgray4_font14 = 2131165235;
        public static final int my_lightgray4_font15 = 2131165236;
        public static final int my_lightgray4_font16 = 2131165237;
        public static final int my_lightgray4_font18 = 2131165238;
        public static final int my_lightgray4_font20 = 2131165239;
        public static final int my_lightgray6_font14 = 2131165240;
        public static final int my_lightgray6_font16 = 2131165241;
        public static final int my_lightred_font10 = 2131165243;
        public static final int my_lightred_font12 = 2131165244;
        public static final int my_lightred_font13 = 2131165245;
        public static final int my_lightred_font14 = 2131165246;
        public static final int my_lightred_font16 = 2131165247;
        public static final int my_lightred_font22 = 2131165248;
        public static final int my_lightred_progress = 2131165265;
        public static final int my_newred_font = 2131165261;
        public static final int my_newred_font16 = 2131165260;
        public static final int my_tabred1_font10 = 2131165249;
        public static final int my_tabred1_font12 = 2131165250;
        public static final int my_tabred1_font13 = 2131165251;
        public static final int my_tabred1_font14 = 2131165252;
        public static final int my_tabred1_font16 = 2131165253;
        public static final int my_tabred1_font18 = 2131165254;
        public static final int my_tabred1_mark = 2131165255;
        public static final int my_white_amount = 2131165220;
        public static final int my_white_font10 = 2131165213;
        public static final int my_white_font11 = 2131165214;
        public static final int my_white_font12 = 2131165215;
        public static final int my_white_font14 = 2131165216;
        public static final int my_white_font16 = 2131165217;
        public static final int my_white_font18 = 2131165218;
        public static final int my_white_font20 = 2131165219;
        public static final int my_white_font32 = 2131165221;
        public static final int my_white_font8 = 2131165212;
        public static final int my_yellow_font10 = 2131165242;
        public static final int mystyle = 2131165268;
        public static final int payeco_datepPickDialog = 2131165185;
        public static final int payeco_fullHeightDialog = 2131165188;
        public static final int payeco_keyboardButton = 2131165187;
        public static final int payeco_keyboardDigitButton_hx = 2131165186;
        public static final int payeco_pluginNormalText = 2131165190;
        public static final int payeco_pluginSpinnerButton = 2131165189;
        public static final int text_style_shopcart = 2131165262;
        public static final int text_style_tab = 2131165263;
        public static final int umeng_socialize_action_bar_item_im = 2131165273;
        public static final int umeng_socialize_action_bar_item_tv = 2131165274;
        public static final int umeng_socialize_action_bar_itemlayout = 2131165272;
        public static final int umeng_socialize_dialog_anim_fade = 2131165278;
        public static final int umeng_socialize_dialog_animations = 2131165277;
        public static final int umeng_socialize_divider = 2131165282;
        public static final int umeng_socialize_edit_padding = 2131165284;
        public static final int umeng_socialize_list_item = 2131165283;
        public static final int umeng_socialize_popup_dialog = 2131165276;
        public static final int umeng_socialize_popup_dialog_anim = 2131165275;
        public static final int umeng_socialize_shareboard_animation = 2131165279;
    }

    public static final class styleable {
        public static final int[] AbsListView = {
            2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024,
            2130772025, 2130772026, 2130772027, 2130772028, 2130772029
        };
        public static final int AbsListView_cacheColorHint = 6;
        public static final int AbsListView_choiceMode = 9;
        public static final int AbsListView_drawSelectorOnTop = 1;
        public static final int AbsListView_fastScrollAlwaysVisible = 10;
        public static final int AbsListView_fastScrollEnabled = 7;
        public static final int AbsListView_listSelector = 0;
        public static final int AbsListView_scrollingCache = 3;
        public static final int AbsListView_smoothScrollbar = 8;
        public static final int AbsListView_stackFromBottom = 2;
        public static final int AbsListView_textFilterEnabled = 4;
        public static final int AbsListView_transcriptMode = 5;
        public static final int[] CircleImageView = {
            2130772110, 2130772111
        };
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] ListView = {
            2130772030, 2130772031, 2130772032, 2130772033, 2130772034
        };
        public static final int ListView_dividerHeight = 0;
        public static final int ListView_footerDividersEnabled = 2;
        public static final int ListView_headerDividersEnabled = 1;
        public static final int ListView_overScrollFooter = 4;
        public static final int ListView_overScrollHeader = 3;
        public static final int[] MultiColumnListView = {
            2130772015, 2130772016, 2130772017, 2130772018
        };
        public static final int MultiColumnListView_plaColumnNumber = 0;
        public static final int MultiColumnListView_plaColumnPaddingLeft = 2;
        public static final int MultiColumnListView_plaColumnPaddingRight = 3;
        public static final int MultiColumnListView_plaLandscapeColumnNumber = 1;
        public static final int[] PagerSlidingTabStrip = {
            2130771973, 2130771974, 2130771975, 2130771976, 2130771977,
            2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983
        };
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int[] PullToRefresh = {
            2130771994, 2130771995, 2130771996, 2130771997, 2130771998,
            2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006,
            2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 15;
        public static final int PullToRefresh_ptrDrawable = 9;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 11;
        public static final int PullToRefresh_ptrDrawableStart = 10;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 4;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 6;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 13;
        public static final int PullToRefresh_ptrHeaderTextColor = 5;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 1;
        public static final int PullToRefresh_ptrMode = 7;
        public static final int PullToRefresh_ptrOverScroll = 12;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 3;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 2;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 0;
        public static final int PullToRefresh_ptrShowIndicator = 8;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 14;
        public static final int[] SlideBottomPanel = {
            2130772102, 2130772103, 2130772104, 2130772105, 2130772106,
            2130772107, 2130772108, 2130772109
        };
        public static final int SlideBottomPanel_sbp_animation_duration = 5;
        public static final int SlideBottomPanel_sbp_background_layout = 0;
        public static final int SlideBottomPanel_sbp_boundary = 3;
        public static final int SlideBottomPanel_sbp_fade = 6;
        public static final int SlideBottomPanel_sbp_hide_panel_title = 7;
        public static final int SlideBottomPanel_sbp_move_distance_trigger = 4;
        public static final int SlideBottomPanel_sbp_panel_height = 2;
        public static final int SlideBottomPanel_sbp_title_height_no_display = 1;
        public static final int[] StaggeredGridView = {
            2130771984, 2130771985, 2130771986, 2130771987, 2130771988,
            2130771989, 2130771990, 2130771991, 2130771992, 2130771993
        };
        public static final int StaggeredGridView_column_count = 0;
        public static final int StaggeredGridView_column_count_landscape = 2;
        public static final int StaggeredGridView_column_count_portrait = 1;
        public static final int StaggeredGridView_drawSelectorOnTop1 = 8;
        public static final int StaggeredGridView_grid_paddingBottom = 7;
        public static final int StaggeredGridView_grid_paddingLeft = 4;
        public static final int StaggeredGridView_grid_paddingRight = 5;
        public static final int StaggeredGridView_grid_paddingTop = 6;
        public static final int StaggeredGridView_item_margin = 3;
        public static final int StaggeredGridView_numColumns = 9;
        public static final int[] View = {
            2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040,
            2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048,
            2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056,
            2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064,
            2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072,
            2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080,
            2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088,
            2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096,
            2130772097, 2130772098, 2130772099, 2130772100, 2130772101
        };
        public static final int View_accessibilityFocusable = 66;
        public static final int View_alpha = 50;
        public static final int View_clickable = 36;
        public static final int View_contentDescription = 47;
        public static final int View_drawingCacheQuality = 40;
        public static final int View_duplicateParentState = 42;
        public static final int View_fadeScrollbars = 18;
        public static final int View_fadingEdge = 28;
        public static final int View_fadingEdgeLength = 30;
        public static final int View_filterTouchesWhenObscured = 39;
        public static final int View_fitsSystemWindows = 14;
        public static final int View_focusable = 11;
        public static final int View_focusableInTouchMode = 12;
        public static final int View_hapticFeedbackEnabled = 46;
        public static final int View_id = 0;
        public static final int View_importantForAccessibility = 65;
        public static final int View_isScrollContainer = 17;
        public static final int View_keepScreenOn = 41;
        public static final int View_layerType = 61;
        public static final int View_layoutDirection = 62;
        public static final int View_longClickable = 37;
        public static final int View_minHeight = 43;
        public static final int View_minWidth = 44;
        public static final int View_nextFocusDown = 34;
        public static final int View_nextFocusForward = 35;
        public static final int View_nextFocusLeft = 31;
        public static final int View_nextFocusRight = 32;
        public static final int View_nextFocusUp = 33;
        public static final int View_onClick = 48;
        public static final int View_overScrollMode = 49;
        public static final int View_padding = 4;
        public static final int View_paddingBottom = 8;
        public static final int View_paddingEnd = 10;
        public static final int View_paddingLeft = 5;
        public static final int View_paddingRight = 7;
        public static final int View_paddingStart = 9;
        public static final int View_paddingTop = 6;
        public static final int View_requiresFadingEdge = 29;
        public static final int View_rotation = 55;
        public static final int View_rotationX = 56;
        public static final int View_rotationY = 57;
        public static final int View_saveEnabled = 38;
        public static final int View_scaleX = 58;
        public static final int View_scaleY = 59;
        public static final int View_scrollX = 2;
        public static final int View_scrollY = 3;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
        public static final int View_scrollbarDefaultDelayBeforeFade = 20;
        public static final int View_scrollbarFadeDuration = 19;
        public static final int View_scrollbarSize = 21;
        public static final int View_scrollbarStyle = 16;
        public static final int View_scrollbarThumbHorizontal = 22;
        public static final int View_scrollbarThumbVertical = 23;
        public static final int View_scrollbarTrackHorizontal = 24;
        public static final int View_scrollbarTrackVertical = 25;
        public static final int View_scrollbars = 15;
        public static final int View_soundEffectsEnabled = 45;
        public static final int View_tag = 1;
        public static final int View_textAlignment = 64;
        public static final int View_textDirection = 63;
        public static final int View_transformPivotX = 53;
        public static final int View_transformPivotY = 54;
        public static final int View_translationX = 51;
        public static final int View_translationY = 52;
        public static final int View_verticalScrollbarPosition = 60;
        public static final int View_visibility = 13;
        public static final int[] keyboard = {
            2130771968, 2130771969
        };
        public static final int keyboard_randomkeys = 1;
        public static final int keyboard_xml = 0;
        public static final int[] roundedimageview = {
            2130771970, 2130771971, 2130771972
        };
        public static final int roundedimageview_border_inside_color = 1;
        public static final int roundedimageview_border_outside_color = 2;
        public static final int roundedimageview_border_thickness = 0;
    }

    public static final class xml {
        public static final int symbols = 2131034112;
    }
}
