package com.fenmevia.android.model.data.fund.hybrid;

import com.fenmevia.android.R;
import com.fenmevia.android.model.data.fund.FundForSale;
import com.fenmevia.android.model.data.fund.NetAssetInfo;

import resources.StringResources;

import java.util.Calendar;

import nd.c_2;

import app.util.DateTimeUtil;

/**
 * Fee, yield and return getters return -100 when absent, and dates return 0. Other numbers are
 * handed back as raw, possibly null Number values.
 */
public class FundHybridDetail implements FundForSale {
	@c_2("categoryAbbr")
	private String categoryAbbr;
	@c_2("categoryLocal")
	private String categoryLocal;
	@c_2("classCurrency")
	private String classCurrency;
	@c_2("currencyName")
	private String currencyName;
	@c_2("custodianFee")
	private Number custodianFee;
	@c_2("deferLoadFee")
	private Number deferLoadFee;
	@c_2("deferLoadMax")
	private Number deferLoadMax;
	@c_2("displayName")
	private String displayName;
	@c_2("displayNameLocal")
	private String displayNameLocal;
	@c_2("distributionFee")
	private Number distributionFee;
	@c_2("forSale")
	private Number forSale;
	@c_2("frontLoadFee")
	private Number frontLoadFee;
	@c_2("managementFeeMax")
	private Number managementFeeMax;
	@c_2("minInvestment")
	private Number minInvestment;
	@c_2("starRating")
	private Number starRating;
	@c_2("portfolioDate")
	private Number portfolioDate;
	@c_2("baseCurrency")
	private String baseCurrency;
	@c_2("domicileLocal")
	private String domicileLocal;
	@c_2("dividendDistributionFrequency")
	private String dividendDistributionFrequency;
	@c_2("fundManagerStartDate")
	private Number fundManagerStartDate;
	@c_2("inceptionDate")
	private Number inceptionDate;
	@c_2("isin")
	private String isin;
	@c_2("managerNameLocal")
	private String managerNameLocal;
	@c_2("netAssetInfo")
	private NetAssetInfo netAssetInfo;
	@c_2("onshore")
	private Boolean onshore;
	@c_2("return1YearLocal")
	private Number return1YearLocal;
	@c_2("riskLevel")
	private Number riskLevel;
	@c_2("sitca")
	private String sitca;
	@c_2("sitcaYield")
	private Number sitcaYield;
	@c_2("managementFee")
	private Number managementFee;
	@c_2("investmentArea")
	private String investmentArea;
	@c_2("fundCompanyAddressLine1Local")
	private String fundCompanyAddressLine1Local;
	@c_2("fundCompanyNameLocal")
	private String fundCompanyNameLocal;
	@c_2("fundCompanyTel")
	private String fundCompanyTel;
	@c_2("fundProfileLocal")
	private String fundProfileLocal;
	@c_2("primaryProspectusIndexName")
	private String primaryProspectusIndexName;

	@c_2("investmentProviderNameLocal")
	private String investmentProviderNameLocal;

	/**
	 * Constant names must match the incoming strings after '-' becomes '_', including case,
	 * because valueOf is exact.
	 */
	public enum DividendDistributionFrequencyType {
		Monthly(R.string.dividend_frequency_month), Annually(
				R.string.dividend_frequency_annually), Quarterly(
				R.string.dividend_frequency_quarterly), Semi_Annually(
				R.string.dividend_frequency_semi_annually), None(
				R.string.dividend_frequency_none), Weekly(
				R.string.dividend_frequency_weekly), Daily(
				R.string.dividend_frequency_daily), Semi_Monthly(
				R.string.dividend_frequency_semi_monthly);

		private String label;

		/**
		 * Each label is resolved once, when the enum is first initialized.
		 */
		private DividendDistributionFrequencyType(int labelResId) {
			this.label = StringResources.getString(labelResId);
		}

		public String getLabel() {
			return label;
		}
	}

	public String getCategoryAbbr() {
		return categoryAbbr;
	}

	public String getCategoryLocal() {
		return categoryLocal;
	}

