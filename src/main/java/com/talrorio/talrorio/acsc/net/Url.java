/*
 * String constants for server paths and page addresses; some paths are built on the shared model
 * prefix.
 */
package com.talrorio.talrorio.acsc.net;

public class Url {

    public static final String model = "/api";

    /**
     * Concatenation puts the model prefix first, giving
     * "/api/LoginUserController/refreshLogin.html".
     */
    public static final String token_refresh = model + "/LoginUserController/refreshLogin.html";

    public static final String service = "http://app.travel-guide.example/v1/customer_service";

    public static final String action = "http://app.travel-guide.example/v1/explain";

    public static final String userXiey = "http://app.travel-guide.example/v1/agreement/customer";

    public static final String ysXiey = "http://app.travel-guide.example/v1/agreement/privacy";

    public static final String newPerson = "http://app.travel-guide.example/v1/gift";

    public static final String upload_img = model + "/LoginUserController/uploadUserPicture.html";

    /**
     * The same path as upload_img, but without the model prefix.
     */
    public static final String upload_img_url = "/LoginUserController/uploadUserPicture.html";

}
