/*
 * Keeps a shared map of charts keyed by lower-cased symbol, so "Abc" and "abc" share one entry.
 * The instance is created on the first getInstance call; putChart stores charts and getChart reads
 * them.
 */
package app.data.cache;

import android.text.TextUtils;

import com.fenmevia.android.model.data.charting.SymbolChart;

import java.util.HashMap;

public class SymbolChartCache {

    private static SymbolChartCache instance;

    public static SymbolChartCache getInstance() {
        if (instance == null) {
            instance = new SymbolChartCache();
        }
        return instance;
    }

    private HashMap<String, SymbolChart> chartsBySymbol;

    private SymbolChartCache() {
        chartsBySymbol = new HashMap<>();
    }

    public void putChart(String symbol, SymbolChart symbolChart) {
        // A null or empty symbol is ignored, but a null chart is stored as given.
        if (!TextUtils.isEmpty(symbol)) {
            chartsBySymbol.put(symbol.toLowerCase(), symbolChart);
        }
    }

    public SymbolChart getChart(String symbol) {
        // Returns null when nothing was stored for the symbol in any case.
        return chartsBySymbol.get(symbol.toLowerCase());
    }

}
