/*
 * String keys for the event names and scene values carried in H5 notifications.
 */
package com.tencent.xfcg.biz.base;

public class H5BizEvent {

  /**
   * Event name that listenerBindResult requires before it handles a bind result.
   */
  public static final String BIND_ROLE_RES = "bind_role_res";

  //角色绑定场景
  public static final String BIND_ROLE_SCENE_ATTENTION = "attention";//关注礼包
  /**
   * Each scene below is sent in the bind URL and must match the notification's scene for that
   * manager to react.
   */
  public static final String BIND_ROLE_SCENE_GAME_GIFT_DOWNLOAD = "gift_download";//下载安装礼包
  public static final String BIND_ROLE_SCENE_DETAIL = "detail";//查看详情
  public static final String BIND_ROLE_SCENE_GIFT = "gift";//领礼包
  /**
   * Scene used by the BindRoleManager that GameVideoCreateManager creates.
   */
  public static final String BIND_ROLE_SCENE_RECORD = "record";//生成时刻视频
  public static final String BIND_ROLE_SCENE_BUBBLE = "bubble";//领取气泡

  public static final String STATE_CLOUD_GAME = "cloud_game"; //云游戏状态
  public static final String SCENE_RESTART = "restart"; //重启步骤

  public static final String ORDER_VIP = "order_vip";

  public static final String COUPONS_COUNT = "coupons_count";//优惠券数量

  public static final String ORDER_VIP_SCENE_VIP_QUEUE = "vipQueue";//vip队列
  public static final String ORDER_VIP_SCENE_NO_TIME = "noAccountTime";//剩余时长不足
  public static final String ORDER_VIP_SCENE_60_VIP = "60VipFps";//60Vip未开通

  public static final String SELECT_SERVER = "server_select"; //选区
  public static final String TEST_APPJOIN_SUCCESS = "test_applysuc"; //体验服申请加入成功
}
