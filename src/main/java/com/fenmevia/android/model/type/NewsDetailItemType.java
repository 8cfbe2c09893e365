/*
 * Describes every block a news article detail list can show, each bound to a layout resource, a
 * view holder class and a data class. The blocks range from text, images, video and tables through
 * comments, embedded stock, fund, ETF, warrant and US stock panels, and related and popular news,
 * to ad slots. getDisplayType(int) restores a constant from its ordinal, and getLayoutId with
 * getViewHolderClass then give what is needed to build that block's view. Out-of-range ordinals
 * resolve to Unknown, which has layout id 0 and no view holder class.
 */
package com.fenmevia.android.model.type;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailAdAboveRelatedNewsVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailAdAmongContentVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailAdBottomVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailAdCryptoVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailAdKeywordBannerVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailAdKeywordNativeVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailAdPopularNewsVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailAdRelatedNewsVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailAdUnderCoverVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailAreaVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailBaseViewHolder;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailCommentPostBarVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailCommentVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailCountDownTimerVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailEtfVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailFundVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailHrVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailImageVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailKeywordTagVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailListVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailLoadMoreCommentVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailNoCommentVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailPaidContentMaskVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailPdfDownloadVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailPopinRecommendVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailPopularNewsVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailRelativeNewsVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailSectionVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailStockVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailTableVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailTextVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailTitleVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailUsStockVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailVideoVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailWarrantVH;
import com.fenmevia.android.fragment.news.widget.detail.NewsEndQuoteAdVH;

import app.news.detail.NewsDetailAdAboveRelatedItem;
import app.news.detail.AdAmongContentItem;
import app.news.detail.NewsDetailAdBottomItem;
import app.news.detail.NewsDetailAdCryptoItem;
import app.news.detail.NewsDetailAdKeywordBannerItem;
import app.news.detail.NewsDetailAdKeywordNativeItem;
import app.news.detail.NewsDetailAdPopularNewsItem;
import app.news.detail.RelatedNewsAdItem;
import app.news.detail.NewsDetailAdUnderCoverItem;
import app.news.detail.AreaItem;
import app.news.detail.CommentItem;
import app.news.detail.CountDownTimerItem;
import app.news.detail.NewsDetailEtfData;
import app.news.detail.NewsDetailFundItem;
import app.news.detail.NewsDetailHrData;
import app.news.detail.NewsDetailImageData;
import app.news.detail.NewsDetailKeywordTagData;
import app.news.detail.ListItem;
import app.news.detail.NewsDetailLoadMoreData;
import app.news.detail.NewsDetailNoCommentData;
import app.news.detail.NewsDetailPaidMaskData;
import app.news.detail.NewsDetailPdfData;
import app.news.detail.PopinRecommendItem;
import app.news.detail.PopularNewsItem;
import app.news.detail.RelatedNewsItem;
import app.news.detail.NewsSectionItem;
import app.news.detail.OtherProductsItem;
import app.news.detail.TableItem;
import app.news.detail.TextItem;
import app.news.detail.TitleItem;
import app.news.detail.UsStockItem;
import app.news.detail.YoutubeItem;
import app.news.detail.WarrantItem;
import app.news.detail.EndQuoteItem;
import app.news.detail.NewsDetailItem;
import app.news.detail.NewsDetailPostBarData;

/**
 * There are 36 constants, so valid ordinals run from 0 (News_Text) to 35 (Unknown). Adding or
 * reordering constants shifts these numbers, and any int saved from ordinal() would then restore a
 * different block type. Unlike the other list type enums beside it, this one declares no lookup
 * from a data object, so the caller picks the constant before its ordinal is used.
 */
public enum NewsDetailItemType {

    /**
     * 文字
     */
    News_Text(R.layout.widget_news_detail_text, NewsDetailTextVH.class, TextItem.class),

    /**
     * 圖片
     */
    News_Image(R.layout.widget_news_detail_image, NewsDetailImageVH.class, NewsDetailImageData.class),

    /**
     * 影片
     */
    News_Video(R.layout.widget_news_detail_video, NewsDetailVideoVH.class, YoutubeItem.class),

