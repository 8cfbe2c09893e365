/*
 * Shows a fund's profile: names, company, manager, assets, identifiers, inception date, risk,
 * rating, strategy, fees and company contact details. onMainViewCreated labels each row through
 * bindItem and keeps the row's value view. onResume registers on the event bus and requests the
 * profile. The result event unregisters the fragment, stores a non-null profile on success, and
 * fills every value view in bindProfile. Fee numbers go through formatValue, which shows a dash
 * for missing values.
 */
package fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.fund.FundDetail;
import com.fenmevia.android.model.data.fund.FundNavData;
import com.fenmevia.android.model.data.fund.FundProfile;
import com.fenmevia.android.network.manager.fund.manager.FundManager;

import java.util.Calendar;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import app.util.DateTimeUtil;
import app.util.TextHelper;

public class FundProfileFragment extends BaseFundFragment {
    private AppCompatTextView fundName;
    private AppCompatTextView category;
    private AppCompatTextView engName;
    private AppCompatTextView company;
    private AppCompatTextView manager;
    private AppCompatTextView netAsset;
    private AppCompatTextView registration;
    private AppCompatTextView investArea;
    private AppCompatTextView isin;
    private AppCompatTextView inceptionDate;
    private AppCompatTextView riskLevel;
    private MaterialRatingBar starRating;
    private AppCompatTextView investStrategy;
    private AppCompatTextView minInvestment;
    private AppCompatTextView frontFee;
    private AppCompatTextView managementFee;
    private AppCompatTextView maxManagementFee;
    private AppCompatTextView deferLoadFee;
    private AppCompatTextView maxDeferLoadFee;
    private AppCompatTextView distributionFee;
    private AppCompatTextView custodianFee;
    private AppCompatTextView companyName;
    private AppCompatTextView companyTel;
    private AppCompatTextView companyAddress;
    /**
     * Last profile received. It stays null until a successful result arrives, and bindProfile does
     * nothing while it is null.
     */
    private FundProfile profile;

    // Float.MIN_VALUE marks a missing value
    private String formatValue(float value) {
        // The check is exact equality, so only that exact value becomes a dash. Float.MIN_VALUE is
        // the smallest positive float, so a fee of 0 or a negative fee still goes through the
        // formatter.
        if (value == Float.MIN_VALUE) {
            return "-";
        }
        return TextHelper.formatWithDefaults(value, false, true);
    }

    /**
     * Every row layout reuses the same child ids for its label and value, so both lookups are
     * scoped to the given row root. The method sets the label from a string resource and returns
     * the value view for bindProfile to fill. Example: the ISIN row gets its label here, and the
     * returned view later receives the ISIN.
     */
    private AppCompatTextView bindItem(LinearLayout root, int nameId) {
        // The label is set by resource id, so its text follows the app's current configuration.
        AppCompatTextView nameTv = root.findViewById(R.id.fund_profile_fund_item_name);
        nameTv.setText(nameId);
        return root.findViewById(R.id.fund_profile_fund_item_value);
    }

