/*
 * Shows a remote video stream in a SurfaceViewRenderer and turns local touch, key and gamepad
 * input into JSON events sent through the TcgSdk held in `_rtc`. Both constructors build a black
 * container holding the renderer and a cursor ImageView, and insert it behind the host's other
 * views. `reshapeWindow` letterboxes the video to the remote aspect ratio and stores the resulting
 * size and margins in `_localWidth`, `_localHeigth`, `_marginLeft` and `_marginTop`. `moveTo`,
 * `deltaMoveTo`, `updateCursor` and the cursor-size code all read those fields, so their results
 * are only meaningful after a reshape. Static fields keep the background, last captured frame and
 * cursor image across instances, and a reshape reapplies them.
 */
package com.tencent.tcgsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.tcgsdk.util.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.twebrtc.RendererCommon;
import org.twebrtc.SurfaceViewRenderer;
import org.twebrtc.VideoFrame;

public class RenderView {
    /**
     * Log tag passed to every TLog call in this class and its inner classes.
     */
    private static String TAG = "RenderView";
	/**
	 * Exactly one of `_container` and `_root` is set, depending on which constructor ran.
	 * `layoutView` and `reshapeWindow` choose their host view and display metrics from whichever
	 * is non-null.
	 */
	protected WeakReference<Activity> _container = null;
	protected WeakReference<FrameLayout> _root = null;
	private ImageView _cursorImageView;
    private RenderBroadcastReceiver _receiver;
    /**
     * Gate for `startFrameCapture`: while this is false, a capture request returns at once and
     * `lastFrame` is never filled.
     */
    protected boolean _keepLastFrame = false;
    /**
     * Width and height in pixels of the letterboxed video area, as computed by `reshapeWindow`.
     * They stay 0 until the first reshape, and every local-to-remote coordinate conversion divides
     * by them.
     */
    protected int _localWidth = 0;
    protected int _localHeigth = 0;
    /**
     * Unscaled cursor size in pixels. It starts at 0, so the cursor view is zero-sized until
     * `setCursorImage` or `setCursorWithBitmap` sets it, and it is multiplied by `_cursorScale`
     * wherever it is applied.
     */
    private int _cursorW;
    private int _cursorH;
    /**
     * Configuration orientation read during the last reshape. It decides whether the display width
     * and height are swapped.
     */
    private int _orientation = 0;
    /**
     * Multiplier applied only to relative moves in `deltaMoveTo`. Absolute moves in `moveTo`
     * ignore it.
     */
    private float _moveSensitivity = 1;
    /**
     * Local override for cursor display. When false, the cursor is neither moved nor made visible,
     * whatever the shared cursor-showing flag says.
     */
    protected boolean _localShowCursor = true;
    /**
     * In tablet mode, finger movement is added to the stored cursor position instead of using the
     * finger's absolute position. See `mouseMoveInternal`.
     */
    private boolean _tabletMode = false;
    /**
     * Last cursor position in video-area coordinates, without the letterbox margins. It is read by
     * the no-argument `updateCursor`.
     */
    private float _cursorX = 0;
    private float _cursorY = 0;
    /**
     * Offsets of the video area inside the container that letterboxing produces. They are added to
     * cursor coordinates when the cursor view is positioned.
     */
    protected float _marginLeft = 0;
    protected float _marginTop = 0;
    /**
     * Phase of a touch pointer, as handed to `TouchEventObserver` and `mouseMoveInternal`.
     */
    public  enum EventType{
        TOUCHSTART,
        TOUCHMOVE,
        TOUCHEND
    };
    
    /**
     * Last known position of each pointer, keyed by pointer id. `mouseMoveInternal` uses it to
     * compute per-pointer movement and removes an entry on TOUCHEND.
     */
    private HashMap<Integer, MoveEvent> _touchs = new HashMap<Integer, MoveEvent>();

    /**
     * A pointer position plus its movement since the previous event for the same pointer.
     */
    public class MoveEvent{
	    public float x, y;
        public float movementX, movementY;
        public MoveEvent(){}
        public MoveEvent(float x,float y,float movementX, float movementY){
            this.x=x;
            this.y=y;
            this.movementX=movementX;
            this.movementY=movementY;
        }
    };
	
	/**
	 * Receives each pointer of every touch event as raw view coordinates, together with the
	 * current shared cursor-showing flag.
	 */
	public interface TouchEventObserver{
		public void onTouchEvent(Integer touchID, EventType event_type, float x, float y, boolean showcursor);
    };
    
    /**
     * Black container that holds the renderer and the cursor view. `close` sets it to null, and
     * posted runnables check for that before using it.
     */
    protected FrameLayout _vgContainer;
    protected RealRenderView _renderView;
    private WeakReference<TcgSdk> _rtc;
    /**
     * When null, touch events still reach the base renderer but nothing is forwarded.
     */
    protected TouchEventObserver _touchHandler = null;
    /**
     * Factor applied to the cursor size each time the cursor layout is rebuilt. Changing it takes
     * effect on the next `updateCursor`.
     */
    protected float _cursorScale = 1;
    /**
     * When false, every input override in RealRenderView defers straight to the base class and
     * sends nothing.
     */
    protected boolean _nativeEvent = true;

    /***
     *  绘制视频流View初始化
     */
    public class RealRenderView extends SurfaceViewRenderer {
        /**
         * Previous value of each gamepad axis. `onGenericMotionEvent` sends an event only when a
         * reading differs from the value stored here.
         */
        private float _dpad_x = 0;
        private float _dpad_y = 0;
        private float _axis_lx = 0;
        private float _axis_ly = 0; 
        private float _axis_rx = 0;
        private float _axis_ry = 0;
        private float _lt= 0;
        private float _rt = 0;

        /**
         * Set once the first gamepad input has sent a "gamepadconnect" message, so that message is
         * sent at most once per renderer.
         */
        private boolean _sendConnected = false;

