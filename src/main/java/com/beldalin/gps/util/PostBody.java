package com.beldalin.gps.util;

/**
 * The body HttpPoster sends: its text, written as UTF-8.
 */
public class PostBody {
    private String content;

    public PostBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
