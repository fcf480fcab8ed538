/*
 * Models one row of a comment list together with its replies, and builds a fixed sample list for
 * it. getTestData returns three rows that set only typeKey 0, 1 and 2. These are followed by
 * twenty filled-in rows with typeKey 3, each holding the same five replies.
 */
package com.tencent.mirora.model.bean;

import java.util.ArrayList;

/**
 * 评论
 *
 */
public class CommentBean {

    /**
     * Fields start as 0 or an empty string. Rows built without data, like the first three sample
     * rows, therefore never hold null text or a null reply list.
     */
    public int star = 0;// 星级
    public String content = "";// 评论内容
    public ArrayList<CommentReplyBean> replyList = new ArrayList<>();// 回复列表
    public int replyNumber = 0;// 回复数
    public int suportNumber = 0;// 点赞数
    /**
     * Sample data uses 0, 1 and 2 for rows that carry no comment fields, and 3 for full comment
     * rows.
     */
    public int typeKey = 0;// 列表项类型
    public String headerImg = "";
    public String name = "";
    public String time = "";

    /**
     * Builds a new list on each call: 3 + 20 = 23 rows.
     */
    public static ArrayList<CommentBean> getTestData() {
        ArrayList<CommentBean> testData = new ArrayList<>();

        CommentBean testBean = new CommentBean();
        testBean.typeKey = 0;
        testData.add(testBean);

        testBean = new CommentBean();
        testBean.typeKey = 1;
        testData.add(testBean);

        testBean = new CommentBean();
        testBean.typeKey = 2;
        testData.add(testBean);


        for (int i = 0; i < 20; i++) {
            testBean = new CommentBean();

            testBean.headerImg = "http://avatar.example/g?b=qq&k=sample&s=100";
            testBean.name = "Player A";
            testBean.time = "一个小时前";
            testBean.typeKey = 3;
            testBean.star = 3;
            testBean.content = "编辑评论有最低10字的限制，最多1500字,当玩家点击星星后展开输入框，提示文字“说说您的感受,玩家的鼠标停在1~5星的时候，分别提示不同星星等级的含义：简直糟糕，不喜欢，一般般，很不错，神作了！游戏得分（打分玩家低于5人时显示文案：当前打分玩家较少，得分保密）";
            // Inside CommentBean this name resolves to the nested CommentReplyBean below, not the
            // same-named top-level class in this package.
            CommentReplyBean sonTestBean = new CommentReplyBean();
            sonTestBean.replyName = "Reviewer B";
            sonTestBean.replyContent = "默认与现有文章排序规则相同，点赞数超过5的评论按时间排序，其它评论按回复时间排序。";
            CommentReplyBean sonTestBean1 = new CommentReplyBean();
            sonTestBean1.replyName = "Reviewer C";
            sonTestBean1.replyContent = "最新按回复的最后时间排序。";
            CommentReplyBean sonTestBean2 = new CommentReplyBean();
            sonTestBean2.replyName = "Reviewer D";
            sonTestBean2.replyContent = "游戏icon，游戏标题，游戏开发商，游戏得分，多少人玩过";
            CommentReplyBean sonTestBean3 = new CommentReplyBean();
            sonTestBean3.replyName = "Reviewer E";
            sonTestBean3.replyContent = "点击之后进入新页面，查看玩家的完整回复，可以关注该玩家。";
            CommentReplyBean sonTestBean4 = new CommentReplyBean();
            sonTestBean4.replyName = "Reviewer B";
            sonTestBean4.replyContent = "玩家点击举报之后弹出举报窗，确认提交给后台（本迭代后台不作处理，仅提供接口）关联需求：http://tracker.example/stories/view/1010094831058951637。";
            ArrayList<CommentReplyBean> sonTestList = new ArrayList<>();
            sonTestList.add(sonTestBean);
            sonTestList.add(sonTestBean1);
            sonTestList.add(sonTestBean2);
            sonTestList.add(sonTestBean3);
            sonTestList.add(sonTestBean4);
            testBean.replyList.addAll(sonTestList);
            // Taken from the list just built, so replyNumber is 5 and matches replyList.
            testBean.replyNumber = sonTestList.size();
            testBean.suportNumber = 32;
            testData.add(testBean);
        }


        return testData;
    }

    // 测试的回复列表
    public static class CommentReplyBean {
        public String replyName = "";// 回复者
        public String replyContent = "";// 回复内容
    }


}
