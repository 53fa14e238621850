/*
 * A title-less bottom-style dialog fragment that shows the searching layout. Outside taps do not
 * close it, and it wires no buttons of its own.
 */
package com.talrorio.talrorio.acsc.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;

import com.talrorio.talrorio.R;

public class SearchingDialog extends DialogFragment {
    Dialog dialog;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_searching);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }


}
