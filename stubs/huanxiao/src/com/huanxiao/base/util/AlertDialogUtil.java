// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-button dialogs, a text-input dialog and a bottom action sheet.
 */
public class AlertDialogUtil {

    /** Called with the index of the choice (action sheet) or the button, its text, and the dialog. */
    public interface OnFinishClickListener {
        void onFinishListener(int which, String content, Dialog dialog);
    }

    /** Cancelable two-button dialog; a null listener just closes it. */
    public static AlertDialog showDialog(Context context, String title, String message, String negativeText,
                                         String positiveText, DialogInterface.OnClickListener negative,
                                         DialogInterface.OnClickListener positive) {
        return showDialog(context, true, title, message, negativeText, positiveText, negative, positive);
    }

    /** Two-button dialog; not cancelable = back and outside taps do not close it. */
    public static AlertDialog showDialog(Context context, boolean cancelable, String title, String message,
                                         String negativeText, String positiveText,
                                         DialogInterface.OnClickListener negative,
                                         DialogInterface.OnClickListener positive) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, negative)
                .setPositiveButton(positiveText, positive)
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Dialog with a text field: title, message, the field's initial text and one button. The button passes
     * the typed text to the listener and closes the dialog.
     */
    public static AlertDialog showEditDialog(Context context, String title, String message, String text,
                                             String positiveText, final OnFinishClickListener listener) {
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        if (text != null) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
        FrameLayout frame = new FrameLayout(context);
        int pad = dp(context, 20);
        frame.setPadding(pad, dp(context, 8), pad, 0);
        frame.addView(editText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(frame)
                .setPositiveButton(positiveText, null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onFinishListener(DialogInterface.BUTTON_POSITIVE, editText.getText().toString(), dialog);
                }
            }
        });
        return dialog;
    }

    /**
     * Bottom sheet listing items plus a cancel row; tapping an item closes the sheet and calls the listener
     * with (index, items[index], sheet). The caller shows it.
     */
    public static Dialog createActionSheet(Context context, final String[] items, final OnFinishClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView item = row(context, items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onFinishListener(index, items[index], dialog);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = 1;
            root.addView(item, lp);
        }
        TextView cancel = row(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelLp.topMargin = dp(context, 6);
        root.addView(cancel, cancelLp);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static TextView row(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setBackgroundColor(Color.WHITE);
        view.setMinHeight(dp(context, 50));
        return view;
    }

    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
