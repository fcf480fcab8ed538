/*
 * Builds an on-screen virtual gamepad inside a RelativeLayout and turns its touch input into JSON
 * messages. The two-argument constructor fits the container to the screen and derives a scale
 * factor. createViews multiplies that factor into every dimension resource as it adds a
 * full-screen touch layer, a left joystick, and button, trigger and d-pad views. It ends by wiring
 * one internal ControllerEventListener to all these views. That listener serializes each event to
 * JSON for the pack listener, then forwards the raw event to the outer listener. Both outer
 * listeners are read at event time, so they may be set before or after createViews.
 */
package com.tencent.tcgui.controller;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.tcgui.R;
import com.tencent.tcgui.listener.ControllerEventListener;
import com.tencent.tcgui.listener.PackEventListener;
import com.tencent.tcgui.model.ButtonViewModel;
import com.tencent.tcgui.model.JoyStickViewModel;
import com.tencent.tcgui.model.PadLocationType;
import com.tencent.tcgui.model.PadStyle;
import com.tencent.tcgui.view.ButtonView;
import com.tencent.tcgui.view.DpadView;
import com.tencent.tcgui.view.JoyStickView;
import com.tencent.tcgui.view.TouchView;
import com.tencent.tcgui.view.TriggerView;

import java.util.LinkedList;
import java.util.ListIterator;

import org.json.JSONObject;

public class VirtualGameController implements IGameController {
    private static final String TAG = "VirtualGameController";
    private JoyStickView leftControlJoyStickView;
    private JoyStickView rightControlJoyStickView;

    private Context ctx;
    private RelativeLayout containerView;
    /**
     * Filled by the create helpers through push, which inserts at the head, so it holds the
     * button, trigger and d-pad views in reverse creation order; setEventListenerInternal walks it
     * to attach the listener.
     */
    private LinkedList<ButtonView> buttonViews;
    private TouchView backgroudTouchView;

    /**
     * Ratio of fitted container width to design width. Only the two-argument constructor computes
     * it, and the create helpers read it, so it has to be set before createViews runs.
     */
    private float physicScale;

    /**
     * The single listener attached to every view by createViews; it packs and forwards each event.
     */
    private ControllerEventListener internalEventListener;
    /**
     * Receives the raw, unpacked events after the packed message has been attempted; may stay
     * null.
     */
    private ControllerEventListener outerEventListener;
    /**
     * Receives each event as a JSON string; may stay null, in which case no packed message is
     * delivered.
     */
    private PackEventListener outerPackEventListener;

    private PadStyle padStyle = PadStyle.FIXED;
    /**
     * Copied into trigger and d-pad models when they are created, so changing it after createViews
     * does not reach existing views.
     */
    private int triggerInterval = 500;

    /**
     * Delegates to the three-argument constructor with FIXED style, then resizes and centers the
     * container so the design size fits the screen without distortion, and stores the resulting
     * scale.
     */
    public VirtualGameController(Context context, RelativeLayout containerView) {
        this(context, containerView, PadStyle.FIXED);

        int designW = ctx.getResources().getDimensionPixelSize(R.dimen.ui_container_width);
        int desginH = ctx.getResources().getDimensionPixelSize(R.dimen.ui_container_height);

        int originW = ctx.getResources().getDisplayMetrics().widthPixels;
        int originH = ctx.getResources().getDisplayMetrics().heightPixels;


        int fixW;
        int fixH;

        float fixLeftOffset = 0;
        float fixTopOffset = 0;

        // Fit the design size into the screen while keeping its aspect ratio, centering the leftover space
        if (designW * 1.0f / originW > desginH * 1.0f / originH) {
            // Design is relatively wider than the screen, so the width fills it and the height
            // shrinks. Example: design 1280x720 on 1080x1080 gives 1.185 > 0.667, so fixW = 1080,
            // fixH = 720*1080/1280 = 607 and top offset (1080-607)/2 = 236 by integer division.
            fixW = originW;
            fixH = desginH * originW / designW;
            fixTopOffset = (originH - fixH) / 2;

        } else {
            // Otherwise the height fills the screen. Example: design 1280x720 on 2400x1080 gives
            // 0.533 <= 0.667, so fixW = 1080*1280/720 = 1920, fixH = 1080 and left offset
            // (2400-1920)/2 = 240.
            fixW = originH * designW / desginH;
            fixH = originH;
            fixLeftOffset = (originW - fixW) / 2;
        }


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fixW, fixH);
        params.width = fixW;
        params.height = fixH;

