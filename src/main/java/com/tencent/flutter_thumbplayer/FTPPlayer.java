/*
 * Bridges a ThumbPlayer ITPPlayer to a Flutter texture and event channel. The constructor creates
 * the player, renders it into a Surface built from the texture entry's SurfaceTexture, and
 * registers callbacks. Each callback packs what it reports into a map whose "event" key names the
 * kind, and writes that map to eventSink; the Dart side receives these once onListen supplies the
 * real sink. Audio focus and volume changes arrive through FTPAudioManager and are posted to the
 * main looper before being emitted. mVideoDecodeType, learned from info 204, decides whether size
 * changes rebuild the Surface, and dispose tears everything down.
 */
package com.tencent.flutter_thumbplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.tencent.flutter_thumbplayer.util.FTPAudioManager;
import com.tencent.flutter_thumbplayer.util.QueuingEventSink;
import com.tencent.flutter_thumbplayer.util.TPObjectParserUtils;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPCaptureCallBack;
import com.tencent.thumbplayer.api.TPCaptureParams;
import com.tencent.thumbplayer.api.TPPlayerFactory;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.api.report.TPLiveReportInfo;
import com.tencent.thumbplayer.api.report.TPVodReportInfo;
import com.tencent.thumbplayer.utils.TPLogUtil;

