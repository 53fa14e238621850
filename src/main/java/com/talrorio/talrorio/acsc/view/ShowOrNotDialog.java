/*
 * A bottom sheet with two options plus OK and Cancel, labelled either for location visibility or
 * for audience visibility according to the tag. newInstance puts the tag in the arguments and
 * keeps the listener on the instance. onCreateDialog sets the option labels from the tag. Tapping
 * an option recolours both options and records 0 or 1, and OK passes the recorded value to the
 * listener before closing. If no option is tapped, OK sends 0, the first option.
 */
package com.talrorio.talrorio.acsc.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrorio.talrorio.R;

/**
 * 显示或隐藏Dialog
 */
public class ShowOrNotDialog extends DialogFragment {
    Dialog dialog;
    //显示dialog的标记
    private int mTag;
    /**
     * 选项选择的文字
     */
    private int mSelectText = 0;

    /**
     * 监听
     */
    private IShowListener mShowListener;

    /**
     * Tag value for the location labels. Any other tag, including showToPerson, gets the audience
     * labels.
     */
    public final static int showAddr = 1;
    public final static int showToPerson = 2;

    /**
     * 设置标记和监听
     *
     * @param tag
     * @param listener
     * @return
     */
    public static ShowOrNotDialog newInstance(int tag, IShowListener listener) {
        // The listener is kept by this instance only. It must be non-null, because OK calls it
        // without a check.
        ShowOrNotDialog dialog = new ShowOrNotDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        dialog.setArguments(bundle);
        dialog.mShowListener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) without newInstance, the dialog has
        // no listener for its screen, so it closes instead of showing.
        if (mShowListener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is stored on attach so the option click handlers can look up colour
        // resources.
        mActivity = getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_or_not);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        //取消
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //确定
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the index of the option tapped last, 0 or 1, or the starting 0 if neither
                // option was tapped.
                mShowListener.isShow(mSelectText);
                dismiss();
            }
        });
        //选项一
        final TextView one = dialog.findViewById(R.id.one);
        //选项二
        final TextView two = dialog.findViewById(R.id.two);
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two colour resources are swapped, so only the tapped option uses
                // R.color.text_00CB58.
                one.setTextColor(ContextCompat.getColor(mActivity, R.color.text_00CB58));
                two.setTextColor(ContextCompat.getColor(mActivity, R.color.text_333333));
                mSelectText = 0;
            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                one.setTextColor(ContextCompat.getColor(mActivity, R.color.text_333333));
                two.setTextColor(ContextCompat.getColor(mActivity, R.color.text_00CB58));
                mSelectText = 1;
            }
        });
        //标题
        mTag = getArguments().getInt("tag");
        // e.g. tag 1 (showAddr) makes option 0 "hide location" and option 1 "make location
        // public". Tag 2, or any other value, makes option 0 "visible to everyone" and option 1
        // "not public".
        if (mTag == showAddr) {
            one.setText("隐藏位置");
            two.setText("公开位置");
        } else {
            one.setText("所有人可见");
            two.setText("不公开");
        }
        return dialog;
    }
}
