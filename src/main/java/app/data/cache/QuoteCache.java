/*
 * Keeps a shared map of quotes keyed by lower-cased symbol, so lookups ignore case: a quote stored
 * under "ABC" is found by getQuote("abc"). putQuote, putQuotes and storeQuote all write to the
 * map, and getQuote reads from it.
 */
package app.data.cache;

import android.text.TextUtils;

import com.fenmevia.android.model.data.quote.Quote;

import java.util.ArrayList;
import java.util.HashMap;

public class QuoteCache {

    private static QuoteCache instance;

    public static QuoteCache getInstance() {
        if (instance == null) {
            instance = new QuoteCache();
        }
        return instance;
    }

    private HashMap<String, Quote> quotesBySymbol;

    private QuoteCache() {
        quotesBySymbol = new HashMap<>();
    }

    public void putQuote(Quote quote) {
        // This path expects a non-null quote with a non-null symbol, because the symbol is
        // lower-cased before the emptiness check.
        String key = quote.getSymbol().toLowerCase();
        if (!TextUtils.isEmpty(key)) {
            quotesBySymbol.put(key, quote);
        }
    }

    public void putQuotes(ArrayList<Quote> quotes) {
        for (Quote quote : quotes) {
            putQuote(quote);
        }
    }

    public Quote getQuote(String symbol) {
        // The symbol must be non-null; any mix of upper and lower case maps to the same key.
        return quotesBySymbol.get(symbol.toLowerCase());
    }

    public void storeQuote(Quote quote) {
        // A null quote, or one whose symbol is null or empty, is ignored rather than stored.
        if (quote != null) {
            String symbol = quote.getSymbol();
            if (!TextUtils.isEmpty(symbol)) {
                quotesBySymbol.put(symbol.toLowerCase(), quote);
            }
        }
    }
}