import io.flutter.plugin.common.EventChannel;
import io.flutter.view.TextureRegistry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class FTPPlayer {
  private static final String TAG = "VideoPlayer";
  /**
   * Created once in the constructor and released in dispose; every playback control and callback
   * goes through this instance.
   */
  private final ITPPlayer         mMediaPlayer;
  private final EventChannel      eventChannel;
  /**
   * All events pass through this sink; its delegate is set by the stream handler's onListen and
   * cleared by onCancel.
   */
  private final QueuingEventSink  eventSink               = new QueuingEventSink();
  private final TextureRegistry.SurfaceTextureEntry textureEntry;
  private       FTPAudioManager    audioManager;
  /**
   * Replaced by onVideoSizeChanged and updateSurface, which each release the old Surface before
   * building a new one on the same texture.
   */
  private       Surface           surface;

  /**
   * Set true only in onPrepared; dispose calls stop only when this is true.
   */
  private               boolean             isInitialized         = false;
  /**
   * Stays -1 until an info 204 arrives; while it equals 102, onVideoSizeChanged leaves the texture
   * and Surface untouched.
   */
  private               int                 mVideoDecodeType      = -1;

  public FTPPlayer(Context context, EventChannel events, TextureRegistry.SurfaceTextureEntry textureEntry) {
    this.eventChannel = events;
    this.textureEntry = textureEntry;

    TPLogUtil.i(TAG, "create MediaPlayer");
    mMediaPlayer = TPPlayerFactory.createTPPlayer(context);
    // The player must exist before these calls, because setupVideoPlayer hands it a Surface and
    // initListener registers its callbacks.
    setupVideoPlayer(events, textureEntry);
    initListener();
    initAudioManager(context);

  }
  /**
   * Resizes the texture buffer to the new video size, so a 1280x720 report calls
   * setDefaultBufferSize(1280, 720), with the long values narrowed to int. It then gives the
   * player a fresh Surface and reports the size and rotation.
   */
  private void onVideoSizeChanged(ITPPlayer tpPlayer, long width, long height){
    TPLogUtil.i(TAG,"onVideoSizeChanged width:" + width +
                    "height:"+ height);
    if (mVideoDecodeType != 102){
      textureEntry.surfaceTexture().setDefaultBufferSize((int) width, (int) height);
      // The previous Surface is released before the field is overwritten, so only one Surface
      // wraps the texture at a time.
      if (null != surface) {
        surface.release();
      }
      surface = new Surface(textureEntry.surfaceTexture());
      mMediaPlayer.setSurface(surface);
    }

    // property 205: video rotation
    long rotation = mMediaPlayer.getPropertyLong(205);
    Map<String, Object> event = new HashMap<>();
    event.put("event", "onVideoSizeChanged");
    event.put("width", width);
    event.put("height", height);
    event.put("degree", rotation);
    eventSink.success(event);
  }

  /**
   * Runs on the main thread because sendMessages posts it there.
   */
  private void deliverMessage(HashMap hashMap){
    eventSink.success(hashMap);
  }

 /**
  * Maps every kind of focus loss, including the transient and duckable ones, to onAudioFocusPause
  * and a gain to onAudioFocusPlay; other codes emit nothing. Each emit is posted to the main
  * looper.
  */
 private void onAudioFocusChange(int focusChange){
    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
      new Handler(Looper.getMainLooper()).post(this::onAudioFocusPause);
    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
      new Handler(Looper.getMainLooper()).post(this::onAudioFocusPause);
    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
      new Handler(Looper.getMainLooper()).post(this::onAudioFocusPause);
    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
      new Handler(Looper.getMainLooper()).post(this::onAudioFocusPlay);
    }
  }

  private void dispatchVolumeChange(float volume){
    onVolumeChange(volume);
  }

  /**
   * Volume listener entry point; it posts to the main looper so the onVolumeChanged event is
   * emitted on the main thread.
   */
  private void postVolumeChange(float volume){
    new Handler(Looper.getMainLooper()).post(()->{dispatchVolumeChange(volume);});
  }


  /**
   * Marks the player initialized and sends duration, size and rotation together in one event.
   */
  private void onPrepared(ITPPlayer tpPlayer){
    TPLogUtil.i(TAG, "onPrepared");
    isInitialized = true;

    Map<String, Object> event = new HashMap<>();
    int width = mMediaPlayer.getVideoWidth();
    int height = mMediaPlayer.getVideoHeight();
    long rotation = mMediaPlayer.getPropertyLong(205);
    event.put("event", "onPrepared");
    event.put("duration", mMediaPlayer.getDurationMs());

    event.put("width", width);
    event.put("height", height);
    event.put("degree", rotation);

    eventSink.success(event);
  }

  private void onCompletion(ITPPlayer tpPlayer){
    TPLogUtil.i(TAG, "onCompletion");
    Map<String, Object> event = new HashMap<>();
    event.put("event", "onCompletion");

    eventSink.success(event);
  }

  /**
   * Forwards the player's raw state integers unchanged; the receiver must interpret them.
   */
  private void onStateChange(int preState, int currentState){
    Map<String, Object> event = new HashMap<>();
    event.put("event", "onStateChange");
    event.put("preState", preState);
    event.put("currentState", currentState);

    eventSink.success(event);
  }

  private void onStopAsyncComplete(ITPPlayer tpPlayer){
    Map<String, Object> event = new HashMap<>();
    event.put("event", "onStopAsyncComplete");

    eventSink.success(event);
  }

  /**
   * The error is sent twice, first as a sink error and then as an ordinary "onPlayerError" event
   * carrying the type, code and both arguments.
   */
  private void onError(ITPPlayer tpPlayer, int errorType, int errorCode, long arg1, long arg2){
    TPLogUtil.i(TAG, "onError errorType=" + errorType +
                     " errorCode:" + errorCode +
                     " arg1:" + arg1 +
                     " arg2:" + arg2);

    eventSink.error("VideoError", "Video player had error: error type=" + errorType + ", errorCode= " + errorCode, null);

    Map<String, Object> event = new HashMap<>();
    event.put("event", "onPlayerError");
    event.put("errorCode", errorCode);
    event.put("errorType", errorType);
    event.put("arg1", arg1);
    event.put("arg2", arg2);
    eventSink.success(event);
  }

  /**
   * Records the decode type, then turns extraInfo into a map for the event.
   */
  private void onInfo(ITPPlayer tpPlayer, int what, long arg1, long arg2, Object extraInfo){
    TPLogUtil.i(TAG, "onInfo what=" + what +
                     " arg1:" + arg1 +
                     " arg2:" + arg2);
    // info 204 carries the video decode type in arg1
    if (what == 204) {
      mVideoDecodeType = (int) arg1;
    }
    Map<String, Object> extraMap = null;
    // If parsing throws IllegalAccessException, extraMap stays null and the event is still sent
    // with a null "extraMap".
    try {
      extraMap = TPObjectParserUtils.parseInfoMsg(what, extraInfo);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      TPLogUtil.e(TAG, "onInfo what=" + what +
                       " arg1:" + arg1 +
                       " arg2:" + arg2 +
                       " TPInfoMsgParserUtils.parse failed!!");
    }

    Map<String, Object> event = new HashMap<>();
    event.put("event", "onPlayerInfo");
    event.put("info", what);
    event.put("arg1", arg1);
    event.put("arg2", arg2);
    event.put("extraMap", extraMap);
    eventSink.success(event);
  }

  private void onSeekComplete(ITPPlayer tpPlayer){
    TPLogUtil.i(TAG, "onSeekComplete");

    Map<String, Object> event = new HashMap<>();
    event.put("event", "onSeekComplete");
    eventSink.success(event);
  }

  /**
   * Binds the event channel to eventSink and attaches the first Surface, built at the texture's
   * current buffer size.
   */
  private void setupVideoPlayer(EventChannel eventChannel, TextureRegistry.SurfaceTextureEntry textureEntry) {
    TPLogUtil.i(TAG, "setup MediaPlayer");

    eventChannel.setStreamHandler(
        new EventChannel.StreamHandler() {
          @Override
          public void onListen(Object o, EventChannel.EventSink sink) {
            eventSink.setDelegate(sink);
          }

          @Override
          public void onCancel(Object o) {
            eventSink.setDelegate(null);
          }
        });

    surface = new Surface(textureEntry.surfaceTexture());
    mMediaPlayer.setSurface(surface);
  }

  /**
   * Carries no frame data, only the event name, and it is posted to the main thread through
   * sendMessages.
   */
  private void onAudioFrameOutput(ITPPlayer tpPlayer, TPAudioFrameBuffer audioFrameBuffer){
    TPLogUtil.i(TAG, " OnAudioFrameOutput");
    HashMap<String,Object> map = new HashMap<>();
    map.put("event","onAudioFrameOut");
    sendMessages(map);
  }

  /**
   * Like the audio variant, it emits only the event name and posts it to the main thread.
   */
  private void onVideoFrameOutput(ITPPlayer tpPlayer, TPVideoFrameBuffer videoFrameBuffer){
    TPLogUtil.i(TAG," OnVideoFrameOut");
    HashMap<String,Object> map = new HashMap<>();
    map.put("event","onVideoFrameOut");
    sendMessages(map);
  }

  public void abandonAudioFocus(){
    audioManager.releaseAudioFocus();
  }

  /**
   * Requests a single frame, with width, height and both time tolerances set to 0 and the format
   * set to 37. On success, a non-null bitmap is saved on the main thread; a null bitmap emits
   * nothing. On failure, captureVideoFailed is sent with the error code.
   */
  public void captureVideo(Context context){
    TPCaptureParams captureParams = new TPCaptureParams();
    captureParams.width = 0;
    captureParams.height = 0;
    captureParams.format = 37;
    captureParams.requestedTimeMsToleranceAfter = 0;
    captureParams.requestedTimeMsToleranceBefore = 0;
    mMediaPlayer.captureVideo(captureParams, new TPCaptureCallBack() {
      @Override
      public void onCaptureVideoSuccess(Bitmap bitmap) {
        //截图成功
        if (null != bitmap){
          new Handler(Looper.getMainLooper()).post(()->{saveCapturedBitmap(bitmap,context);});
        }
      }

      @Override
      public void onCaptureVideoFailed(int error) {
        //截图失败，错误码
        TPLogUtil.e(TAG,"capture error:"+error);
        Map<String, Object> event = new HashMap<>();
        event.put("event", "captureVideoFailed");
        event.put("errorCode",error);
        eventSink.success(event);
      }

      // Names the file from the current time in milliseconds, so 1234 gives
      // "CaptureImage_1234.png". The event's path is "" if saveImage fails.
      private void saveCapturedBitmap(Bitmap bitmap, Context context){
        //bitmap即截图的结果，保存为文件
        TPLogUtil.i(TAG,"capture success："+bitmap.getHeight()+"/"+bitmap.getWidth());
        long timestrap = System.currentTimeMillis();
        String fileName = "CaptureImage_" + timestrap + ".png";
        String path = saveImage( context, fileName, bitmap);
        Map<String, Object> event = new HashMap<>();
        event.put("event", "captureVideoSuccess");
        event.put("path",path);
        eventSink.success(event);
      }
    });
  }

  /**
   * The player is stopped only if onPrepared has run. After that, the texture, stream handler,
   * Surface, player and audio receiver are released in that order.
   */
  public void dispose() {
    if (isInitialized) {
      if (null != mMediaPlayer) {
        mMediaPlayer.stop();
      }

    }
    textureEntry.release();
    this.eventChannel.setStreamHandler(null);
    if (surface != null) {
      surface.release();
    }
    if (null != mMediaPlayer) {
      mMediaPlayer.release();
    }

    audioManager.unregisterReceiver();
  }


  /**
   * The returned Surface can be replaced and released later by a size change or updateSurface, so
   * callers should not cache it.
   */
  public Surface getSurface(){
    return  surface;
  }

  public ITPPlayer getTPPlayer(){
    return mMediaPlayer;
  }

  public float getVolume(){
    return audioManager.getVolume();
  };

  /**
   * The constructor already calls this, so later calls find audioManager set and return without
   * registering listeners or the receiver again.
   */
  public void initAudioManager(Context context){
    if (null == audioManager){
      audioManager = new FTPAudioManager(context);

      audioManager.setOnAudioFocusChangeListener(focusChange -> {onAudioFocusChange(focusChange);});

      audioManager.registerReceiver();

      audioManager.setVolumeChangeListener(volume -> {postVolumeChange(volume);});
    }else {
      return;
    }
  }

  /**
   * Routes each player callback to the matching private handler. The subtitle data and subtitle
   * frame listeners are empty, so subtitle output produces no events.
   */
  public void initListener(){
    TPLogUtil.i(TAG, "setup initListener");

    mMediaPlayer.setOnPreparedListener(tpPlayer -> {onPrepared(tpPlayer);});
    mMediaPlayer.setOnCompletionListener(tpPlayer -> {onCompletion(tpPlayer);});
    mMediaPlayer.setOnErrorListener((tpPlayer, errorType, errorCode, extinfo1, extinfo2) ->
        onError(tpPlayer, errorType, errorCode, extinfo1, extinfo2));
    mMediaPlayer.setOnInfoListener((tpPlayer, infoType, value1, value2, extraInfo) ->
        onInfo(tpPlayer, infoType, value1, value2, extraInfo));
    mMediaPlayer.setOnSeekCompleteListener(tpPlayer -> {onSeekComplete(tpPlayer);});
    mMediaPlayer.setOnSubtitleDataListener((tpPlayer, tpSubtitleData) -> {});
    mMediaPlayer.setOnSubtitleFrameOutListener((tpPlayer, subtitleFrameBuffer) -> {});
    mMediaPlayer.setOnAudioFrameOutputListener((tpPlayer, audioFrameBuffer) ->
        onAudioFrameOutput(tpPlayer,audioFrameBuffer));
    mMediaPlayer.setOnVideoFrameOutListener((tpPlayer, videoFrameBuffer) ->
        onVideoFrameOutput(tpPlayer, videoFrameBuffer));
    mMediaPlayer.setOnVideoSizeChangedListener((tpPlayer, videoWidth, videoHeight) ->
        onVideoSizeChanged(tpPlayer, videoWidth, videoHeight));
    mMediaPlayer.setOnPlayerStateChangeListener((preState, curState) ->
        onStateChange(preState, curState));
    mMediaPlayer.setOnStopAsyncCompleteListener(tpPlayer ->
        onStopAsyncComplete(tpPlayer));
  }

  public void onAudioFocusPause() {
    Map<String, Object> event = new HashMap<>();
    event.put("event", "onAudioFocusPause");
    eventSink.success(event);
  }

  public void onAudioFocusPlay() {
    Map<String, Object> event = new HashMap<>();
    event.put("event", "onAudioFocusPlay");
    eventSink.success(event);
  }

  public void onVolumeChange(float volume) {
    Map<String, Object> event = new HashMap<>();
    event.put("event", "onVolumeChanged");
    event.put("volume", volume);
    eventSink.success(event);
  }

  /**
   * Pauses only when the player reports state 5; in any other state the call does nothing and
   * emits no event.
   */
  public void pause(){
    int state = mMediaPlayer.getCurrentState();
    if (state == 5) {
      mMediaPlayer.pause();
    }
  }

  /**
   * Starts only from states 4, 6, 7 or 9; any other state is ignored without an event.
   */
  public void play(){
    int state= mMediaPlayer.getCurrentState();
    if ((state == 4)   ||
        (state == 6)   ||
        (state == 9)   ||
        (state == 7)){
      mMediaPlayer.start();
    }
  }

  /**
   * The context argument is not used; focus is requested through the FTPAudioManager built in the
   * constructor.
   */
  public void requestAudioFocus(Context context){
    audioManager.requestFocus();
  }

  /**
   * Writes the bitmap as a PNG at quality 100 into the app's private files directory. It returns
   * getFilesDir plus the separator and file name, or "" if opening or writing throws.
   */
  public String saveImage(Context context, String fileName, Bitmap bmp) {
    try {
      FileOutputStream stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
      bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
      stream.close();
      String dir = context.getFilesDir() + File.separator + fileName;
      return dir;
    }catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * A null map is dropped; otherwise delivery is posted to the main looper, so the event arrives
   * asynchronously.
   */
  public void sendMessages(HashMap<String,Object> map){
    if (null != eventSink && null != map){
      new Handler(Looper.getMainLooper()).post(()->{deliverMessage(map);});
    }
  }

  /**
   * A value of 1 selects live report info, and 0 or -1 select VOD report info; any other value
   * leaves the current getter unchanged.
   */
  public void setReportType(int isLive){
    TPLogUtil.i(TAG, "setReportType" + isLive);
    if (isLive == 1) {
      mMediaPlayer.getReportManager().setReportInfoGetter(new TPLiveReportInfo());
    } else if (isLive == 0) {
      mMediaPlayer.getReportManager().setReportInfoGetter(new TPVodReportInfo());
    } else if (isLive == -1) {
      mMediaPlayer.getReportManager().setReportInfoGetter(new TPVodReportInfo());
    }
  }

  public void setVolume(float volume){
    audioManager.setVolume(volume);
  }

  public void setVolumeUIVisible(boolean visibility){
    audioManager.setVolumeUIVisible(visibility);
  }

  /**
   * Builds a new surface from the current texture and hands it to the player. The previous surface
   * is released here.
   */
  public void updateSurface(){
    if (null != surface) {
      surface.release();
    }
    // Unlike onVideoSizeChanged, this does not reset the texture buffer size, so the new Surface
    // keeps the last size that was set.
    surface = new Surface(textureEntry.surfaceTexture());
    if(mMediaPlayer != null) {
      mMediaPlayer.setSurface(surface);
    }
  }
}
