/*
 * Header row that shows the number of replies by formatting the count into the reply_count string.
 * Locale.US keeps the number's digits and separators independent of the device locale.
 */
package com.fenmevia.android.fragment.social.widget.post;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;
import com.fenmevia.android.model.data.stp.ReplyHeader;

import resources.StringResources;

import java.util.Locale;

public class ReplyHeaderVH extends RecyclerView.ViewHolder {

    protected AppCompatTextView countTv;

    public ReplyHeaderVH(View itemView) {
        super(itemView);
        countTv = itemView.findViewById(R.id.reply_count);
    }

    public void bindData(ReplyHeader replyHeader) {
        countTv.setText(String.format(Locale.US, StringResources.getString(R.string.reply_count), replyHeader.getCount()));
    }
}
