package com.talrorio.talrorio.controller;

import android.os.Handler;
import android.os.Looper;

import com.huanxiao.base.net.RespResult;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.talrorio.talrorio.acsc.base.WebUrl;
import com.talrorio.talrorio.acsc.net.RetrofitClient;
import com.talrorio.talrorio.module.account.controller.UserAccount;
import com.talrorio.talrorio.net.ParamManager;

import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;

/**
 * Uploads files with the Qiniu SDK to the upload host derived from WebUrl.BASE_URL (plain http),
 * under a new key per upload. The upload token comes from UserAccount, or is fetched from
 * /user/getQiniuUpToken when it has none. complete(...) always fires, on the main thread.
 */
public class QiniuManager {

    /**
     * Prefix that turns an uploaded key into its URL; the same value as WebUrl.QINIU_URL.
     */
    public static final String QINIU_URL = WebUrl.QINIU_URL;

    private static volatile QiniuManager instance;

    private final UploadManager mUploadManager;

    private QiniuManager() {
        // No upload statistics sent to Qiniu's log server.
        com.qiniu.android.collect.Config.isRecord = false;
        HttpUrl base = HttpUrl.get(WebUrl.BASE_URL);
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{base.host() + ":" + base.port()}))
                .useHttps(false)
                // Always a single form upload, never the chunked protocol.
                .putThreshhold(Integer.MAX_VALUE)
                .build();
        mUploadManager = new UploadManager(config);
    }

    public static QiniuManager getInstance() {
        if (instance == null) {
            synchronized (QiniuManager.class) {
                if (instance == null) {
                    instance = new QiniuManager();
                }
            }
        }
        return instance;
    }

    public void upload(final File file, final UpCompletionHandler handler) {
        final String key = newKey(file);
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                String token = UserAccount.getInstance().getQiniuToken();
                if (token == null) {
                    try {
                        RespResult<String> resp = RetrofitClient.getInstance().getApi()
                                .getQiniuUpToken(ParamManager.onlyTokenParam()).blockingFirst();
                        token = resp.getData();
                        UserAccount.getInstance().setQiniuToken(token);
                    } catch (Exception e) {
                        token = null;
                    }
                }
                final UpCompletionHandler onMain = new UpCompletionHandler() {
                    @Override
                    public void complete(final String k, final ResponseInfo info, final JSONObject response) {
                        if (!info.isOK()) {
                            // A rejected or expired token is fetched again next time.
                            UserAccount.getInstance().setQiniuToken(null);
                        }
                        Runnable report = new Runnable() {
                            @Override
                            public void run() {
                                handler.complete(k, info, response);
                            }
                        };
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            report.run();
                        } else {
                            new Handler(Looper.getMainLooper()).post(report);
                        }
                    }
                };
                if (token == null) {
                    onMain.complete(key, ResponseInfo.invalidToken("no upload token"), null);
                    return;
                }
                mUploadManager.put(file, key, token, onMain, null);
            }
        });
    }

    private static String newKey(File file) {
        String ext = "";
        String name = file == null ? "" : file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot > name.length() - 6) {
            ext = name.substring(dot);
        }
        return UUID.randomUUID().toString().replace("-", "") + ext;
    }
}