    private void bindProfile() {
        if (profile != null) {
            fundName.setText(profile.getDisplayNameLocal());
            category.setText(profile.getCategoryAbbr());
            engName.setText(profile.getDisplayName());
            company.setText(profile.getFundCompanyNameLocal());
            manager.setText(profile.getManagerDisplayString());
            // Net asset info may be null, and a dash is shown in its place.
            netAsset.setText(profile.getNetAssetInfo() != null ? profile.getNetAssetInfo().getDisplayString() : "-");
            registration.setText(profile.getDomicileLocal());
            investArea.setText(profile.getInvestmentArea());
            isin.setText(profile.getIsin());
            Calendar calendar = Calendar.getInstance();
            // The inception date arrives in seconds and is multiplied by 1000L to get
            // milliseconds, in long arithmetic. For example, 86,400 seconds becomes 86,400,000 ms.
            // The calendar uses the device's default time zone.
            calendar.setTimeInMillis(profile.getInceptionDate() * 1000L);
            inceptionDate.setText(DateTimeUtil.formatYearMonthDay(calendar.getTime()));
            riskLevel.setText(profile.getRiskLevelDisplayString());
            starRating.setRating(profile.getStarRating());
            investStrategy.setText(profile.getFundProfileLocal());
            minInvestment.setText(profile.getMinInvestmentDisplayString());
            // Each fee passes through formatValue, so a missing value shows as a dash instead of a
            // formatted number.
            frontFee.setText(formatValue(profile.getFrontLoadFee()));
            managementFee.setText(formatValue(profile.getManagementFee()));
            maxManagementFee.setText(formatValue(profile.getManagementFeeMax()));
            deferLoadFee.setText(formatValue(profile.getDeferLoadFee()));
            maxDeferLoadFee.setText(formatValue(profile.getDeferLoadMax()));
            distributionFee.setText(formatValue(profile.getDistributionFee()));
            custodianFee.setText(formatValue(profile.getCustodianFee()));
            // The company name appears both near the top and in the contact section, so the same
            // getter fills two views.
            companyName.setText(profile.getFundCompanyNameLocal());
            companyTel.setText(profile.getFundCompanyTel());
            companyAddress.setText(profile.getFundCompanyAddressLine1Local());
        }
    }

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_fund_profile;
    }

    @Override
    protected void onMainViewCreated(View mainView) {
        // The fund name sits outside any labelled row, so it is found directly rather than through
        // bindItem.
        fundName = mainView.findViewById(R.id.fund_profile_fund_name);

        LinearLayout categoryLayout = mainView.findViewById(R.id.fund_profile_fund_category);
        category = bindItem(categoryLayout, R.string.fund_profile_category);

        LinearLayout engLayout = mainView.findViewById(R.id.fund_profile_fund_eng_name);
        engName = bindItem(engLayout, R.string.fund_profile_eng_name);

        LinearLayout companyLayout = mainView.findViewById(R.id.fund_profile_fund_company);
        company = bindItem(companyLayout, R.string.fund_profile_company);

        LinearLayout managerLayout = mainView.findViewById(R.id.fund_profile_fund_manager);
        manager = bindItem(managerLayout, R.string.fund_profile_manager);

        LinearLayout netAssetLayout = mainView.findViewById(R.id.fund_profile_fund_net_asset);
        netAsset = bindItem(netAssetLayout, R.string.fund_profile_net_asset);

        LinearLayout registrationLayout = mainView.findViewById(R.id.fund_profile_fund_registration);
        registration = bindItem(registrationLayout, R.string.fund_profile_registration);

        LinearLayout investAreaLayout = mainView.findViewById(R.id.fund_profile_fund_invest_area);
        investArea = bindItem(investAreaLayout, R.string.fund_profile_invest_area);

        LinearLayout isinLayout = mainView.findViewById(R.id.fund_profile_fund_isin);
        isin = bindItem(isinLayout, R.string.fund_profile_isin);

        LinearLayout inceptionDateLayout = mainView.findViewById(R.id.fund_profile_fund_inception_date);
        inceptionDate = bindItem(inceptionDateLayout, R.string.fund_profile_inception_date);

        LinearLayout riskLevelLayout = mainView.findViewById(R.id.fund_profile_risk_level);
        riskLevel = bindItem(riskLevelLayout, R.string.fund_profile_risk_level);

        // The star rating and strategy text also have their own ids and no label row, so they
        // bypass bindItem too.
        starRating = mainView.findViewById(R.id.fund_profile_fund_star_rating_value);
        investStrategy = mainView.findViewById(R.id.fund_profile_fund_invest_strategy_value);

        LinearLayout minInvestmentLayout = mainView.findViewById(R.id.fund_profile_fund_min_investment);
        minInvestment = bindItem(minInvestmentLayout, R.string.fund_profile_min_investment);

        LinearLayout frontFeeLayout = mainView.findViewById(R.id.fund_profile_fund_front_fee);
        frontFee = bindItem(frontFeeLayout, R.string.fund_profile_front_load_fee);

        LinearLayout managementFeeLayout = mainView.findViewById(R.id.fund_profile_fund_management_fee);
        managementFee = bindItem(managementFeeLayout, R.string.fund_profile_management_fee);

        LinearLayout maxManagementFeeLayout = mainView.findViewById(R.id.fund_profile_fund_max_management_fee);
        maxManagementFee = bindItem(maxManagementFeeLayout, R.string.fund_profile_max_management_fee);

        LinearLayout deferLoadFeeLayout = mainView.findViewById(R.id.fund_profile_fund_defer_load_fee);
        deferLoadFee = bindItem(deferLoadFeeLayout, R.string.fund_profile_defer_load_fee);

        LinearLayout maxDeferLoadFeeLayout = mainView.findViewById(R.id.fund_profile_fund_max_defer_load_fee);
        maxDeferLoadFee = bindItem(maxDeferLoadFeeLayout, R.string.fund_profile_max_defer_load_fee);

        LinearLayout distributionFeeLayout = mainView.findViewById(R.id.fund_profile_fund_distribution_fee);
        distributionFee = bindItem(distributionFeeLayout, R.string.fund_profile_distribution_fee);

        LinearLayout custodianFeeLayout = mainView.findViewById(R.id.fund_profile_fund_custodian_fee);
        custodianFee = bindItem(custodianFeeLayout, R.string.fund_profile_custodian_fee);

        LinearLayout companyNameLayout = mainView.findViewById(R.id.fund_profile_fund_company_name);
        companyName = bindItem(companyNameLayout, R.string.fund_profile_company_name);

        LinearLayout companyTelLayout = mainView.findViewById(R.id.fund_profile_fund_company_telephone_number);
        companyTel = bindItem(companyTelLayout, R.string.fund_profile_company_telephone_number);

        LinearLayout companyAddressLayout = mainView.findViewById(R.id.fund_profile_fund_company_address);
        companyAddress = bindItem(companyAddressLayout, R.string.fund_profile_company_address);
    }

    @Override
    protected View createTitleBar(LayoutInflater mInflater) {
        return null;
    }

    @Override
    protected void initMainView(View mainView, Bundle savedInstanceState) {
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.fund_tab_profile;
    }

    public void onEvent(FundManager.EventGetFundProfile event) {
        // Unregistering on the first result means one registration serves one response; each
        // resume registers and requests again.
        MainApplication.getInstance().getFundCenter().getFundManager().getEventBus().unregister(this);

        // A failed result or a null profile leaves the previous profile and the bound text
        // unchanged.
        if (event.isSuccess() && event.getFundProfile() != null) {
            profile = event.getFundProfile();
            bindProfile();
        }
    }

    @Override
    protected boolean isAttachViewPager() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A result arriving while paused is not handled; onResume requests a fresh copy.
        MainApplication.getInstance().getFundCenter().getFundManager().getEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before the request so its result event is received. Every resume
        // fetches the profile again.
        MainApplication.getInstance().getFundCenter().getFundManager().getEventBus().register(this);
        MainApplication.getInstance().getFundCenter().getFundManager().getFundProfile(fundId);
    }

    @Override
    public String getScreenName() {
        return "fund_info";
    }

    /**
     * Fund detail and NAV updates are ignored; all fields here come from the profile request.
     */
    @Override
    public void onFundDetail(FundDetail fundDetail) {
        // empty
    }

    @Override
    public void onFundNav(FundNavData navData) {
        // do nothing
    }
}
