/*
 * Subclasses Toast with a makeText that inflates the platform's transient_notification layout. On
 * API 25 only, show reaches into the toast's private TN object before displaying. It wraps TN's
 * mShow Runnable, or if that fails sets an mCallback on TN's Handler, so a Throwable raised while
 * the system shows the toast is printed instead of propagating. The reflection helpers walk the
 * class hierarchy to find fields, make them accessible, and report success as a boolean.
 */
package com.tencent.gamematrix.gubase.util.helper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Hack implement of Toast, which could fix the crash in API 25.
 */
@SuppressWarnings({"JavadocReference", "TryFinallyCanBeTryWithResources"})
public class ToastCompat extends Toast {

    private static final String TAG = "ToastCompat";

    public ToastCompat(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        ToastCompat result = new ToastCompat(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources r = context.getResources();

        // The layout and the message view are resolved by name from the android package at run
        // time rather than through compiled R constants.
        int toastLayoutID = r.getIdentifier("transient_notification", "layout", "android");
        int tvID = r.getIdentifier("message", "id", "android");
        View v = inflater.inflate(toastLayoutID, null);
        TextView tv = (TextView) v.findViewById(tvID);
        tv.setText(text);

        result.setView(v);
        result.setDuration(duration);

        return result;
    }

    public static Toast makeText(Context context, int resId, int duration)
            throws Resources.NotFoundException {
        return makeText(context, context.getResources().getText(resId), duration);
    }


    @Override
    public void show() {
        // Runs on every show on API 25, before super.show queues the toast.
        if (checkIfNeedToHack()) {
            tryToHack();
        }

        super.show();
    }

    public boolean checkIfNeedToHack() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    private void tryToHack() {
        try {
            // A null result, where no class declares mTN, skips all patching, and the toast is
            // shown unmodified.
            Object tn = getFieldValue(this, "mTN");
            if (null != tn) {
                boolean hacked = false;
                Object stub = getFieldValue(tn, "mShow");
                if (null != stub && stub instanceof Runnable) {
                    // Wrapping mShow is tried first. The Handler callback is used only when mShow
                    // is absent, is not a Runnable, or cannot be written.
                    hacked = setFieldValue(tn, "mShow", new InternalRunnable((Runnable) stub));
                }

                if (!hacked) {
                    Object realHandler = getFieldValue(tn, "mHandler");
                    if (null != realHandler && realHandler instanceof Handler) {
                        // With mCallback set, Handler.dispatchMessage gives every message that
                        // carries no Runnable to InternalHandlerCallback first, which then calls
                        // the Handler's handleMessage inside a try/catch.
                        hacked = setFieldValue(realHandler, "mCallback",
                                new InternalHandlerCallback((Handler) realHandler));
                    }
                }

                if (!hacked) {
                    Log.e(TAG, "tryToHack error.");
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private static Field getDeclaredField(Object instance, String fieldName) {
        Class<?> clazz = instance.getClass();
        // Searches from the runtime class upward, stopping before Object, so fields declared on
        // Toast are found from a ToastCompat. Returns null when no class declares the name.
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                // ignore
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    private static Object getFieldValue(Object instance, String fieldName) {
        Field field = getDeclaredField(instance, fieldName);
        return getFieldValue(instance, field);
    }

    private static Object getFieldValue(Object instance, Field field) {
        if (field != null) {
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                return field.get(instance);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static boolean setFieldValue(Object instance, String fieldName, Object modifiedTarget) {
        Field field = getDeclaredField(instance, fieldName);
        if (field != null) {
            try {
                if (Modifier.isFinal(field.getModifiers())) {
                    // A final field has its FINAL bit cleared through Field's accessFlags member.
                    // If Field has no such member, the exception is printed and false is returned.
                    Field accessFlags = Field.class.getDeclaredField("accessFlags");
                    accessFlags.setAccessible(true);
                    accessFlags.setInt(field, field.getModifiers() & ~Modifier.FINAL);
                }
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                field.set(instance, modifiedTarget);
                return true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public class InternalRunnable implements Runnable {

        private final Runnable mRunnable;

        public InternalRunnable(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void run() {
            try {
                mRunnable.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public class InternalHandlerCallback implements Handler.Callback {

        private final Handler mHandler;

        public InternalHandlerCallback(Handler handler) {
            mHandler = handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                mHandler.handleMessage(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Returning true stops dispatchMessage from calling the Handler's handleMessage a
            // second time.
            return true;
        }
    }
}
