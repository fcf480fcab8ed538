/*
 * Serializable comment record holding author fields, text, like state and counts, nested replies,
 * the user being answered, and list position and type fields. UnionCommentBean pairs a general
 * list with a list of the user's own comments and stores both by reference.
 */
package com.tencent.xfcg.biz.danmu.bean;

import java.io.Serializable;
import java.util.ArrayList;

//弹幕评论信息
public class VideoCommentBean implements Serializable {
    public long id;
    public long commentID;
    public long authorId;
    public long uid;
    public long pid;
    public String nickName;
    public String headUrl; //弹幕用户头像
    public String comment; //弹幕内容
    public int hasHeart; // 0:未点赞 ，1：点过赞
    public int heartCnt; //点赞数
    public int commentCnt; //子评论数
    public String images;
    public String ip_location; //评论的ip地址
    public String createTime; //评论更新时间
    public VideoArticleBean.VideoUserBean user;
    public ArrayList<VideoCommentBaseBean> subComment; //子评论列表
    public String time; //评论成功的时间
    public boolean isInDetail;
    public int idType; //1.视频 无内容 2.文章 无内容 3.视频/攻略/BBS 有内容
    public VideoArticleBean.VideoUserBean beAnsUser;
    public int beAnsUID;
    public int adapterPosition = 0; //列表中对应的postion
    public int itemType = 0;
    public int auditStatus;
    public int top; //是否置顶

    public static class UnionCommentBean {
        public ArrayList<VideoCommentBean> commentBeans;
        public ArrayList<VideoCommentBean> myCommentBean;

        public UnionCommentBean(ArrayList<VideoCommentBean> list, ArrayList<VideoCommentBean> myList) {
            this.commentBeans = list;
            this.myCommentBean = myList;
        }
    }



    /**
     * Creating user and subComment up front means a bean built with this constructor never has
     * them null, so replies can be appended straight away.
     */
    public VideoCommentBean() {
        this.user = new VideoArticleBean.VideoUserBean();
        this.subComment = new ArrayList<>();
    }
}
