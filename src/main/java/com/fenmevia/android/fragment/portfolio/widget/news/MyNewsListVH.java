/*
 * Binds one News item into a list row. The row click goes to the base holder's listener, and the
 * cover shows only when the item has a cover source with a non-empty URL. The title and
 * publish-time text are filled in, and the tag container is then handed to the base class's
 * injectQuote. The constructor looks up the four views once, so every later bind reuses them.
 */
package com.fenmevia.android.fragment.portfolio.widget.news;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmevia.android.R;
import com.fenmevia.android.common.widget.WrapLayout;
import com.fenmevia.android.fragment.news.widget.BaseNewsVH;
import com.fenmevia.android.model.data.news.News;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyNewsListVH extends BaseNewsVH {

    private SimpleDraweeView cover;
    private AppCompatTextView timestamp;
    private AppCompatTextView title;
    private WrapLayout quoteAndFundContainer;

    public MyNewsListVH(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.news_cover);
        title = itemView.findViewById(R.id.news_title);
        timestamp = itemView.findViewById(R.id.news_timestamp);
        quoteAndFundContainer = itemView.findViewById((R.id.news_tag_container));
    }

    public void bindData(News item, int pos) {
        // The listener is read when the click happens, not when the row is bound, so a listener
        // set after binding still gets the click; with none set, the click is ignored.
        itemView.setOnClickListener(v->{
            if (getListener() != null) {
                getListener().onItemClick(v, item);
            }
        });
        
        // bind cover
        if (item.getCoverSrc() != null){
            String coverUrl = item.getCoverSrc().getMCover().getSrc();
            if (!TextUtils.isEmpty(coverUrl)) {
                cover.setVisibility(View.VISIBLE);
                cover.setImageURI(Uri.parse(coverUrl));
            }else{
                cover.setVisibility(View.GONE);
            }
        }else{
            cover.setVisibility(View.GONE);
        }

        // bind title
        title.setText(item.getTitle());

        // set publish time
        timestamp.setText(item.getPublishDisplayString());

        injectQuote(quoteAndFundContainer, item, -1);
    }
}
