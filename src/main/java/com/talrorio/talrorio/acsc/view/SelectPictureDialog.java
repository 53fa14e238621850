/*
 * Shows a bottom sheet with three rows built in code. The two choice rows dismiss the sheet and
 * then call back the host activity through OnclickListener; cancel only dismisses. The listener is
 * set in onAttach, which runs before onCreateDialog, so it is in place before any row can be
 * tapped. A host that does not implement the interface gets no callbacks.
 */
package com.talrorio.talrorio.acsc.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorio.talrorio.R;

/**
 * Bottom sheet offering the gallery or the camera. The host activity is the listener: it is taken
 * from getActivity() in onAttach, since callers only construct and show the dialog.
 */
public class SelectPictureDialog extends DialogFragment {

    public interface OnclickListener {
        /** Pick from the gallery. */
        void onSelectListener();

        /** Take a photo. */
        void onGetListener();
    }

    /**
     * Stays null when the host is not an OnclickListener; each click checks it before calling.
     */
    private OnclickListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is not an error; the choice rows then only
        // dismiss.
        if (getActivity() instanceof OnclickListener) {
            mListener = (OnclickListener) getActivity();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(row("从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets the host open the gallery or camera while the sheet is
                // already closing.
                dismiss();
                if (mListener != null) {
                    mListener.onSelectListener();
                }
            }
        }));
        root.addView(row("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the gallery row: dismiss, then call the host if one was found.
                dismiss();
                if (mListener != null) {
                    mListener.onGetListener();
                }
            }
        }));
        root.addView(row("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height makes the dialog sit as a sheet
            // along the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private TextView row(String text, View.OnClickListener listener) {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        // 15 dp converted to pixels for this display, e.g. 45 px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(listener);
        return tv;
    }
}
