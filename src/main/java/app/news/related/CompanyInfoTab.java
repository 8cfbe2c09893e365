/*
 * Shows a company profile for the fragment's symbol as a list of labelled rows. Each time the tab
 * resumes, it posts loadProfile. That method registers this fragment on the market info event bus
 * and requests the profile. onEvent then unregisters and accepts the reply only when it succeeded,
 * names the same symbol and carries a profile. It keeps that profile in symbolProfile and has
 * bindProfile fill the text views. onPause also unregisters, so the fragment stops listening while
 * paused, and the views bound in onMainViewCreated must exist before any reply is bound.
 */
package app.news.related;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.quote.Quote;
import com.fenmevia.android.model.data.quote.SymbolProfile;
import com.fenmevia.android.network.manager.mi.manager.MarketInfoManager;

import resources.StringResources;

import app.util.TextHelper;

import app.util.SymbolUtils;

import text.TextViewUtil;

public class CompanyInfoTab extends SymbolBaseFragment {

    // --- 初始化 View 與變數 ------------------------------------------------------
    protected AppCompatTextView stockTypeText;
    protected AppCompatTextView companyNameText;
    protected AppCompatTextView startAtText;
    protected AppCompatTextView listingDateText;
    protected AppCompatTextView industryTypeText;
    protected AppCompatTextView paidUpCapitalText;
    protected AppCompatTextView marketValueText;
    protected AppCompatTextView perText;
    protected AppCompatTextView netAssetText;
    protected AppCompatTextView pbrText;
    protected AppCompatTextView foreignStockOwnRatioText;
    protected AppCompatTextView utilizationText;
    protected AppCompatTextView stockMarginRatioText;
    protected AppCompatTextView shortSellingText;
    protected AppCompatTextView dayTradeMarkText;
    protected AppCompatTextView descriptionText;
    protected AppCompatTextView presidentText;
    protected AppCompatTextView spokesmanText;
    protected AppCompatTextView telephoneNumberText;
    protected AppCompatTextView emailText;
    protected AppCompatTextView agencyText;
    protected AppCompatTextView companyAddressText;
    protected AppCompatTextView websiteText;

    /**
     * Last profile accepted by onEvent; it is null until a matching reply arrives, and bindProfile
     * writes nothing while it is null.
     */
    protected SymbolProfile symbolProfile;

    @Override
    protected Integer getTitleResId() {
        return R.string.symbol_detail_tab_company_information;
    }

    // --- 載入狀態 ---------------------------------------------------------------
    private void refreshProfileLater() {
        // Posting through a Handler created on the calling thread defers the request until the
        // current onResume call has returned, instead of running it inside the lifecycle callback.
        new Handler().post(this::loadProfile);
    }

    /**
     * Every profile row reuses one item layout: it finds the row container by id, writes the label
     * from labelResId into the row's name view, and returns the row's value view for bindProfile
     * to fill. containerId must exist in the inflated layout, or item is null and the next lookup
     * throws.
     */
    private AppCompatTextView bindProfileItem(View v, int containerId, int labelResId) {
        View item = v.findViewById(containerId);
        AppCompatTextView label = item.findViewById(R.id.fund_profile_fund_item_name);
        label.setText(labelResId);
        return item.findViewById(R.id.fund_profile_fund_item_value);
    }

    // --- 連接頁面 ----------------------------------------------------------------
    @Override
    protected int getMainViewLayout() {
        return R.layout.container_symbol_profile;
    }

