/*
 * Binds an article's headline and signature line and scales both text sizes by the item state's
 * font offset, with the headline scaled more strongly.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.model.type.NewsDetailItemType;

import app.news.detail.TitleItem;

public class NewsDetailTitleVH extends NewsDetailBaseViewHolder<TitleItem> {
    private AppCompatTextView title;
    private AppCompatTextView signature;
    private int titleFontSize = AppUtils.getPixelOffset(R.dimen.news_detail_title_text_size);
    private int signatureFontSize = AppUtils.getPixelOffset(R.dimen.dp_12);


    public NewsDetailTitleVH(ViewGroup parent, NewsDetailItemType type) {
        super(parent, type);
    }

    @Override
    protected void findViews(View itemView) {
        title = itemView.findViewById(R.id.news_title);
        signature = itemView.findViewById(R.id.news_signature);
    }

    @Override
    public void fillData(TitleItem data, int position) {
        title.setText(data.getTitle());
        signature.setText(data.getSignature());

        // The title grows faster than other text because its offset is multiplied by 1.15. An
        // offset of 10 adds 11.5px to the title but only 10px to the signature below.
        float titleSize = (float) (titleFontSize + data.getState().getFontOffset() * 1.15);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        // Applied in raw pixels, so the offset adds directly to the 12dp base converted to pixels.
        float fSize = signatureFontSize + data.getState().getFontOffset();
        signature.setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize);

    }
}
