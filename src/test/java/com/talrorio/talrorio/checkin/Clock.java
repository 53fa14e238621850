package com.talrorio.talrorio.checkin;

import com.talrorio.talrorio.support.Backend;

import java.net.URLEncoder;

/** Fixtures on the backend stand-in: records another session created. */
final class Clock {
    private Clock() {
    }

    /** A check-in record of userId (scenicId may be ""), as if posted earlier; returns its id. */
    static String createRecord(String userId, String scenicId, double lat, double lng) {
        return Backend.post("checkpoint/createCheckPointRecord", "userId=" + userId + "&scenicId=" + scenicId
                + "&titleImage=seed/scenic1a.png&imageUrls=seed/scenic1b.png&tags=4&content=" + enc("早上好")
                + "&location=" + enc("北京市东城区") + "&latitude=" + lat + "&longitude=" + lng)
                .get("data").getAsString();
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