    @Override
    protected View createTitleBar(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void onMainViewCreated(View v) {
        // Stock type and company name are plain views in the header rather than labelled rows, so
        // they are looked up directly.
        stockTypeText = v.findViewById(R.id.symbol_profile_stock_type);
        companyNameText = v.findViewById(R.id.symbol_profile_company_name);
        startAtText = bindProfileItem(v, R.id.symbol_profile_start_at, R.string.symbol_profile_start_at);
        listingDateText = bindProfileItem(v, R.id.symbol_profile_listing_date, R.string.symbol_profile_listing_date);
        industryTypeText = bindProfileItem(v, R.id.symbol_profile_industry_type, R.string.symbol_profile_industry_type);
        paidUpCapitalText = bindProfileItem(v, R.id.symbol_profile_paid_up_capital, R.string.symbol_profile_paid_up_capital);
        marketValueText = bindProfileItem(v, R.id.symbol_profile_market_value, R.string.symbol_profile_market_value);
        perText = bindProfileItem(v, R.id.symbol_profile_per, R.string.symbol_profile_per);
        netAssetText = bindProfileItem(v, R.id.symbol_profile_net_asset, R.string.symbol_profile_net_asset);
        pbrText = bindProfileItem(v, R.id.symbol_profile_pbr, R.string.symbol_profile_pbr);
        foreignStockOwnRatioText = bindProfileItem(v, R.id.symbol_profile_foreign_stock_own_ratio, R.string.symbol_profile_foreign_stock_own_ratio);
        utilizationText = bindProfileItem(v, R.id.symbol_profile_utilization, R.string.symbol_profile_utilization);
        stockMarginRatioText = bindProfileItem(v, R.id.symbol_profile_stock_margin_ratio, R.string.symbol_profile_stock_margin_ratio);
        shortSellingText = bindProfileItem(v, R.id.symbol_profile_short_selling, R.string.symbol_profile_short_selling);
        dayTradeMarkText = bindProfileItem(v, R.id.symbol_profile_day_trade_mark, R.string.symbol_profile_day_trade_mark);
        descriptionText = bindProfileItem(v, R.id.symbol_profile_description, R.string.symbol_profile_description);
        presidentText = bindProfileItem(v, R.id.symbol_profile_president, R.string.symbol_profile_president);
        spokesmanText = bindProfileItem(v, R.id.symbol_profile_spokesman, R.string.symbol_profile_spokesman);
        telephoneNumberText = bindProfileItem(v, R.id.symbol_profile_telephone_number, R.string.symbol_profile_telephone_number);
        // Link detection is set up for the phone, email and website rows here, before any profile
        // text exists; bindProfile runs it again after writing the real text.
        TextViewUtil.addLinks(telephoneNumberText,  Linkify.PHONE_NUMBERS);

        emailText = bindProfileItem(v, R.id.symbol_profile_email, R.string.symbol_profile_email);
        TextViewUtil.addLinks(emailText,  Linkify.EMAIL_ADDRESSES);

        agencyText = bindProfileItem(v, R.id.symbol_profile_agency, R.string.symbol_profile_agency);
        companyAddressText = bindProfileItem(v, R.id.symbol_profile_company_address, R.string.symbol_profile_company_address);

        websiteText = bindProfileItem(v, R.id.symbol_profile_company_website, R.string.symbol_profile_company_website);
        TextViewUtil.addLinks(websiteText,  Linkify.WEB_URLS);
    }

    @Override
    protected void initMainView(View v, Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isAttachViewPager() {
        return true;
    }

    /**
     * Quote updates are ignored; the shown data changes only through onEvent.
     */
    @Override
    public void onQuote(Quote quote) {

    }

    // --- 綁定畫面 ----------------------------------------------------------------
    private void loadProfile() {

        // An empty or null symbolId means no registration and no request. Registering before
        // requesting means the fragment is already listening when the reply event is posted.
        if (!TextUtils.isEmpty(symbolId)) {
            MainApplication.getInstance().getMiCenter().getMarketInfoManager().getEventBus().register(this);
            MainApplication.getInstance().getMiCenter().getMarketInfoManager().getSymbolProfile(symbolId);
        }
    }

    private void bindProfile() {

        // Until a profile has been accepted, the rows keep whatever text the layout gave them.
        if (null != symbolProfile) {

            stockTypeText.setText(symbolProfile.getStockType());
            companyNameText.setText(symbolProfile.getCompanyName());
            startAtText.setText(symbolProfile.getStartAtDisplayString());
            listingDateText.setText(symbolProfile.getListingDateDisplayString());
            industryTypeText.setText(symbolProfile.getIndustryType());
            // Paid-up capital is printed by String.valueOf with 億 appended, with no dash
            // placeholder for zero.
            paidUpCapitalText.setText(String.valueOf(symbolProfile.getPaidUpCapital()) + "億");

            // Zero or a negative market value shows a dash; any positive value is printed by
            // String.valueOf with 億 appended.
            if (symbolProfile.getMarketValueE() <= 0) {
                marketValueText.setText("-");
            }else {
                marketValueText.setText(String.valueOf(symbolProfile.getMarketValueE()) + "億");
            }

            // PER arrives as text: null or empty shows a dash, and any other text is shown
            // unchanged.
            if (TextUtils.isEmpty(symbolProfile.getPerValue())) {
                perText.setText("-");
            }else {
                perText.setText(symbolProfile.getPerValue());
            }

            // Net asset and PBR follow the market value rule, so zero or less shows a dash. A
            // positive net asset goes through TextHelper's grouped-by-three format, while PBR is
            // printed by String.valueOf.
            if (symbolProfile.getNetAsset() <= 0){
                netAssetText.setText("-");
            }else {
                netAssetText.setText(TextHelper.formatNumber(symbolProfile.getNetAsset(), TextHelper.GROUPED_3_FORMAT));
            }
            if (symbolProfile.getPbr() <= 0) {
                pbrText.setText("-");
            }else {
                pbrText.setText(String.valueOf(symbolProfile.getPbr()));
            }

            // The three ratios get no dash check here; how an empty or zero value looks is left to
            // TextHelper.formatWithDefaults.
            foreignStockOwnRatioText.setText(TextHelper.formatWithDefaults(symbolProfile.getForeignStockOwnRatio(), false, true));
            utilizationText.setText(TextHelper.formatWithDefaults(symbolProfile.getUtilization(), false, true));
            stockMarginRatioText.setText(TextHelper.formatWithDefaults(symbolProfile.getStockMarginRatio(), false, true));

            // The boolean picks one of two localized strings, so this row never shows the raw
            // flag.
            shortSellingText.setText(
                    symbolProfile.getShortSelling()
                            ? StringResources.getString(R.string.symbol_profile_short_selling_yes)
                            : StringResources.getString(R.string.symbol_profile_short_selling_no)
            );

            dayTradeMarkText.setText(symbolProfile.getDayTradeMarkDisplayString());
            descriptionText.setText(symbolProfile.getDescription());
            presidentText.setText(symbolProfile.getPresident());
            spokesmanText.setText(symbolProfile.getSpokesman());
            telephoneNumberText.setText(symbolProfile.getTelephoneNumber());
            // Links are marked again on the newly set number, email and website, since the passes
            // in onMainViewCreated ran on the layout's initial text.
            TextViewUtil.addLinks(telephoneNumberText,  Linkify.PHONE_NUMBERS);
            emailText.setText(symbolProfile.getEmail());
            TextViewUtil.addLinks(emailText,  Linkify.EMAIL_ADDRESSES);
            // Agency name and agency phone share one view on two lines; the phone link pass then
            // marks any number in that combined text.
            String k = symbolProfile.getAgency() + "\n" + symbolProfile.getAgencyPhone();
            agencyText.setText(k);
            TextViewUtil.addLinks(agencyText,  Linkify.PHONE_NUMBERS);
            companyAddressText.setText(symbolProfile.getCompanyAddress());
            websiteText.setText(symbolProfile.getUrl());
            TextViewUtil.addLinks(websiteText,  Linkify.WEB_URLS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new request is made on every resume, so returning to the tab fetches the profile
        // again.
        refreshProfileLater();
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause stops profile events reaching this fragment while it
        // is paused; onEvent also unregisters after each reply.
        MainApplication.getInstance().getMiCenter().getMarketInfoManager().getEventBus().unregister(this);
        super.onPause();
    }

    @Override
    public String getScreenName() {
        // Taiwan stocks are checked first, then US stocks, and any other stock gets the global
        // name. An empty symbol or a non-stock symbol gives null.
        if (!TextUtils.isEmpty(symbolId) && SymbolUtils.isStockSymbol(symbolId)) {
            if (SymbolUtils.isTaiwanStockType(symbolId)) {
                return "stock_company_info";
            } else if (SymbolUtils.isUssStockSymbol(symbolId)) {
                return "usstock_company_info";
            } else {
                return "global_stock_company_info";
            }
        } else {
            return null;
        }
    }

    /**
     * Event bus callback for profile replies. It unregisters first, so each load handles at most
     * one reply. A failure, a reply for another symbol or a null profile is dropped, and with the
     * listener gone nothing more is taken until the next resume.
     */
    public void onEvent(MarketInfoManager.EventGetSymbolProfile event) {

        MainApplication.getInstance().getMiCenter().getMarketInfoManager().getEventBus().unregister(this);

        // Symbols are compared ignoring case, so a reply for "abc" is accepted when symbolId is
        // "ABC".
        if (event.isSuccess()
                && !TextUtils.isEmpty(this.symbolId)
                && this.symbolId.equalsIgnoreCase(event.symbolId)
                && null != event.profile) {

            symbolProfile = event.profile;

            bindProfile();
        }
    }
}
