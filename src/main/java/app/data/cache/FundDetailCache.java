/*
 * Keeps one shared in-memory map of fund details, keyed by each fund's own id. getInstance creates
 * the instance on its first call and returns that same instance afterwards. putFunds fills the map
 * and getFund reads from it.
 */
package app.data.cache;

import com.fenmevia.android.model.data.fund.FundDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class FundDetailCache {

    private static FundDetailCache instance;

    public static FundDetailCache getInstance() {
        if (instance == null) {
            instance = new FundDetailCache();
        }
        return instance;
    }

    private HashMap<String, FundDetail> fundsById;

    private FundDetailCache() {
        fundsById = new HashMap<>();
    }

    public void putFunds(ArrayList<FundDetail> funds) {
        for (FundDetail fund : funds) {
            // If an id is already present, the new fund replaces the stored one, so later items in
            // the list win.
            fundsById.put(fund.getFenmeviaId(), fund);
        }
    }

    public FundDetail getFund(String fenmeviaId) {
        // Returns null for an id that was never stored.
        return fundsById.get(fenmeviaId);
    }

}
