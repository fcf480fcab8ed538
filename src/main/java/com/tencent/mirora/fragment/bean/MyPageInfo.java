/*
 * Holds two URL strings passed together to the constructor and exposed as public fields.
 */
package com.tencent.mirora.fragment.bean;

public class MyPageInfo {
    public String qrcodeUrl;
    public String vipGitfUrl;
    public MyPageInfo(String qrcodeUrl,String vipGitfUrl){
        this.qrcodeUrl = qrcodeUrl;
        this.vipGitfUrl = vipGitfUrl;
    }
}