        /**
         * Registers the renderer as its own surface-holder callback. It also makes the view
         * clickable and focusable and requests focus, so that key and gamepad events are delivered
         * to it.
         */
        public RealRenderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            getHolder().addCallback(this);
            setClickable(true);
            setFocusable(true);
            setFocusableInTouchMode(true);
            setEnabled(true);

            requestFocus(View.FOCUS_UP | View.FOCUS_DOWN);
        }
        
        /**
         * Example: a device reporting only SOURCE_JOYSTICK fails this check, because both source
         * bits must be set.
         */
        boolean isGamepad(InputDevice device) {
            if (device == null) {
              return false;
            }
            // The device must report both gamepad buttons and joystick axes.
            return (device.getSources() & (InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK))
                   == (InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
          }            

        /**
         * Consumes every key code that Android classifies as a gamepad button and returns true, so
         * those keys never reach the default handling. Each recognised button sends its fixed bit
         * value with `down` set from whether the action is ACTION_DOWN. Exceptions, such as a JSON
         * error, are only logged.
         */
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (!_nativeEvent) {
                return super.dispatchKeyEvent(event);
            }
        
            if (KeyEvent.isGamepadButton(event.getKeyCode())) {
                try {
                    // The connect message must be sent before the first button or axis event, so
                    // it is sent here and in `onGenericMotionEvent`, whichever runs first.
                    if (!_sendConnected) {
                        JSONObject obj = new JSONObject();
                        obj.put("type", "gamepadconnect");
                        _rtc.get().sendRawEvent(obj.toString());
                        _sendConnected = true;
                    }
                    JSONObject obj = new JSONObject();
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_BUTTON_A: {
                            obj.put("type", "gamepadkey");
                            obj.put("key", 0x1000);
                            obj.put("down", event.getAction() == KeyEvent.ACTION_DOWN);
                            break;
                        }
                        case KeyEvent.KEYCODE_BUTTON_B: {
                            obj.put("type", "gamepadkey");
                            obj.put("key", 0x2000);
                            obj.put("down", event.getAction() == KeyEvent.ACTION_DOWN);
                            break;
                        }
                        case KeyEvent.KEYCODE_BUTTON_X: {
                            obj.put("type", "gamepadkey");
                            obj.put("key", 0x4000);
                            obj.put("down", event.getAction() == KeyEvent.ACTION_DOWN);
                            break;
                        }
                        case KeyEvent.KEYCODE_BUTTON_Y: {
                            obj.put("type", "gamepadkey");
                            obj.put("key", 0x8000);
                            obj.put("down", event.getAction() == KeyEvent.ACTION_DOWN);
                            break;
                         }
                        case KeyEvent.KEYCODE_BUTTON_THUMBL: {
                            obj.put("type", "gamepadkey");
                            obj.put("key", 0x80);
                            obj.put("down", event.getAction() == KeyEvent.ACTION_DOWN);
                            break;
                         }
                        case KeyEvent.KEYCODE_BUTTON_THUMBR: {
                            obj.put("type", "gamepadkey");
                            obj.put("key", 0x40);
                            obj.put("down", event.getAction() == KeyEvent.ACTION_DOWN);
                            break;
                        }
                        case KeyEvent.KEYCODE_BUTTON_L1: {
                            obj.put("type", "gamepadkey");
                            obj.put("key", 0x100);
                            obj.put("down", event.getAction() == KeyEvent.ACTION_DOWN);
                            break;
                         }
                        case KeyEvent.KEYCODE_BUTTON_R1: {
                            obj.put("type", "gamepadkey");
                            obj.put("key", 0x200);
                            obj.put("down", event.getAction() == KeyEvent.ACTION_DOWN);
                            break;
                         }
                        case KeyEvent.KEYCODE_BUTTON_START: {
                            obj.put("type", "gamepadkey");
                            obj.put("key", 0x10);
                            obj.put("down", event.getAction() == KeyEvent.ACTION_DOWN);
                            break;
                         }
                        case KeyEvent.KEYCODE_BUTTON_SELECT: {
                            obj.put("type", "gamepadkey");
                            obj.put("key", 0x20);
                            obj.put("down", event.getAction() == KeyEvent.ACTION_DOWN);
                            break;
                         }
                    }
                    _rtc.get().sendRawEvent(obj.toString());
                } catch(Exception e) {
                    TLog.e(TAG, e.getMessage());
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
        
        /**
         * Handles joystick motion from devices that pass `isGamepad`. Each call acts on only one
         * group of readings: a change in the horizontal hat axis, otherwise a change in the
         * vertical hat axis, otherwise the sticks and triggers. Motion from other devices goes to
         * the base class.
         */
        @Override 
        public boolean onGenericMotionEvent(MotionEvent event) {
            if (!_nativeEvent) {
                return super.onGenericMotionEvent(event);
            }
            // `getDevice` is wrapped in a try block. If it throws, `device` stays null and the
            // event falls through to the base class.
            InputDevice device = null;
            try {
                device = event.getDevice();
            } catch (Exception ex) {
                TLog.d(TAG, ex.getMessage());
            }    

            if (isGamepad(device)) {
                try {
                    if (!_sendConnected) {
                        JSONObject obj = new JSONObject();
                        obj.put("type", "gamepadconnect");
                        _rtc.get().sendRawEvent(obj.toString());
                        _sendConnected = true;
                    }
                    float dpad_x = event.getAxisValue(MotionEvent.AXIS_HAT_X);
                    float dpad_y = event.getAxisValue(MotionEvent.AXIS_HAT_Y);

                    float axis_lx = event.getAxisValue(MotionEvent.AXIS_X);
                    float axis_ly = event.getAxisValue(MotionEvent.AXIS_Y);

                    float axis_rx = event.getAxisValue(MotionEvent.AXIS_Z);
                    float axis_ry = event.getAxisValue(MotionEvent.AXIS_RZ);

                    float lt = event.getAxisValue(MotionEvent.AXIS_BRAKE);
                    float rt = event.getAxisValue(MotionEvent.AXIS_GAS);

                    // The hat axis is treated as two buttons. A press is sent only when the
                    // previous value was 0, with the direction taken from the sign of the new
                    // value. A release is sent only when the new value is 0, for the direction
                    // held before. For example, moving from 1 to 0 sends key 0x08 up.
                    if (dpad_x != _dpad_x) {
                        if (_dpad_x == 0){
                            if (dpad_x > 0) {
                                JSONObject obj = new JSONObject();
                                obj.put("type", "gamepadkey");
                                obj.put("key", 0x08);
                                obj.put("down", true);
                                _rtc.get().sendRawEvent(obj.toString());
                            }
                            else{
                                JSONObject obj = new JSONObject();
                                obj.put("type", "gamepadkey");
                                obj.put("key", 0x04);
                                obj.put("down", true);
                                _rtc.get().sendRawEvent(obj.toString());
                            }
                        }
                        if (_dpad_x > 0 && dpad_x == 0) {
                            JSONObject obj = new JSONObject();
                            obj.put("type", "gamepadkey");
                            obj.put("key", 0x08);
                            obj.put("down", false);
                            _rtc.get().sendRawEvent(obj.toString());
                        }
                        if (_dpad_x < 0 && dpad_x == 0) {
                            JSONObject obj = new JSONObject();
                            obj.put("type", "gamepadkey");
                            obj.put("key", 0x04);
                            obj.put("down", false);
                            _rtc.get().sendRawEvent(obj.toString());
                        }
                        _dpad_x = dpad_x;
                    } else if (dpad_y != _dpad_y) {
                        // The vertical hat axis follows the same press and release rules, using
                        // 0x02 for positive values and 0x01 otherwise.
                        if (_dpad_y == 0){
                            if (dpad_y > 0) {
                                JSONObject obj = new JSONObject();
                                obj.put("type", "gamepadkey");
                                obj.put("key", 0x02);
                                obj.put("down", true);
                                _rtc.get().sendRawEvent(obj.toString());
                            }
                            else{
                                JSONObject obj = new JSONObject();
                                obj.put("type", "gamepadkey");
                                obj.put("key", 0x01);
                                obj.put("down", true);
                                _rtc.get().sendRawEvent(obj.toString());
                            }
                        }
                        if (_dpad_y > 0 && dpad_y == 0) {
                            JSONObject obj = new JSONObject();
                            obj.put("type", "gamepadkey");
                            obj.put("key", 0x02);
                            obj.put("down", false);
                            _rtc.get().sendRawEvent(obj.toString());
                        }
                        if (_dpad_y < 0 && dpad_y == 0) {
                            JSONObject obj = new JSONObject();
                            obj.put("type", "gamepadkey");
                            obj.put("key", 0x01);
                            obj.put("down", false);
                            _rtc.get().sendRawEvent(obj.toString());
                        }
                        _dpad_y = dpad_y;
                    } else {
                        // Stick axes range from -1 to 1 and are scaled to ±32767, with y negated.
                        // For example, lx=0.5 and ly=0.5 are sent as x=16383 and y=-16383.
                        if (axis_lx != _axis_lx || axis_ly != _axis_ly) {
                            _axis_lx = axis_lx;
                            _axis_ly = axis_ly;    
                            JSONObject obj = new JSONObject();
                            obj.put("type", "axisleft");
                            obj.put("x", (int)(_axis_lx*32767));
                            obj.put("y", (int)(-_axis_ly*32767));
                            _rtc.get().sendRawEvent(obj.toString());
                        }

                        if (axis_rx != _axis_rx || axis_ry != _axis_ry) {
                            _axis_rx = axis_rx;
                            _axis_ry = axis_ry;    
                            JSONObject obj = new JSONObject();
                            obj.put("type", "axisright");
                            obj.put("x", (int)(_axis_rx*32767));
                            obj.put("y", (int)(-_axis_ry*32767));
                            _rtc.get().sendRawEvent(obj.toString());
                        }

                        // Trigger values from 0 to 1 are scaled to 0 to 255, so 0.5 becomes 127.
                        // `down` is true for any value above 0.
                        if (lt != _lt){
                            _lt = lt;
                            JSONObject obj = new JSONObject();
                            obj.put("type", "lt");
                            obj.put("x", (int)(_lt*255));
                            obj.put("down", _lt > 0);
                            _rtc.get().sendRawEvent(obj.toString());
                        }

                        if (rt != _rt) {
                            _rt = rt;
                            JSONObject obj = new JSONObject();
                            obj.put("type", "rt");
                            obj.put("x", (int)(_rt*255));
                            obj.put("down", _rt > 0);
                            _rtc.get().sendRawEvent(obj.toString());
                        } 
                    }
                } catch(Exception e) {
                    TLog.e(TAG, e.getMessage());
                }
                return true;
            }
            return super.onGenericMotionEvent(event);
        }
        
        /**
         * Key events whose source equals 0x2002 become right-button mouse-down messages and are
         * consumed. All other keys are sent through `sendKey` and then also handed to the base
         * class.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            TLog.d(TAG, "onKeyDown->" + event);
            if (!_nativeEvent) {
                return super.onKeyDown(keyCode, event);
            }
            if( event.getSource() == 0x2002 ){
                if( _rtc.get() != null ){
                    _rtc.get().sendRawEvent("{\"type\":\"mouseright\", \"down\":true}");
                }
                return true;
            }
            _rtc.get().sendKey(keyCode, true);
            return super.onKeyDown(keyCode, event);
        }

        /**
         * Mirrors `onKeyDown`: the same source check sends a mouse-up message, and other keys are
         * sent as released.
         */
        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            TLog.d(TAG, "onKeyUp->" + event);
            if (!_nativeEvent) {
                return super.onKeyUp(keyCode, event);
            }
            if( event.getSource() == 0x2002 ){
                if( _rtc.get() != null ){
                    _rtc.get().sendRawEvent("{\"type\":\"mouseright\", \"down\":false}");
                }
                return true;
            }
            _rtc.get().sendKey(keyCode, false);
            return super.onKeyUp(keyCode, event);
        }
    
        /**
         * Reports every pointer in the event to the observer, all with one phase derived from the
         * masked action. DOWN and POINTER_DOWN map to TOUCHSTART, MOVE to TOUCHMOVE, and
         * everything else, including UP and POINTER_UP, to TOUCHEND. For example, on a
         * second-finger POINTER_DOWN both fingers are reported as TOUCHSTART.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!_nativeEvent) {
                return super.onTouchEvent(event);
            }
            final int totalTouch = event.getPointerCount();
            float newX,newY;
            MotionEvent.PointerProperties poitProperties=new MotionEvent.PointerProperties();
            for(int i=0;i<totalTouch;i++){
                event.getPointerProperties(i,poitProperties);

                // The pointer id is used as the coordinate index when it is below the pointer
                // count. Otherwise the coordinates of the first pointer are used.
                if(totalTouch>poitProperties.id){
                    newX=event.getX(poitProperties.id);
                    newY=event.getY(poitProperties.id);
                }
                else{
                    newX=event.getX();
                    newY=event.getY();
                }
                EventType type = EventType.TOUCHEND;
                if(event.getActionMasked()==MotionEvent.ACTION_DOWN||event.getActionMasked()==MotionEvent.ACTION_POINTER_DOWN){
				    type = EventType.TOUCHSTART;
                }
                if(event.getActionMasked()==MotionEvent.ACTION_MOVE){
                    type = EventType.TOUCHMOVE;
                }
                if(event.getActionMasked()==MotionEvent.ACTION_UP||event.getActionMasked()==MotionEvent.ACTION_POINTER_UP){
                    type = EventType.TOUCHEND;
                }

                if( _touchHandler != null ){
                    _touchHandler.onTouchEvent(poitProperties.id, type, newX, newY, ShowStats.instance().isCursorshowing());
                }
            }
            return super.onTouchEvent(event);
        }
    
        /**
         * The frame is rendered first. Only while `_startCapture` is set is a converted I420 copy
         * kept in the static `lastFrame`. The previous copy is released before it is replaced, so
         * at most one captured frame holds buffers at a time.
         */
        @Override
        public void onFrame(VideoFrame frame) {
            super.onFrame(frame);

            if (_startCapture.get()) {
                if (lastFrame != null) {
                    lastFrame.release();
                }
                lastFrame = new VideoFrame(frame.getBuffer().toI420(), frame.getRotation(), frame.getTimestampNs());
            }
        }
    }

