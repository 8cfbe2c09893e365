/*
 * Drives the trade tab's my-assets section and the account binding flow under Robolectric, with
 * the replacement server at api.origin. The token from DemoMember.signIn is kept for direct server
 * calls. myAssetRows opens the section from the landing activity given by TradeFragmentTest, waits
 * for at least two items and binds every position into a fresh holder, so rows can be read and
 * clicked even off screen. The binding test walks the screens in order (terms, vendor picker and
 * its dialog, vendor web page, form, image picker, cropper), answering each started activity
 * through the shadow. It then reads the account back with the member's bearer token.
 */
package app.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Views.findShown;
import static run.Views.texts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import app.account.UserSession;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.BindingAccountActivity;
import com.fenmevia.android.activity.MyAssetDetailActivity;
import com.fenmevia.android.common.constant.FundVendor;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.ReplacementServer;
import run.DemoMember;
import run.Views;

/**
 * The my-assets section of the trade tab lists the signed-in member's bound accounts, each unbound only after a notice; a
 * published one opens its detail.
 * Its binding row leads through the terms, the vendor and the vendor's sign-in page to the binding form, where a new
 * investor picks a nickname and a cropped avatar, which is uploaded, and publishes the account.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAssetFragmentTest {

    /**
     * The token is replaced when a test signs in as another member, so the final server check uses
     * that member's token.
     */
    private String origin;
    private String token;

    @Before
    public void startServer() throws Exception {
        origin = ReplacementServer.start();
        System.setProperty("api.origin", origin);
        token = DemoMember.signIn("demo@example.com");
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.performLogout();
        ReplacementServer.stop();
        System.clearProperty("api.origin");
    }

    @SuppressWarnings("unchecked")
    private static List<View> myAssetRows(Activity landing) throws InterruptedException {
        ((View) findShown(landing.getWindow().getDecorView(), "我的資產").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = landing.findViewById(R.id.my_asset_list_rv);
        // At least two items are awaited before the count is read. The binding test takes the last
        // row as the one holding the binding action.
        Views.await(() -> list.getAdapter().getItemCount() >= 2);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(row.itemView);
        }
        return rows;
    }

    @Test
    public void boundAccountsAreListedAndOpenTheirDetail() throws Exception {
        Activity landing = TradeFragmentTest.assetTab();
        List<View> rows = myAssetRows(landing);
        List<String> shown = new ArrayList<>();
        // containsAll compares whole entries, so each expected value must appear as one collected
        // text.
        for (View row : rows) texts(row, shown);
        // both accounts, the published one with its value and one-year return
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Alpha證券", "Steady Saver", "1,200,000", "+12.40%", "Beta銀行")));

        // unbinding asks first, under a notice title; keeping the binding closes the question
        rows.get(0).findViewById(R.id.btnAccountUnbindG).performClick();
        // The dialog is cast to the platform AlertDialog to reach its negative button. Choosing it
        // keeps the binding, so the same row can then open its detail.
        AlertDialog unbind = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("提示", shadowOf(unbind).getTitle().toString());
        assertEquals("確定要解除此帳戶的綁定嗎？", shadowOf(unbind).getMessage().toString());
        unbind.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        rows.get(0).findViewById(R.id.account_view_detail_container).performClick();
        Intent detail = shadowOf(landing).getNextStartedActivity();
        assertEquals(MyAssetDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail must receive the account's driver id D1001 under the driver id extra.
        assertEquals("D1001", detail.getStringExtra("extra.key.driver.id"));
    }

    /**
     * Waits for the view to exist, runs 300 ms of main-looper time so its posted setup can finish,
     * then looks it up again. The name hides Views.await in this class, so calls to that one are
     * qualified.
     */
    private static View await(Activity activity, int id) throws InterruptedException {
        Views.await(() -> activity.findViewById(id) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity.findViewById(id);
    }

    @Test
    public void newInvestorBindsWithNicknameAndCroppedAvatar() throws Exception {
        // A second member signs in, and the token is replaced so the final server check uses it.
        token = DemoMember.signIn("investor@example.com");
        List<View> rows = myAssetRows(TradeFragmentTest.assetTab());
        rows.get(rows.size() - 1).findViewById(R.id.action_go_binding).performClick();
        // The binding screen is started from the application context, so its intent is read from
        // the application's shadow.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity binding = Robolectric.buildActivity(BindingAccountActivity.class, start).setup().get();

        binding.findViewById(R.id.button_agree).performClick();
        // the one vendor not bound yet is chosen once the member's accounts are in
        View begin = await(binding, R.id.account_binding_picker_button);
        // The picker button must become enabled before it is tapped. The looper is idled around
        // accepting the dialog, so the web page is in place when looked up.
        Views.await(() -> begin.isEnabled());
        begin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the vendor's sign-in page hands the investor back through the registration address
        WebView page = (WebView) Views.find(binding.getWindow().getDecorView(), v -> v instanceof WebView);
        // The return address is the vendor's interceptor URL with the driver id and vendor token
        // as query.
        Uri back = Uri.parse(FundVendor.AnueFund.getInterceptorUrl() + "?driverId=D2001&token=vendor-token");
        // The redirect is delivered by calling the page's WebViewClient directly, with a request
        // built to answer as a main-frame GET redirect without a gesture.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new WebResourceRequest() {
            public Uri getUrl() { return back; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
        // The form appears once the redirect is handled; its nickname hint is checked before the
        // name is typed.
        EditText nickname = (EditText) await(binding, R.id.binding_pi_nickname_edit_text);
        assertEquals("請輸入暱稱", nickname.getHint().toString());
        nickname.setText("Night Owl");
        ((CheckBox) binding.findViewById(R.id.binding_agree_bind_account_check_box)).setChecked(true);
        ((CheckBox) binding.findViewById(R.id.binding_agree_share_portfolio_check_box)).setChecked(true);

        // an avatar picked from the gallery, then cropped
        binding.findViewById(R.id.binding_pi_avatar_placeholder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The option is found by its label, then the walk climbs to the first ancestor with a
        // click listener.
        View pick = findShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), binding.getString(R.string.binding_upload_pick_picture));
        while (!pick.hasOnClickListeners()) pick = (View) pick.getParent();
        pick.performClick();
        // A small temporary file is written and returned as the picked image.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The chooser is answered with the file's URI, which must lead the screen to start UCrop.
        Intent chooser = shadowOf(binding).getNextStartedActivityForResult().intent;
        shadowOf(binding).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(binding).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // UCropActivity is not run. The picked file is copied to the output URI the screen gave
        // UCrop, and the crop is answered OK.
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(photo.toPath(), new File(cropped.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(binding).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // Binding is done when the finish message appears and names the vendor.
        binding.findViewById(R.id.binding_binding_button).performClick();
        TextView done = (TextView) await(binding, R.id.binding_finish_message);
        assertTrue(done.getText().toString(), done.getText().toString().contains(FundVendor.AnueFund.getDisplayName()));

        // The member's accounts are read straight from the server with the bearer token.
        HttpURLConnection me = (HttpURLConnection) new URL(origin + "/driver/api/v1/me").openConnection();
        me.setRequestProperty("Authorization", "Bearer " + token);
        JsonObject account = null;
        for (JsonElement a : JsonParser.parseReader(new InputStreamReader(me.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("items").getAsJsonArray("driverAccounts")) {
            // The new account is found by driver id D2001, the id handed back in the redirect.
            if (a.getAsJsonObject().get("driverId").getAsString().equals("D2001")) account = a.getAsJsonObject();
        }
        // The server must hold the nickname, an avatar URL under its own origin named after the
        // driver id, an enabled publish status and the vendor id.
        assertEquals("Night Owl", account.get("nickname").getAsString());
        assertEquals(origin + "/avatars/D2001.jpg", account.get("avatarPicture").getAsString());
        assertEquals("ENABLE", account.get("publishStatus").getAsString());
        assertEquals("FUND_YES", account.get("vendorId").getAsString());
    }
}
