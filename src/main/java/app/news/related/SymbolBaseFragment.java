/*
 * Base for symbol detail tabs that works out which symbol the tab shows and offers lazily cached
 * checks on it. onCreate takes the id, name and origin flags from arguments, then from a
 * GarroLioFragment parent, then from saved state; onSaveInstanceState writes them back under its
 * own keys. Subclasses read symbolId and call the checks after onCreate.
 */
package app.news.related;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.base.TitleBarFragment;
import app.garrolio.GarroLioFragment;
import app.quote.QuoteListener;
import app.util.SymbolUtils;
import com.fenmevia.android.common.constant.MarketType;

public abstract class SymbolBaseFragment extends TitleBarFragment implements QuoteListener {

    /**
     * These keys are used only for saved state; arguments are read under different literal keys in
     * onCreate.
     */
    private final String symbolIdKey = "extra.key.symbol.id";
    private final String symbolNameKey = "extra.key.symbol.name";
    private final String fromPortfolioKey = "extra.symbol.from.portfolio";
    private final String fromMarketKey = "extra.symbol.from.market";

    protected boolean fromPortfolio;
    protected boolean fromMarket;
    protected String forexName = null;

    protected String symbolId = null;
    protected String symbolName;

    private Boolean stockFlag;
    private Boolean fundFlag;
    private Boolean chineseNameFlag;
    private Boolean twgFlag;
    private Boolean domesticStockFlag;
    private Boolean etfFlag;

    public SymbolBaseFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first. A GarroLioFragment parent then overrides id and name, and
        // saved state only fills in what is still empty.
        Bundle arguments = getArguments();
        if (arguments != null) {
            try {
                symbolId = arguments.getString("extra.symbol.id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try{
                forexName = arguments.getString("extra.forex.name");
            } catch (Exception e) {
                e.printStackTrace();
            }
            symbolName = arguments.getString("extra.symbol.name");
            fromPortfolio = arguments.getBoolean("extra.symbol.from.portfolio", false);
            fromMarket = arguments.getBoolean("extra.symbol.from.market", false);
        }
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof GarroLioFragment){
            GarroLioFragment parent = (GarroLioFragment) parentFragment;
            symbolId = parent.getSymbolId();
            symbolName = parent.getSymbolFullName();
        }
        if (savedInstanceState != null) {
            if (TextUtils.isEmpty(symbolId)) {
                symbolId = savedInstanceState.getString(symbolIdKey);
            }

            if (TextUtils.isEmpty(symbolName)) {
                symbolName = savedInstanceState.getString(symbolNameKey);
            }

            // For the booleans "empty" means false: saved state can turn a false into true, never
            // a true into false.
            if (!fromPortfolio) {
                fromPortfolio = savedInstanceState.getBoolean(fromPortfolioKey);
            }

            if (!fromMarket) {
                fromMarket = savedInstanceState.getBoolean(fromMarketKey);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // forexName is not saved, so after recreation it comes only from arguments.
        outState.putString(symbolIdKey, symbolId);
        outState.putString(symbolNameKey, symbolName);
        outState.putBoolean(fromPortfolioKey, fromPortfolio);
        outState.putBoolean(fromMarketKey, fromMarket);
    }

    /**
     * Caches into stockFlag only once symbolId is set, so a call with a null symbolId returns
     * false and is computed again on a later call.
     */
    protected boolean isCryptoSymbol() {
        if (stockFlag == null && symbolId != null) {
            stockFlag = SymbolUtils.isCcSymbol(symbolId);
        }
        return Boolean.TRUE.equals(stockFlag);
    }

    /**
     * Unlike isCryptoSymbol, this and the checks below cache their first result whatever symbolId
     * is at that moment, so calling them before onCreate fixes the result for the fragment's
     * lifetime.
     */
    protected boolean isFundSymbol(){

        if(fundFlag == null)
            fundFlag = SymbolUtils.isFuturesSymbol(symbolId);
        return fundFlag;
    }

    /**
     * Returns the index-symbol check; both subclasses use it to pick titles, charts and adapter
     * modes, and the cache keeps those choices consistent.
     */
    protected boolean isChineseName() {
        if(chineseNameFlag == null)
            chineseNameFlag = SymbolUtils.isIndexSymbol(symbolId);
        return chineseNameFlag;
    }

    protected boolean isTwgSymbol() {
        if(twgFlag == null)
            twgFlag = (SymbolUtils.getSymbolType(symbolId) == MarketType.TWG);
        return twgFlag;
    }
    protected boolean isDomesticStock() {
        if(domesticStockFlag == null)
            domesticStockFlag = SymbolUtils.isTaiwanStockType(symbolId);
        return domesticStockFlag;
    }

    protected boolean isEtfSymbol() {
        if(etfFlag == null)
            etfFlag = SymbolUtils.isUssStockSymbol(symbolId);
        return etfFlag;
    }
}