	/**
	 * Replaces any earlier observer. Passing null stops forwarding.
	 */
	public void setTouchEventHandler(TouchEventObserver handler){
		_touchHandler = handler;
	}    

    /***
     * 广播消息接收器，响应窗口变化事件
     */
    public class RenderBroadcastReceiver extends BroadcastReceiver {

        /**
         * Every intent delivered to this receiver recomputes the layout, whatever its action.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            TLog.d(TAG, "onReceive->" + intent.toString());
            reshapeWindow();
        }
    }

    /***
     * 绘制视频流View构造函数,vgContainer使用application context
     */
    public RenderView(Activity activity, TcgSdk sdk,
    AttributeSet attrs){
    	// Views are created with the application context, not the activity. Only the activity
    	// itself is held, and only weakly. The sdk must still be reachable here, because
    	// `layoutView` takes its EGL context right away.
    	_container = new WeakReference<Activity>(activity);
    	_vgContainer = new FrameLayout(activity.getApplicationContext());
        _renderView = new RealRenderView(activity.getApplicationContext(), attrs);
    	_receiver = new RenderBroadcastReceiver();
        _rtc = new WeakReference<TcgSdk>(sdk);
        
        layoutView();
    }

    /***
     * 构造函数，root为framelayout
     */
    public RenderView(FrameLayout root, TcgSdk sdk, AttributeSet attrs) {
        // Variant for hosting inside a given FrameLayout, using that layout's own context. Like
        // the other constructor, it lays out the views immediately.
        _root = new WeakReference<FrameLayout>(root);
        _vgContainer = new FrameLayout(root.getContext());
        _renderView = new RealRenderView(root.getContext(), attrs);
    	_receiver = new RenderBroadcastReceiver();
        _rtc = new WeakReference<TcgSdk>(sdk);
        
        layoutView();
    }

