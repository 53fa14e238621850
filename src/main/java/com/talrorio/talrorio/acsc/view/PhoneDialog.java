/*
 * A dialog fragment that shows a phone number and lets the user call it or cancel. newInstance
 * stores the number in the arguments. onCreateDialog reads it back, shows it, and passes it to
 * PhoneUtil.call when Call is tapped.
 */
package com.talrorio.talrorio.acsc.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.huanxiao.base.util.PhoneUtil;
import com.talrorio.talrorio.R;

public class PhoneDialog extends DialogFragment {
    Dialog dialog;

    /**
     * The number is kept in the arguments bundle, so it survives when the system recreates the
     * fragment.
     */
    public static PhoneDialog newInstance(String phone) {
        PhoneDialog dialog = new PhoneDialog();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.phone_dialog);
        // An outside tap does not close this dialog. Cancel closes it, while Call leaves it open.
        dialog.setCanceledOnTouchOutside(false);

        Bundle arguments = getArguments();
        final String phone = arguments.getString("phone");

        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);


        TextView tv_phone = dialog.findViewById(R.id.tv_phone);
        tv_phone.setText(phone);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tv_call = dialog.findViewById(R.id.tv_call);

        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtil.call(getActivity(),phone);
            }
        });

        return dialog;
    }


}
