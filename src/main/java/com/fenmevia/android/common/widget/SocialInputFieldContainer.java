/*
 * A chat-style input bar that switches between a placeholder display row and a real text field,
 * and reports send and tag actions to listeners. Typing a '$' or tapping the tag icon calls the
 * tag listener. A later insertText puts styled content at the cursor; when the tag flow came from
 * typing, it first deletes the typed '$'. The send button is enabled only while the field has
 * text, and it passes the stored reply post, which may be null, to the send listener.
 */
package com.fenmevia.android.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.stp.PostInterface;

import resources.StringResources;

import java.util.Locale;

import app.listener.OnItemClickListener;

import app.util.RichTextUtil;

public class SocialInputFieldContainer extends RelativeLayout {

    private AppCompatEditText inputEditText;
    private LinearLayout inputDisplayContainer;
    private LinearLayout inputDisplay;
    private View realInputContainer;
    private View replyToContainer;
    private AppCompatTextView replyToView;
    private AppCompatTextView onlineCountView;
    private AppCompatImageView tagIndicator;
    private AppCompatTextView sendButton;

    private PostInterface replyPost;
    protected OnItemClickListener sendListener;
    protected View.OnClickListener tagClickListener;

    /**
     * True only when the tag flow was started by a typed '$', which tells insertText to remove
     * that character first; an icon tap and insertText both clear it.
     */
    private boolean tagPending;

    public SocialInputFieldContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_input_field, this, true);
        inputDisplayContainer = view.findViewById(R.id.chat_room_input_display_container);
        inputDisplay = view.findViewById(R.id.chat_room_input_display);
        onlineCountView = view.findViewById(R.id.chat_room_online_count);
        realInputContainer = view.findViewById(R.id.chat_room_real_input_container);
        replyToContainer = view.findViewById(R.id.input_field_reply_to_container);
        replyToView = view.findViewById(R.id.input_field_reply_to);
        inputEditText = view.findViewById(R.id.chat_room_real_input);
        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Finds the index of the last character added by this change: pasting "a$" at 4
                // gives start 4, count 2 and triggerAt 5, which is the '$'; deletions have count 0
                // and never trigger.
                int triggerAt = start + count - 1;
                if(count > 0 && triggerAt < s.length() &&
                        triggerAt >= 0 && '$' == s.charAt(triggerAt))
                {
                    tagPending = true;
                    onTagClick(inputEditText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText, so the button always follows whether
                // the field is empty.
                sendButton.setEnabled((s.length()) > 0);
            }
        });
        tagIndicator = view.findViewById(R.id.chat_room_tag_indicator);
        tagIndicator.setOnClickListener(v -> {
            // Icon taps lead to an insert at the cursor without deleting anything.
            tagPending = false;
            onTagClick(v);
        });
        sendButton = view.findViewById(R.id.chat_room_send);
        // Stays disabled until the first text change, because the field starts empty.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this::onSendClick);
    }

    private void onSendClick(View view) {
        // replyPost is null if setInputMode was never given one.
        if (sendListener != null)
            sendListener.onItemClick(view, replyPost);
    }

    private void onTagClick(View view) {
        if (tagClickListener != null)
            tagClickListener.onClick(view);
    }

    public Editable getText() {
        return inputEditText.getText();
    }

    public void insertText(String content) {
        Editable editable = inputEditText.getText();
        int cursor = inputEditText.getSelectionStart();

        if (tagPending) {
            // Removes the '$' just before the cursor; the cursor is then read again because the
            // deletion moves it back by one.
            editable.delete(cursor - 1, cursor);
            cursor = inputEditText.getSelectionStart();
            tagPending = false;
        }

        Context context = inputDisplayContainer.getContext();
        // The content is inserted at the cursor, as RichTextUtil builds it, rather than appended.
        editable.insert(cursor, RichTextUtil.buildSpannable(context, content));
    }

    public void setOnlineTextSize(int unit, int size) {
        onlineCountView.setTextSize(unit, size);
    }

    public void showInput(boolean forceShow) {
        // Passes no reply post, so any earlier one is kept.
        setInputMode(forceShow, false, null);
    }

    public void setInputMode(boolean forceShow, boolean isReply, PostInterface replyPost) {
        // A null argument keeps the earlier reply post, so this method never clears it and later
        // sends still carry it.
        if(replyPost != null) {
            this.replyPost = replyPost;
        }

        if (forceShow) {
            inputDisplayContainer.setVisibility(GONE);
            realInputContainer.setVisibility(VISIBLE);
            inputEditText.requestFocus();
            if (isReply) {
                replyToContainer.setVisibility(VISIBLE);
                // Uses this.replyPost, which may come from an earlier call, and formats the
                // author's name into the reply string with the US locale.
                replyToView.setText(String.format(Locale.US,
                        StringResources.getString(R.string.post_input_field_reply_comment), this.replyPost.getFrom().getName()));
            } else {
                replyToContainer.setVisibility(GONE);
            }
            MainApplication.getInstance().showKeyboard(inputEditText);
        } else {
            // Without forcing, any typed text keeps the real field visible, and an empty field
            // falls back to the display row.
            if (!TextUtils.isEmpty(inputEditText.getText())) {
                inputDisplayContainer.setVisibility(GONE);
                realInputContainer.setVisibility(VISIBLE);
            } else {
                inputDisplayContainer.setVisibility(VISIBLE);
                realInputContainer.setVisibility(GONE);
            }
        }

    }

    public void setInputDisplayOnClickListener(View.OnClickListener onClickListener) {
        inputDisplay.setOnClickListener(onClickListener);
    }

    public void setOnClickSendListener(OnItemClickListener listener) {
        this.sendListener = listener;
    }

    public void setOnClickTagListener(View.OnClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setOnlineText(String text) {
        onlineCountView.setText(text);
    }

    public void setText(String text) {
        // Goes through the watcher: the send button follows the new text, and text ending in '$'
        // starts the tag flow as if it had been typed.
        inputEditText.setText(text);
    }
}