    /***
     * 布局view
     */
    private void layoutView() {
		// The host is the activity's content view or the given root. The container is inserted at
		// child index 0, so existing children of the host stay drawn above the video. The renderer
		// is initialised with the sdk's shared EGL context before it is added. If remote
		// dimensions are already known, the layout is reshaped at once; otherwise a later
		// `reshapeWindow` call does it.
		FrameLayout fl = _container != null ? _container.get().findViewById(android.R.id.content)
		: _root.get();    	

    	DisplayMetrics dm = fl.getResources().getDisplayMetrics();
        //定义视频流drawview布局    
        FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //指定playview的width,height为屏幕宽高
        lay.width = dm.widthPixels;
        lay.height = dm.heightPixels;

        //定义窗口中的真实渲染View
        RelativeLayout.LayoutParams realViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        realViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT , RelativeLayout.TRUE);
        realViewLayoutParams.addRule(RelativeLayout.START_OF);
        realViewLayoutParams.addRule(RelativeLayout.END_OF);

        TLog.d(TAG, "vgContainer:" + lay.width + " " + lay.height);

        // Scaling type and hardware scaler are set before the renderer is attached. The actual
        // size of the view is applied later by `reshapeWindow`.
        _renderView.init(_rtc.get().getRootEglBase().getEglBaseContext(), null);
        _renderView.setEnableHardwareScaler(true);
        _renderView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
        _vgContainer.addView(_renderView, realViewLayoutParams); 

