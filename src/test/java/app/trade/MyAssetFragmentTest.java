package app.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.account.UserSession;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.MyAssetDetailActivity;
import com.fenmevia.android.common.constant.LoginProvider;
import com.fenmevia.android.model.data.login.EmailAccountDataRequestBody;
import com.google.gson.Gson;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.ReplacementServer;

/** G2: the my-assets section of the trade tab lists the signed-in member's bound accounts; a published one opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyAssetFragmentTest {

    @Before
    public void signIn() throws Exception {
        System.setProperty("api.origin", ReplacementServer.start());
        EmailAccountDataRequestBody body = new Gson().fromJson("{\"email\":\"demo@example.com\",\"password\":\"demo1234\"}", EmailAccountDataRequestBody.class);
        UserSession.INSTANCE.saveLoginState(LoginProvider.Email,
                MainApplication.getInstance3().getMemberCenter().getApi().emailLoginSync(body).body().getResult().getToken());
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.saveLoginState(null, null);
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void boundAccountsAreListedAndOpenTheirDetail() throws Exception {
        Activity landing = TradeFragmentTest.assetTab();
        ((View) find(landing.getWindow().getDecorView(), "我的資產").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = landing.findViewById(R.id.my_asset_list_rv);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<View> rows = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(row.itemView);
            texts(row.itemView, shown);
        }
        // both accounts, the published one with its value and one-year return
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Alpha證券", "Steady Saver", "1,200,000", "+12.40%", "Beta銀行")));

        rows.get(0).findViewById(R.id.account_view_detail_container).performClick();
        Intent detail = shadowOf(landing).getNextStartedActivity();
        assertEquals(MyAssetDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("D1001", detail.getStringExtra("extra.key.driver.id"));
    }
}
