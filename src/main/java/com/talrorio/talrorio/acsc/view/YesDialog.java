/*
 * A title-less bottom-style dialog fragment that shows one message and closes on an outside tap.
 * newInstance puts the text in the arguments so it is kept if the system recreates the fragment,
 * and onCreateDialog reads it back into the content view.
 */
package com.talrorio.talrorio.acsc.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.widget.TextView;

import com.talrorio.talrorio.R;

public class YesDialog extends DialogFragment {
    Dialog dialog;

    public static YesDialog newInstance(String content) {
        YesDialog dialog = new YesDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.yes_dialog);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv = dialog.findViewById(R.id.content);

        Bundle arguments = getArguments();
        // A missing content key reads as null, which leaves the text view empty.
        final String content = arguments.getString("content");

        tv.setText(content);
        return dialog;
    }


}