        //定义光标view置于指定的vgContainer中
        _cursorImageView = new ImageView(_vgContainer.getContext());
        //指定layoutParams,此处定义了光标view大小
        FrameLayout.LayoutParams cusLay = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cusLay.setMargins(0,0,0,0);
        // Both factors are usually still 0 at this point, so the cursor view starts with zero
        // size.
        cusLay.width = (int)(_cursorW*_cursorScale);
        cusLay.height = (int)(_cursorH*_cursorScale);
        _vgContainer.addView(_cursorImageView, cusLay);
        // The black background fills whatever letterbox bars `reshapeWindow` leaves around the
        // video, until a background image replaces it.
        _vgContainer.setBackgroundColor(Color.BLACK);
        
        //在container中插入视频view
        fl.addView(_vgContainer, 0, realViewLayoutParams);
        
        if( ShowStats.instance().getRemoteWidth() != 0 && ShowStats.instance().getRemoteHeight() != 0 ){
            reshapeWindow();
        }
    }

    /**
     * The layout change is posted to the renderer's thread, and a null check runs both before
     * posting and inside the runnable, because `close` may clear the views in between. When the
     * cursor is hidden, nothing changes: the stored position and layout keep their old values.
     */
    private void updateCursor(float x, float y, boolean showCursor) {
        final float newX = x;
        final float newY = y;
        final boolean show = _localShowCursor && showCursor;
        if (_cursorImageView != null && _renderView != null) {
            _renderView.post(new Runnable() {
                @Override
                public void run() {
                    if (_vgContainer == null) {
                        TLog.w(TAG, "video container has been free");
                        return;
                    }
                    if (_cursorImageView == null) {
                        TLog.w(TAG, "cursor view has been free");
                        return;
                    }
                    try {
                        if (show) {
                            _cursorX = newX;
                            _cursorY = newY;
                            FrameLayout.LayoutParams vgLayoutParams = (FrameLayout.LayoutParams) _vgContainer.getLayoutParams();
                            FrameLayout.LayoutParams cursorLay = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The cursor's top-left corner is placed by margins. For example, with
                            // `_marginLeft`=240, x=100 lands at 340 px from the container's left
                            // edge.
                            cursorLay.setMargins((int) (newX+_marginLeft), (int) (newY+_marginTop), 0, 0);
                            cursorLay.width = (int) (_cursorW * _cursorScale);
                            cursorLay.height = (int) (_cursorH * _cursorScale);
                            TLog.d(TAG, "updateCursor->" + vgLayoutParams.width + " " + vgLayoutParams.height + "," + (newX+_marginLeft) +" " + (newY+_marginTop) + "," + cursorLay.width + " " + cursorLay.height );
                            _cursorImageView.setLayoutParams(cursorLay);
                        }
                    } catch(Exception e) {
                        TLog.w(TAG, "updateCursor raise exception: " + e.getMessage());
                    }
                }
            });
        } else {
            TLog.w(TAG, "renderView has been free");
        }
    }

    /**
     * While the cursor is shown, the absolute position is sent. Otherwise only the movement deltas
     * are sent as a relative move.
     */
    public void caseMouseMove(float x, float y, float dx, float dy) {
        if (ShowStats.instance().isCursorshowing()) {
            moveTo(x,y);
        } else {
            deltaMoveTo(dx,dy);
    	}
    }

    /***
	 * 销毁view，释放资源
	 */
    public void close() {
        // Removes every child from the container, releases the renderer and detaches the container
        // from its parent. The second block removes it from `_root` only if it had no parent.
        // Runnables already posted find null fields and return early. Any exception is logged and
        // not rethrown.
        try {
            _receiver = null;
            if ( _vgContainer != null ){
                while (_vgContainer.getChildCount() > 0) {
                    View v = _vgContainer.getChildAt(0);
                    _vgContainer.removeView(v);
                }    
                _renderView.release();
                _renderView = null;
                _cursorImageView = null;
        
                FrameLayout tmp = (FrameLayout) _vgContainer.getParent();
                if (tmp != null) {
                    tmp.removeView(_vgContainer);
                    _vgContainer = null;
                }
            }
            if (_root != null && _root.get() != null && _vgContainer != null) {
                _root.get().removeView(_vgContainer);
                _vgContainer = null;
            }
        } catch (Exception e) {
            TLog.w(TAG, "close raise exception: " + e.getMessage());
        }
    }

    /***
	 * 根据移动量移动光标位置，移动量按灵敏度倍增
	 */
    public void deltaMoveTo(float x, float y) {
        // Converts a local movement into remote pixels and applies the sensitivity. For example,
        // with remote width 1280, local width 1920, dx=30 and sensitivity 1.5: 1280*30/1920 = 20,
        // and 20*1.5 = 30. The result is not clamped, and nothing is sent until the remote size is
        // known. The cursor view is then redrawn at its stored position.
        try {
            if (ShowStats.instance().getRemoteWidth() > 0 && ShowStats.instance().getRemoteHeight() > 0) {
                int remoteWidth = ShowStats.instance().getRemoteWidth();
                int remoteHeight = ShowStats.instance().getRemoteHeight();
                Integer newX = (int)(remoteWidth*x/_localWidth*_moveSensitivity);
                Integer newY = (int)(remoteHeight*y/_localHeigth*_moveSensitivity);
                
                JSONObject obj = new JSONObject();
                obj.put("type", "mousedeltamove");
                obj.put("x", newX);
                obj.put("y", newY);
                _rtc.get().sendRawEvent(obj.toString());
            }
        } catch(Exception e) {
            TLog.w(TAG, "deltaMoveTo raise exception: " + e.getMessage());
        }
        updateCursor();
    }

    public float getMoveSensitivity() {
		return _moveSensitivity;
    }

