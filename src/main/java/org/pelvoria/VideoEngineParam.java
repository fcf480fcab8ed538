package org.pelvoria;

import android.view.Surface;

public class VideoEngineParam {
	// 引擎类型
	static public final int ENGINE_TYPE_NONE	= 0;
    // 自动选择引擎类型
	static public final int ENGINE_TYPE_AUTO	= 1;
    // 硬件解码器
	static public final int ENGINE_TYPE_HARDWARE= 2;
    // 软件解码器
	static public final int ENGINE_TYPE_SOFTWARE= 3;

	// 视频渲染类型.
	static public final int RENDER_TYPE_NONE	= 0;
	// 在指定 surface 上渲染
	static public final int RENDER_TYPE_SURFACE	= 1;
	// 使用 OpenGL 渲染
	static public final int RENDER_TYPE_OPENGL	= 2;
    static public final int RENDER_TYPE_MACIOS	= 3;
	static public final int RENDER_TYPE_WINDOW	= 4;

    static public final int COLOR_SPACE_NONE = 0;
	// I420
    static public final int COLOR_SPACE_I420 = 1;
	// YV12
    static public final int COLOR_SPACE_YV12 = 2;
	// NV12
    static public final int COLOR_SPACE_NV12 = 3;
	// NV21
    static public final int COLOR_SPACE_NV21 = 4;
	// RGB24
    static public final int COLOR_SPACE_RGB24 = 5;
	// R8G8B8A8, byte[width*4] 连续存储, 先红后蓝
    static public final int COLOR_SPACE_RGBA32 = 6;
	// B8G8R8A8, byte[width*4] 连续存储, 先蓝后红
    static public final int COLOR_SPACE_BGRA32 = 7;
	// A8B8G8R8, uint32[width] 连续存储
    static public final int COLOR_SPACE_ABGR32 = 8;
	// A8R8G8B8, uint32[width] 连续存储
    static public final int COLOR_SPACE_ARGB32 = 9;
	// R10G10B10A2StandardRGB, int[width] 连续存储, 先红后蓝
    static public final int COLOR_SPACE_RGBA32_10 = 10;
    // B10G10R10A2StandardRGB, int[width] 连续存储, 先蓝后红
    static public final int COLOR_SPACE_BGRA32_10 = 11;
	// V8U8Y8A8_Rec601, int[width] 连续存储
    static public final int COLOR_SPACE_AYUV  	= 12;
	// 10bit NV12
    static public final int COLOR_SPACE_P010	= 13;
	// 10bit I444
    static public final int COLOR_SPACE_I444_10	= 15;
	// I444
    static public final int COLOR_SPACE_I444	= 16;

    /**
     * Value 14 is not assigned; PixBuffer takes 17.
     */
    static public final int COLOR_SPACE_PixBuffer=17;

    /**
     * log 等级
     */
    //log: verbose
    static public final int LOG_LEVEL_VERBOSE 	= 2;
    //log: debug
    static public final int LOG_LEVEL_DEBUG 	= 3;
    //log: info
    static public final int LOG_LEVEL_INFO		= 4;
    //log: warn
    static public final int LOG_LEVEL_WARN		= 5;
    //log: error
    static public final int LOG_LEVEL_ERROR		= 6;
    //log: somthing wrong
    static public final int LOG_LEVEL_ASSERT 	= 7;
    /**
     * Levels 2 to 7 match the android.util.Log priorities; SILENCE sits above ASSERT and is the
     * constructor default.
     */
    static public final int LOG_LEVEL_SILENCE   = 8;
    static public final int LOG_LEVEL_BOUND     = 9;

	public int 		engineType;
	public String 	userId;
	public String 	gameId;
	public Surface 	surface;
	public String 	logFile;
	public String 	deviceInfo;
	public String 	strategyInfo;
	public String 	statisticsFile;
	public String	callbackClassName;
	public int 		width;
    public int 		height;
    public int 		logLevel;
    public int 		frameRate;
    public int 		outputByteFrameI420;
    public int 		timestampType;
    public int 		renderType;
    public int 		codecType;
    public int 		flexibleRender;
    public int 		colorSpace;

	/**
	 * Strings start empty rather than null, and the engine defaults to hardware. Every int field
	 * not set here starts at 0, which is the NONE value for render type, codec type and colour
	 * space.
	 */
	public VideoEngineParam(){
		engineType	= ENGINE_TYPE_HARDWARE;
		logLevel    = LOG_LEVEL_SILENCE;
		userId		= "";
		gameId		= "";
		logFile		= "";
		deviceInfo	= "";
		strategyInfo= "";
		statisticsFile	= "";
		callbackClassName ="";
	}
}
