/*
 * Holds the string keys that other code passes to the reporting layer to label business events:
 * button clicks, page and dialog exposures, dialog choices, reservation actions and queue
 * outcomes. Every member is a public static final String literal, so its value is copied into the
 * code that uses it, and a changed value only reaches callers once they are rebuilt. Most values
 * repeat their field name exactly, but some add a dotted prefix and some are lowercase snake case,
 * so the value, not the field name, is what gets reported.
 */
package com.tencent.mirora.monitor;

/**
 * Serves only as a namespace, with no state or methods; each block of keys sits under a comment
 * naming the screen, dialog or flow that reports it.
 */
public class BusinessDataConstant {
    // GameDetailPageActivity
    public static final String GameDetailPageActivity_Download_Button = "GameDetailPageActivity_Download_Button";
    public static final String GameDetailPageActivity_Elsavia_Button = "GameDetailPageActivity_Elsavia_Button";
    public static final String GameDetailPageActivity_More_TopArticle = "GameDetailPageActivity_More_TopArticle";

    // UserElsaViaActivity
    public static final String UserElsaViaActivity_Available_Time = "UserElsaViaActivity_Available_Time";//剩余可用时间
    public static final String UserElsaViaActivity_Recent_Game = "UserElsaViaActivity_Recent_Game";//最近游戏

    // CGElsaViaPlayActivity (yong dao)
    public static final String CGElsaViaPlayActivity_Back_Float_Button = "CGElsaViaPlayActivity_Back_Float_Button";
    public static final String CGElsaViaPlayActivity_Offline_Button = "CGElsaViaPlayActivity_Offline_Button";
    /**
     * The delete-offline-record action has one key here and another under CGNormalPlayActivity
     * below, so reports keep the two play screens apart even for the same action.
     */
    public static final String CGElsaViaPlayActivity_Delete_Offline_Record_Button = "CGElsaViaPlayActivity_Delete_Offline_Record_Button";

    // CGNormalPlayActivity (yong dao)
    public static final String CGNormalPlayActivity_Delete_Offline_Record_Button = "CGNormalPlayActivity_Delete_Offline_Record_Button";

    //开始畅玩的弹窗
    public static final String Dialog_ElsaVia_Cost_Time_Ok = "Dialog_ElsaVia_Cost_Time_Ok";
    /**
     * The start-play dialog keys come in Ok and Cancel pairs for each dialog case (cost time, no
     * time, device full), so every choice is counted under its own key.
     */
    public static final String Dialog_ElsaVia_Cost_Time_Cancel = "Dialog_ElsaVia_Cost_Time_Cancel";
    public static final String Dialog_ElsaVia_No_Time_Ok = "Dialog_ElsaVia_No_Time_Ok";
    public static final String Dialog_ElsaVia_No_Time_Cancel = "Dialog_ElsaVia_No_Time_Cancel";
    public static final String Dialog_ElsaVia_Device_Full_Ok = "Dialog_ElsaVia_Device_Full_Ok";
    public static final String Dialog_ElsaVia_Device_Full_Cancel = "Dialog_ElsaVia_Device_Full_Cancel";
    public static final String Dialog_ElsaVia_Time_No_Remind = "Dialog_ElsaVia_Time_No_Remind";

    // Play Game Frame
    public static final String CGSessionLauncher_Start = "CGSessionLauncher_Start"; // display Points
    /**
     * Per the trailing comments, Start counts display points and FirstFrame separates normal play
     * from elsavia play.
     */
    public static final String CGSessionLauncher_FirstFrame = "CGSessionLauncher_FirstFrame"; // is normal or elsavia

    // ElsaViaFragment
    public static final String ElsaViaFragment_YongDao_Elsavia = "ElsaViaFragment_YongDao_Elsavia";
    /**
     * The three ElsaViaFragment keys share one prefix and differ only in their last parts, so a
     * prefix match on ElsaViaFragment_ picks up all of them.
     */
    public static final String ElsaViaFragment_YongDao_Card = "ElsaViaFragment_YongDao_Card";
    public static final String ElsaViaFragment_GameList_Card_Elsavia = "ElsaViaFragment_GameList_Card_Elsavia";

