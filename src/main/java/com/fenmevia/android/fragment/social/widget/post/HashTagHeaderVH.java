/*
 * Header row that shows a hashtag's text in the hash_tag_name view; bindData only sets that text
 * and wires no click handling.
 */
package com.fenmevia.android.fragment.social.widget.post;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;
import com.fenmevia.android.model.data.stp.HashTagHeader;

public class HashTagHeaderVH extends RecyclerView.ViewHolder {

    protected AppCompatTextView hashTagName;

    public HashTagHeaderVH(View itemView) {
        super(itemView);
        hashTagName = itemView.findViewById(R.id.hash_tag_name);
    }

    public void bindData(HashTagHeader hashTagHeader) {
        hashTagName.setText(hashTagHeader.getHashTag());

    }
}
