/*
 * Request payload holding a post uuid, a which value and content text; all three are public and
 * nullable.
 */
package com.fenmevia.android.model.data.stp;

public class PostRequestBody {

    public Long uuid;

    public Integer which;

    public String content;

    public PostRequestBody(Long uuid, Integer which, String content) {
        this.uuid = uuid;
        this.which = which;
        this.content = content;
    }

}
