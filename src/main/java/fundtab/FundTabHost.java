package fundtab;

import com.fenmevia.android.model.data.fund.FundDetail;
import com.fenmevia.android.model.data.fund.FundNavData;

/**
 * A tab of the fund detail screen: the screen hands each tab the fund's detail and its net asset
 * values as they arrive.
 */
public interface FundTabHost {
    void onFundDetail(FundDetail fundDetail);

    void onFundNav(FundNavData navData);
}
