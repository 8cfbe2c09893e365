/*
 * Supplies the crypto variant of the related-news request by asking the QuoteManager for crypto
 * news about the symbol.
 */
package app.news.related;

import com.fenmevia.android.network.manager.fenmevia.manager.QuoteManager;

public class CryptoNewsTab extends RelatedNewsFragment {
    @Override
    protected void requestSymbolRelatedNews(QuoteManager quoteManager, String symbolId, int newsAmount, Integer limit) {
        quoteManager.getCryptoRelatedNews(newsAmount, symbolId, 30);
    }
}