    /**
     * Computes this pointer's movement since its previous event; the first event for a pointer has
     * zero movement. For example, going from (100,200) to (130,190) gives (30,-10). In tablet mode
     * that movement is added to the stored cursor position, which then replaces x and y. The local
     * x and y are then clamped to the video area before they are dispatched by phase.
     */
    public void mouseMoveInternal(int touchID, EventType eventType, float x, float y) {
        MoveEvent newTouchEvent = new MoveEvent(x,y, 0, 0);
        MoveEvent oldTouchEvent = _touchs.get(touchID);
        if(oldTouchEvent!=null){
            newTouchEvent.movementX = x - oldTouchEvent.x;
            newTouchEvent.movementY = y - oldTouchEvent.y;
            _touchs.remove(touchID);
        }
        _touchs.put(touchID,newTouchEvent);

        if ( _tabletMode ) {
            _cursorX += newTouchEvent.movementX;
            _cursorY += newTouchEvent.movementY;
            x = _cursorX;
            y = _cursorY;
            TLog.d(TAG, "mouseMoveInternal tabletMode->"+_cursorX + "," + _cursorY + " : " + x + "," + y + " : " + newTouchEvent.movementX + "," + newTouchEvent.movementY + " : " + _touchs.size());
        }
        if ( x < 0 ) {
            x = 0;
        }
        if ( x > _localWidth ) {
            x = _localWidth;
        }
        if ( y < 0 ) {
            y = 0;
        }
        if ( y > _localHeigth ) {
            y = _localHeigth;
        }
        TLog.d(TAG, "mouseMoveInternal limit "+x + " " + y);

        // TOUCHSTART moves the cursor only while it is shown, and TOUCHEND drops the pointer's
        // history. TOUCHMOVE picks absolute or relative movement through `caseMouseMove`.
        switch(eventType) {
            case TOUCHSTART:
            {
                if ( ShowStats.instance().isCursorshowing() ) {
                    moveTo(x,y);
                }
                break;
            }
            case TOUCHEND:
            {
                _touchs.remove(touchID);
                break;
            }
            case TOUCHMOVE:
            {
                caseMouseMove(x, y, newTouchEvent.movementX, newTouchEvent.movementY);
            }
        }
    }

    /**
     * Scales video-area coordinates to the remote size and clamps them to the range 0 to size-1.
     * For example, local 1920x1080 and remote 1280x720 map (960,540) to (640,360), and x=1920
     * becomes 1280 and is clamped to 1279. The local cursor view is updated even if no message was
     * sent.
     */
    public void moveTo(float x, float y) {
        try {
            if ( ShowStats.instance().getRemoteWidth() > 0 && ShowStats.instance().getRemoteHeight() > 0 ) {
                int remoteWidth = ShowStats.instance().getRemoteWidth();
                int remoteHeight = ShowStats.instance().getRemoteHeight();
                Integer newX = (int)(remoteWidth*x/_localWidth);
                Integer newY = (int)(remoteHeight*y/_localHeigth);

                if (newX >= remoteWidth) {
                    newX = remoteWidth - 1;
                }
                if (newY >= remoteHeight) {
                    newY = remoteHeight - 1;
                }
                if (newX < 0) {
                    newX = 0;
                }
                if (newY < 0) {
                    newY = 0;
                }

                JSONObject obj = new JSONObject();
                obj.put("type", "mousemove");
                obj.put("x", newX);
                obj.put("y", newY);
                _rtc.get().sendRawEvent(obj.toString());
            }
        } catch(Exception e) {
            TLog.w(TAG, "moveTo->" + e.getMessage());
        }
        updateCursor(x, y, ShowStats.instance().isCursorshowing());
    }

    /**
     * Centres the stored cursor in the video area, for example at (960,540) for 1920x1080, and
     * redraws it there.
     */
    protected void  resetCursorPos(){
        int newX = _localWidth/2;
        int newY = _localHeigth/2;
        _cursorX = newX;
        _cursorY = newY;
        updateCursor();
    }

