package com.talrorio.talrorio.acsc.base;

public class WebUrl {

    /**
     * Backend root, always ending with "/"; the only place the system property is read.
     */
    public static final String BASE_URL = System.getProperty("talrorio.server", "http://127.0.0.1:8080/");

    /**
     * Prefix for uploaded image keys, e.g. QINIU_URL + "a/b.jpg".
     */
    public static final String QINIU_URL = BASE_URL + "files/";
}
