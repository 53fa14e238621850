package com.talrorio.talrorio.module.strategy.util;

public class WebViewUtil {

    /**
     * A complete HTML page: mobile viewport, images no wider than the screen, the title as a
     * heading, then the content (already HTML).
     */
    public static String loadHtml(String title, String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no\">"
                + "<style>body{margin:0;padding:12px;word-wrap:break-word;}img{max-width:100%;height:auto;}</style>"
                + "<title>" + (title == null ? "" : title) + "</title></head><body>"
                + "<h3>" + (title == null ? "" : title) + "</h3>"
                + (content == null ? "" : content)
                + "</body></html>";
    }
}
