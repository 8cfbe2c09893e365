/*
 * Holds a flat table of named int constants, one per drawable name, readable without any instance
 * since every field is static. Most constants get their value right in the declaration, so they
 * are compile-time constants; ten are declared blank and receive their value in the static block
 * at the end of the class. The values climb as the names go down the list, with some jumps between
 * groups. The ten late assignments fill the holes that the blank declarations leave in that run.
 */
package app.resources2;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
      /**
       * One declaration carries every field, so public static final applies to each name after a
       * comma. A field written with "= value" is a constant expression, which the Java compiler
       * copies into each class that reads it; changing such a value means recompiling those
       * readers, or they keep the old number. Names with no initializer here, such as
       * design_password_eye, are blank finals: the static block must assign each exactly once, so
       * adding an initializer here without removing its static assignment, or dropping that
       * assignment, stops the build.
       */
      public static final
      int abc_ab_share_pack_mtrl_alpha = 2131230755            , abc_action_bar_item_background_material = 2131230756
      , abc_btn_borderless_material = 2131230757               , abc_btn_check_material = 2131230758
      , abc_btn_check_material_anim = 2131230759               , abc_btn_check_to_on_mtrl_000 = 2131230760
      , abc_btn_check_to_on_mtrl_015 = 2131230761              , abc_btn_colored_material = 2131230762
      , abc_btn_default_mtrl_shape = 2131230763                , abc_btn_radio_material = 2131230764
      , abc_btn_radio_material_anim = 2131230765               , abc_btn_radio_to_on_mtrl_000 = 2131230766
      , abc_btn_radio_to_on_mtrl_015 = 2131230767              , abc_btn_switch_to_on_mtrl_00001 = 2131230768
      , abc_btn_switch_to_on_mtrl_00012 = 2131230769           , abc_cab_background_internal_bg = 2131230770
      , abc_cab_background_top_material = 2131230771           , abc_cab_background_top_mtrl_alpha = 2131230772
      , abc_control_background_material = 2131230773            , abc_dialog_material_background = 2131230774
      , abc_edit_text_material = 2131230775                    , abc_ic_ab_back_material = 2131230776
      , abc_ic_arrow_drop_right_black_24dp = 2131230777        , abc_ic_clear_material = 2131230778
      , abc_ic_commit_search_api_mtrl_alpha = 2131230779       , abc_ic_go_search_api_material = 2131230780
      , abc_ic_menu_copy_mtrl_am_alpha = 2131230781            , abc_ic_menu_cut_mtrl_alpha = 2131230782
      , abc_ic_menu_overflow_material = 2131230783             , abc_ic_menu_paste_mtrl_am_alpha = 2131230784
      , abc_ic_menu_selectall_mtrl_alpha = 2131230785          , abc_ic_menu_share_mtrl_alpha = 2131230786
      , abc_ic_search_api_material = 2131230787                , abc_ic_voice_search_api_material = 2131230788
      , abc_item_background_holo_dark = 2131230789             , abc_item_background_holo_light = 2131230790
      , abc_list_divider_material = 2131230791                 , abc_list_divider_mtrl_alpha = 2131230792
      , abc_list_focused_holo = 2131230793                     , abc_list_longpressed_holo = 2131230794
      , abc_list_pressed_holo_dark = 2131230795                , abc_list_pressed_holo_light = 2131230796
      , abc_list_selector_background_transition_holo_dark = 2131230797
      , abc_list_selector_background_transition_holo_light = 2131230798
      , abc_list_selector_disabled_holo_dark = 2131230799      , abc_list_selector_disabled_holo_light = 2131230800
      , abc_list_selector_holo_dark = 2131230801               , abc_list_selector_holo_light = 2131230802
      , abc_menu_hardkey_panel_mtrl_mult = 2131230803          , abc_popup_background_mtrl_mult = 2131230804
      , abc_ratingbar_indicator_material = 2131230805          , abc_ratingbar_material = 2131230806
      , abc_ratingbar_small_material = 2131230807              , abc_scrubber_control_off_mtrl_alpha = 2131230808
      , abc_scrubber_control_to_pressed_mtrl_000 = 2131230809
      , abc_scrubber_control_to_pressed_mtrl_005 = 2131230810
      , abc_scrubber_primary_mtrl_alpha = 2131230811           , abc_scrubber_track_mtrl_alpha = 2131230812
      , abc_seekbar_thumb_material = 2131230813                , abc_seekbar_tick_mark_material = 2131230814
      , abc_seekbar_track_material = 2131230815                , abc_spinner_mtrl_am_alpha = 2131230816
      , abc_spinner_textfield_background_material = 2131230817 , abc_star_black_48dp = 2131230818
      , abc_star_half_black_48dp = 2131230819                  , abc_switch_thumb_material = 2131230820
      , abc_switch_track_mtrl_alpha = 2131230821               , abc_tab_indicator_material = 2131230822
      , abc_tab_indicator_mtrl_alpha = 2131230823              , abc_text_cursor_material = 2131230824
      , abc_text_select_handle_left_mtrl = 2131230825          , abc_text_select_handle_middle_mtrl = 2131230826
      , abc_text_select_handle_right_mtrl = 2131230827         , abc_textfield_activated_mtrl_alpha = 2131230828
      , abc_textfield_default_mtrl_alpha = 2131230829          , abc_textfield_search_activated_mtrl_alpha = 2131230830
      , abc_textfield_search_default_mtrl_alpha = 2131230831   , abc_textfield_search_material = 2131230832
      , abc_vector_test = 2131230833                           , avd_hide_password = 2131230841, avd_show_password = 2131230842
      , btn_checkbox_checked_mtrl = 2131230963                 , btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230964
      , btn_checkbox_unchecked_mtrl = 2131230965               , btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230966
      , btn_radio_off_mtrl = 2131230970                        , btn_radio_off_to_on_mtrl_animation = 2131230971
      , btn_radio_on_mtrl = 2131230972                         , btn_radio_on_to_off_mtrl_animation = 2131230973
      , design_fab_background = 2131231020                     , design_ic_visibility = 2131231021
      , design_ic_visibility_off = 2131231022                  , design_password_eye
      , design_snackbar_background = 2131231024                , ic_clock_black_24dp = 2131231035
      , ic_keyboard_black_24dp = 2131231081                    , ic_m3_chip_check = 2131231084, ic_m3_chip_checked_circle = 2131231085
      , ic_m3_chip_close = 2131231086                          , ic_mtrl_checked_circle = 2131231087
      , ic_mtrl_chip_checked_black = 2131231088                , ic_mtrl_chip_checked_circle = 2131231089
      , ic_mtrl_chip_close_circle = 2131231090                 , m3_appbar_background = 2131231234
      , m3_popupmenu_background_overlay = 2131231235           , m3_radiobutton_ripple = 2131231236
      , m3_selection_control_ripple = 2131231237               , m3_tabs_background = 2131231238
      , m3_tabs_line_indicator = 2131231239                    , m3_tabs_rounded_line_indicator = 2131231240
      , m3_tabs_transparent_background = 2131231241            , material_cursor_drawable = 2131231248
      , material_ic_calendar_black_24dp
      , material_ic_clear_black_24dp = 2131231250              , material_ic_edit_black_24dp
      , material_ic_keyboard_arrow_left_black_24dp = 2131231252
      , material_ic_keyboard_arrow_next_black_24dp = 2131231253
      , material_ic_keyboard_arrow_previous_black_24dp = 2131231254
      , material_ic_keyboard_arrow_right_black_24dp = 2131231255
      , material_ic_menu_arrow_down_black_24dp = 2131231256
      , material_ic_menu_arrow_up_black_24dp = 2131231257      , mtrl_bottomsheet_drag_handle = 2131231273
      , mtrl_checkbox_button                                   , mtrl_checkbox_button_checked_unchecked
      , mtrl_checkbox_button_icon                              , mtrl_checkbox_button_icon_checked_indeterminate = 2131231277
      , mtrl_checkbox_button_icon_checked_unchecked = 2131231278                  , mtrl_checkbox_button_icon_indeterminate_checked = 2131231279
      , mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231280            , mtrl_checkbox_button_icon_unchecked_checked = 2131231281
      , mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231282            , mtrl_checkbox_button_unchecked_checked = 2131231283
      , mtrl_dialog_background = 2131231284                    , mtrl_dropdown_arrow
      , mtrl_ic_arrow_drop_down                                , mtrl_ic_arrow_drop_up = 2131231287
      , mtrl_ic_cancel                                         , mtrl_ic_check_mark = 2131231289
      , mtrl_ic_checkbox_checked = 2131231290                  , mtrl_ic_checkbox_unchecked = 2131231291
      , mtrl_ic_error = 2131231292                             , mtrl_ic_indeterminate = 2131231293
      , mtrl_navigation_bar_item_background = 2131231294       , mtrl_popupmenu_background = 2131231295
      , mtrl_popupmenu_background_overlay = 2131231296         , mtrl_switch_thumb = 2131231297
      , mtrl_switch_thumb_checked = 2131231298                 , mtrl_switch_thumb_checked_pressed = 2131231299
      , mtrl_switch_thumb_checked_unchecked = 2131231300       , mtrl_switch_thumb_pressed = 2131231301
      , mtrl_switch_thumb_pressed_checked = 2131231302         , mtrl_switch_thumb_pressed_unchecked = 2131231303
      , mtrl_switch_thumb_unchecked = 2131231304               , mtrl_switch_thumb_unchecked_checked = 2131231305
      , mtrl_switch_thumb_unchecked_pressed = 2131231306       , mtrl_switch_track = 2131231307
      , mtrl_switch_track_decoration = 2131231308              , mtrl_tabs_default_indicator = 2131231309
      , navigation_empty_icon                                  , notification_action_background = 2131231321
      , notification_bg = 2131231322                           , notification_bg_low = 2131231323
      , notification_bg_low_normal = 2131231324                , notification_bg_low_pressed = 2131231325
      , notification_bg_normal = 2131231326                    , notification_bg_normal_pressed = 2131231327
      , notification_icon_background = 2131231328              , notification_template_icon_bg = 2131231329
      , notification_template_icon_low_bg = 2131231330         , notification_tile_bg = 2131231331
      , notify_panel_notification_icon_bg = 2131231332         , test_level_drawable = 2131231374
      , tooltip_frame_dark = 2131231375                        , tooltip_frame_light = 2131231376;

    static {
        // These ten assignments run once, when the class is first initialized, and complete the
        // blank finals declared above. Because they are not constant expressions, readers fetch
        // these values from the class at run time rather than inlining them, and none of them can
        // serve as a case label in a switch. Each value slots into the numeric run beside its
        // neighbours: design_password_eye gets 2131231023, between design_ic_visibility_off at
        // 2131231022 and design_snackbar_background at 2131231024.
        design_password_eye = 2131231023;
        // material_ic_calendar_black_24dp at 2131231249 sits between material_cursor_drawable at
        // 2131231248 and material_ic_clear_black_24dp at 2131231250, and the next line does the
        // same for material_ic_edit_black_24dp at 2131231251, just before the arrow icons that
        // start at 2131231252.
        material_ic_calendar_black_24dp = 2131231249;
        material_ic_edit_black_24dp = 2131231251;
        // The three checkbox names take 2131231274 through 2131231276, one step apart, continuing
        // from mtrl_bottomsheet_drag_handle at 2131231273 and leading into
        // mtrl_checkbox_button_icon_checked_indeterminate at 2131231277.
        mtrl_checkbox_button = 2131231274;
        mtrl_checkbox_button_checked_unchecked = 2131231275;
        mtrl_checkbox_button_icon = 2131231276;
        // mtrl_dropdown_arrow at 2131231285 follows mtrl_dialog_background at 2131231284;
        // mtrl_ic_arrow_drop_down at 2131231286 comes just before mtrl_ic_arrow_drop_up at
        // 2131231287, and mtrl_ic_cancel at 2131231288 comes just before mtrl_ic_check_mark at
        // 2131231289.
        mtrl_dropdown_arrow = 2131231285;
        mtrl_ic_arrow_drop_down = 2131231286;
        mtrl_ic_cancel = 2131231288;
        // navigation_empty_icon takes 2131231310, one past mtrl_tabs_default_indicator at
        // 2131231309; the next declared value, notification_action_background at 2131231321,
        // leaves ten numbers between them that no field in this class uses.
        navigation_empty_icon = 2131231310;
    }
}