    /***
	 * 根据容器窗口大小和屏幕大小，重绘窗口和光标位置
	 */
    public void reshapeWindow(){
        // Takes the display size, swaps it to match the orientation, then fits the remote video
        // aspect ratio. One side fills the display and the other is centred with margins. The
        // results are stored in the size and margin fields right away, but the view changes are
        // posted to the renderer thread. A remote video size of 0 makes the integer division
        // throw, and the exception is logged without changing anything. The same happens when
        // neither host reference is available.
        if (_vgContainer == null) {
            TLog.w(TAG, "video container not set");
            return;
        }
        try {
            int localWidth = 0;
            int localHeigth = 0;

            DisplayMetrics dm = null;
            if (_root != null && _root.get() != null) {
                dm = _root.get().getResources().getDisplayMetrics();
                _orientation = _root.get().getResources().getConfiguration().orientation; 
            } else {
                if (_container != null) {
                    dm = _container.get().getResources().getDisplayMetrics();
                    _orientation = _container.get().getResources().getConfiguration().orientation; 
                }
            }

            localWidth = dm.widthPixels;
            localHeigth = dm.heightPixels;
            TLog.d(TAG, "orientation " + _orientation);

            if( _orientation == Configuration.ORIENTATION_LANDSCAPE ){
                //横屏
                if( localHeigth > localWidth ){
                    //宽高交换
                    int midWidth = localWidth;
                    localWidth = localHeigth;
                    localHeigth = midWidth;
                }
            }
            else{
                //竖屏
                if( localHeigth < localWidth ){
                    //宽高交换
                    int midWidth = localWidth;
                    localWidth = localHeigth;
                    localHeigth = midWidth;
                }
            }

            int w = ShowStats.instance().getRemoteVideoWidth();
            int h = ShowStats.instance().getRemoteVideoHeight();

            double rateX = (double)(localWidth*1.0)/w;
            double rateY = (double)(localHeigth*1.0)/h;

            // When the display is relatively wider than the video, height limits the fit. For
            // example, 2400x1080 against 1920x1080 gives rateX=1.25 and rateY=1, so the scaled
            // width is 1920 and `_marginLeft`=(2400-1920)/2=240.
            if( (rateX) >= (rateY) ) {
                //以高为准进行缩放
                int scaledWidth = localHeigth*w/h;
                _marginLeft = ((localWidth-scaledWidth)/2);
                localWidth = scaledWidth;
                _marginTop  = 0;
                TLog.d(TAG, "rateX>=rateY reshapeWindow use->" + rateX + " " + rateY);
            }
            else{
                //以宽为准进行缩放
                int scaledHeigth = localWidth*h/w;
                // In this branch width limits the fit. For example, portrait 1080x2400 against
                // 1920x1080 gives a scaled height of 1080*1080/1920=607 and
                // `_marginTop`=(2400-607)/2=896.
                _marginLeft = 0;
                _marginTop  = ((localHeigth-scaledHeigth)/2);
                localHeigth = scaledHeigth;
                TLog.d(TAG, "rateX<rateY reshapeWindow use->" + rateX + " "+ rateY);
            }

            TLog.d(TAG, "reshapeWindow->w:" + localWidth + ",h:" + localHeigth + ","
                + "r:" + _orientation + ","
                + "l:" + _marginLeft + ","
                + "t:" + _marginTop);

            // The values are copied into finals so the posted runnable can capture them.
            final int w2 = localWidth;
            final int h2 = localHeigth;
            final float l = _marginLeft;
            final float t = _marginTop;

            _localWidth = w2;
            _localHeigth = h2;

            // The renderer's layout params are changed here but only applied inside the runnable.
            // There `setLayoutParams` triggers a relayout, and `setFixedSize` makes the surface
            // buffer match the letterboxed size.
            final FrameLayout.LayoutParams real= (FrameLayout.LayoutParams)(_renderView.getLayoutParams());
            real.setMargins((int)l, (int)t, 0, 0);
            real.width = w2;
            real.height = h2;

            _renderView.post(new Runnable() {
                @Override
                public void run() {
                    if (_vgContainer != null && _renderView != null) {
                        try {
                            // Reapplies the shared static background, last frame and cursor image,
                            // so a new or resized view shows them again without waiting for fresh
                            // data.
                            if (backgroundDrawable != null) {
                                _vgContainer.setBackground(backgroundDrawable);
                            }
            
                            if (lastFrame != null) {
                                VideoFrame frame = lastFrame;
                                _renderView.onFrame(frame);
                            }

                            if (lastCursorImgData != null && lastCursorImgData.length() > 0) {
                                setCursorBitmap(lastCursorImgData);
                            }
                            _renderView.setLayoutParams(real);
                            _renderView.getHolder().setFixedSize(_localWidth, _localHeigth);
                            if( lastCursorImgData != null )
                            setCursorBitmap(lastCursorImgData);
                        } catch(Exception e) {
                            TLog.w(TAG, "reshapeWindow's runnable raise exception: " + e.getMessage());
                        }
                    } else {
                        TLog.w(TAG, "render view has been free");
                    }
                }
            });
        } catch (Exception e) {
            TLog.d(TAG, "reshapeWindow raise exception: " + e.getMessage());
        }
    }
 
    /**
     * Static, so this state is shared by every RenderView and survives `close`. A later instance
     * starts with the background, frame and cursor left by an earlier one.
     */
    protected static Drawable backgroundDrawable = null;
    protected static VideoFrame lastFrame = null;
    /**
     * Atomic because `startFrameCapture` writes it on the calling thread while `onFrame` reads it
     * on the rendering thread.
     */
    protected AtomicBoolean _startCapture = new AtomicBoolean();
 
    protected static String lastCursorImgData = null;

    /**
     * Downloads the image, decodes the stream into a Drawable and keeps it in the static field. It
     * then posts to the container so the background is set on the container's thread. Errors and
     * timeouts are only logged, and any previous background stays.
     */
    protected void setBackgroundImage(String url) {
        TLog.d(TAG, "setBackgroundImage->" + url);
        HttpRequest.JsonGet(url, null, new HttpRequest.Observer() {
            @Override
            public void onError(int code) {
                TLog.w(TAG, "setBackgroundImage " + url + " error " + code);
            }

            @Override
            public void onResult(InputStream stream){
                try {
                    backgroundDrawable = Drawable.createFromStream(stream, "123");
                    stream.close();
                    if (backgroundDrawable != null) {
                        if( _vgContainer != null) {
                            _vgContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    if( _vgContainer != null){
                                        _vgContainer.setBackground(backgroundDrawable);
                                    }
                                }
                            });
                        }
                    } else {
                        TLog.w(TAG, "setBackgroundImage failed, url got no bitmap");
                    }
                }
                catch (Exception ex) {
                    TLog.w(TAG, "setBackgroundImage " + url + "failed," + ex);
                }
            }

