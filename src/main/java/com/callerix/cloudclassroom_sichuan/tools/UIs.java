/*
 * Stateless static helpers for view inflation, alert dialogs built from string resources,
 * soft-keyboard control, screen size and density conversions, a custom toast layout shown centered
 * or near the bottom, and resource format strings, one of which colors the inserted value. The
 * helpers that create dialogs, toasts or views need to run on the UI thread.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callerix.cloudclassroom_sichuan.R;

public class UIs {

    /**
     * With a non-null mViewGroup the layout is attached to it and the group itself is returned;
     * with null the new root view is returned unattached.
     */
    public static View inflate(Context context, int resource, ViewGroup mViewGroup) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        return mLayoutInflater.inflate(resource, mViewGroup);
    }

    /**
     * 弹出Dialog
     *
     * @param activity Context
     * @param id       弹出的文字
     * @param l        点击确定后的事件
     */
    public static void callDialogMsgPositiveButton(Context activity,
                                                   int id, DialogInterface.OnClickListener l) {
        // A null context or an empty message string shows nothing. The dialog always carries the
        // alert icon and the shared title, and a null l makes the confirm button simply dismiss
        // it.
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String msg = activity.getResources().getString(id);
            if (!"".equals(msg)) {
                AlertDialog dialog = builder
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.dialog_title).setMessage(msg)
                        .setPositiveButton(R.string.confirm, l).create();
                dialog.show();
            }
        }
    }

    /**
     * On confirm, focus moves back to mEditText.
     */
    public static void showDialog(Context activity, int id,
                                  final EditText mEditText) {
        callDialogMsgPositiveButton(activity, id,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEditText.requestFocus();
                    }
                });
    }

    /**
     * Message-only variant whose confirm button just closes the dialog.
     */
    public static void showDialogNull(Context activity, int id) {
        callDialogMsgPositiveButton(activity, id, null);
    }

    /**
     * did supplies the message and eid the negative button's label; the positive label is always
     * the shared confirm string. Both ids are resolved before the empty-message check, so an
     * invalid eid throws even when no dialog would be shown.
     */
    public static void callDialogMsgPosNeg(Context context, int did, int eid,
                                           DialogInterface.OnClickListener l,
                                           DialogInterface.OnClickListener l1) {
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String msg = context.getResources().getString(did);
            String nmsg = context.getResources().getString(eid);
            if (!"".equals(msg)) {
                AlertDialog dialog = builder
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.dialog_title).setMessage(msg)
                        .setPositiveButton(R.string.confirm, l)
                        .setNegativeButton(nmsg, l1).create();
                dialog.show();
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftkeyboard(Context ctx, View v) {
        // v only supplies the window token, so any view attached to the target window works.
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     */
    public static void showSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Approximates the diagonal in inches from pixel size and the density bucket rather than the
     * exact dpi: 1080×1920 at density 3 gives sqrt(4,852,800) ≈ 2202.9, divided by 480 ≈ 4.59.
     */
    public static double getScreentSize(Context context) {
        double x = Math.pow(getScreenWidth(context), 2);

        double y = Math.pow(getScreenHeight(context), 2);

        double screenInches = Math.sqrt(x + y) / (160 * context.getResources().getDisplayMetrics().density);

        return screenInches;
    }

    /**
     * Rounds by adding 0.5 before truncating: 100 px at density 3 is 33.3 + 0.5, giving 33. A null
     * context returns the pixel value unchanged, and negative inputs truncate toward zero instead
     * of rounding.
     */
    public static int pxToDip(Context context, float pxValue) {
        if (context == null) {
            return (int) pxValue;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Same rounding in the other direction: 11 dp at density 1.5 is 16.5 + 0.5, giving 17. There
     * is no null-context shortcut here.
     */
    public static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Takes the top inset of the decor view's visible display frame as the status bar height.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Passes LENGTH_SHORT, which is 0, so showToast picks the short duration.
     */
    public static void ShowNetWorkErr(android.app.Activity ctx) {

        UIs.showToast(ctx, R.string.network_not_available,
                Toast.LENGTH_SHORT);
    }

    /**
     * time 0 gives a short toast and any other value a long one, so both Toast length constants
     * can be passed directly. R.layout.toast is inflated without a parent and must contain a
     * TextView with id message, which receives the resolved string.
     */
    public static void showToast(Activity ctx, int id, int time) {
        int tim;
        if (time == 0) {
            tim = Toast.LENGTH_SHORT;
        } else {
            tim = Toast.LENGTH_LONG;
        }
        LayoutInflater inflater = ctx.getLayoutInflater();
        View toastRoot = inflater.inflate(R.layout.toast,
                null);
        TextView message = (TextView) toastRoot
                .findViewById(R.id.message);
        message.setText(ctx.getResources()
                .getString(id));
        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(tim);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * String-message variant of the centered toast, with the same duration rule.
     */
    public static void showToast(Activity ctx, String Message,
                                 int time) {
        int tim;
        if (time == 0) {
            tim = Toast.LENGTH_SHORT;
        } else {
            tim = Toast.LENGTH_LONG;
        }
        LayoutInflater inflater = ctx.getLayoutInflater();
        View toastRoot = inflater.inflate(R.layout.toast,
                null);
        TextView message = (TextView) toastRoot
                .findViewById(R.id.message);
        message.setText(Message);
        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(tim);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Always short, placed at the bottom and raised 50 pixels.
     */
    public static void showToast_bottom(Activity ctx, int id) {
        int time = Toast.LENGTH_SHORT;
        LayoutInflater inflater = ctx.getLayoutInflater();
        View toastRoot = inflater.inflate(R.layout.toast,
                null);
        TextView message = (TextView) toastRoot
                .findViewById(R.id.message);
        message.setText(ctx.getResources()
                .getString(id));
        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.BOTTOM, 0, 50);
        toast.setDuration(time);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * String-message variant of the bottom toast.
     */
    public static void showToast_bottom(Activity ctx, String Message) {
        int time = Toast.LENGTH_SHORT;
        LayoutInflater inflater = ctx.getLayoutInflater();
        View toastRoot = inflater.inflate(R.layout.toast,
                null);
        TextView message = (TextView) toastRoot
                .findViewById(R.id.message);
        message.setText(Message);
        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.BOTTOM, 0, 50);
        toast.setDuration(time);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Formats with the default locale; the template needs one placeholder for data.
     */
    public static String getString(Activity ctx, int resID, String data) {
        String fmt = ctx.getResources().getString(resID);
        return String.format(fmt, data);
    }

    /**
     * Fills the template's placeholders in order with data and then data1.
     */
    public static String getString(Activity ctx, int resID, String data,
                                   String data1) {
        String fmt = ctx.getResources().getString(resID);
        return String.format(fmt, data, data1);
    }

    /**
     * Colors the first occurrence of data in the formatted text: with template "Score: %s" and
     * data "90", characters 7 to 9 are colored. If data also appears earlier in the template's
     * fixed text, that earlier copy is colored instead; if the template never inserts data, start
     * is -1 and setSpan throws.
     */
    public static SpannableStringBuilder getColorString(Activity ctx,
                                                        int resID, String data, int colorID) {
        String fmt = ctx.getResources().getString(resID);
        String fmtdata = String.format(fmt, data);
        int start = fmtdata.indexOf(String.valueOf(data));
        int end = start + String.valueOf(data).length();
        SpannableStringBuilder style = new SpannableStringBuilder(fmtdata);
        style.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(
                colorID)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }
}