    // GameContentNewGameReviewActivity 穿山甲
    public static final String GameContentNewGameReviewActivity_Article_Click = "tx.ufo.gamer.GameContentNewGameReviewActivity_Article_Click";
    // MessageContentReply 穿山甲
    public static final String MessageContentReply_Article_Click = "tx.ufo.gamer.MessageContentReply_Article_Click";
    // SearchMultiItem 穿山甲
    public static final String SearchMultiItem_Article_Click = "tx.ufo.gamer.SearchMultiItem_Article_Click";
    // GameLastFragment 穿山甲
    public static final String GameLastFragment_Article_Click = "tx.ufo.gamer.GameLastFragment_Article_Click";
    // GameDetailFragment 穿山甲
    public static final String GameDetailFragment_Top_Article = "tx.ufo.gamer.GameDetailFragment_Top_Article";

    // GameContentReviewFragment
    public static final String GameContentReviewFragment_Review_Recommend = "tx.ufo.gamer.GameContentReviewFragment_Review_Recommend"; // 评测
    /**
     * This key and Review_Recommend above carry the tx.ufo.gamer. prefix while More_New_Game below
     * does not, so code that compares the full string must keep each value exactly as written.
     */
    public static final String GameContentReviewFragment_Appreciate_Article = "tx.ufo.gamer.GameContentReviewFragment_Appreciate_Article"; // 赏析
    public static final String GameContentReviewFragment_More_New_Game = "GameContentReviewFragment_More_New_Game";

    //UserHomeArticleFragment
    public static final String UserHomeArticleFragment_Article_Click = "tx.ufo.gamer.UserHomeArticleFragment_Article_Click";

    // GameLibraryFragment
    public static final String GameLibraryFragment_FocusGame_Card = "GameLibraryFragment_FocusGame_Card"; // 关注游戏
    /**
     * The value ends in a lowercase open, unlike Card and TryPlay around it; Java string equality
     * is case sensitive, so any match on this key must use that exact casing.
     */
    public static final String GameLibraryFragment_FocusGame_open = "GameLibraryFragment_FocusGame_open"; // display points of 关注游戏
    public static final String GameLibraryFragment_FocusGame_TryPlay = "GameLibraryFragment_FocusGame_TryPlay"; // 关注游戏
    public static final String GameLibraryFragment_PlayedGame_Button = "GameLibraryFragment_PlayedGame_Button"; // 玩过的游戏

    // GameLatestFragment
    public static final String GameLatestFragment_banner_recommend = "GameLatestFragment_banner_recommend";

    //悬浮窗
    public static final String Float_Window_UfoElsaVia = "Float_Window_UfoElsaVia";

    //vip购买
    public static final String Game_VIPPURCHASE_SHOW= "game_vippurchase_show";//积分兑换页显示次数
    //预约相关
    public static final String gamelibrary_reservationpage_click= "gamelibrary_reservationpage_click";//点击预约按钮次数
    /**
     * The reservation keys are lowercase snake case and match their field names, unlike
     * Game_VIPPURCHASE_SHOW above, whose field name is upper case while its value is lowercase.
     */
    public static final String gamelibrary_reservationpage_show= "gamelibrary_reservationpage_show";//预约页显示次数
    public static final String gamelibrary_reservationpage_cancel= "gamelibrary_reservationpage_cancel";//取消预约次数
    public static final String gamelibrary_reservation_show= "gamelibrary_reservation_show";//预约悬浮窗显示次数
    public static final String gamelibrary_reservation_checkmore= "gamelibrary_reservation_checkmore";//点击查看更多预约
    public static final String gamelibrary_reservation_gameinformation= "gamelibrary_reservation_gameinformation";//点击游戏资讯区域
    public static final String reservation_floating_show= "reservation_floating_show";//点击预约成功悬浮窗预约按钮次数
    public static final String reservation_floating_success="reservation_floating_success";//点击预约成功悬浮窗预约按钮预约成功次数
    public static final String specialcenter_mygame_reservationarea_reservation_show= "specialcenter_mygame_reservationarea_reservation_show";//我的游戏预约区曝光
    public static final String specialcenter_mygame_reservationarea_reservation_click= "specialcenter_mygame_reservationarea_reservation_click";//	点击预约按钮次数
    public static final String specialcenter_mygame_reservationarea_reservation_cancel="specialcenter_mygame_reservationarea_reservation_cancel";//	点击取消预约按钮次数
    public static final String specialcenter_mygame_reservationarea_gamedelete_show= "specialcenter_mygame_reservationarea_gamedelete_show";//游戏下架点数
    public static final String specialcenter_mygame_reservationarea_gamedelete= "specialcenter_mygame_reservationarea_gamedelete";//点下架游戏预约按钮次数
    /**
     * Completes the floating-window reservation set with the show and success keys above, even
     * though it is declared after the my-game block.
     */
    public static final String reservation_floating_cancel="reservation_floating_cancel";
    /**
     * The game page keys form a show, success and cancel trio, separate from the library and
     * my-game reservation keys, so each screen's reservation counts stay apart.
     */
    public static final String gamepage_reservation_show= "gamepage_reservation_show";//游戏页预约按钮显示次数
    public static final String gamepage_reservation_success= "gamepage_reservation_success";//游戏页预约按钮点击预约成功次数
    public static final String gamepage_reservation_cancel= "gamepage_reservation_cancel";//游戏页预约按钮点击取消预约次数