            @Override
            public void onTimeout() {
                TLog.w(TAG, "setBackgroundImage " + url + " timeout");
            }
        });
    }

    /**
     * Sets the cursor image from a resource, with its unscaled size in pixels. The first loop only
     * logs the container's children, and only when the cursor view is missing. The new size takes
     * effect through `updateCursor` only while the cursor is shown.
     */
    public void setCursorImage(int resourceId,Integer width,Integer height) {
        if(_cursorImageView==null&&_vgContainer!=null){
            int childNum = _vgContainer.getChildCount();
            for(int i=0;i<childNum;++i){
                View childV = _vgContainer.getChildAt(i);
                TLog.d(TAG, "view->" + childV.getClass());
            }
        }
        _cursorImageView.setImageResource(resourceId);
        _cursorW = width;
        _cursorH = height;
        updateCursor();
        TLog.d(TAG, "setCursorImage->" + resourceId + ":" + _cursorImageView.getWidth() + "," + _cursorImageView.getHeight());
    }

    /**
     * Only stores the factor; it is applied the next time the cursor layout is built.
     */
    public void setCursorScale(float scale) {
        _cursorScale = scale;
    }
 
    /**
     * Cursor size follows the ratio of the local video area to the remote frame. For example, a 32
     * px wide bitmap with local width 1920 and remote width 1280 is shown 48 px wide. A remote
     * size of 0 throws inside the runnable, and the exception is only logged. A null bitmap is
     * ignored.
     */
    protected void setCursorWithBitmap(Bitmap bmp){
        TLog.d(TAG, "setCursorWithBitmap");
        if (bmp != null && _renderView != null) {
            _renderView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (_vgContainer == null) {
                            TLog.w(TAG, "video container has been free");
                            return;
                        }
                        if (_cursorImageView == null) {
                            TLog.w(TAG, "cursor view has been free");
                            return;
                        }
                        
                        _cursorImageView.setImageBitmap(bmp);
                        int cursorW = _localWidth * (bmp.getWidth()) / ShowStats.instance().getRemoteWidth();
                        int cursorH = _localHeigth * (bmp.getHeight()) / ShowStats.instance().getRemoteHeight();
                        // A size of 0, for example before the first reshape, is still stored, so
                        // the cursor view becomes invisible through its zero size.
                        if(cursorW==0||cursorH==0){
                            TLog.w(TAG, "cursor display size is 0");
                        }
                        _cursorW = cursorW;
                        _cursorH = cursorH;
                        updateCursor();
                        TLog.d(TAG, "setCursorBitmap: " + _cursorImageView.getWidth() + "," + _cursorImageView.getHeight());
                    } catch(Exception e) {
                        TLog.w(TAG, "setCursorBitmap raise exception: " + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reads the whole response into memory and stores it as Base64 in the static
     * `lastCursorImgData`, so `reshapeWindow` can reapply it later. It then decodes that data back
     * into a bitmap for the cursor.
     */
    protected void setDefaultCursorImage(String url) {
        TLog.d(TAG, "setDefaultCursorImage->" + url);
    	HttpRequest.JsonGet(url, null, new HttpRequest.Observer() {
            @Override
            public void onError(int code){
                TLog.d(TAG, "setDefaultCursorImage->" + url + " failed:" + code);
            }
            
            @Override
            public void onResult(InputStream stream){
                try {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;

                    while((len=stream.read(buffer)) != -1){
                        output.write(buffer, 0, len);
                    }
                    output.close();
                    stream.close();
                    lastCursorImgData = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
                    setCursorBitmap(lastCursorImgData);
                }  catch (Exception ex) {
                    TLog.w(TAG, "setDefaultCursorImage failed," + ex);
                }
            }
            
            @Override
            public void onTimeout(){
                TLog.d(TAG, "setDefaultCursorImage->" + url + " timeout.");
            }
        });
	}
    
    /**
     * Decodes the Base64 image and hands it to `setCursorWithBitmap`, which ignores the result
     * when decoding fails.
     */
    protected void setCursorBitmap(String data){
        TLog.d(TAG, "setCursorBitmap->" + data.length());
    	final String imgData = data;
        setCursorWithBitmap(stringtoBitmap(imgData));
    }
    
    public void setMoveSensitivity(float f) {
        _moveSensitivity = f;
    }

    /**
     * Switching modes changes only how later moves are computed. The cursor is redrawn at its
     * stored position.
     */
    public void setTabletMode(boolean enable) {
        _tabletMode = enable;
        updateCursor();
    }

    /**
     * Blocks the calling thread, polling every 100 ms for at most 10 rounds (about one second),
     * until `lastFrame` is non-null. `onFrame` keeps replacing the frame while the flag is set.
     * Because `lastFrame` is static, a frame kept from earlier ends the wait at once.
     */
    protected void startFrameCapture(){

       if(!_keepLastFrame){
          TLog.w(TAG, "keepLastFrame false, startFrameCapture ignored");
          return;
       }

       TLog.d(TAG, "keepLastFrame true, startFrameCapture start");
       _startCapture.set(true);

       try {
           int loop = 0;
           while( lastFrame == null && loop < 10 ) {
              Thread.sleep(100);
              loop += 1;
           }
       } catch (Exception ex) {
           TLog.w(TAG, "startFrameCapture failed: " + ex.getMessage());
       }

       _startCapture.set(false);
       TLog.d(TAG, "keepLastFrame true, startFrameCapture end, capture result is " + (lastFrame != null));
    }

    /**
     * Returns null when the string is not valid Base64 or the bytes are not a decodable image. The
     * exception is printed, not rethrown.
     */
    public Bitmap stringtoBitmap(String src) {
		Bitmap bmp = null;
		final byte[] da;
    	try {
    	    da = Base64.decode(src,Base64.DEFAULT);
            bmp = BitmapFactory.decodeByteArray(da, 0, da.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
    }

    /**
     * Redraws the cursor at the stored position, using the current shared cursor-showing flag.
     */
    public void updateCursor(){
        updateCursor(_cursorX,_cursorY,ShowStats.instance().isCursorshowing());
    }

    /**
     * The cursor is visible only when both the local flag and the shared flag are true. INVISIBLE
     * keeps the view's layout, so its size and position are kept for the next time it is shown.
     */
    protected void updateCursorShowStat() {
        final boolean tb = !_localShowCursor ? _localShowCursor : ShowStats.instance().isCursorshowing();

        if (_cursorImageView != null && _renderView != null) {
            _renderView.post(new Runnable() {
                @Override
                public void run() {
                    if (_cursorImageView == null) {
                        TLog.w(TAG, "cursor view has been free");
                        return;
                    }
                    if (tb) {
                        _cursorImageView.setVisibility(View.VISIBLE);
                    } else {
                        _cursorImageView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else {
            TLog.w(TAG, "renderView has been free");
        }
    }

}
