/*
 * Renders a table block of an article as nested LinearLayouts inside the news_table container.
 * Each bind clears the container and walks rows, then cells. Each cell's strings come from either
 * nested child blocks or a single content string, and are joined into one HtmlTextView. Cell text
 * size follows the item state's font offset. A cell whose single string yields an href becomes
 * tappable and opens WebActivity. Link spans inside the text report back through onSpanClicked to
 * the base class.
 */
package com.fenmevia.android.fragment.news.widget.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.WebActivity;
import com.fenmevia.android.common.constant.NewsBlockType;
import com.fenmevia.android.common.widget.textview.htmltextview.HtmlTextView;
import com.fenmevia.android.model.data.news.detail.ContentJson;
import com.fenmevia.android.model.type.NewsDetailItemType;

import java.util.ArrayList;

import app.news.detail.TableItem;

import com.fenmevia.android.fragment.news.widget.detail.SpanClickListener;

import app.util.HrefParser;

/**
 * Builds the table from nested LinearLayouts: one horizontal row per non-empty row list, one
 * equal-width HtmlTextView per cell, and a divider after each row. Span taps are routed through
 * onSpanClicked.
 */
public class NewsDetailTableVH extends NewsDetailBaseViewHolder<TableItem> implements SpanClickListener {
    /**
     * Base cell text size in pixels, read once per holder. fillData adds the item state's font
     * offset to it on every bind.
     */
    private int textFontSize = AppUtils.getPixelOffset(R.dimen.dp_14);


    private LinearLayout table;

    public NewsDetailTableVH(ViewGroup parent, NewsDetailItemType type) {
        super(parent, type);
    }

    @Override
    protected void findViews(View itemView) {
        table = itemView.findViewById(R.id.news_table);
    }

    /**
     * Reached because fillData passes this holder as the span listener to setHtmlText. The tap is
     * handed on unchanged to the base class.
     */
    @Override
    public void onSpanClicked(String link, String content) {
        super.onSpanClickedInternal(link, content);
    }

