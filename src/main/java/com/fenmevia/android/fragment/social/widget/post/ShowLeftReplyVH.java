/*
 * Row with a "load more replies" text that turns into a Lottie loading animation when tapped.
 * bindData resets the row to text shown and loading hidden, so a recycled or rebound row starts
 * over. The click listener is injected separately.
 */
package com.fenmevia.android.fragment.social.widget.post;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmevia.android.R;
import com.fenmevia.android.model.data.stp.ShowLeftReply;

import resources.StringResources;

import app.listener.OnItemClickListener;

public class ShowLeftReplyVH extends RecyclerView.ViewHolder {
    private AppCompatTextView showLeftReplyTv;
    private LottieAnimationView loading;
    private OnItemClickListener onClickLoadLeftListener;

    public ShowLeftReplyVH(View itemView) {
        super(itemView);
        showLeftReplyTv = itemView.findViewById(R.id.show_left_reply);
        this.loading = itemView.findViewById(R.id.bg_loading);
    }

    public void bindData(ShowLeftReply showLeftReply) {
        showLeftReplyTv.setText(StringResources.getString(R.string.load_more_reply));
        // The text hides and the loading shows only after the listener is called. With no listener
        // set, a tap leaves the row unchanged.
        showLeftReplyTv.setOnClickListener(v -> {
            if (onClickLoadLeftListener != null) {
                onClickLoadLeftListener.onItemClick(v, showLeftReply);
                showLeftReplyTv.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
            }
        });
        // This resets the loading state from an earlier tap, because the holder can be reused for
        // another row.
        showLeftReplyTv.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
    }

    public void setOnClickLoadLeftListener(OnItemClickListener clickLoadMore) {
        this.onClickLoadLeftListener = clickLoadMore;
    }
}
