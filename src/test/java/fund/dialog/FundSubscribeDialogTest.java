/*
 * Walks the fund buy flow on the detail screen against the replacement server. The buy button
 * sends a signed-out user to LoginActivity. After signing in, the same button opens a vendor
 * sheet, and ordering from the chosen vendor launches a view intent for that vendor's order URL.
 * Setup clears the login state and teardown logs out, since the test signs in part way through.
 */
package fund.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.account.UserSession;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.FundDetailActivity;
import com.fenmevia.android.activity.LoginActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.ReplacementServer;
import run.DemoMember;

/** Buying a fund asks a signed-out user to log in; signed in, the chosen vendor's order page opens for that fund. */
@RunWith(RobolectricTestRunner.class)
public class FundSubscribeDialogTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
        UserSession.INSTANCE.saveLoginState(null, null);
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.performLogout();
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void buyingOpensTheChosenVendorsOrderPage() throws Exception {
        // A bare Activity serves only as the caller for startFundDetailFromId; the detail screen
        // is then built from the intent it recorded.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FundDetailActivity.Companion.startFundDetailFromId(from, "F0001", false, "Global Tech Fund");
        Activity activity = Robolectric.buildActivity(FundDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View buy = activity.findViewById(R.id.fund_detail_buy_button);
        await(buy::isShown);
        buy.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        DemoMember.signIn("demo@example.com");
        buy.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView vendors = sheet.findViewById(R.id.vendorRecyclerview);
        // The vendor list is filled asynchronously, so the test waits for an adapter with exactly
        // two items before picking one.
        await(() -> vendors.getAdapter() != null && vendors.getAdapter().getItemCount() == 2);
        // pick the second vendor, then order
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) vendors.getAdapter();
        // The holder for position 1 is created and bound through the adapter directly, so the
        // click runs whatever handling onBindViewHolder attached without relying on the list's
        // layout.
        RecyclerView.ViewHolder row = adapter.createViewHolder(vendors, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();
        sheet.findViewById(R.id.btnFundOrder).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, order.getAction());
        assertEquals("https://vendor-beta.example/buy/TW000FUND001", order.getDataString());
    }
}
