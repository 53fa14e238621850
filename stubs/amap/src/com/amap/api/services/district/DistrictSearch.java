// Stand-in for the AMap search SDK (the served SDK can't run here): the district service.
//
// Setting: Java system property "amap.district" = the district names the service knows,
//   comma-separated, e.g. "中国,北京市", read when a search runs.
//
// searchDistrictAsyn answers onDistrictSearched on the main Looper (post; Robolectric: ShadowLooper
// idle) with a DistrictResult whose getAMapException().getErrorCode() is 1000 when the keyword is one
// of those names, 1901 when the keyword is empty or unknown, and 1804 when the property is not set.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;

public class DistrictSearch {
    private static final String DISTRICT_PROPERTY = "amap.district";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDistrictSearchListener listener;
    private DistrictSearchQuery query;

    public DistrictSearch(Context context) {
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void searchDistrictAsyn() {
        final DistrictSearchQuery q = query;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    int code = resultCode(q);
                    listener.onDistrictSearched(new DistrictResult(q,
                            new AMapException(code == AMapException.CODE_AMAP_SUCCESS ? "success" : "district search failed", code)));
                }
            }
        });
    }

    private static int resultCode(DistrictSearchQuery q) {
        String setting = System.getProperty(DISTRICT_PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            return AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION;
        }
        if (q == null || TextUtils.isEmpty(q.getKeywords())) {
            return AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        }
        for (String name : setting.split(",")) {
            if (name.trim().equals(q.getKeywords().trim())) {
                return AMapException.CODE_AMAP_SUCCESS;
            }
        }
        return AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
    }

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }
}
