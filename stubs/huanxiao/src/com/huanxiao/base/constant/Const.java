// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.constant;

public class Const {

    /** Token of the signed-in user; set by UserAccount and the login presenters, "" or null when signed out. */
    public static String TOKEN = "";
}
