/*
 * Tutorial popup with an emoji and a close button. Any dismissal stores a persistent flag marking
 * the tutorial as seen.
 */
package app.popup.badge;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.PreferenceStore;
import com.fenmevia.android.R;

import app.util.TextHelper;

public class FollowTutorialPopup extends BasePopupDialog {

    private AppCompatTextView emojiView;
    private AppCompatImageView closeView;
    /**
     * Being final with a constant initializer, this is a compile-time constant and is inlined.
     * That is why bindViews can read it even though it runs from the superclass constructor.
     */
    private final int emojiCodePoint = 0x1f618;

    public FollowTutorialPopup(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View view) {
        emojiView = view.findViewById(R.id.follow_tutorial_emoji);
        String emoji = TextHelper.codePointToString(emojiCodePoint);
        emojiView.setText(emoji);

        closeView = view.findViewById(R.id.follow_tutorial_close);
        closeView.setOnClickListener(this::onCloseClick);

        setCanceledOnTouch(false);
    }

    private void onCloseClick(View view) {
        this.close();
    }

    @Override
    protected void onPopupDismiss(DialogInterface dialog) {
        // Runs on every dismissal, not only the close button, so the flag is set however the popup
        // goes away.
        PreferenceStore.getInstance().putBoolean("SEEN_FOLLOW_TUTORIAL", "persistentFile", true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_follow_tutorial_view;
    }
}