    //定焦&参数
    public static final String definition_show="definition_show";//获得定焦按钮曝光
    public static final String definition_click="definition_click";//点击获得定焦按钮

    // UfoUserCenterFragment
    public static final String UfoUserCenterFragment_Login_Message = "UfoUserCenterFragment_Login_Message";
    public static final String UfoUserCenterFragment_Mall = "UfoUserCenterFragment_Mall";
    public static final String UfoUserCenterFragment_MyGame_Exposure = "UfoUserCenterFragment_MyGame_Exposure";
    public static final String UfoUserCenterFragment_MyGame_MoreGame_Button = "UfoUserCenterFragment_MyGame_MoreGame_Button";
    public static final String UfoUserCenterFragment_Setting_Button = "UfoUserCenterFragment_Setting_Button";
    public static final String UfoUserCenterFragment_UserInfo_Button = "UfoUserCenterFragment_UserInfo_Button";
    public static final String UfoUserCenterFragment_DownLoad_Manager = "UfoUserCenterFragment_DownLoad_Manager";//上传了用户点击下载管理的网络日志和埋点
    public static final String UfoUserCenterFragment_Elsavia_Time = "UfoUserCenterFragment_Elsavia_Time";

    /**
     * Though set apart by a blank line, these keys belong to the same UfoUserCenterFragment group;
     * all ten keys with that prefix have values equal to their field names.
     */
    public static final String UfoUserCenterFragment_Privilege_Button = "UfoUserCenterFragment_Privilege_Button";
    public static final String UfoUserCenterFragment_ChengJiuQiang_Button = "UfoUserCenterFragment_ChengJiuQiang_Button";


    //UfoGamePlayFragment
    public static final String UfoGamePlayFragment_ElsaVia_Manage_Button = "UfoGamePlayFragment_ElsaVia_Manage_Button";


    // 进入队列【分母】
    public static final String ZennoRio_Queue_Enter = "ZennoRio_Queue_Enter";
    // 排队成功【分子】
    public static final String ZennoRio_Queue_Success = "ZennoRio_Queue_Success";
    // 退出队列【分子】
    public static final String ZennoRio_Queue_Exit = "ZennoRio_Queue_Exit";

    /**
     * The markings above make Enter the base count, with Success and Exit counted against it; for
     * example, 200 enters and 150 successes give a 75% success rate. Failed and the notification
     * and dialog keys below carry no such marking.
     */
    public static final String ZennoRio_Queue_Failed = "ZennoRio_Queue_Failed";
    public static final String ZennoRio_Queue_Notification = "ZennoRio_Queue_Notification";
    public static final String ZennoRio_Queue_Notification_Click = "ZennoRio_Queue_Notification_Click";
    public static final String ZennoRio_Queue_Success_Dialog = "ZennoRio_Queue_Success_Dialog";

    /**
     * The four dialog click keys differ only by the trailing digit 1 to 4, so that digit is all
     * that separates one click count from another.
     */
    public static final String ZennoRio_Dialog_Click1 = "ZennoRio_Dialog_Click1";
    public static final String ZennoRio_Dialog_Click2 = "ZennoRio_Dialog_Click2";
    public static final String ZennoRio_Dialog_Click3 = "ZennoRio_Dialog_Click3";
    public static final String ZennoRio_Dialog_Click4 = "ZennoRio_Dialog_Click4";

    /**
     * The only ZennoRio key with Play in its name; it sits outside the queue and dialog groups
     * above.
     */
    public static final String ZennoRio_Play_Enable_Voice = "ZennoRio_Play_Enable_Voice";


}
