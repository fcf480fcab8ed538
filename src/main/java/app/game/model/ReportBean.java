package app.game.model;

public class ReportBean {

    /**
     * Which object id refers to depends on report_type.
     */
    public long id;//话题或者文章(或小视频)的ID
    public long comment_id;//评论ID

    public String reason;
    /**
     * 举报类型,由外部参数指定
         v100=负面信息
         v101=色情低俗
         v102=赌博诈骗
         v103=其他不实信息
         v104=涉政敏感
         v105=人身攻击
         v106=侵犯隐私
         v107=诱导欺诈
         v108=品牌仿冒
         v109=侵犯版权
         v110=其他侵权
    v111=其他，将另外起文本说明
     */
    public int type;

    /**
     * Selects what is being reported; type holds the reason category.
     */
    public int report_type; // 1 评论 ; 2 帖子 ; 3 小视频


}
