package com.beldalin.gps.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a share sends: title, text, the link, one picture (a URL or a local file) and, for QQ
 * zone, a list of picture URLs. All null until set.
 */
public class ShareBean implements Serializable {
    private String title;
    private String content;
    private String webUrl;
    private String imgUrl;
    private ArrayList<String> urlList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(ArrayList<String> urlList) {
        this.urlList = urlList;
    }
}
