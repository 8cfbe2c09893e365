/*
 * Holds the fund search criteria a user has picked: a keyword, an onshore choice, lists of
 * selected values per category, and two boolean switches. Each list can be turned into a
 * comma-joined query string, hasSet tells whether any criterion departs from the defaults that
 * reset applies, and isTheSame compares two filters field by field. The copy constructor, which
 * clone also uses, gives a copy with its own lists, so editing one filter's selections leaves the
 * other unchanged. The query, hasSet, isTheSame and copy code all dereference the lists, so the
 * lists must stay non-null.
 */
package com.fenmevia.android.model.data.fund;

import android.text.TextUtils;

import com.fenmevia.android.common.constant.OnshoreFilter;

import java.io.Serializable;
import java.util.ArrayList;

import app.util.CommonUtils;

public class LocalFundFilterOption implements Serializable, Cloneable {

    /**
     * Null means no keyword, and hasSet also treats an empty string as unset.
     */
    private String keyword;
    /**
     * ANY is the neutral value: reset sets it, and hasSet treats anything else as an active
     * filter.
     */
    private OnshoreFilter onShore;
    /**
     * Each selection list holds strings that the query methods join with commas; an empty list
     * means that criterion is not applied.
     */
    private ArrayList<String> selectedInvestmentArea;
    private ArrayList<String> selectedFundCategory;
    private ArrayList<String> selectedFundType;
    private ArrayList<String> selectedBrand;
    private ArrayList<String> selectedCurrency;
    private ArrayList<String> selectedStarRate;
    private ArrayList<String> selectedRiskLevel;
    private ArrayList<String> selectedFundTag;
    private ArrayList<String> selectedInvestTheme;
    private String changePercent;
    private boolean hasDividend;
    private boolean canBuy;

    public LocalFundFilterOption() {
        // reset below replaces these lists again, so reset alone fixes the starting state, and a
        // new field needs its default set there.
        selectedInvestmentArea = new ArrayList<>();
        selectedFundCategory = new ArrayList<>();
        selectedFundType = new ArrayList<>();
        selectedBrand = new ArrayList<>();
        selectedCurrency = new ArrayList<>();
        selectedStarRate = new ArrayList<>();
        selectedRiskLevel = new ArrayList<>();
        selectedFundTag = new ArrayList<>();
        selectedInvestTheme = new ArrayList<>();
        reset();
    }

    public String getKeyword() {
        return keyword;
    }

    public OnshoreFilter getOnShore() {
        return onShore;
    }

    public ArrayList<String> getSelectedBrand() {
        return selectedBrand;
    }

    public String getSelectedBrandQueryString() {
        // Returns null, not an empty string, when nothing is picked; ['A','B'] gives 'A,B' and
        // ['A'] gives 'A'. The other query methods follow the same pattern.
        String str = null;
        if (!selectedBrand.isEmpty()) {
            str = TextUtils.join(",", selectedBrand);
        }
        return str;
    }

    public ArrayList<String> getSelectedCurrency() {
        return selectedCurrency;
    }

    public String getSelectedCurrencyQueryString() {
        String str = null;
        if (!selectedCurrency.isEmpty()) {
            str = TextUtils.join(",", selectedCurrency);
        }
        return str;
    }

    public ArrayList<String> getSelectedFundCategory() {
        return selectedFundCategory;
    }

    public String getSelectedFundCategoryQueryString() {
        String str = null;
        if (!selectedFundCategory.isEmpty()) {
            str = TextUtils.join(",", selectedFundCategory);
        }
        return str;
    }

    public ArrayList<String> getSelectedFundTag() {
        return selectedFundTag;
    }

    public String getSelectedFundTagQueryString() {
        String str = null;
        if (!selectedFundTag.isEmpty()) {
            str = TextUtils.join(",", selectedFundTag);
        }
        return str;
    }

    public ArrayList<String> getSelectedFundType() {
        return selectedFundType;
    }

    public String getSelectedFundTypeQueryString() {
        String str = null;
        if (!selectedFundType.isEmpty()) {
            str = TextUtils.join(",", selectedFundType);
        }
        return str;
    }

    public ArrayList<String> getSelectedInvestTheme() {
        return selectedInvestTheme;
    }

    public String getSelectedInvestThemeQueryString() {
        String str = null;
        if (!selectedInvestTheme.isEmpty()) {
            str = TextUtils.join(",", selectedInvestTheme);
        }
        return str;
    }

    public ArrayList<String> getSelectedInvestmentArea() {
        return selectedInvestmentArea;
    }

    public String getSelectedInvestmentAreaQueryString() {
        String str = null;
        if (!selectedInvestmentArea.isEmpty()) {
            str = TextUtils.join(",", selectedInvestmentArea);
        }
        return str;
    }

    public ArrayList<String> getSelectedRiskLevel() {
        return selectedRiskLevel;
    }

    public String getSelectedRiskLevelQueryString() {
        String str = null;
        if (!selectedRiskLevel.isEmpty()) {
            str = TextUtils.join(",", selectedRiskLevel);
        }
        return str;
    }

    public ArrayList<String> getSelectedStarRate() {
        return selectedStarRate;
    }

    public String getSelectedStarRateQueryString() {
        String str = null;
        if (!selectedStarRate.isEmpty()) {
            str = TextUtils.join(",", selectedStarRate);
        }
        return str;
    }

