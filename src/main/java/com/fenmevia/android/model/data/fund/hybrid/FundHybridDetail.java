/*
 * Gson fills this class with a fund's descriptive fields: fees, dates, names, ratings, currency
 * and risk. It also exposes them through the FundForSale interface. Numeric fields are kept as
 * Number, so the getters can tell a missing key from a zero. Some getters return that raw Number,
 * which may be null. Others convert it and substitute a fallback: -100 for fees and returns, 0 or
 * 0L for ratings, risk level and dates. Derived getters build display strings and enums from those
 * converted values.
 */
package com.fenmevia.android.model.data.fund.hybrid;

import com.fenmevia.android.R;
import com.fenmevia.android.model.data.fund.FundForSale;
import com.fenmevia.android.model.data.fund.NetAssetInfo;

import resources.StringResources;

import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

import app.util.DateTimeUtil;

/**
 * Implements FundForSale through getClassCurrency, getIsin, getSitca, isForSale and isOnshore.
 */
public class FundHybridDetail implements FundForSale {
	@SerializedName("categoryAbbr")
	private String categoryAbbr;
	@SerializedName("categoryLocal")
	private String categoryLocal;
	@SerializedName("classCurrency")
	private String classCurrency;
	@SerializedName("currencyName")
	private String currencyName;
	@SerializedName("custodianFee")
	private Number custodianFee;
	@SerializedName("deferLoadFee")
	private Number deferLoadFee;
	@SerializedName("deferLoadMax")
	private Number deferLoadMax;
	@SerializedName("displayName")
	private String displayName;
	@SerializedName("displayNameLocal")
	private String displayNameLocal;
	@SerializedName("distributionFee")
	private Number distributionFee;
	/**
	 * Stored as Number; isForSale treats only an int value of exactly 1 as true.
	 */
	@SerializedName("forSale")
	private Number forSale;
	@SerializedName("frontLoadFee")
	private Number frontLoadFee;
	@SerializedName("managementFeeMax")
	private Number managementFeeMax;
	@SerializedName("minInvestment")
	private Number minInvestment;
	@SerializedName("starRating")
	private Number starRating;
	@SerializedName("portfolioDate")
	private Number portfolioDate;
	@SerializedName("baseCurrency")
	private String baseCurrency;
	@SerializedName("domicileLocal")
	private String domicileLocal;
	/**
	 * This is the raw server string; getDividendDistributionFrequency maps it onto the enum below.
	 */
	@SerializedName("dividendDistributionFrequency")
	private String dividendDistributionFrequency;
	@SerializedName("fundManagerStartDate")
	private Number fundManagerStartDate;
	@SerializedName("inceptionDate")
	private Number inceptionDate;
	@SerializedName("isin")
	private String isin;
	@SerializedName("managerNameLocal")
	private String managerNameLocal;
	@SerializedName("netAssetInfo")
	private NetAssetInfo netAssetInfo;
	@SerializedName("onshore")
	private Boolean onshore;
	@SerializedName("return1YearLocal")
	private Number return1YearLocal;
	@SerializedName("riskLevel")
	private Number riskLevel;
	@SerializedName("sitca")
	private String sitca;
	@SerializedName("sitcaYield")
	private Number sitcaYield;
	@SerializedName("managementFee")
	private Number managementFee;
	@SerializedName("investmentArea")
	private String investmentArea;
	@SerializedName("fundCompanyAddressLine1Local")
	private String fundCompanyAddressLine1Local;
	@SerializedName("fundCompanyNameLocal")
	private String fundCompanyNameLocal;
	@SerializedName("fundCompanyTel")
	private String fundCompanyTel;
	@SerializedName("fundProfileLocal")
	private String fundProfileLocal;
	@SerializedName("primaryProspectusIndexName")
	private String primaryProspectusIndexName;

	@SerializedName("investmentProviderNameLocal")
	private String investmentProviderNameLocal;

	/**
	 * Constant names must match the server strings after hyphens become underscores, because
	 * valueOf is exact and case-sensitive. For example, "Semi-Annually" maps to Semi_Annually.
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
		 * The label text is read once, when the enum class is initialised, and stored; getLabel
		 * never reads the resources again.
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

	/**
	 * Returns the raw Number, which is null when absent, unlike the float fee getters that
	 * substitute -100.
	 */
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
	 * Returns null on any failure, so callers must handle null. A missing string throws
	 * NullPointerException at replace, and an unknown name throws IllegalArgumentException from
	 * valueOf; both are caught. For example, "Semi-Monthly" becomes "Semi_Monthly" and resolves to
	 * Semi_Monthly.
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

	/**
	 * intValue truncates any fraction, so 1.0 yields 1; a missing value yields 0, which isForSale
	 * reads as not for sale.
	 */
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
		// A missing date yields 0L, so getManagerDisplayString then formats the instant at zero
		// seconds.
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
	 * Converts the seconds timestamp to milliseconds in a default-time-zone Calendar; for example,
	 * 1000000000 s becomes 1000000000000 ms. If the manager name is null, string concatenation
	 * renders it as "null".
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
	 * intValue truncates any fraction, so 3.7 yields 3; a missing value yields 0, which
	 * getRiskLevelDisplayString shows as "-".
	 */
	public int getRiskLevel() {
		if (riskLevel != null) {
			return riskLevel.intValue();
		}

		return 0;
	}

	/**
	 * Worked cases: 3 gives "RR3", while 0 (also the missing case) or 6 gives "-". getRiskLevel
	 * re-reads the same field on each call, so the three calls agree.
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
	 * A missing rating yields 0, not the -100 that the fee and return getters use.
	 */
	public float getStarRating() {
		if (starRating != null) {
			return starRating.floatValue();
		}

		return 0;
	}

	@Override
	public boolean isForSale() {
		return getForSale() == 1;
	}

	/**
	 * Returns the boxed Boolean, which is null when the key is missing; unboxing that null in a
	 * caller throws NullPointerException.
	 */
	@Override
	public Boolean isOnshore() {
		return onshore;
	}
}