    /**
     * 表格
     */
    News_Table(R.layout.widget_news_detail_table, NewsDetailTableVH.class, TableItem.class),

    /**
     * 留言
     */
    News_Comment(R.layout.widget_vh_post_news, NewsDetailCommentVH.class, CommentItem.class),

    /**
     * 無留言
     */
    News_No_Comment(R.layout.widget_empty_page_comment, NewsDetailNoCommentVH.class, NewsDetailNoCommentData.class),

    /**
     * 更多留言
     */
    News_Load_More(R.layout.widget_load_more_comment, NewsDetailLoadMoreCommentVH.class, NewsDetailLoadMoreData.class),

    /**
     * 區塊
     */
    News_Area(R.layout.widget_news_detail_area, NewsDetailAreaVH.class, AreaItem.class),

    /**
     * 分隔線
     */
    News_HR(R.layout.widget_news_detail_hr, NewsDetailHrVH.class, NewsDetailHrData.class),

    /**
     * 清單
     */
    News_List(R.layout.widget_news_detail_list, NewsDetailListVH.class, ListItem.class),

    /**
     * 標題
     */
    News_Title(R.layout.widget_news_detail_title, NewsDetailTitleVH.class, TitleItem.class),

    /**
     * 相關關鍵字標籤
     */
    News_Keyword_Tag(R.layout.widget_news_detail_collapse_container, NewsDetailKeywordTagVH.class, NewsDetailKeywordTagData.class),

    /**
     * 內文個股
     */
    News_Stock(R.layout.widget_news_detail_collapse_container, NewsDetailStockVH.class, OtherProductsItem.class),

    /**
     * 內文基金
     */
    News_Fund(R.layout.widget_news_detail_collapse_container, NewsDetailFundVH.class, NewsDetailFundItem.class),

    /**
     * 內文ETF
     */
    News_Etf(R.layout.widget_news_detail_collapse_container, NewsDetailEtfVH.class, NewsDetailEtfData.class),

    /**
     * 內文權證
     */
    News_Warrant(R.layout.widget_news_detail_collapse_container, NewsDetailWarrantVH.class, WarrantItem.class),

    /**
     * 內文美股
     */
    News_Us_Stock(R.layout.widget_news_detail_collapse_container, NewsDetailUsStockVH.class, UsStockItem.class),

    /**
     * 小節區塊
     */
    News_Section(R.layout.widget_news_detail_section, NewsDetailSectionVH.class, NewsSectionItem.class),

    /**
     * 熱門新聞
     */
    News_PopularNews(R.layout.widget_news_list, NewsDetailPopularNewsVH.class, PopularNewsItem.class),

    /**
     * 相關新聞
     */
    News_RelativeNews(R.layout.widget_news_list, NewsDetailRelativeNewsVH.class, RelatedNewsItem.class),


    /**
     * 附件 pdf
     */
    News_Pdf_Download(R.layout.widget_news_detail_pdf_download, NewsDetailPdfDownloadVH.class, NewsDetailPdfData.class),


    /**
     * 內文中的倒數計時器
     */
    News_Count_Down_Timer(R.layout.widget_news_detail_count_down_timer, NewsDetailCountDownTimerVH.class, CountDownTimerItem.class),

    /**
     * 內文付費牆遮罩
     */
    News_Paid_Content(R.layout.widget_news_detail_paid_content_mask, NewsDetailPaidContentMaskVH.class, NewsDetailPaidMaskData.class),

    /**
     * Popin 推薦
     */
    News_Popin_Recommend_View(R.layout.widget_news_detail_popin_recommend, NewsDetailPopinRecommendVH.class, PopinRecommendItem.class),


    /**
     * 廣告 Under Cover
     */
    News_Ad_UnderCover(R.layout.widget_news_detail_ad_under_cover, NewsDetailAdUnderCoverVH.class, NewsDetailAdUnderCoverItem.class),



    /**
     * Quote end of article
     */
    News_End_Quote(R.layout.widget_news_detail_end_quote, NewsEndQuoteAdVH.class, EndQuoteItem.class),

