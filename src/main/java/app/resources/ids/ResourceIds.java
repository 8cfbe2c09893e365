/*
 * Maps named identifiers to fixed int values in one final class that holds only static fields and
 * a single static initializer. Most fields are constant variables with inline hexadecimal values,
 * so the compiler copies those values into any class that reads them. Ten fields are blank finals
 * whose values come from the static block at the end, so they are read at run time and the first
 * such read initializes the class. Every value begins with 0x7f09 and differs only in its low 16
 * bits. Each value is a positive int, so == comparison and sorting by value behave as plain
 * integer comparisons.
 */
package app.resources.ids;

/**
 * Declared final, so it cannot be subclassed. It has no instance fields or methods, and callers
 * only read its static ints. Any new field must keep its value distinct from the existing ones, or
 * two names will resolve to the same identifier and lookups by either name cannot be told apart.
 */
public final class ResourceIds {
    /**
     * Names in capitals come first and carry the lowest values, matching plain character order,
     * where capitals sort before lower case. The smallest value, 0x7f090001, is 32521 × 65536 + 1
     * = 2131296257 in decimal, which is still well below the int limit of 2147483647, so no value
     * here is negative.
     */
    public static final int BOTTOM_END = 0x7f090001;
    public static final int BOTTOM_START = 0x7f090002;
    public static final int NO_DEBUG = 0x7f09000d;
    public static final int SHOW_ALL = 0x7f09000f;
    public static final int SHOW_PATH = 0x7f090010;
    public static final int SHOW_PROGRESS = 0x7f090011;
    public static final int TOP_END = 0x7f090014;
    public static final int TOP_START = 0x7f090015;
    /**
     * The values are not contiguous across the list. TOP_START is 0x7f090015 and accelerate is
     * 0x7f090024, leaving the 14 values 0x7f090016 through 0x7f090023 unused here. Code must never
     * compute one identifier from another by adding an offset.
     */
    public static final int accelerate = 0x7f090024;
    public static final int accessibility_action_clickable_span = 0x7f090025;
    /**
     * These 32 entries, suffixes 0 to 31, are ordered by their names as text, so _10 through _19
     * come right after _1, and _2 comes only after them. The values follow that text order, not
     * the numeric suffix. For example, _0 is 0x7f090026, _1 is 0x7f090027 and _10 is 0x7f090028. A
     * loop that adds a suffix to the _0 value therefore lands on the wrong entry.
     */
    public static final int accessibility_custom_action_0 = 0x7f090026;
    public static final int accessibility_custom_action_1 = 0x7f090027;
    public static final int accessibility_custom_action_10 = 0x7f090028;
    public static final int accessibility_custom_action_11 = 0x7f090029;
    public static final int accessibility_custom_action_12 = 0x7f09002a;
    public static final int accessibility_custom_action_13 = 0x7f09002b;
    public static final int accessibility_custom_action_14 = 0x7f09002c;
    public static final int accessibility_custom_action_15 = 0x7f09002d;
    public static final int accessibility_custom_action_16 = 0x7f09002e;
    public static final int accessibility_custom_action_17 = 0x7f09002f;
    public static final int accessibility_custom_action_18 = 0x7f090030;
    public static final int accessibility_custom_action_19 = 0x7f090031;
    /**
     * Worked check of the ordering above: adding 2 to _0 (0x7f090026) gives 0x7f090028, which is
     * _10. The real value for _2 is 0x7f090032, ten places past _0. Look each action up by its own
     * field instead.
     */
    public static final int accessibility_custom_action_2 = 0x7f090032;
    public static final int accessibility_custom_action_20 = 0x7f090033;
    public static final int accessibility_custom_action_21 = 0x7f090034;
    public static final int accessibility_custom_action_22 = 0x7f090035;
    public static final int accessibility_custom_action_23 = 0x7f090036;
    public static final int accessibility_custom_action_24 = 0x7f090037;
    public static final int accessibility_custom_action_25 = 0x7f090038;
    public static final int accessibility_custom_action_26 = 0x7f090039;
    public static final int accessibility_custom_action_27 = 0x7f09003a;
    public static final int accessibility_custom_action_28 = 0x7f09003b;
    public static final int accessibility_custom_action_29 = 0x7f09003c;
    public static final int accessibility_custom_action_3 = 0x7f09003d;
    public static final int accessibility_custom_action_30 = 0x7f09003e;
    public static final int accessibility_custom_action_31 = 0x7f09003f;
    public static final int accessibility_custom_action_4 = 0x7f090040;
    public static final int accessibility_custom_action_5 = 0x7f090041;
    public static final int accessibility_custom_action_6 = 0x7f090042;
    public static final int accessibility_custom_action_7 = 0x7f090043;
    public static final int accessibility_custom_action_8 = 0x7f090044;
    public static final int accessibility_custom_action_9 = 0x7f090045;
    /**
     * Another gap opens here. accessibility_custom_action_9 ends at 0x7f090045 and action_bar
     * starts at 0x7f090059, so the 19 values in between belong to no field in this class.
     */
    public static final int action_bar = 0x7f090059;
    public static final int action_bar_activity_content = 0x7f09005a;
    public static final int action_bar_container = 0x7f09005b;
    public static final int action_bar_root = 0x7f09005c;
    public static final int action_bar_spinner = 0x7f09005d;
    public static final int action_bar_subtitle = 0x7f09005e;
    public static final int action_bar_title = 0x7f09005f;
    public static final int action_container = 0x7f090060;
    public static final int action_context_bar = 0x7f090061;
    public static final int action_divider = 0x7f090063;
    public static final int action_image = 0x7f090065;
    public static final int action_menu_divider = 0x7f090066;
    public static final int action_menu_presenter = 0x7f090067;
    public static final int action_mode_bar = 0x7f090068;
    public static final int action_mode_bar_stub = 0x7f090069;
    public static final int action_mode_close_button = 0x7f09006a;
    public static final int action_text = 0x7f09006b;
    public static final int actions = 0x7f09006c;
    public static final int activity_chooser_view_content = 0x7f09006d;
    /**
     * The values jump again, from actions at 0x7f09006d to add at 0x7f090086. This is one more
     * reason to treat each field as an opaque key rather than a position in a range.
     */
    public static final int add = 0x7f090086;
    public static final int alertTitle = 0x7f09008e;
    public static final int aligned = 0x7f09008f;
    public static final int animateToEnd = 0x7f090095;
    public static final int animateToStart = 0x7f090096;
    public static final int arc = 0x7f09009b;
    public static final int asConfigured = 0x7f09009d;
    public static final int async = 0x7f0900a4;
    public static final int auto = 0x7f0900ac;
    public static final int autoComplete = 0x7f0900ad;
    public static final int autoCompleteToEnd = 0x7f0900ae;
    public static final int autoCompleteToStart = 0x7f0900af;
    public static final int barrier = 0x7f0900cc;
    /**
     * A blank final with no initializer. The static block at the end gives it 0x7f0900d4, and Java
     * requires exactly one such assignment. Dropping it or assigning it twice is a compile error.
     * Because it is not a constant variable, it cannot serve as a switch case label or an
     * annotation element value.
     */
    public static final int base_fragment_main_content;
    /**
     * Also a blank final. It is assigned 0x7f0900d5 in the static block, one above the value of
     * the field before it.
     */
    public static final int base_fragment_title_content;
    /**
     * The two blank finals above take 0x7f0900d4 and 0x7f0900d5, which sit between barrier
     * (0x7f0900cc) and baseline (0x7f0900d6). Moving a value into the static block therefore keeps
     * the same numeric order as the inline entries.
     */
    public static final int baseline = 0x7f0900d6;
    public static final int blocking = 0x7f0900f8;
    public static final int bottom = 0x7f0900f9;
    public static final int bounce = 0x7f0900fe;
    public static final int buttonPanel = 0x7f09011b;
    public static final int cancel_button = 0x7f090124;
    public static final int center = 0x7f090126;
    public static final int centerCrop = 0x7f090127;
    public static final int centerInside = 0x7f090128;
    public static final int chain = 0x7f09012d;
    public static final int checkbox = 0x7f090150;
    public static final int checked = 0x7f090151;
    public static final int chronometer = 0x7f090157;
    public static final int circle = 0x7f090158;
    public static final int circle_center = 0x7f090159;
    public static final int clear_text = 0x7f09015c;
    public static final int clockwise = 0x7f090162;
    public static final int compress = 0x7f090177;
    public static final int confirm_button = 0x7f090178;
    /**
     * container (0x7f09017a) and content (0x7f09017b) differ by one letter group and sit next to
     * each other in value. Picking the wrong one still compiles but refers to a different
     * identifier.
     */
    public static final int container = 0x7f09017a;
    public static final int content = 0x7f09017b;
    public static final int contentPanel = 0x7f09017c;
    public static final int contiguous = 0x7f09017f;
    public static final int coordinator = 0x7f090181;
    public static final int cos = 0x7f090183;
    public static final int counterclockwise = 0x7f09018a;
    public static final int cradle = 0x7f09018b;
    public static final int custom = 0x7f09018e;
    public static final int customPanel = 0x7f09018f;
    public static final int cut = 0x7f090193;
    public static final int date_picker_actions = 0x7f090198;
    public static final int decelerate = 0x7f0901ab;
    public static final int decelerateAndComplete = 0x7f0901ac;
    public static final int decor_content_parent = 0x7f0901ad;
    public static final int default_activity_button = 0x7f0901ae;
    public static final int deltaRelative = 0x7f0901af;
    public static final int design_bottom_sheet = 0x7f0901b1;
    public static final int design_menu_item_action_area = 0x7f0901b2;
    public static final int design_menu_item_action_area_stub = 0x7f0901b3;
    public static final int design_menu_item_text = 0x7f0901b4;
    public static final int design_navigation_view = 0x7f0901b5;
    public static final int dialog_button = 0x7f0901b7;
    public static final int dialog_footer = 0x7f0901bd;
    public static final int dialog_selector = 0x7f0901c7;
    public static final int disjoint = 0x7f0901d3;
    public static final int dragDown = 0x7f0901e1;
    public static final int dragEnd = 0x7f0901e2;
    public static final int dragLeft = 0x7f0901e3;
    public static final int dragRight = 0x7f0901e4;
    public static final int dragStart = 0x7f0901e5;
    public static final int dragUp = 0x7f0901e6;
    public static final int dropdown_menu = 0x7f0901fc;
    public static final int easeIn = 0x7f0901fd;
    public static final int easeInOut = 0x7f0901fe;
    public static final int easeOut = 0x7f0901ff;
    public static final int edit_query = 0x7f090200;
    public static final int elastic = 0x7f090202;
    public static final int embed = 0x7f090203;
    public static final int end = 0x7f090210;
    public static final int endToStart = 0x7f090212;
    public static final int expand_activities_button = 0x7f090218;
    public static final int expanded_menu = 0x7f090219;
    public static final int fade = 0x7f09021c;
    public static final int fill = 0x7f090222;
    public static final int filled = 0x7f090225;
    public static final int fitCenter = 0x7f090230;
    public static final int fitEnd = 0x7f090231;
    public static final int fitStart = 0x7f090232;
    public static final int fitXY = 0x7f090234;
    public static final int fixed = 0x7f090236;
    public static final int flip = 0x7f090237;
    public static final int floating = 0x7f090238;
    public static final int forever = 0x7f090244;
    public static final int fragment_container_view_tag = 0x7f090245;
    public static final int fullscreen_header = 0x7f090249;
    public static final int ghost_view = 0x7f0902ec;
    public static final int ghost_view_holder = 0x7f0902ed;
    public static final int gone = 0x7f0902ee;
    public static final int group_divider = 0x7f0902f2;
    public static final int header_title = 0x7f090301;
    public static final int home = 0x7f09030e;
    public static final int honorRequest = 0x7f090310;
    public static final int icon = 0x7f090320;
    public static final int icon_group = 0x7f090325;
    public static final int ignore = 0x7f09032b;
    public static final int ignoreRequest = 0x7f09032c;
    public static final int image = 0x7f09032d;
    public static final int indeterminate = 0x7f090343;
    public static final int info = 0x7f09034b;
    public static final int invisible = 0x7f090353;
    public static final int inward = 0x7f090354;
    public static final int italic = 0x7f090355;
    public static final int item_touch_helper_previous_elevation = 0x7f090367;
    public static final int jumpToEnd = 0x7f090368;
    public static final int jumpToStart = 0x7f090369;
    public static final int labeled = 0x7f09036e;
    public static final int layout = 0x7f090371;
    public static final int left = 0x7f090379;
    public static final int leftToRight = 0x7f09037a;
    public static final int line1 = 0x7f090384;
    public static final int line3 = 0x7f090385;
    public static final int linear = 0x7f090387;
    public static final int listMode = 0x7f090388;
    public static final int list_item = 0x7f09038a;
    /**
     * Blank final. The static block assigns 0x7f090393, which falls between list_item (0x7f09038a)
     * and main_shadow (0x7f090395) and keeps the name order intact. Reading this field forces
     * class initialization, unlike the inline fields around it.
     */
    public static final int main_content;
    public static final int main_shadow = 0x7f090395;
    public static final int main_shadow_bg = 0x7f090396;
    public static final int marquee = 0x7f09039f;
    public static final int masked = 0x7f0903a1;
    /**
     * The twenty material_ entries from here through material_value_index form an unbroken run,
     * 0x7f0903a2 to 0x7f0903b5, each one above the last. This is the only place in that range
     * where adjacent values line up with adjacent lines.
     */
    public static final int material_clock_display = 0x7f0903a2;
    public static final int material_clock_display_and_toggle = 0x7f0903a3;
    public static final int material_clock_face = 0x7f0903a4;
    public static final int material_clock_hand = 0x7f0903a5;
    public static final int material_clock_level = 0x7f0903a6;
    public static final int material_clock_period_am_button = 0x7f0903a7;
    public static final int material_clock_period_pm_button = 0x7f0903a8;
    public static final int material_clock_period_toggle = 0x7f0903a9;
    public static final int material_hour_text_input = 0x7f0903aa;
    public static final int material_hour_tv = 0x7f0903ab;
    public static final int material_label = 0x7f0903ac;
    public static final int material_minute_text_input = 0x7f0903ad;
    public static final int material_minute_tv = 0x7f0903ae;
    public static final int material_textinput_timepicker = 0x7f0903af;
    public static final int material_timepicker_cancel_button = 0x7f0903b0;
    public static final int material_timepicker_container = 0x7f0903b1;
    public static final int material_timepicker_mode_button = 0x7f0903b2;
    public static final int material_timepicker_ok_button = 0x7f0903b3;
    public static final int material_timepicker_view = 0x7f0903b4;
    public static final int material_value_index = 0x7f0903b5;
    public static final int matrix = 0x7f0903b6;
    public static final int menu_content = 0x7f0903b9;
    public static final int menu_footer_panel = 0x7f0903bb;
    public static final int menu_list = 0x7f0903bc;
    public static final int menu_root = 0x7f0903be;
    public static final int menu_title_panel = 0x7f0903bf;
    public static final int message = 0x7f0903c0;
    public static final int middle = 0x7f0903c6;
    public static final int mini = 0x7f0903c7;
    public static final int month_grid = 0x7f0903cd;
    public static final int month_navigation_bar = 0x7f0903ce;
    public static final int month_navigation_fragment_toggle = 0x7f0903cf;
    public static final int month_navigation_next = 0x7f0903d0;
    public static final int month_navigation_previous = 0x7f0903d1;
    public static final int month_title = 0x7f0903d3;
    public static final int motion_base = 0x7f0903d4;
    /**
     * The mtrl_ entries, 23 in all, run without gaps from 0x7f0903d5 to 0x7f0903eb. Inserting a
     * field with a value inside this run would collide with an existing one.
     */
    public static final int mtrl_anchor_parent = 0x7f0903d5;
    public static final int mtrl_calendar_day_selector_frame = 0x7f0903d6;
    public static final int mtrl_calendar_days_of_week = 0x7f0903d7;
    public static final int mtrl_calendar_frame = 0x7f0903d8;
    public static final int mtrl_calendar_main_pane = 0x7f0903d9;
    public static final int mtrl_calendar_months = 0x7f0903da;
    public static final int mtrl_calendar_selection_frame = 0x7f0903db;
    public static final int mtrl_calendar_text_input_frame = 0x7f0903dc;
    public static final int mtrl_calendar_year_selector_frame = 0x7f0903dd;
    public static final int mtrl_card_checked_layer_id = 0x7f0903de;
    public static final int mtrl_child_content_container = 0x7f0903df;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0903e0;
    public static final int mtrl_motion_snapshot_view = 0x7f0903e1;
    public static final int mtrl_picker_fullscreen = 0x7f0903e2;
    public static final int mtrl_picker_header = 0x7f0903e3;
    public static final int mtrl_picker_header_selection_text = 0x7f0903e4;
    public static final int mtrl_picker_header_title_and_selection = 0x7f0903e5;
    public static final int mtrl_picker_header_toggle = 0x7f0903e6;
    public static final int mtrl_picker_text_input_date = 0x7f0903e7;
    public static final int mtrl_picker_text_input_range_end = 0x7f0903e8;
    public static final int mtrl_picker_text_input_range_start = 0x7f0903e9;
    public static final int mtrl_picker_title_text = 0x7f0903ea;
    public static final int mtrl_view_tag_bottom_padding = 0x7f0903eb;
    public static final int multiply = 0x7f0903ec;
    /**
     * After multiply (0x7f0903ec), values resume at 0x7f090408, so these navigation_bar_ entries
     * start a new run of seven consecutive values ending at 0x7f09040e.
     */
    public static final int navigation_bar_item_active_indicator_view = 0x7f090408;
    public static final int navigation_bar_item_icon_container = 0x7f090409;
    public static final int navigation_bar_item_icon_view = 0x7f09040a;
    public static final int navigation_bar_item_labels_group = 0x7f09040b;
    public static final int navigation_bar_item_large_label_view = 0x7f09040c;
    public static final int navigation_bar_item_small_label_view = 0x7f09040d;
    public static final int navigation_header_container = 0x7f09040e;
    /**
     * Another wide jump, from 0x7f09040e to 0x7f090441. The unused values between them are not
     * referenced by any name in this class.
     */
    public static final int none = 0x7f090441;
    public static final int normal = 0x7f090442;
    public static final int notification_background = 0x7f090445;
    public static final int notification_main_column = 0x7f090447;
    public static final int notification_main_column_container = 0x7f090448;
    public static final int off = 0x7f09044c;
    public static final int on = 0x7f09044e;
    public static final int outline = 0x7f090467;
    public static final int outward = 0x7f090468;
    public static final int packed = 0x7f090469;
    public static final int parallax = 0x7f090478;
    public static final int parent = 0x7f090479;
    public static final int parentPanel = 0x7f09047a;
    public static final int parentRelative = 0x7f09047b;
    public static final int parent_matrix = 0x7f09047c;
    public static final int password_toggle = 0x7f09047d;
    public static final int path = 0x7f09047e;
    public static final int pathRelative = 0x7f09047f;
    public static final int percent = 0x7f090482;
    public static final int pin = 0x7f0904a0;
    public static final int position = 0x7f0904ba;
    public static final int postLayout = 0x7f0904bb;
    public static final int pressed = 0x7f0904cb;
    public static final int progress_circular = 0x7f0904d0;
    public static final int progress_horizontal = 0x7f0904d1;
    public static final int radio = 0x7f0904db;
    public static final int rectangles = 0x7f0904ee;
    public static final int reverseSawtooth = 0x7f0904f9;
    public static final int right = 0x7f0904fb;
    public static final int rightToLeft = 0x7f0904fc;
    public static final int right_icon = 0x7f0904fd;
    public static final int right_side = 0x7f0904fe;
    public static final int round = 0x7f090501;
    public static final int rounded = 0x7f090502;
    /**
     * row_index_key (0x7f090503) is followed by save_non_transition_alpha at 0x7f090505, skipping
     * one value, so even runs that look close together are not always contiguous.
     */
    public static final int row_index_key = 0x7f090503;
    public static final int save_non_transition_alpha = 0x7f090505;
    public static final int save_overlay_view = 0x7f090506;
    public static final int sawtooth = 0x7f090507;
    public static final int scale = 0x7f090508;
    public static final int screen = 0x7f09050a;
    public static final int scrollIndicatorDown = 0x7f09050c;
    public static final int scrollIndicatorUp = 0x7f09050d;
    public static final int scrollView = 0x7f09050e;
    public static final int scrollable = 0x7f09050f;
    public static final int search_badge = 0x7f090511;
    public static final int search_bar = 0x7f090512;
    public static final int search_button = 0x7f090513;
    public static final int search_close_btn = 0x7f090514;
    public static final int search_edit_frame = 0x7f090517;
    public static final int search_go_btn = 0x7f090518;
    public static final int search_mag_icon = 0x7f09051d;
    public static final int search_plate = 0x7f09051e;
    public static final int search_src_text = 0x7f090522;
    public static final int search_voice_btn = 0x7f090524;
    public static final int select_dialog_listview = 0x7f09052c;
    public static final int selected = 0x7f09052d;
    public static final int selection_type = 0x7f090530;
    public static final int shortcut = 0x7f09054c;
    public static final int sin = 0x7f090553;
    public static final int slide = 0x7f090555;
    public static final int snackbar_action = 0x7f090557;
    public static final int snackbar_text = 0x7f090558;
    public static final int spacer = 0x7f09056a;
    public static final int special_effects_controller_view_tag = 0x7f09056b;
    public static final int spline = 0x7f09056c;
    public static final int split_action_bar = 0x7f09056d;
    public static final int spread = 0x7f09056e;
    public static final int spread_inside = 0x7f09056f;
    public static final int square = 0x7f090570;
    public static final int src_atop = 0x7f090571;
    public static final int src_in = 0x7f090572;
    public static final int src_over = 0x7f090573;
    public static final int standard = 0x7f090574;
    public static final int start = 0x7f090576;
    public static final int startHorizontal = 0x7f090577;
    public static final int startToEnd = 0x7f090578;
    public static final int startVertical = 0x7f090579;
    public static final int staticLayout = 0x7f09057d;
    public static final int staticPostLayout = 0x7f09057e;
    public static final int stop = 0x7f090584;
    public static final int stretch = 0x7f090585;
    public static final int submenuarrow = 0x7f090589;
    public static final int submit_area = 0x7f09058a;
    /**
     * sv_msg is 0x7f09058b and tabMode jumps to 0x7f0905f5. Its name is close to tv_msg further
     * down, whose value, 0x7f09066c, is unrelated.
     */
    public static final int sv_msg = 0x7f09058b;
    public static final int tabMode = 0x7f0905f5;
    /**
     * The tag_ entries split into two runs. The first four end at 0x7f0905fd, and the rest begin
     * at 0x7f09060c and continue one by one to 0x7f090614.
     */
    public static final int tag_accessibility_actions = 0x7f0905fa;
    public static final int tag_accessibility_clickable_spans = 0x7f0905fb;
    public static final int tag_accessibility_heading = 0x7f0905fc;
    public static final int tag_accessibility_pane_title = 0x7f0905fd;
    public static final int tag_on_apply_window_listener = 0x7f09060c;
    public static final int tag_on_receive_content_listener = 0x7f09060d;
    public static final int tag_on_receive_content_mime_types = 0x7f09060e;
    public static final int tag_screen_reader_focusable = 0x7f09060f;
    public static final int tag_state_description = 0x7f090610;
    public static final int tag_transition_group = 0x7f090611;
    public static final int tag_unhandled_key_event_manager = 0x7f090612;
    public static final int tag_unhandled_key_listeners = 0x7f090613;
    public static final int tag_window_insets_animation_callback = 0x7f090614;
    public static final int text = 0x7f090616;
    public static final int text2 = 0x7f090617;
    public static final int textSpacerNoButtons = 0x7f090619;
    public static final int textSpacerNoTitle = 0x7f09061a;
    public static final int text_input_end_icon = 0x7f09061f;
    public static final int text_input_error_icon = 0x7f090620;
    public static final int text_input_start_icon = 0x7f090621;
    public static final int textinput_counter = 0x7f090624;
    public static final int textinput_error = 0x7f090625;
    public static final int textinput_helper_text = 0x7f090626;
    public static final int textinput_placeholder = 0x7f090627;
    public static final int textinput_prefix_text = 0x7f090628;
    public static final int textinput_suffix_text = 0x7f090629;
    public static final int time = 0x7f09062f;
    /**
     * Several names here share the word title: title, title_bar and its sub-entries,
     * title_template and tv_title. Each has a separate value, and choosing among them by name
     * alone is the main risk when editing callers.
     */
    public static final int title = 0x7f090635;
    public static final int titleDividerNoCustom = 0x7f090638;
    /**
     * Blank final, assigned 0x7f09063a in the static block. That is just above
     * titleDividerNoCustom (0x7f090638) and below title_bar_img_bg (0x7f09063d).
     */
    public static final int title_bar;
    /**
     * The only title_bar_ field given an inline value. It is therefore a compile-time constant,
     * while its neighbours are not, and references to it are copied into calling classes at
     * compile time.
     */
    public static final int title_bar_img_bg = 0x7f09063d;
    /**
     * This and the five fields after it are blank finals. Their static-block values 0x7f09063e,
     * 0x7f09063f, 0x7f090640, 0x7f090644, 0x7f090645 and 0x7f090646 continue rising in name order
     * after title_bar_img_bg.
     */
    public static final int title_bar_img_left;
    public static final int title_bar_img_left_container;
    public static final int title_bar_img_right;
    public static final int title_bar_tv_left;
    public static final int title_bar_tv_right;
    public static final int title_bar_tv_title;
    /**
     * title_template (0x7f090647) sits directly after title_bar_tv_title (0x7f090646). A new
     * title_bar_ entry would have no free value between them.
     */
    public static final int title_template = 0x7f090647;
    public static final int top = 0x7f09064b;
    public static final int topPanel = 0x7f09064d;
    public static final int touch_outside = 0x7f09064f;
    public static final int transition_current_scene = 0x7f090666;
    public static final int transition_layout_save = 0x7f090667;
    public static final int transition_position = 0x7f090668;
    public static final int transition_scene_layoutid_cache = 0x7f090669;
    public static final int transition_transform = 0x7f09066a;
    public static final int triangle = 0x7f09066b;
    /**
     * tv_msg (0x7f09066c) and tv_title (0x7f09066d) are adjacent in value. They are distinct from
     * sv_msg and title despite the similar names.
     */
    public static final int tv_msg = 0x7f09066c;
    public static final int tv_title = 0x7f09066d;
    public static final int unchecked = 0x7f090693;
    public static final int uniform = 0x7f090694;
    public static final int unlabeled = 0x7f090696;
    public static final int up = 0x7f090697;
    public static final int view_offset_helper = 0x7f0906bc;
    public static final int view_tree_lifecycle_owner = 0x7f0906be;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0906bf;
    public static final int view_tree_saved_state_registry_owner = 0x7f0906c0;
    public static final int view_tree_view_model_store_owner = 0x7f0906c1;
    public static final int visible = 0x7f0906c2;
    public static final int visible_removing_fragment_view_tag = 0x7f0906c3;
    public static final int with_icon = 0x7f0906d8;
    public static final int withinBounds = 0x7f0906d9;
    public static final int wrap = 0x7f0906da;
    /**
     * The last field holds the largest value, 0x7f0906db. Its low 16 bits equal 1755, so every
     * value in the class lies between 0x7f090001 and 0x7f0906db.
     */
    public static final int wrap_content = 0x7f0906db;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Runs once, when the class is first initialized, for example on the first read of one of
        // these ten fields. Reading only the inline constants does not trigger it, because the
        // compiler has already copied those values into the caller. Each blank final must be
        // assigned exactly once here.
        base_fragment_main_content = 0x7f0900d4;
        base_fragment_title_content = 0x7f0900d5;
        // Order inside this block does not matter for correctness, since no assignment reads
        // another field. Keeping it in name order makes each value easy to match with its
        // declaration.
        main_content = 0x7f090393;
        // title_bar gets the lowest of the title_bar_ values. The inline title_bar_img_bg at
        // 0x7f09063d falls between this one and title_bar_img_left below.
        title_bar = 0x7f09063a;
        title_bar_img_left = 0x7f09063e;
        title_bar_img_left_container = 0x7f09063f;
        title_bar_img_right = 0x7f090640;
        // The values skip from 0x7f090640 to 0x7f090644 here. Any other field placed in that gap
        // would need a value of 0x7f090641 to 0x7f090643, which no field in this class uses.
        title_bar_tv_left = 0x7f090644;
        title_bar_tv_right = 0x7f090645;
        title_bar_tv_title = 0x7f090646;
    }
}
