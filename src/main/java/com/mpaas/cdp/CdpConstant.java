/*
 * Shared string keys and values for the CDP code, grouped by the Chinese section comments into
 * behaviors, styles, content types, rules and locations. Most values are names of enum constants
 * read when the class initializes. Those are not compile-time constants, so callers read them at
 * run time and cannot use them as switch case labels. The values written as literals are
 * compile-time constants that the compiler copies into every class using them, so changing one
 * means rebuilding those classes too.
 */
package com.mpaas.cdp;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class CdpConstant {

    /**
     * H5_TITLE_BAR_TAG and H5_TITLE_BAR_TAG_EXTRA hold different text, so they are two separate
     * keys, not aliases of one another.
     */
    public static final String H5_TITLE_BAR_TAG = "h5_title_bar_tag";
    public static final String H5_TITLE_BAR_TAG_EXTRA = "h5_titlebar";
    public static final String LONG_URL = "LONG_URL";

    public static final String TITLE_BAR_TAG = "title_bar_tag";

    //业务类型
    public static final String MDAP_BIZ_TYPE = "Promotion";

    public static final String EXT_INFO_LAYER_TYPE = "LAYER_TYPE";

    /**
     * LOCATION_NULL is the four-letter text "NULL", so it never equals a Java null reference and
     * never equals an empty string.
     */
    public static final String LOCATION_NULL = "NULL";

    /**
     * FLOAT_FULL is written as a literal, unlike LOCATION_FULL and LOCATION_FLOAT_TOP further
     * down, which are read from CdpAdPosition.
     */
    public static final String LOCATION_FLOAT_FULL = "FLOAT_FULL";

    public static final String CDP_BLACK_LIST = "CDP_BLACK_LIST";

    //行为
    public static final String BEHAVIOR_ALWAYS = CdpBehaviorEum.ALWAYS.name();

    /**
     * Each of these equals the exact name of a CdpBehaviorEum constant, so renaming that constant
     * changes the string that callers compare with.
     */
    public static final String BEHAVIOR_CLOSE_AFTER_SHUT = CdpBehaviorEum.CLOSE_AFTER_SHUT.name();

    public static final String BEHAVIOR_CLOSE_AFTER_MOMENT = CdpBehaviorEum.CLOSE_AFTER_MOMENT.name();

    public static final String BEHAVIOR_CLOSE_EVERYDAY_TIMES = CdpBehaviorEum.CLOSE_EVERYDAY_TIMES.name();

    public static final String BEHAVIOR_CLOSE_AFTER_TIMES = CdpBehaviorEum.CLOSE_AFTER_TIMES.name();

    public static final String BEHAVIOR_CLOSE_EVERYDAY_CLICK = CdpBehaviorEum.CLOSE_EVERYDAY_CLICK.name();

    public static final String BEHAVIOR_CLOSE_EVERYDAY_CLOSE = CdpBehaviorEum.CLOSE_EVERYDAY_CLOSE.name();

    public static final String BEHAVIOR_CLOSE_AFTER_CLICK = CdpBehaviorEum.CLOSE_AFTER_CLICK.name();

    public static final String BEHAVIOR_CLOSE_AFTER_CLOSE = CdpBehaviorEum.CLOSE_AFTER_CLOSE.name();

    /**
     * From here the behavior values are literals that do not reference CdpBehaviorEum, so they
     * stay fixed even if that enum changes.
     */
    public static final String BEHAVIOR_CLOSE_AFTER_JUMP = "CLOSE_AFTER_JUMP";

    public static final String BEHAVIOR_CLOSE_EVERYMONTH_CLICK = "CLOSE_EVERYMONTH_CLICK";

    public static final String BEHAVIOR_CLOSE_EVERYMONTH_TIMES = "CLOSE_EVERYMONTH_TIMES";

    public static final String BEHAVIOR_CLOSE_EVERYWEEK_CLICK = "CLOSE_EVERYWEEK_CLICK";

    public static final String BEHAVIOR_CLOSE_EVERYWEEK_TIMES = "CLOSE_EVERYWEEK_TIMES";

    public static final String BEHAVIOR_CLOSE_MULTIDAYS_CLICK = "CLOSE_MULTIDAYS_CLICK";

    public static final String BEHAVIOR_CLOSE_MULTIDAYS_CLOSE = "CLOSE_MULTIDAYS_CLOSE";

    public static final String BEHAVIOR_CLOSE_MULTIDAYS_TIMES = "CLOSE_MULTIDAYS_TIMES";

    //样式
    public static final String MULTI_STYLE_ROTATION = CdpMultiStyleEum.ROTATION.name().toUpperCase();

    /**
     * Every enum name referenced in this class is written in upper case, so toUpperCase() returns
     * it unchanged; for example, BANNER gives "BANNER".
     */
    public static final String MULTI_STYLE_BANNER = CdpMultiStyleEum.BANNER.name().toUpperCase();
    public static final String MULTI_STYLE_LIST = CdpMultiStyleEum.LIST.name().toUpperCase();

    public static final String MULTI_STYLE_ANNOUNCEMENT = CdpMultiStyleEum.ANNOUNCEMENT.name().toUpperCase();

    public static final String MULTI_STYLE_NOTIFY = CdpMultiStyleEum.NOTIFY.name().toUpperCase();

    public static final String MULTI_STYLE_BUOY = CdpMultiStyleEum.BUOY.name().toUpperCase();

    public static final String MULTI_STYLE_LAUNCHER = CdpMultiStyleEum.LAUNCHER.name().toUpperCase();
    //内容类型
    public static final String CONTENT_TYPE_ALL = CdpContentEum.ALL.name().toUpperCase();

    /**
     * These strings carry the CdpContentEum name, not its getValue() code. TEMPLATE, DIALOG, VIDEO
     * and BADGE get no constant here.
     */
    public static final String CONTENT_TYPE_TEXT = CdpContentEum.TEXT.name().toUpperCase();

    public static final String CONTENT_TYPE_PIC = CdpContentEum.PIC.name().toUpperCase();

    public static final String CONTENT_TYPE_HTML = CdpContentEum.HTML.name().toUpperCase();

    public static final String CONTENT_TYPE_URL = CdpContentEum.URL.name().toUpperCase();

    public static final String CONTENT_TYPE_LOTTIE = CdpContentEum.LOTTIE.name().toUpperCase();

    public static final String CONTENT_TYPE_PIC_TEXT = CdpContentEum.PIC_TEXT.name().toUpperCase();

    public static final String CONTENT_TYPE_GIF = CdpContentEum.GIF.name().toUpperCase();

    //规则
    public static final String SPACE_RULE_LBS = CdpLocalRule.LBS.name().toUpperCase();

    /**
     * SPACE_CODE_STARTPAGE is a space code rather than a rule name, and it is a literal placed
     * among the values taken from CdpLocalRule.
     */
    public static final String SPACE_CODE_STARTPAGE = "STARTPAGE";

    /**
     * Of the CdpLocalRule constants, only LBS, RPC_WITHOUT_CACHE and PRELOAD get strings here; the
     * FEEDBACK_ rules and CHECK_INCREMENT_AD do not.
     */
    public static final String SPACE_RULE_RPC_WITHOUT_CACHE = CdpLocalRule.RPC_WITHOUT_CACHE.name().toUpperCase();

    public static final String SPACE_RULE_PRELOAD = CdpLocalRule.PRELOAD.name().toUpperCase();

    //位置
    public static final String LOCATION_FIRSTSCREENTOPRIGHT = CdpAdPosition.FIRSTSCREENTOPRIGHT.name().toUpperCase();

    /**
     * Most location values come from CdpAdPosition names. CENTER, LIST_HEADER and the NULL and
     * FLOAT_FULL values above are literals instead.
     */
    public static final String LOCATION_FIRSTSCREENTOPLEFT = CdpAdPosition.FIRSTSCREENTOPLEFT.name().toUpperCase();

    public static final String LOCATION_FIRSTSCREENBOTTOMLEFT = CdpAdPosition.FIRSTSCREENBOTTOMLEFT.name().toUpperCase();

    public static final String LOCATION_FIRSTSCREENBOTTOMRIGHT = CdpAdPosition.FIRSTSCREENBOTTOMRIGHT.name().toUpperCase();

    public static final String LOCATION_FIRSTSCREENMIDDLELEFT = CdpAdPosition.FIRSTSCREENMIDDLELEFT.name().toUpperCase();

    public static final String LOCATION_FIRSTSCREENMIDDLERIGHT = CdpAdPosition.FIRSTSCREENMIDDLERIGHT.name().toUpperCase();

    public static final String LOCATION_TOP = CdpAdPosition.TOP.name().toUpperCase();

    public static final String LOCATION_FLOAT_TOP = CdpAdPosition.FLOAT_TOP.name().toUpperCase();

    public static final String LOCATION_BOTTOM = CdpAdPosition.BOTTOM.name().toUpperCase();

    public static final String LOCATION_CENTER = "CENTER";

    public static final String LOCATION_FULL = CdpAdPosition.FULL.name().toUpperCase();

    public static final String LOCATION_HEADER = CdpAdPosition.HEADER.name().toUpperCase();

    /**
     * MULTI_STYLE_DIALOG is a literal placed among the locations; CdpMultiStyleEum has no DIALOG
     * constant, though CdpContentEum does.
     */
    public static final String MULTI_STYLE_DIALOG = "DIALOG";

    public static final String LOCATION_LIST_HEADER = "LIST_HEADER";

    public static final String LOCATION_FOOTER = CdpAdPosition.FOOTER.name().toUpperCase();

    /**
     * This is a literal "*". A plain equals comparison matches only the asterisk itself, so any
     * wildcard meaning comes from the code that checks for it.
     */
    public static final String VIEW_ID_ALL_MATCHER = "*";

}
