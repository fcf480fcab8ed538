package com.tencent.mirora.home.topic.bean;

/**
 * 专题页的一条活动配置（configs 里的一项）：type 为 "1" 是顶部链接，"2" 是图片卡片；
 * text 是链接标题或图片地址，url 是点击跳转的地址
 */
public class TopicTopBean {
    private String text;
    private String type;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
