/*
 * Holds a fixed table of market categories, each constant pairing a type code in serverTypeString
 * with a grouping label in primaryCategoryName, a pagination flag and a display description.
 * Constants that share a primaryCategoryName form one group, and most groups are declared as
 * contiguous runs, so values() and ordinal order keep members of a group together. The "N/A" group
 * is the exception: four of its members come first and LORBEREX comes last. Code that resolves a
 * type string must compare against serverTypeString rather than use valueOf, because the two
 * differ for every ".MD" constant and for OTHER. The @get:JvmName annotation makes Java callers
 * read the flag through hasPagination() instead of getHasPagination().
 */
package com.fenmevia.android.common.constant

/**
 *  All market categories have their own primary category.
 */
enum class MarketCategory(
        val primaryCategoryName: String,
        val serverTypeString: String,
        @get:JvmName("hasPagination") val hasPagination: Boolean,
        val description: String) {
    /**
     * First of four constants with primaryCategoryName "N/A"; LORBEREX is the fifth, declared at
     * the end. A group built from adjacent constants would therefore split these five into two
     * runs, while grouping by the field value keeps them together. Here, as in most constants,
     * serverTypeString equals the constant name, so valueOf(serverTypeString) happens to succeed.
     */
    AIWM(
            primaryCategoryName = "N/A",
            serverTypeString = "AIWM",
            hasPagination = false,
            description = "全球指數"),
    ACCWM(
            primaryCategoryName = "N/A",
            serverTypeString = "ACCWM",
            hasPagination = false,
            description = "加密貨幣頁"),
    /**
     * The description here is the same text that SCAH through SCCCH use as their
     * primaryCategoryName, and SCMH has it as its description too. Descriptions are not unique, so
     * a lookup by description can match more than one constant.
     */
    MAINFX(
            primaryCategoryName = "N/A",
            serverTypeString = "MAINFX",
            hasPagination = false,
            description = "主要匯率"),
    /**
     * The only constant whose description is also "N/A". Any display that shows descriptions gets
     * that literal text for this entry.
     */
    AMMR(
            primaryCategoryName = "N/A",
            serverTypeString = "AMMR",
            hasPagination = false,
            description = "N/A"),
    /**
     * The only constant that carries this primaryCategoryName, so it forms a group of one.
     */
    SMWM(
            primaryCategoryName = "總覽",
            serverTypeString = "SMWM",
            hasPagination = false,
            description = "鉅亨精選"),
    /**
     * Its primaryCategoryName matches the description of AIWM, yet AIWM sits in the "N/A" group. A
     * match on text between those two fields does not mean the constants belong to the same group.
     */
    SIAM(
            primaryCategoryName = "全球指數",
            serverTypeString = "SIAM",
            hasPagination = false,
            description = "亞洲股市"),
    SIEM(
            primaryCategoryName = "全球指數",
            serverTypeString = "SIEM",
            hasPagination = false,
            description = "歐洲股市"),
    SIUM(
            primaryCategoryName = "全球指數",
            serverTypeString = "SIUM",
            hasPagination = false,
            description = "美洲股市"),
    /**
     * Starts a run of five constants that share one primaryCategoryName and end at SFBM.
     */
    SFWQ(
            primaryCategoryName = "期指指數",
            serverTypeString = "SFWQ",
            hasPagination = false,
            description = "國際指數市場"),
    SFMQ(
            primaryCategoryName = "期指指數",
            serverTypeString = "SFMQ",
            hasPagination = false,
            description = "市場指數"),
    SFSM(
            primaryCategoryName = "期指指數",
            serverTypeString = "SFSM",
            hasPagination = false,
            description = "波羅的海-航運指數"),
    SFUM(
            primaryCategoryName = "期指指數",
            serverTypeString = "SFUM",
            hasPagination = false,
            description = "高收益債券指數"),
    SFBM(
            primaryCategoryName = "期指指數",
            serverTypeString = "SFBM",
            hasPagination = false,
            description = "國際政府公債指數"),
    /**
     * Starts a run of five that ends at SCCCH. Every member of the run leaves hasPagination false.
     */
    SCAH(
            primaryCategoryName = "主要匯率",
            serverTypeString = "SCAH",
            hasPagination = false,
            description = "亞洲匯率"),
    SCMH(
            primaryCategoryName = "主要匯率",
            serverTypeString = "SCMH",
            hasPagination = false,
            description = "主要匯率"),
    SCCH(
            primaryCategoryName = "主要匯率",
            serverTypeString = "SCCH",
            hasPagination = false,
            description = "交叉匯率"),
    SCFH(
            primaryCategoryName = "主要匯率",
            serverTypeString = "SCFH",
            hasPagination = false,
            description = "期貨外匯"),
    /**
     * Its serverTypeString has five letters, so code must not assume type codes are four
     * characters long.
     */
    SCCCH(
            primaryCategoryName = "主要匯率",
            serverTypeString = "SCCCH",
            hasPagination = false,
            description = "虛擬貨幣"),
    /**
     * Starts a run of five constants that share a primaryCategoryName and end at SCUQ.
     */
    SCAQ(
            primaryCategoryName = "兌台匯率",
            serverTypeString = "SCAQ",
            hasPagination = false,
            description = "亞太幣別兌台幣"),
    SCMEQ(
            primaryCategoryName = "兌台匯率",
            serverTypeString = "SCMEQ",
            hasPagination = false,
            description = "中東地區幣別兌台幣"),
    SCEQ(
            primaryCategoryName = "兌台匯率",
            serverTypeString = "SCEQ",
            hasPagination = false,
            description = "歐洲幣別兌台幣"),
    SCAFQ(
            primaryCategoryName = "兌台匯率",
            serverTypeString = "SCAFQ",
            hasPagination = false,
            description = "非洲幣別兌台幣"),
    SCUQ(
            primaryCategoryName = "兌台匯率",
            serverTypeString = "SCUQ",
            hasPagination = false,
            description = "美洲幣別兌台幣"),
    /**
     * Starts a run of three that ends at SFUQ.
     */
    SFWEQ(
            primaryCategoryName = "商品期貨",
            serverTypeString = "SFWEQ",
            hasPagination = false,
            description = "國際能源市場"),
    SFWPQ(
            primaryCategoryName = "商品期貨",
            serverTypeString = "SFWPQ",
            hasPagination = false,
            description = "國際貴金屬市場"),
    SFUQ(
            primaryCategoryName = "商品期貨",
            serverTypeString = "SFUQ",
            hasPagination = false,
            description = "美國期貨商品"),
    /**
     * Starts a run of three that ends at SBWQ.
     */
    SBUP(
            primaryCategoryName = "公債市場",
            serverTypeString = "SBUP",
            hasPagination = false,
            description = "美國公債殖率利"),
    SBUQ(
            primaryCategoryName = "公債市場",
            serverTypeString = "SBUQ",
            hasPagination = false,
            description = "美國公債價格"),
    SBWQ(
            primaryCategoryName = "公債市場",
            serverTypeString = "SBWQ",
            hasPagination = false,
            description = "國際指標公債"),
    /**
     * Its description is the same string as its primaryCategoryName, so a display that shows both
     * labels repeats the text.
     */
    SIWQ(
            primaryCategoryName = "風險指標",
            serverTypeString = "SIWQ",
            hasPagination = false,
            description = "風險指標"),
    SFIWQ(
            primaryCategoryName = "風險指標",
            serverTypeString = "SFIWQ",
            hasPagination = false,
            description = "國際利率期貨"),
    /**
     * Starts a run of six that ends at SLEQ. Each description in this run holds mixed Chinese and
     * Latin text, so display code must handle both scripts in one string.
     */
    SLTQ(
            primaryCategoryName = "拆放款",
            serverTypeString = "SLTQ",
            hasPagination = false,
            description = "台北金融業拆放款定盤利率TAIBOR"),
    SLHQ(
            primaryCategoryName = "拆放款",
            serverTypeString = "SLHQ",
            hasPagination = false,
            description = "香港金融業拆放款HIBOR-港幣"),
    SLCQ(
            primaryCategoryName = "拆放款",
            serverTypeString = "SLCQ",
            hasPagination = false,
            description = "上海金融業拆放款SIBOR-人民幣"),
    SLUQ(
            primaryCategoryName = "拆放款",
            serverTypeString = "SLUQ",
            hasPagination = false,
            description = "倫敦金融業拆放款市場LIBOR-美元"),
    SLLQ(
            primaryCategoryName = "拆放款",
            serverTypeString = "SLLQ",
            hasPagination = false,
            description = "倫敦金融業拆放款市場LIBOR-英鎊"),
    SLEQ(
            primaryCategoryName = "拆放款",
            serverTypeString = "SLEQ",
            hasPagination = false,
            description = "新加坡金融業拆放款市場SIBOR-新幣"),
    /**
     * Starts the longest contiguous run, ten constants ending at SEGPQ.
     */
    SEOQ(
            primaryCategoryName = "國際能源",
            serverTypeString = "SEOQ",
            hasPagination = false,
            description = "原油市場"),
    SEFOQ(
            primaryCategoryName = "國際能源",
            serverTypeString = "SEFOQ",
            hasPagination = false,
            description = "燃料油市場"),
    SENGQ(
            primaryCategoryName = "國際能源",
            serverTypeString = "SENGQ",
            hasPagination = false,
            description = "天然氣市場"),
    SEGOQ(
            primaryCategoryName = "國際能源",
            serverTypeString = "SEGOQ",
            hasPagination = false,
            description = "汽油市場"),
    SEOMQ(
            primaryCategoryName = "國際能源",
            serverTypeString = "SEOMQ",
            hasPagination = false,
            description = "煤市場"),
    SEDOQ(
            primaryCategoryName = "國際能源",
            serverTypeString = "SEDOQ",
            hasPagination = false,
            description = "柴油市場"),
    SEAHQ(
            primaryCategoryName = "國際能源",
            serverTypeString = "SEAHQ",
            hasPagination = false,
            description = "乙醇市場"),
    SECQ(
            primaryCategoryName = "國際能源",
            serverTypeString = "SECQ",
            hasPagination = false,
            description = "碳排放市場"),
    SEEQ(
            primaryCategoryName = "國際能源",
            serverTypeString = "SEEQ",
            hasPagination = false,
            description = "電力市場"),
    SEGPQ(
            primaryCategoryName = "國際能源",
            serverTypeString = "SEGPQ",
            hasPagination = false,
            description = "鈾市場"),
    /**
     * Starts a run of four that ends at SFPAQ.
     */
    SFCLQ(
            primaryCategoryName = "貴重金屬",
            serverTypeString = "SFCLQ",
            hasPagination = false,
            description = "黃金市場"),
    SFSLQ(
            primaryCategoryName = "貴重金屬",
            serverTypeString = "SFSLQ",
            hasPagination = false,
            description = "白銀市場"),
    SFPLQ(
            primaryCategoryName = "貴重金屬",
            serverTypeString = "SFPLQ",
            hasPagination = false,
            description = "白金市場"),
    SFPAQ(
            primaryCategoryName = "貴重金屬",
            serverTypeString = "SFPAQ",
            hasPagination = false,
            description = "鈀金市場"),
    /**
     * The only constant with this primaryCategoryName, so it forms a group of one.
     */
    SFBMQ(
            primaryCategoryName = "基本金屬",
            serverTypeString = "SFBMQ",
            hasPagination = false,
            description = "國際基本金屬市場"),
    /**
     * Starts a run of seven that ends at SFRQ. SFWDQ's description contains '&', which must be
     * escaped if it is put into markup.
     */
    SFMGQ(
            primaryCategoryName = "農牧產品",
            serverTypeString = "SFMGQ",
            hasPagination = false,
            description = "雜糧類"),
    SFFQ(
            primaryCategoryName = "農牧產品",
            serverTypeString = "SFFQ",
            hasPagination = false,
            description = "飼料類"),
    SFCOQ(
            primaryCategoryName = "農牧產品",
            serverTypeString = "SFCOQ",
            hasPagination = false,
            description = "食用油類"),
    SFFDQ(
            primaryCategoryName = "農牧產品",
            serverTypeString = "SFFDQ",
            hasPagination = false,
            description = "食品類"),
    SFLQ(
            primaryCategoryName = "農牧產品",
            serverTypeString = "SFLQ",
            hasPagination = false,
            description = "牲畜類"),
    SFWDQ(
            primaryCategoryName = "農牧產品",
            serverTypeString = "SFWDQ",
            hasPagination = false,
            description = "纖維&木材類"),
    SFRQ(
            primaryCategoryName = "農牧產品",
            serverTypeString = "SFRQ",
            hasPagination = false,
            description = "天然橡膠類"),
    /**
     * Starts twelve constants whose names are mixed case and whose serverTypeString adds a ".MD"
     * suffix, for example "AIWM.MD" here. For these, valueOf(serverTypeString) throws
     * IllegalArgumentException, so resolution must search values() for a matching
     * serverTypeString. In each of them, primaryCategoryName and description are identical, and no
     * other constant shares that primaryCategoryName, so each forms its own group.
     */
    aiwmMD(
            primaryCategoryName = "預設全球指數",
            serverTypeString = "AIWM.MD",
            hasPagination = false,
            description = "預設全球指數"),
    /**
     * Its serverTypeString prefix "AFWM" is not the type code of any constant, unlike aiwmMD,
     * whose "AIWM" prefix matches AIWM.
     */
    afwmMD(
            primaryCategoryName = "預設期指指數",
            serverTypeString = "AFWM.MD",
            hasPagination = false,
            description = "預設期指指數"),
    mainfxMD(
            primaryCategoryName = "預設主要匯率",
            serverTypeString = "MAINFX.MD",
            hasPagination = false,
            description = "預設主要匯率"),
    acwqMD(
            primaryCategoryName = "預設兌台匯率",
            serverTypeString = "ACWQ.MD",
            hasPagination = false,
            description = "預設兌台匯率"),
    afwqMD(
            primaryCategoryName = "預設商品期貨",
            serverTypeString = "AFWQ.MD",
            hasPagination = false,
            description = "預設商品期貨"),
    asbqMD(
            primaryCategoryName = "預設公債市場",
            serverTypeString = "ASBQ.MD",
            hasPagination = false,
            description = "預設公債市場"),
    aiwqMD(
            primaryCategoryName = "預設風險指標",
            serverTypeString = "AIWQ.MD",
            hasPagination = false,
            description = "預設風險指標"),
    alwqMD(
            primaryCategoryName = "預設拆放款",
            serverTypeString = "ALWQ.MD",
            hasPagination = false,
            description = "預設拆放款"),
    afweqMD(
            primaryCategoryName = "預設國際能源",
            serverTypeString = "AFWEQ.MD",
            hasPagination = false,
            description = "預設國際能源"),
    afwpmqMD(
            primaryCategoryName = "預設貴重金屬",
            serverTypeString = "AFWPMQ.MD",
            hasPagination = false,
            description = "預設貴重金屬"),
    afwbmqMD(
            primaryCategoryName = "預設基本金屬",
            serverTypeString = "AFWBMQ.MD",
            hasPagination = false,
            description = "預設基本金屬"),
    afaaqMD(
            primaryCategoryName = "預設農牧產品",
            serverTypeString = "AFAAQ.MD",
            hasPagination = false,
            description = "預設農牧產品"),
    /**
     * The constant name and its type code differ, "OTHER" versus "OTHR", so looking up "OTHR" with
     * valueOf throws IllegalArgumentException.
     */
    OTHER(
            primaryCategoryName = "其他",
            serverTypeString = "OTHR",
            hasPagination = false,
            description = "其他"),
    /**
     * The only constant with hasPagination set to true, so any branch on that flag takes its
     * paginated path only for this entry. It closes the "N/A" group, whose other four members sit
     * at the start of the enum.
     */
    LORBEREX(
            primaryCategoryName = "N/A",
            serverTypeString = "LORBEREX",
            hasPagination = true,
            description = "主題指數");
}
