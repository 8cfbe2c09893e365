/*
 * Shows bottom-sheet menus for a post: a more-actions sheet with copy, report and, for the
 * viewer's own post, delete; and a report-abuse sheet listing reasons. Each sheet is a
 * BottomSheetDialog holding a RecyclerView fed by a BottomSheetOptionAdapter. The click listener
 * captures the dialog, dismisses it, and dispatches on the option id. Delete goes through a
 * confirmation alert before calling the post manager; report sends the chosen reason's server
 * value to the report manager.
 */
package app.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserSession;
import app.dialog.DialogActivity;
import app.fund.option.DisplayOption;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.common.constant.ReportAbuseReason;
import com.fenmevia.android.common.widget.bottomsheetdialog.BottomSheetOptionAdapter;
import com.fenmevia.android.model.data.stp.MoreActionItem;
import com.fenmevia.android.model.data.stp.PostInterface;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import resources.StringResources;

import java.util.ArrayList;

public class PostMoreActions {

    /**
     * A post is the viewer's own when its sender's Cognito id equals the session identity ignoring
     * case; only then is delete offered. The ids 3000, 2000 and 1001 must match the cases in
     * onMoreActionClicked.
     */
    private static ArrayList<DisplayOption> buildMoreActions(PostInterface post) {
        ArrayList<DisplayOption> options = new ArrayList();
        if (post.getFrom().getCognitoId().equalsIgnoreCase(UserSession.INSTANCE.getIdentityId())) {
            options.add(new MoreActionItem(3000, R.string.post_more_action_copy, -1));
            options.add(new MoreActionItem(2000, R.string.post_more_action_report, -1));
            options.add(new MoreActionItem(1001, R.string.post_more_action_delete, -1));
        } else {
            options.add(new MoreActionItem(3000, R.string.post_more_action_copy, -1));
            options.add(new MoreActionItem(2000, R.string.post_more_action_report, -1));
        }
        return options;
    }

    private static void deletePostAction(Activity activity, PostInterface post, View view) {
        // The cast holds because this runs only from the alert shown after the DialogActivity
        // check below.
        MainApplication.getInstance().getStpCenter().getPostManager().deletePost((DialogActivity) activity, post.getUuid());
    }

    private static void onMoreActionClicked(BottomSheetDialog dialog, Activity activity, PostInterface post, DisplayOption item) {
        // Dismissing first closes the sheet before a confirmation alert or the report sheet opens
        // over it.
        dialog.dismiss();
        switch (item.getId()) {
            case 1001:
                // In an activity that is not a DialogActivity, delete does nothing.
                if (activity instanceof DialogActivity) {
                    ((DialogActivity) activity).showAlertDialog(-1, StringResources.getString(R.string.delete_post_dialog_title), null, R.string.delete_post_dialog_confirm, view -> deletePostAction(activity, post, view), R.string.btn_common_cancel, null);
                    return;
                }
                return;
            case 2000:
                showReportAbuseSheet(activity, post);
                return;
            case 3000:
                // buildSpannable swaps symbol-link markup for display text, so the clipboard
                // receives the text as shown rather than raw markup.
                CommonUtils.copyToClipboard(RichTextUtil.buildSpannable(activity, post.getContent()).toString());
                return;
            default:
                return;
        }
    }

    public static void showMoreActionSheet(Activity activity, PostInterface post) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.widget_review_more_action, null);
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        ((RecyclerView) rootView.findViewById(R.id.review_more_action_recycler_view)).setLayoutManager(new LinearLayoutManager(activity, 1, false));
        BottomSheetOptionAdapter adapter = new BottomSheetOptionAdapter(buildMoreActions(post));
        adapter.setSelectedOption(true, -1);
        // The lambda captures this dialog, letting the click handler close the sheet it came from.
        adapter.setOnOptionClickListener(item -> onMoreActionClicked(dialog, activity, post, item));
        ((RecyclerView) rootView.findViewById(R.id.review_more_action_recycler_view)).setAdapter(adapter);
        dialog.setContentView(rootView);
        // Tapping outside the sheet closes it without running any action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private static ArrayList<DisplayOption> buildReportReasons() {
        ArrayList<DisplayOption> reportAbuseOptions = new ArrayList();
        // Options follow the declaration order of the ReportAbuseReason constants.
        for (ReportAbuseReason item : ReportAbuseReason.values()) {
            reportAbuseOptions.add(item.toReportAbuseItem());
        }
        return reportAbuseOptions;
    }

    private static void dismissSheet(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    private static void onReportReasonClicked(BottomSheetDialog dialog, PostInterface post, DisplayOption item) {
        dialog.dismiss();
        // An id with no matching reason is ignored and nothing is reported.
        ReportAbuseReason reportAbuseReason = ReportAbuseReason.fromId(item.getId());
        if (reportAbuseReason != null) {
            MainApplication.getInstance().getStpCenter().getReportManager().reportAbuse(post.getUuid(), reportAbuseReason.getServerValue());
        }
    }

    public static void showReportAbuseSheet(Activity activity, PostInterface post) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.widget_bottom_sheet_dialog_report_abuse, null);
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        ((LinearLayout) rootView.findViewById(R.id.widget_bottom_sheet_dialog_report_abuse_close)).setOnClickListener(view -> dismissSheet(dialog, view));
        ((RecyclerView) rootView.findViewById(R.id.widget_bottom_sheet_dialog_report_abuse_recycler_view)).setLayoutManager(new LinearLayoutManager(activity, 1, false));
        BottomSheetOptionAdapter adapter = new BottomSheetOptionAdapter(buildReportReasons());
        adapter.setSelectedOption(true, -1);
        adapter.setOnOptionClickListener(item -> onReportReasonClicked(dialog, post, item));
        ((RecyclerView) rootView.findViewById(R.id.widget_bottom_sheet_dialog_report_abuse_recycler_view)).setAdapter(adapter);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