    public boolean hasSet(boolean excludeTheme) {
        // True if any criterion differs from its reset default. With excludeTheme set, the invest
        // theme is ignored, so a filter whose only selection is theme ['X'] gives false for
        // hasSet(true) and true for hasSet(false).
        return !TextUtils.isEmpty(keyword) ||
                onShore != OnshoreFilter.ANY ||
                !selectedInvestmentArea.isEmpty() ||
                !selectedFundCategory.isEmpty() ||
                !selectedFundType.isEmpty() ||
                !selectedBrand.isEmpty() ||
                !selectedCurrency.isEmpty() ||
                !selectedStarRate.isEmpty() ||
                !selectedRiskLevel.isEmpty() ||
                !selectedFundTag.isEmpty() ||
                (!excludeTheme && !selectedInvestTheme.isEmpty()) ||
                hasDividend ||
                canBuy;
    }

    public boolean isCanBuy() {
        return canBuy;
    }

    public boolean isHasDividend() {
        return hasDividend;
    }

    public boolean isTheSame(LocalFundFilterOption another) {
        // another must not be null. The keyword goes through a case-insensitive helper that
        // accepts nulls, each list goes through haveSameElements, and onShore and the two switches
        // are compared directly.
        return CommonUtils.equalsIgnoreCaseNullable(keyword, another.keyword) &&
                onShore == another.onShore &&
                CommonUtils.haveSameElements(selectedInvestmentArea, another.selectedInvestmentArea) &&
                CommonUtils.haveSameElements(selectedFundCategory, another.selectedFundCategory) &&
                CommonUtils.haveSameElements(selectedFundType, another.selectedFundType) &&
                CommonUtils.haveSameElements(selectedBrand, another.selectedBrand) &&
                CommonUtils.haveSameElements(selectedCurrency, another.selectedCurrency) &&
                CommonUtils.haveSameElements(selectedStarRate, another.selectedStarRate) &&
                CommonUtils.haveSameElements(selectedRiskLevel, another.selectedRiskLevel) &&
                CommonUtils.haveSameElements(selectedFundTag, another.selectedFundTag) &&
                CommonUtils.haveSameElements(selectedInvestTheme, another.selectedInvestTheme) &&
                hasDividend == another.hasDividend &&
                canBuy == another.canBuy;
    }

    public void reset() {
        // Fresh lists are created rather than cleared, so lists handed out earlier by getters or
        // passed to setters keep their contents and are no longer linked to this filter.
        keyword = null;
        onShore = OnshoreFilter.ANY;
        selectedInvestmentArea = new ArrayList<>();
        selectedFundCategory = new ArrayList<>();
        selectedFundType = new ArrayList<>();
        selectedBrand = new ArrayList<>();
        selectedCurrency = new ArrayList<>();
        selectedStarRate = new ArrayList<>();
        selectedRiskLevel = new ArrayList<>();
        selectedFundTag = new ArrayList<>();
        selectedInvestTheme = new ArrayList<>();
        hasDividend = false;
        canBuy = false;
    }

    public void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
    }

    public void setHasDividend(boolean hasDividend) {
        this.hasDividend = hasDividend;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnShore(OnshoreFilter onShore) {
        this.onShore = onShore;
    }

    /**
     * Like the other list setters, this stores the caller's list itself, so later changes the
     * caller makes show up in this filter. Passing null would break the query methods, hasSet and
     * copying.
     */
    public void setSelectedBrand(ArrayList<String> selectedBrand) {
        this.selectedBrand = selectedBrand;
    }

    public void setSelectedCurrency(ArrayList<String> selectedCurrency) {
        this.selectedCurrency = selectedCurrency;
    }

    public void setSelectedFundCategory(ArrayList<String> selectedFundCategory) {
        this.selectedFundCategory = selectedFundCategory;
    }

    public void setSelectedFundTag(ArrayList<String> selectedFundTag) {
        this.selectedFundTag = selectedFundTag;
    }

    public void setSelectedFundType(ArrayList<String> selectedFundType) {
        this.selectedFundType = selectedFundType;
    }

    public void setSelectedInvestTheme(ArrayList<String> selectedInvestTheme) {
        this.selectedInvestTheme = selectedInvestTheme;
    }

    public void setSelectedInvestmentArea(ArrayList<String> selectedInvestmentArea) {
        this.selectedInvestmentArea = selectedInvestmentArea;
    }

    public void setSelectedRiskLevel(ArrayList<String> selectedRiskLevel) {
        this.selectedRiskLevel = selectedRiskLevel;
    }

    public void setSelectedStarRate(ArrayList<String> selectedStarRate) {
        this.selectedStarRate = selectedStarRate;
    }

    @Override
    public LocalFundFilterOption clone() throws CloneNotSupportedException {
        // Builds the copy through the copy constructor rather than Object.clone, so the lists are
        // copied and CloneNotSupportedException is never thrown here.
        return new LocalFundFilterOption(this);
    }

    public LocalFundFilterOption(LocalFundFilterOption another) {
        // The keyword and onShore references are shared, while every list is copied into a new
        // ArrayList so the two filters' selections evolve separately.
        keyword = another.keyword;
        onShore = another.onShore;
        selectedInvestmentArea = new ArrayList<>(another.selectedInvestmentArea);
        selectedFundCategory = new ArrayList<>(another.selectedFundCategory);
        selectedFundType = new ArrayList<>(another.selectedFundType);
        selectedBrand = new ArrayList<>(another.selectedBrand);
        selectedCurrency = new ArrayList<>(another.selectedCurrency);
        selectedStarRate = new ArrayList<>(another.selectedStarRate);
        selectedRiskLevel = new ArrayList<>(another.selectedRiskLevel);
        selectedFundTag = new ArrayList<>(another.selectedFundTag);
        selectedInvestTheme = new ArrayList<>(another.selectedInvestTheme);
        hasDividend = another.hasDividend;
        canBuy = another.canBuy;
    }
}
