/*
 * Provides a bar with a tap-to-post input area, a comment count and one configurable action made
 * of an icon and text. initViews wires each of the three areas to a private click handler that
 * forwards to a listener stored by the matching setter, so a tap does nothing until its listener
 * is set. Only the input area checks the login session: without a token it opens the login screen
 * instead of calling its listener. The action's selected state is written to both its icon and its
 * text.
 */
package com.fenmevia.android.common.widget.post;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.account.UserSession;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.LoginActivity;

public class PostBar extends RelativeLayout {

    protected View inputContainer;

    protected View commentCountContainer;
    protected AppCompatTextView commentCountView;

    protected View actionContainer;
    protected AppCompatImageView actionIconView;
    protected AppCompatTextView actionTextView;
    private OnClickListener inputClickListener;
    private OnClickListener actionClickListener;
    private OnClickListener commentCountClickListener;

    /**
     * The only constructor takes an AttributeSet, the form used when the bar is inflated from
     * layout XML.
     */
    public PostBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_post_bar, this);
        inputContainer = root.findViewById(R.id.post_bar_input);
        inputContainer.setOnClickListener(context -> onInputClicked(context));

        commentCountContainer = root.findViewById(R.id.post_bar_comment_count_container);
        commentCountContainer.setOnClickListener(context -> onCommentCountClicked(context));

        commentCountView = root.findViewById(R.id.post_bar_comment_count);

        actionContainer = root.findViewById(R.id.post_bar_action_container);
        actionContainer.setOnClickListener(context -> onActionClicked(context));

        actionIconView = root.findViewById(R.id.post_bar_action_icon);
        actionTextView = root.findViewById(R.id.post_bar_action_text);
    }

    /**
     * The parameter is the tapped view despite its name. Without a token the view's context is
     * cast to Activity, so the bar must sit in an Activity's view tree to reach the login screen.
     */
    private void onInputClicked(@NonNull View context) {
        if (UserSession.INSTANCE.hasToken()) {
            if (inputClickListener != null) {
                inputClickListener.onClick(context);
            }
        } else {
            LoginActivity.start((Activity) context.getContext());

        }
    }

    private void onCommentCountClicked(@NonNull View context) {
        if (commentCountClickListener != null) {
            commentCountClickListener.onClick(context);
        }

    }

    private void onActionClicked(@NonNull View context) {
        if (actionClickListener != null) {
            actionClickListener.onClick(context);
        }
    }

    /**
     * Reports only the icon's selected flag; it agrees with the text's flag as long as selection
     * is changed through setActionContainerSelected, which sets both.
     */
    public boolean getActionContainerSelected() {
        return actionIconView.isSelected();
    }

    public void setActionIconAndText(@DrawableRes int iconId, @StringRes int textId) {
        actionIconView.setImageResource(iconId);
        actionTextView.setText(textId);
    }

    public void setActionContainerSelected(boolean isSelected) {
        actionIconView.setSelected(isSelected);
        actionTextView.setSelected(isSelected);
    }

    public void setActionContainerVisibility(boolean isVisible) {
        actionContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setActionText(@StringRes int textId) {
        actionTextView.setText(textId);
    }

    public void setOnClickActionListener(OnClickListener actionListener) {
        actionClickListener = actionListener;
    }

    public void setOnClickInputContainerListener(OnClickListener actionListener) {
        inputClickListener = actionListener;
    }

    public void setOnClickPostCount(OnClickListener actionListener) {
        commentCountClickListener = actionListener;
    }

    /**
     * Shows the raw number with no grouping or abbreviation, so 1200 appears as 1200.
     */
    public void setPostCount(long postSize) {
        commentCountView.setText(String.valueOf(postSize));
    }
}
