/*
 * A dialog fragment that shows a photo point: its picture, its tag as the title, a speaker button
 * that reads the tag aloud with the iFlytek speech synthesizer, and an edit button. newInstance
 * stores the tag, a remote URL and a local file path in the arguments. onCreateDialog loads the
 * URL if there is one, otherwise the file, and shows the title only for a non-empty tag. onEdit
 * must be assigned before the dialog is created, because it is attached to the edit icon only at
 * that point.
 */
package com.talrorio.talrorio.acsc.view;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.talrorio.talrorio.R;

import java.io.File;

public class PictureTagDialog extends DialogFragment {
    Dialog dialog;
    /** What the edit icon does; the recorder sets it to edit the shown photo point. */
    public View.OnClickListener onEdit;
    private SharedPreferences mSharedPreferences;


    /**
     * 合成对象.
     */
    private SpeechSynthesizer mTts;

    // 引擎类型
    private String mEngineType = "cloud";
    // 语音合成发言人
    private String voicer = "xiaoyan";
    /**
     * 初始化监听器
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // A code of 0 means the synthesizer started; any other code is logged as a failure.
            if (code != 0) {
                Log.i("csc","初始化失败,错误码："+code);
            } else {
                Log.i("csc","初始化成功");
            }
        }
    };

    public static PictureTagDialog newInstance(String tag, String url, String filePath) {
        PictureTagDialog dialog = new PictureTagDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("content", tag);
        bundle.putString("file", filePath);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // createSynthesizer is called each time the dialog is built, and mTtsInitListener reports
        // the result.
        mTts = SpeechSynthesizer.createSynthesizer(getContext(), mTtsInitListener);
        mSharedPreferences=getActivity().getSharedPreferences("com.iflytek.setting",
                getActivity().MODE_PRIVATE);
        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_photo_show);
        dialog.setCanceledOnTouchOutside(true);

        ImageView img = dialog.findViewById(R.id.img);
        ImageView iv_volume = dialog.findViewById(R.id.iv_volume);

        Bundle arguments = getArguments();
        String url = arguments.getString("url");
        final String content = arguments.getString("content");
        String filePath = arguments.getString("file");

        // The URL takes priority over the file path. If both are empty, the image view keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop();
            Glide.with(this)
                    .load(url)
                    .apply(requestOptions)
                    .into(img);

        } else if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop();
            Glide.with(this)
                    .load(file)
                    .apply(requestOptions)
                    .into(img);
        }

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        // The title is made visible only when there is text, so an empty tag leaves it as the
        // layout set it.
        if (!TextUtils.isEmpty(content)) {
            tv_title.setText(content);
            tv_title.setVisibility(View.VISIBLE);
        }


        iv_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parameters are reset before each playback, then the tag text is spoken with no
                // progress listener.
                setParam();
                mTts.startSpeaking(content, null);

            }
        });

        ImageView iv_edit = dialog.findViewById(R.id.edit);
        iv_edit.setVisibility(View.VISIBLE);
        iv_edit.setOnClickListener(onEdit);
        return dialog;
    }


    /**
     * Clears all earlier parameters, then sets a fixed voice, speed 50, volume 80 and the cloud
     * engine, in that order.
     */
    private void setParam() {
        // 清空参数
        mTts.setParameter("params", null);

        mTts.setParameter("voice_name", "vixyun");
        //设置合成语速
        mTts.setParameter("speed", "50");
        //设置合成音量
        mTts.setParameter("volume", "80");

        mTts.setParameter("engine_type", "cloud");


    }
}
