/*
 * Shows short or long toasts whose text sits in a custom layout, from any thread, by posting the
 * work to a Handler bound to the main looper. The String and resource-id overloads each pass a
 * duration constant to a three-argument version. That version checks its input and then posts a
 * Runnable. Under the synObj lock, the Runnable either updates the one shared static toast or
 * builds it from common_mytoast_layout, places it near the top with an offset scaled from the
 * screen height, and shows it. Exceptions thrown while posting are logged through DebugLog rather
 * than rethrown.
 */
package com.allaria.globalexchange.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allaria.globalexchange.R;

/**
 * 显示浮动自定义view的toast
 */
@SuppressLint("InflateParams")
public class ToastUtils {
    /**
     * Bound to the main looper, so post() runs the toast work on the UI thread whatever thread
     * calls showToast.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every call; once created it can be reused with its text replaced, so rapid calls
     * may update one toast instead of queuing several.
     */
    private static Toast toast = null;
    /**
     * Lock held by each posted Runnable for the whole time it reads, replaces or shows toast.
     */
    private static Object synObj = new Object();

    /**
     * 短时间显示Toast <br>
     * 
     * @param context
     * @param msg
     *            显示的文字
     */
    public static void showToast(final Context context,
            final String msg) {
        // Delegates with Toast.LENGTH_SHORT; the checks on context and text happen in the
        // three-argument version.
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 短时间显示Toast <br>
     * 
     * @param context
     * @param msg
     *            资源id
     */
    public static void showToast(final Context context, final int msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示Toast <br>
     * 
     * @param context
     * @param msg
     *            显示的文字
     */
    public static void showToastLong(final Context context,
            final String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 长时间显示Toast <br>
     * 
     * @param context
     * @param msg
     *            资源id
     */
    public static void showToastLong(final Context context, final int msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 自定义时间显示Toast
     * 
     * @param context
     * @param msg
     *            显示的文字
     */
    public static void showToast(final Context context,
            final String msg, final int len) {
        try {
            // A null context or null or empty text is dropped silently and nothing is posted; the
            // context is captured by the Runnable and used later on the main thread.
            if (null != context && handler != null && !TextUtils.isEmpty(msg)) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        synchronized (synObj) {
                            if (toast != null) {
                                // Below API 14 the current toast is cancelled before its text and
                                // duration are changed and it is shown again.
                                if (Build.VERSION.SDK_INT < 14) {
                                    toast.cancel();
                                }
                                // Relies on R.id.text existing in the custom layout set when the
                                // toast was first built.
                                TextView txtContent = (TextView) toast.getView()
                                        .findViewById(R.id.text);
                                txtContent.setText(msg);
                                toast.setDuration(len);
                            } else {
                                // The long-lived static toast is built from the application
                                // context rather than from the caller's context.
                                toast = Toast.makeText(context.getApplicationContext(), msg, len);
                                View layout = LayoutInflater.from(context.getApplicationContext())
                                        .inflate(
                                                R.layout.common_mytoast_layout,
                                                null);
                                toast.setView(layout);
                                // Anchors at the top and pushes the toast down by 0.8 of the value
                                // from PhoneUitls.getScreenHeight; for a value of 1920 the offset
                                // is (int) 1536.0 = 1536 pixels.
                                toast.setGravity(
                                        Gravity.TOP,
                                        0,
                                        (int) (PhoneUitls
                                                .getScreenHeight(context) * 0.8));

                                TextView txtContent = (TextView) toast.getView()
                                        .findViewById(R.id.text);
                                txtContent.setText(msg);
                                toast.setDuration(len);
                            }
                            toast.show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Only exceptions raised before or while posting land here; anything thrown inside
            // run() happens later on the main thread, outside this try.
            DebugLog.e("showToast e = " + e.getMessage());
        }
    }

    /**
     * 自定义时间显示Toast
     * 
     * @param context
     * @param msg
     *            资源id
     */
    public static void showToast(final Context context, final int msg,
            final int len) {
        try {
            // Negative ids are rejected here; the id is resolved with context.getString inside the
            // Runnable, so a bad id fails on the main thread, not in this catch.
            if (null != context && handler != null && msg >= 0) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        synchronized (synObj) {
                            if (toast != null) {
                                // In this overload the existing toast object is kept only below
                                // API 14; from 14 up a new toast replaces it in the shared field,
                                // and both paths then get a freshly inflated layout, position and
                                // text.
                                if (Build.VERSION.SDK_INT < 14) {
                                    toast.cancel();
                                    TextView txtContent = (TextView) toast
                                            .getView().findViewById(R.id.text);
                                    txtContent.setText(context.getString(msg));
                                } else {
                                    toast = Toast.makeText(context.getApplicationContext(),
                                            context.getString(msg), len);
                                }
                                toast.setDuration(len);
                                View layout = LayoutInflater.from(context.getApplicationContext())
                                        .inflate(
                                                R.layout.common_mytoast_layout,
                                                null);
                                toast.setView(layout);
                                toast.setGravity(
                                        Gravity.TOP,
                                        0,
                                        (int) (PhoneUitls
                                                .getScreenHeight(context) * 0.8));

                                TextView txtContent = (TextView) toast.getView()
                                        .findViewById(R.id.text);
                                txtContent.setText(context.getString(msg));
                                toast.setDuration(len);
                            } else {
                                // makeText and setText here take the int as a string resource id,
                                // not as a number to print.
                                toast = Toast.makeText(context.getApplicationContext(), msg, len);
                                View layout = LayoutInflater.from(context.getApplicationContext())
                                        .inflate(
                                                R.layout.common_mytoast_layout,
                                                null);
                                toast.setView(layout);
                                toast.setGravity(
                                        Gravity.TOP,
                                        0,
                                        (int) (PhoneUitls
                                                .getScreenHeight(context) * 0.8));

                                TextView txtContent = (TextView) toast.getView()
                                        .findViewById(R.id.text);
                                txtContent.setText(msg);
                                toast.setDuration(len);
                            }
                            // Runs inside the lock, so no other posted Runnable can swap toast
                            // between setup and show.
                            toast.show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            DebugLog.e("showToast e = " + e.getMessage());
        }
    }

}
