/*
 * Request payload carrying only the text of the post content.
 */
package com.fenmevia.android.model.data.stp;

public class ProductPostRequestBody {

    public String content;

    public ProductPostRequestBody(String content) {
        this.content = content;
    }
}
