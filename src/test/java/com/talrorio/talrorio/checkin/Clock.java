package com.talrorio.talrorio.checkin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrorio.talrorio.support.Backend;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Fixtures on the backend stand-in: records another session created, and reading its state. */
final class Clock {
    private Clock() {
    }

    /** A check-in record of userId (scenicId may be ""), as if posted earlier; returns its id. */
    static String createRecord(String userId, String scenicId, double lat, double lng) {
        return post("checkpoint/createCheckPointRecord", "userId=" + userId + "&scenicId=" + scenicId
                + "&titleImage=seed/scenic1a.png&imageUrls=seed/scenic1b.png&tags=4&content=" + enc("早上好")
                + "&location=" + enc("北京市东城区") + "&latitude=" + lat + "&longitude=" + lng)
                .get("data").getAsString();
    }

    /** POSTs a form to the backend stand-in and returns the reply envelope. */
    static JsonObject post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Backend.server().baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