	@Override
	public String getClassCurrency() {
		return classCurrency;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public float getCustodianFee() {

		if (custodianFee != null) {
			return custodianFee.floatValue();
		}

		// Send -100 to indicate this field is invalid
		return -100;
	}

	public Number getDeferLoadFee() {
		return deferLoadFee;
	}

	public Number getDeferLoadMax() {
		return deferLoadMax;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDisplayNameLocal() {
		return displayNameLocal;
	}

	public Number getDistributionFee() {
		return distributionFee;
	}

	/**
	 * For example, "Semi-Annually" becomes "Semi_Annually" and parses. A null field throws a
	 * NullPointerException, and an unknown or differently cased name throws
	 * IllegalArgumentException. Both are caught, so the result is null and callers must check for
	 * it.
	 */
	public DividendDistributionFrequencyType getDividendDistributionFrequency() {
		DividendDistributionFrequencyType frequency;
		try {
			frequency = DividendDistributionFrequencyType
					.valueOf(dividendDistributionFrequency.replace("-", "_"));
		} catch (Exception e) {
			e.printStackTrace();
			frequency = null;
		}

		return frequency;
	}

	public String getDomicileLocal() {
		return domicileLocal;
	}

	public int getForSale() {
		if (forSale != null) {
			return forSale.intValue();
		}

		return 0;
	}

	public float getFrontLoadFee() {
		if (frontLoadFee != null) {
			return frontLoadFee.floatValue();
		}

		// Send -100 to indicate this field is invalid
		return -100;
	}

	public String getFundCompanyAddressLine1Local() {
		return fundCompanyAddressLine1Local;
	}

	public String getFundCompanyNameLocal() {
		return fundCompanyNameLocal;
	}

	public String getFundCompanyTel() {
		return fundCompanyTel;
	}

	/**
	 * @return Second precision Unix timestamp
	 */
	public long getFundManagerStartDate() {
		if (fundManagerStartDate != null) {
			return fundManagerStartDate.longValue();
		}

		return 0L;
	}

	public String getFundProfileLocal() {
		return fundProfileLocal;
	}

	public long getInceptionDate() {
		if (inceptionDate != null) {
			return inceptionDate.longValue();
		}

		return 0L;
	}

	public String getInvestmentArea() {
		return investmentArea;
	}

	public String getInvestmentProviderNameLocal() {
		return investmentProviderNameLocal;
	}

	@Override
	public String getIsin() {
		return isin;
	}

	public float getManagementFee() {
		if (managementFee != null) {
			return managementFee.floatValue();
		}

		// Send -100 to indicate this field is invalid
		return -100;
	}

	public Number getManagementFeeMax() {
		return managementFeeMax;
	}

	/**
	 * Seconds are multiplied by 1000L in long arithmetic to avoid int overflow. For example,
	 * 1500000000 becomes 1500000000000 ms. An absent start date shows the epoch in the default
	 * time zone, and a null name prints as "null".
	 */
	public String getManagerDisplayString() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(getFundManagerStartDate() * 1000L);

		return getManagerNameLocal()
				+ " ("
				+ DateTimeUtil.formatYearMonthDay(cal.getTime()
						)
				+ ")";
	}

	public String getManagerNameLocal() {
		return managerNameLocal;
	}

	public Number getMinInvestment() {
		return minInvestment;
	}

	public NetAssetInfo getNetAssetInfo() {
		return netAssetInfo;
	}

	public Number getPortfolioDate() {
		return portfolioDate;
	}

	public String getPrimaryProspectusIndexName() {
		return primaryProspectusIndexName;
	}

	public float getReturn1YearLocal() {
		if (return1YearLocal != null) {
			return return1YearLocal.floatValue();
		}

		// Send -100 to indicate this field is invalid
		return -100;
	}

	/**
	 * intValue truncates, so 2.7 gives 2. An absent level gives 0.
	 */
	public int getRiskLevel() {
		if (riskLevel != null) {
			return riskLevel.intValue();
		}

		return 0;
	}

	/**
	 * For example, 3 gives "RR3". An absent level (0) or 6 gives "-".
	 */
	public String getRiskLevelDisplayString() {
		if (getRiskLevel() < 1 || getRiskLevel() > 5) {
			// Not in [1, 5]
			return "-";
		} else {
			return "RR" + getRiskLevel();
		}
	}

	@Override
	public String getSitca() {
		return sitca;
	}

	public float getSitcaYield() {
		if (sitcaYield != null) {
			return sitcaYield.floatValue();
		}

		// Send -100 to indicate this field is invalid
		return -100;
	}

	/**
	 * An absent rating returns 0, the same as an unrated value.
	 */
	public float getStarRating() {
		if (starRating != null) {
			return starRating.floatValue();
		}

		return 0;
	}

	/**
	 * Only a value of exactly 1 after truncation counts, so 1.9 is true and absent is false.
	 */
	@Override
	public boolean isForSale() {
		return getForSale() == 1;
	}

	/**
	 * This may return null when the key is absent, so unboxing it directly can throw.
	 */
	@Override
	public Boolean isOnshore() {
		return onshore;
	}
}