    /**
     * 廣告 crypto
     */
    News_Ad_Crypto(R.layout.widget_news_detail_ad_crypto, NewsDetailAdCryptoVH.class, NewsDetailAdCryptoItem.class),


    /**
     * 廣告 Above related news
     */
    News_Ad_AboveRelatedNews(R.layout.widget_news_detail_ad_above_related_news, NewsDetailAdAboveRelatedNewsVH.class, NewsDetailAdAboveRelatedItem.class),

    /**
     * 廣告 Bottom
     */
    News_Ad_Bottom(R.layout.widget_news_detail_ad_bottom, NewsDetailAdBottomVH.class, NewsDetailAdBottomItem.class),

    /**
     * 廣告 Keyword banner
     */
    News_Ad_Keyword_Banner(R.layout.widget_news_detail_ad_keyword_banner, NewsDetailAdKeywordBannerVH.class, NewsDetailAdKeywordBannerItem.class),

    /**
     * 廣告 Keyword native
     */
    News_Ad_Keyword_Native(R.layout.widget_news_detail_ad_keyword_native, NewsDetailAdKeywordNativeVH.class, NewsDetailAdKeywordNativeItem.class),

    /**
     * 廣告 among content
     */
    News_Ad_Among_Content(R.layout.widget_news_detail_ad_among_content_banner, NewsDetailAdAmongContentVH.class, AdAmongContentItem.class),

    /**
     * 廣告 Related news
     */
    News_Ad_Related_News(R.layout.widget_news_detail_ad_related_news, NewsDetailAdRelatedNewsVH.class, RelatedNewsAdItem.class),

    /**
     * 廣告 Popular news
     */
    News_Ad_Popular_News(R.layout.widget_news_detail_ad_popular_news, NewsDetailAdPopularNewsVH.class, NewsDetailAdPopularNewsItem.class),

    /**
     * 廣告 Post Bar
     */
    News_Ad_Comment_Post_bar(R.layout.widget_news_detail_ad_comment, NewsDetailCommentPostBarVH.class, NewsDetailPostBarData.class),

    /**
     * Unknown
     */
    Unknown(0, null, null);

    /**
     * Layout resources are not unique per constant. The keyword tag, stock, fund, ETF, warrant and
     * US stock panels all use widget_news_detail_collapse_container, and the popular and related
     * news lists both use widget_news_list. Code that tells blocks apart therefore has to compare
     * constants or view holder classes, not layout ids. Unknown holds 0.
     */
    private int layoutId;

    /**
     * Every holder class here extends NewsDetailBaseViewHolder, so code that instantiates one can
     * handle all blocks through that base type; Unknown stores null.
     */
    private Class<? extends NewsDetailBaseViewHolder> viewHolderClass;

    /**
     * Bounded to NewsDetailItem subtypes, so each data class named in a constant must extend that
     * type or the enum does not compile; Unknown stores null.
     */
    private Class<? extends NewsDetailItem> objectClass;

    /**
     * Enum constructors run once per constant when the class loads. These three values are
     * therefore set once, and nothing in this enum assigns the fields afterwards, even though they
     * are not declared final.
     */
    NewsDetailItemType(int layoutID, Class<? extends NewsDetailBaseViewHolder> viewHolderClass, Class<? extends NewsDetailItem> objectClass) {
        this.layoutId = layoutID;
        this.viewHolderClass = viewHolderClass;
        this.objectClass = objectClass;
    }

    /**
     * The bounds check guards values()[ordinal]: 0 gives News_Text, 24 gives News_Ad_UnderCover
     * and 35 gives Unknown. -1 or 36 also give Unknown instead of throwing
     * ArrayIndexOutOfBoundsException.
     */
    public static NewsDetailItemType getDisplayType(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) {
            return Unknown;
        }
        return values()[ordinal];
    }

    /**
     * Returns 0 for Unknown, a value Android never assigns to a generated resource id.
     */
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Returns null for Unknown. Every other constant returns a different holder class, so the
     * holder class identifies the block even where two blocks share a layout.
     */
    public Class<? extends NewsDetailBaseViewHolder> getViewHolderClass() {
        return viewHolderClass;
    }
}