        // Equal margins on opposite sides center the fitted area; only one of the two offsets is
        // nonzero.
        params.setMargins((int) fixLeftOffset, (int) fixTopOffset, (int) fixLeftOffset, (int) fixTopOffset);

        containerView.setLayoutParams(params);


        // Width-based scale: 1080/1280 = 0.84375 and 1920/1280 = 1.5 in the examples above. fixH
        // comes from the same ratio, so heights scale by nearly the same amount.
        physicScale = (float) (fixW * 1.0 / designW);


        Log.d(TAG, "physicScale: " + physicScale + ", width=" + designW + ", originW=" + originW + ", fixW=" + fixW);
    }


    /**
     * Stores the collaborators only; the container is not resized and physicScale is left at its
     * field default.
     */
    public VirtualGameController(Context context, RelativeLayout containerView, PadStyle padStyle) {
        this.ctx = context;
        this.containerView = containerView;
        this.padStyle = padStyle;
    }

    /**
     * Order matters: the touch layer is added first so later children draw over it, buttonViews
     * must exist before the helpers push into it, and the listener is wired last because
     * setEventListenerInternal only reaches views already created.
     */
    @Override
    public void createViews() {

        createTouchView();

        createLeftControlTouchView();
        buttonViews = new LinkedList<ButtonView>();


        // Each call passes a drawable pair, the key code that onKey later receives, and dimension
        // resources for left, top, width and height in unscaled pixels.
        createButtonView(R.drawable.ui_pic_joystick_lb, R.drawable.ui_pic_joystick_lb_hover, 102, R.dimen.ui_joystick_lb_left, R.dimen.ui_joystick_lb_top, R.dimen.ui_joystick_lb_width, R.dimen.ui_joystick_lb_height);
        createButtonView(R.drawable.ui_pic_joystick_rb, R.drawable.ui_pic_joystick_rb_hover, 103, R.dimen.ui_joystick_rb_left, R.dimen.ui_joystick_rb_top, R.dimen.ui_joystick_rb_width, R.dimen.ui_joystick_rb_height);
        // Trigger views carry the key codes that onKey turns into "lt" and "rt" messages.
        createTriggerView(R.drawable.ui_pic_joystick_lt, R.drawable.ui_pic_joystick_lt_hover, 17, R.dimen.ui_joystick_lt_left, R.dimen.ui_joystick_lt_top, R.dimen.ui_joystick_lt_width, R.dimen.ui_joystick_lt_height);
        createTriggerView(R.drawable.ui_pic_joystick_rt, R.drawable.ui_pic_joystick_rt_hover, 18, R.dimen.ui_joystick_rt_left, R.dimen.ui_joystick_rt_top, R.dimen.ui_joystick_rt_width, R.dimen.ui_joystick_rt_height);
        createButtonView(R.drawable.ui_pic_joystick_l3, R.drawable.ui_pic_joystick_l3_hover, 106, R.dimen.ui_joystick_l_left, R.dimen.ui_joystick_l_top, R.dimen.ui_joystick_l_width, R.dimen.ui_joystick_l_height);
        createButtonView(R.drawable.ui_pic_joystick_r3, R.drawable.ui_pic_joystick_r3_hover, 107, R.dimen.ui_joystick_r_left, R.dimen.ui_joystick_r_top, R.dimen.ui_joystick_r_width, R.dimen.ui_joystick_r_height);
        createButtonView(R.drawable.ui_pic_joystick_start, R.drawable.ui_pic_joystick_start_hover, 108, R.dimen.ui_joystick_start_left, R.dimen.ui_joystick_start_top, R.dimen.ui_joystick_start_width, R.dimen.ui_joystick_start_height);
        createButtonView(R.drawable.ui_pic_joystick_select, R.drawable.ui_pic_joystick_select_hover, 109, R.dimen.ui_joystick_select_left, R.dimen.ui_joystick_select_top, R.dimen.ui_joystick_select_width, R.dimen.ui_joystick_select_height);
        createButtonView(R.drawable.ui_pic_joystick_x, R.drawable.ui_pic_joystick_x_hover, 99, R.dimen.ui_joystick_x_left, R.dimen.ui_joystick_x_top, R.dimen.ui_joystick_x_width, R.dimen.ui_joystick_x_height);
        createButtonView(R.drawable.ui_pic_joystick_y, R.drawable.ui_pic_joystick_y_hover, 100, R.dimen.ui_joystick_y_left, R.dimen.ui_joystick_y_top, R.dimen.ui_joystick_y_width, R.dimen.ui_joystick_y_height);
        createButtonView(R.drawable.ui_pic_joystick_a, R.drawable.ui_pic_joystick_a_hover, 96, R.dimen.ui_joystick_a_left, R.dimen.ui_joystick_a_top, R.dimen.ui_joystick_a_width, R.dimen.ui_joystick_a_height);
        createButtonView(R.drawable.ui_pic_joystick_b, R.drawable.ui_pic_joystick_b_hover, 97, R.dimen.ui_joystick_b_left, R.dimen.ui_joystick_b_top, R.dimen.ui_joystick_b_width, R.dimen.ui_joystick_b_height);

        // Up and down share key 15, and left and right share key 16; the last argument, -1 or 1,
        // tells them apart. onKey maps a negative value to 1 or 4 and any other value to 2 or 8.
        createDpadView(R.drawable.ui_pic_joystick_up, R.drawable.ui_pic_joystick_up_hover, 15, R.dimen.ui_joystick_up_left, R.dimen.ui_joystick_up_top, R.dimen.ui_joystick_up_width, R.dimen.ui_joystick_up_height, -1);
        createDpadView(R.drawable.ui_pic_joystick_down, R.drawable.ui_pic_joystick_down_hover, 15, R.dimen.ui_joystick_down_left, R.dimen.ui_joystick_down_top, R.dimen.ui_joystick_down_width, R.dimen.ui_joystick_down_height, 1);

        createDpadView(R.drawable.ui_pic_joystick_left, R.drawable.ui_pic_joystick_left_hover, 16, R.dimen.ui_joystick_left_left, R.dimen.ui_joystick_left_top, R.dimen.ui_joystick_left_width, R.dimen.ui_joystick_left_height, -1);
        createDpadView(R.drawable.ui_pic_joystick_right, R.drawable.ui_pic_joystick_right_hover, 16, R.dimen.ui_joystick_right_left, R.dimen.ui_joystick_right_top, R.dimen.ui_joystick_right_width, R.dimen.ui_joystick_right_height, 1);

        // Each handler first tries to send a packed JSON message and then forwards the same
        // arguments to the outer listener.
        internalEventListener = new ControllerEventListener() {
            @Override
            public void onLeftAxis(float x, float y, float degree) {
                Log.d(TAG, "onLeftAxis->" + x + ":" + y + ":" + degree);
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", "axisleft");
                    // Axis values are scaled to the short range and truncated toward zero: x = 0.5
                    // becomes 16383 and x = -1 becomes -32767.
                    data.put("x", (int) (Short.MAX_VALUE * x));
                    data.put("y", (int) (Short.MAX_VALUE * y));
                    if (outerPackEventListener != null) {
                        outerPackEventListener.onPackEventData(data.toString());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onLeftAxis raise exception: " + e.getMessage());
                }
                if (outerEventListener != null) {
                    outerEventListener.onLeftAxis(x, y, degree);
                }
            }

            @Override
            public void onLeftAxisReset() {
                // Release of the stick is reported as an explicit zero position so the receiver
                // does not keep the last deflection.
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", "axisleft");
                    data.put("x", 0);
                    data.put("y", 0);
                    if (outerPackEventListener != null) {
                        outerPackEventListener.onPackEventData(data.toString());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onLeftAxisReset raise exception: " + e.getMessage());

                }
                if (outerEventListener != null) {
                    outerEventListener.onLeftAxisReset();
                }
            }

            @Override
            public void onLeftAxisActionDown() {
                // Press and release of the stick only reach the outer listener; no packed message
                // is built for them.
                if (outerEventListener != null) {
                    outerEventListener.onLeftAxisActionDown();
                }
            }

            @Override
            public void onLeftAxisActionUp() {
                if (outerEventListener != null) {
                    outerEventListener.onLeftAxisActionUp();
                }
            }

            @Override
            public void onKey(int keyCode, float value, boolean isDown) {
                // Builds one "gamepadkey" message per call, with the down flag taken from isDown
                // and a key value chosen from keyCode below.
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", "gamepadkey");
                    data.put("down", isDown);
                    // Translate the controller key code into the packed gamepad button value
                    switch (keyCode) {
                        case 100:

                            data.put("key", 32768);
                            break;
                        case 96:
                            data.put("key", 4096);
                            break;
                        case 109:
                            data.put("key", 32);
                            break;
                        case 97:
                            data.put("key", 8192);
                            break;
                        case 99:
                            data.put("key", 16384);
                            break;
                        case 108:
                            data.put("key", 16);
                            try {
                                new JSONObject().put("type", "gamepadconnect");
                                if (outerPackEventListener != null) {
                                    outerPackEventListener.onPackEventData(data.toString());
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "gamepadconnect raise exception: " + e.getMessage());
                            }
                            break;
                        case 102:
                            data.put("key", 256);
                            break;
                        case 103:
                            data.put("key", 512);
                            break;
                        case 17:
                            // Triggers overwrite the type and carry an analog x instead of a key.
                            // 255 * value is a float, so value 0.5 is stored as 127.5 without
                            // rounding.
                            data.put("type", "lt");
                            data.put("x", 255 * value);
                            break;
                        case 18:
                            data.put("type", "rt");
                            data.put("x", 255 * value);
                            break;
                        case 16:
                            // D-pad direction comes from the sign of value, so value 0 is treated
                            // like a positive direction.
                            data.put("key", value < 0 ? 4 : 8);
                            break;
                        case 15:
                            data.put("key", value < 0 ? 1 : 2);
                            break;
                        case 106:
                            data.put("key", 128);
                            break;
                        case 107:
                            data.put("key", 64);
                            break;

                        // An unmapped code still produces a message, carrying only type and down.
                        default:
                            break;
                    }
                    // Sent after the switch with whatever fields the matching case added.
                    if (outerPackEventListener != null) {
                        outerPackEventListener.onPackEventData(data.toString());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onKey raise exception: " + e.getMessage());
                }
                // Forwarded with the original keyCode and value, not the packed key.
                if (outerEventListener != null) {
                    outerEventListener.onKey(keyCode, value, isDown);
                }


            }

            @Override
            public void onRightAxis(float x, float y, float degree) {

                try {

                    JSONObject data = new JSONObject();
                    data.put("type", "axisright");
                    // Same scaling as the left axis: y = 1 becomes 32767.
                    data.put("x", (int) (Short.MAX_VALUE * x));
                    data.put("y", (int) (Short.MAX_VALUE * y));
                    if (outerPackEventListener != null) {
                        outerPackEventListener.onPackEventData(data.toString());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onRightAxis raise exception: " + e.getMessage());
                }
                if (outerEventListener != null) {
                    outerEventListener.onRightAxis(x, y, degree);
                }
            }

            @Override
            public void onRightAxisReset() {
                try {
                    JSONObject data = new JSONObject();
                    // Mirrors onLeftAxisReset for the right stick.
                    data.put("type", "axisright");
                    data.put("x", 0);
                    data.put("y", 0);
                    if (outerPackEventListener != null) {
                        outerPackEventListener.onPackEventData(data.toString());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onRightAxisReset raise exception: " + e.getMessage());
                }
                if (outerEventListener != null) {
                    outerEventListener.onRightAxisReset();
                }
            }

            @Override
            public void onRightAxisActionDown() {
                // Like the left stick, press and release only reach the outer listener.
                if (outerEventListener != null) {
                    outerEventListener.onRightAxisActionDown();
                }
            }

            @Override
            public void onRightAxisActionUp() {
                if (outerEventListener != null) {
                    outerEventListener.onRightAxisActionUp();
                }
            }

        };
        setEventListenerInternal(internalEventListener);
    }


    /**
     * Only the joystick views are touched; any running animation is cleared before each is made
     * visible, and button views keep their current visibility.
     */
    @Override
    public void showViews(boolean withAnimation) {
        if (leftControlJoyStickView != null) {
            leftControlJoyStickView.clearAnimation();
            leftControlJoyStickView.setVisibility(View.VISIBLE);

        }
        if (rightControlJoyStickView != null) {
            rightControlJoyStickView.clearAnimation();
            rightControlJoyStickView.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Builds the left joystick with the same model settings as the background touch layer. Every
     * size is a dimension resource times physicScale so it matches the fitted container.
     */
    private void createLeftControlTouchView() {
        JoyStickViewModel model = new JoyStickViewModel(R.drawable.ui_pic_joystick_pad, R.drawable.ui_pic_joystick_ball);
        model.setWholeViewSize(ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_whole_field_width) * physicScale, ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_whole_field_height) * physicScale);
        model.setPadSize(ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_pad_size) * physicScale, ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_pad_size) * physicScale);
        int contentSize = (int) (ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_round_bg_radius) * physicScale);
        // The second content size is a third of the first by integer division; for example, 100
        // gives 33.
        model.setContentSize(contentSize, (int) (contentSize / 3));
        model.setStyle(padStyle, PadLocationType.LEFT_BOT);
        model.setRoundBgPadding(0);
        leftControlJoyStickView = new JoyStickView(ctx);
        leftControlJoyStickView.init(model);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_whole_field_width) * physicScale), (int) (ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_whole_field_height) * physicScale));
        params.width = (int) (ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_whole_field_width) * physicScale);
        params.height = (int) (ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_whole_field_height) * physicScale);

        // Places the stick by top-left margins in the container, scaled like its size.
        params.setMargins((int) (ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_pad_left) * physicScale), (int) (ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_pad_top) * physicScale), 0, 0);
        leftControlJoyStickView.setLayoutParams(params);

        containerView.addView(leftControlJoyStickView);
    }

    /**
     * Unlike the left stick, sizes here are not multiplied by physicScale. The view is anchored to
     * the container's bottom-right corner by layout rules instead of margins, and it gets a
     * direction arrow and round-background padding.
     */
    private void createRightControlTouchView() {
        JoyStickViewModel model = new JoyStickViewModel(R.drawable.ui_pic_joystick_pad, R.drawable.ui_pic_joystick_ball);
        model.setWholeViewSize(ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_whole_field_width), ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_whole_field_height));
        model.setPadSize(ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_pad_size), ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_pad_size));
        int contentSize = ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_round_bg_radius);
        // Floating division, then truncation: a content size of 100 gives 28.
        model.setContentSize(contentSize, (int) (contentSize / 3.5));
        model.setDirectionPicResId(R.drawable.ui_pic_joystick_arrow);
        model.setStyle(padStyle, PadLocationType.RIGHT_BOT);
        model.setRoundBgPadding(ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_circle_bg_padding));
        rightControlJoyStickView = new JoyStickView(ctx);
        rightControlJoyStickView.init(model);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_whole_field_width), ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_whole_field_height));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightControlJoyStickView.setLayoutParams(params);

        containerView.addView(rightControlJoyStickView);
    }

    /**
     * Scales the dimension resources by physicScale, so a 200-pixel width at scale 0.5 becomes
     * 100. The view is then positioned by top-left margins inside the container. The model's float
     * sizes are truncated to ints for the layout params.
     */
    private void createButtonView(int normalBmp, int hoverBmp, int key, int leftResId, int topResId, int widthResId, int heightResId) {
        ButtonViewModel model = new ButtonViewModel(normalBmp, hoverBmp);

        model.setHoverBmpResId(hoverBmp);
        model.setNormalBmpResId(normalBmp);
        model.setHeight(ctx.getResources().getDimensionPixelSize(heightResId) * physicScale);
        model.setWidth(ctx.getResources().getDimensionPixelSize(widthResId) * physicScale);
        model.setTop((ctx.getResources().getDimensionPixelSize(topResId) * physicScale));
        model.setLeft((ctx.getResources().getDimensionPixelSize(leftResId) * physicScale));
        model.setKey(key);

        ButtonView buttonView = new ButtonView(ctx);
        buttonView.init(model);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) model.getWidth(), (int) model.getHeight());
        params.width = (int) model.getWidth();
        params.height = (int) model.getHeight();
        params.setMargins((int) model.getLeft(), (int) model.getTop(), 0, 0);
        buttonView.setLayoutParams(params);
        // Adding to buttonViews is what lets setEventListenerInternal attach the listener later.
        buttonViews.push(buttonView);
        containerView.addView(buttonView);
    }

    /**
     * Same as createButtonView, but it builds a TriggerView and copies the current triggerInterval
     * into the model. It is stored in buttonViews like any button, so it receives the same
     * listener.
     */
    private void createTriggerView(int normalBmp, int hoverBmp, int key, int leftResId, int topResId, int widthResId, int heightResId) {
        ButtonViewModel model = new ButtonViewModel(normalBmp, hoverBmp);
        model.setHoverBmpResId(hoverBmp);
        model.setNormalBmpResId(normalBmp);
        model.setHeight(ctx.getResources().getDimensionPixelSize(heightResId) * physicScale);
        model.setWidth(ctx.getResources().getDimensionPixelSize(widthResId) * physicScale);
        model.setTop((ctx.getResources().getDimensionPixelSize(topResId) * physicScale));
        model.setLeft((ctx.getResources().getDimensionPixelSize(leftResId) * physicScale));
        model.setKey(key);
        // Read at creation time, so setTriggerInterval has to be called before createViews to
        // affect this view.
        model.setTriggerInterval(triggerInterval);

        TriggerView buttonView = new TriggerView(ctx);
        buttonView.init(model);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) model.getWidth(), (int) model.getHeight());
        params.width = (int) model.getWidth();
        params.height = (int) model.getHeight();
        params.setMargins((int) model.getLeft(), (int) model.getTop(), 0, 0);
        buttonView.setLayoutParams(params);
        buttonViews.push(buttonView);
        containerView.addView(buttonView);
    }

    /**
     * Same layout as createButtonView. It also records the trigger interval and a direction value,
     * which distinguishes views that share a key code.
     */
    private void createDpadView(int normalBmp, int hoverBmp, int key, int leftResId, int topResId, int widthResId, int heightResId, int value) {
        ButtonViewModel model = new ButtonViewModel(normalBmp, hoverBmp);
        model.setHoverBmpResId(hoverBmp);
        model.setNormalBmpResId(normalBmp);
        model.setHeight(ctx.getResources().getDimensionPixelSize(heightResId) * physicScale);
        model.setWidth(ctx.getResources().getDimensionPixelSize(widthResId) * physicScale);
        model.setTop((ctx.getResources().getDimensionPixelSize(topResId) * physicScale));
        model.setLeft((ctx.getResources().getDimensionPixelSize(leftResId) * physicScale));
        model.setKey(key);
        model.setTriggerInterval(triggerInterval);
        model.setValue(value);

        DpadView buttonView = new DpadView(ctx);
        buttonView.init(model);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) model.getWidth(), (int) model.getHeight());
        params.width = (int) model.getWidth();
        params.height = (int) model.getHeight();
        params.setMargins((int) model.getLeft(), (int) model.getTop(), 0, 0);
        buttonView.setLayoutParams(params);
        buttonViews.push(buttonView);
        containerView.addView(buttonView);
    }

    /**
     * Builds the background touch layer with the same joystick model settings as the left stick.
     * Its layout uses the raw display size with zero margins instead of the scaled design size.
     */
    public void createTouchView() {
        JoyStickViewModel model = new JoyStickViewModel(R.drawable.ui_pic_joystick_pad, R.drawable.ui_pic_joystick_ball);
        model.setWholeViewSize(ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_whole_field_width) * physicScale, ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_whole_field_height) * physicScale);
        model.setPadSize(ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_pad_size) * physicScale, ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_pad_size) * physicScale);
        int contentSize = (int) (ctx.getResources().getDimensionPixelSize(R.dimen.ui_joystick_round_bg_radius) * physicScale);
        model.setContentSize(contentSize, (int) (contentSize / 3));
        model.setStyle(padStyle, PadLocationType.LEFT_BOT);
        model.setRoundBgPadding(0);
        backgroudTouchView = new TouchView(ctx);
        backgroudTouchView.init(model);

        // Display size is read again here rather than the fitted size, so this layer is not
        // affected by physicScale.
        int originW = ctx.getResources().getDisplayMetrics().widthPixels;
        int originH = ctx.getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(originW, originH);
        params.width = originW;
        params.height = originH;

        params.setMargins(0, 0, 0, 0);

        backgroudTouchView.setLayoutParams(params);

        containerView.addView(backgroudTouchView);

    }

    private void setLeftTouchViewListener(ControllerEventListener leftTouchEventListener) {
        if (leftControlJoyStickView != null)
            leftControlJoyStickView.setListener(leftTouchEventListener);
    }

    private void setRightTouchViewListener(ControllerEventListener rightTouchEventListener) {
        if (rightControlJoyStickView != null)
            rightControlJoyStickView.setListener(rightTouchEventListener);
    }


    /**
     * Attaches one listener to the touch layer, both sticks and every view in buttonViews. Null
     * views are skipped, but buttonViews itself must already be built.
     */
    private void setEventListenerInternal(ControllerEventListener listener) {
        if (backgroudTouchView != null) {
            backgroudTouchView.setEventListener(listener);
        }
        setLeftTouchViewListener(listener);
        setRightTouchViewListener(listener);
        ListIterator<ButtonView> it = buttonViews.listIterator();
        while (it.hasNext()) {
            ButtonView view = it.next();
            view.setEventListener(listener);
        }
    }


    /**
     * Only stores the reference; the internal listener reads it on each event, so no rewiring of
     * views is needed.
     */
    public void setEventListener(ControllerEventListener outerEventListener) {
        this.outerEventListener = outerEventListener;
    }

    /**
     * Updates existing sticks and the field that any stick created later reads.
     */
    public void setPadStyle(PadStyle padStyle) {

        this.padStyle = padStyle;

        if (leftControlJoyStickView != null) {
            leftControlJoyStickView.setPadStyle(padStyle);
        }

        if (rightControlJoyStickView != null) {
            rightControlJoyStickView.setPadStyle(padStyle);
        }

    }

    public PadStyle getPadStyle() {
        return padStyle;
    }

    public int getTriggerInterval() {
        return triggerInterval;
    }

    public void setTriggerInterval(int triggerInterval) {
        this.triggerInterval = triggerInterval;
    }

    /**
     * Toggles the joystick view between the two roles and gives the background touch layer the
     * opposite one each time. Both views are dereferenced without checks, so createViews must have
     * run first.
     */
    public void switchLeftRightStick() {
        if (leftControlJoyStickView.getStickRole() == PadLocationType.LEFT_BOT) {
            leftControlJoyStickView.setStickRole(PadLocationType.RIGHT_BOT);
            backgroudTouchView.setStickRole(PadLocationType.LEFT_BOT);
        } else {
            leftControlJoyStickView.setStickRole(PadLocationType.LEFT_BOT);
            backgroudTouchView.setStickRole(PadLocationType.RIGHT_BOT);
        }
    }

    public PackEventListener getOuterPackEventListener() {
        return outerPackEventListener;
    }

    /**
     * Receives every packed event as a JSON string; read on each event, so it can be changed at
     * any time.
     */
    public void setOuterPackEventListener(PackEventListener outerPackEventListener) {
        this.outerPackEventListener = outerPackEventListener;
    }
}
