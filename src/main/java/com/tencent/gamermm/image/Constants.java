/*
 * Shared constants for the media chooser: the virtual "all media" folder paths and their display
 * keys, the codes for where an item came from and what type it is, the grid column count,
 * permission request codes, intent extra keys and activity request codes.
 */
package com.tencent.gamermm.image;

public class Constants {
    public static final String ALL_IMAGES_PATH = "/all/images";
    public static final String ALL_VIDEOS_PATH = "/all/videos";
    /**
     * Display keys paired with ALL_IMAGES_PATH and ALL_VIDEOS_PATH.
     */
    public static final String ALL_IMAGES_KEY = "所有图片";
    public static final String ALL_VIDEOS_KEY = "所有视频";
    /**
     * Origin codes, stored in ImageItemWrapperBean.pFromType and returned by its getItemType, so
     * the adapter picks a layout from them.
     */
    public static final int MEDIA_FROM_IMAGE = 0;
    public static final int MEDIA_FROM_CAMERA = 1;
    /**
     * Type codes for ImageItemWrapperBean.pType; isVideo checks for MEDIA_TYPE_VIDEO (1).
     */
    public  static final int MEDIA_TYPE_IMAGE = 0;
    public  static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_TYPE_LOAD_IMAGE = 2;

    public static final int IMAGES_SHOW_SPAN_COUNT = 3;

    public static final int PERM_APP_REQ_CODE = 1;
    public static final int PERM_APP_VOICE_REQ_CODE = 2;
    public static final int PERM_APP_READ_WRITE_REQ_CODE = 3;

    public static final String PARAM_CHOOSE_SEND = ".ImageChooser.Param.Choose.Send";
    public static final String PARAM_MEDIA_TYPE = ".ImageChooser.Param.Media.Type";
    public static final String PARAM_MAX_COUNT = ".ImageChooser.Param.Max.Count";
    public static final String PARAM_PREVIEW_LIST = ".Preview.Param.List";
    public static final String PARAM_PREVIEW_CUR_POS = ".Preview.Cur.Pos";
    public static final String PARAM_PREVIEW_SHOW_EDIT = ".Preview.SHOW.EDIT";
    public static final String PARAM_ENABLE_CAMERA = ".ImageChooser.Param.Enable.Camera";

    /**
     * Request codes are distinct hex values, not in declaration order: VIDEOCAP is 0x1005 while
     * PICCROP is 0x1006.
     */
    public static final int ACTIVITY_RES_PICPICK = 0x1001;

    public static final int ACTIVITY_RES_PICCAP = 0x1002;

    public static final int ACTIVITY_RES_PICEDIT = 0x1003;


    public static final int ACTIVITY_RES_AUDIOREC = 0x1004;

    public static final int ACTIVITY_RES_PICCROP = 0x1006;

    public static final int ACTIVITY_RES_VIDEOCAP = 0x1005;

    public static final int ACTIVITY_RES_VIDEOPICK = 0x1007;

    public static final int ACTIVITY_RES_VIDEOVIEW_DEL = 0x1011;

    public static final int ACTIVITY_RES_PICVIEW_DEL = 0x1010;

    public static final int ACTIVITY_RES_CHOSEN_PREVIEW = 0x1012;
    public static final int ACTIVITY_RES_CUSTOM_EDIT_PICTURE = 0x1013;
}