    @Override
    public void fillData(TableItem data, int position) {
        // The table is rebuilt from nothing on each bind. All row and divider views are removed
        // first, so a recycled holder shows none of a previous table.
        Context context = itemView.getContext();
        //remove all views
        table.removeAllViews();
        ArrayList<ArrayList<ContentJson>> rowsList = data.getRows();
        setMentionedProduct(data.getMentionedProduct());
        // A null or empty rows list leaves the container empty after the clear above.
        if (rowsList != null && rowsList.size() != 0) {
            for (int i_row = 0; i_row < rowsList.size(); i_row++) {
                ArrayList<ContentJson> columnsList = rowsList.get(i_row);
                // Null or empty rows are skipped entirely: they get neither a row view nor a
                // divider.
                if (columnsList != null && columnsList.size() > 0) {

                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LinearLayout row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    table.addView(row, rowParams);//table add row

                    for (int i_column = 0; i_column < columnsList.size(); i_column++) {
                        ContentJson tdContentJson = columnsList.get(i_column);
                        String tdUrl = null;
                        // Width 0 with weight 1 gives every cell an equal share of the row. For
                        // example, a three-cell row splits the width into thirds whatever the text
                        // lengths.
                        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                        columnParams.gravity = Gravity.CENTER; //單元格置中顯示
                        ArrayList<String> contentList = new ArrayList<>();

                        // check if the type of the content is empty
                        HtmlTextView textView = new HtmlTextView(context);
                        // A cell takes one of two shapes: nested children in tdContents, or a
                        // single content string on the cell itself. Only the single-string shape
                        // can set tdUrl and make the cell a link.
                        if (tdContentJson.getTdContents() != null && !tdContentJson.getTdContents().isEmpty()) {
                            // get all children json in the content
                            for (ContentJson contentJson : tdContentJson.getTdContents()) {
                                // A child with its own text is used directly. Otherwise
                                // translate() runs first, and then the tag type selects which
                                // child list to read. Children whose tag is not p, ul or ol add
                                // nothing.
                                if (!TextUtils.isEmpty(contentJson.getContent())) {
                                    // content exists, add it directly
                                    contentList.add(contentJson.getContent());
                                } else {
                                    contentJson.translate();
                                    if (contentJson.getTagType() == NewsBlockType.p) {
                                        //no direct content, parse the element's sub tags
                                        for (ContentJson subContentJson : contentJson.getPContents()) {
                                            contentList.add(subContentJson.getContent());
                                        }
                                    } else if (contentJson.getTagType() == NewsBlockType.ul) {
                                        for (ContentJson subContentJson : contentJson.getUlContents()) {
                                            contentList.add(" ● " + subContentJson.getContent());
                                        }
                                    } else if (contentJson.getTagType() == NewsBlockType.ol) {
                                        // Ordered items are numbered from 1 within each list. For
                                        // example, two items "a" and "b" become " 1 a" and " 2 b".
                                        // Unordered items are prefixed with a bullet instead.
                                        int count = 1;
                                        for (ContentJson subContentJson : contentJson.getOlContents()) {
                                            contentList.add(" " + String.valueOf(count) + " " + subContentJson.getContent());
                                            count++;
                                        }
                                    }
                                }
                            }

                        } else {
                            // The raw string is passed through checkLinkName and checkLinkA.
                            // HrefParser extracts the cell's URL from the first result. The second
                            // result, after cleanup, becomes the displayed text.
                            if (!TextUtils.isEmpty(tdContentJson.getContent())) {
                                String originLinkContent = tdContentJson.getContent();
                                SpannableStringBuilder ssb = new SpannableStringBuilder(originLinkContent);
                                SpannableStringBuilder ssb_newsLinkName = checkLinkName(ssb);
                                String newsLinkName = ssb_newsLinkName.toString();
                                SpannableStringBuilder ssb_newsLink = checkLinkA(ssb);
                                // The three replacements run in order. For example,
                                // "<forex>USD</forex>()" becomes "USD</forex>()", then "USD()",
                                // then "USD".
                                String newLink = ssb_newsLink.toString()
                                        .replace("<forex>", "")
                                        .replace("</forex>", "")
                                        .replace("()", "");
                                tdUrl = HrefParser.extractHref(newsLinkName);
                                contentList.add(newLink);

                            }
                        }
                        //add to TextView
                        textView.setMentionedProducts(data.getMentionedProduct());
                        // Strings are separated by a blank line. An empty contentList yields an
                        // empty string, so the cell still exists and keeps its share of the row
                        // width.
                        textView.setHtmlText(TextUtils.join("\n\n", contentList), null, this);

                        // For example, a 42px base with a font offset of 6 gives 48px. The size is
                        // applied in raw pixels, so no further density scaling happens.
                        float fSize = (float) (textFontSize + data.getState().getFontOffset());
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize);
                        // set onclick listener
                        if (!TextUtils.isEmpty(tdUrl)) {
                            // Copied into a local because tdUrl is assigned more than once, and a
                            // lambda can capture only effectively final variables.
                            String url = tdUrl;
                            textView.setOnClickListener(v -> {
                                Bundle params = new Bundle();
                                params.putString("WebViewUrlTag", url);
                                WebActivity.launch((Activity) context, params);
                            });
                            textView.setTextColor(context.getResources().getColor(R.color.sys_anue_blue_1));
                        }
                        row.addView(textView, columnParams);
                        //text view add col
                    } //column
                    // Each non-empty row is followed by a 1dp line with 1dp margins above and
                    // below it. The last row therefore also ends with a divider.
                    int dividerHeight = AppUtils.getPixelOffset(R.dimen.dp_1);
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
                    dividerParams.topMargin = dividerHeight;
                    dividerParams.bottomMargin = dividerHeight;

                    View divider = new View(context);
                    divider.setBackgroundColor(AppUtils.getColor(R.color.divider_color));
                    table.addView(divider, dividerParams);
                }
            } //end for row
        }

    }
}
