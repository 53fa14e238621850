// Stand-in for the app's backend (not available): accounts, verify codes, tokens, third-party
// binding, feedback, the Qiniu upload token, search-trace articles, and WeChat's
// /sns/oauth2/access_token (reached through RetrofitClient's host rewrite).
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.Route;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountApi {

    private AccountApi() {
    }

    static Map<String, Object> userByPhone(Store st, String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (Map<String, Object> u : st.rows("users")) {
            if (phone.equals(u.get("phone"))) {
                return u;
            }
        }
        return null;
    }

    /** UserInfo: every value a string. */
    static Map<String, Object> userInfo(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"userId", "token", "phone", "nickname", "avatarUrl", "coverUrl", "gender",
                "idCard", "signature", "searchTraceId", "identity"}) {
            m.put(k, Store.s(u, k));
        }
        return m;
    }

    private static Map<String, Object> newUser(Store st, String phone) {
        Map<String, Object> u = st.insert("users", "userId", "user_");
        u.put("phone", phone);
        u.put("nickname", "寻者");
        u.put("avatarUrl", "");
        u.put("coverUrl", "");
        u.put("gender", "1");
        u.put("idCard", "");
        u.put("signature", "");
        u.put("identity", "0");
        u.put("searchTraceId", String.valueOf(100000 + st.table("users").size()));
        u.put("addTime", Store.now());
        String token = st.newToken();
        u.put("token", token);
        st.tokens.put(token, Store.s(u, "userId"));
        return u;
    }

    private static void setPassword(Map<String, Object> u, String password) {
        u.put("password", Store.sha256Hex(Store.s(u, "userId") + ":" + password));
    }

    private static boolean passwordOk(Map<String, Object> u, String password) {
        return u != null && u.get("password") != null
                && u.get("password").equals(Store.sha256Hex(Store.s(u, "userId") + ":" + password));
    }

    static void register(final BackendServer srv) {
        final Store st = srv.store;

        srv.route("/user/getVerifyCodeForRegister", new Route() {
            public Reply handle(Req r) {
                if (r.p("phone").isEmpty()) {
                    return BackendServer.fail(400, 1, "请输入手机号");
                }
                if (userByPhone(st, r.p("phone")) != null) {
                    return BackendServer.fail(400, 1, "该手机号已注册");
                }
                st.issueCode("register", r.p("phone"));
                return BackendServer.ok(null);
            }
        });
        srv.route("/user/getVerifyCodeForForgetPassword", new Route() {
            public Reply handle(Req r) {
                if (userByPhone(st, r.p("phone")) == null) {
                    return BackendServer.fail(400, 1, "该手机号未注册");
                }
                st.issueCode("reset", r.p("phone"));
                return BackendServer.ok(null);
            }
        });
        srv.route("/user/getVerifyCodeForBind", new Route() {
            public Reply handle(Req r) {
                if (r.p("phone").isEmpty()) {
                    return BackendServer.fail(400, 1, "请输入手机号");
                }
                st.issueCode("bind", r.p("phone"));
                return BackendServer.ok("");
            }
        });
        srv.route("/user/register", new Route() {
            public Reply handle(Req r) {
                String phone = r.p("phone");
                if (phone.isEmpty() || r.p("password").isEmpty()) {
                    return BackendServer.fail(400, 1, "手机号和密码不能为空");
                }
                if (userByPhone(st, phone) != null) {
                    return BackendServer.fail(400, 1, "该手机号已注册");
                }
                if (!st.checkCode("register", phone, r.p("verifyCode"))) {
                    return BackendServer.fail(400, 1, "验证码错误");
                }
                Map<String, Object> u = newUser(st, phone);
                setPassword(u, r.p("password"));
                return BackendServer.ok(null);
            }
        });
        srv.route("/user/login", new Route() {
            public Reply handle(Req r) {
                Map<String, Object> u = userByPhone(st, r.p("phone"));
                if (u == null) {
                    return BackendServer.fail("该手机号未注册");
                }
                if (!passwordOk(u, r.p("password"))) {
                    return BackendServer.fail("密码错误");
                }
                return BackendServer.ok(userInfo(u));
            }
        });
        srv.route("/user/queryAllByPhone", new Route() {
            public Reply handle(Req r) {
                Map<String, Object> u = userByPhone(st, r.p("phone"));
                return u == null ? BackendServer.fail("用户不存在") : BackendServer.ok(userInfo(u));
            }
        });
        srv.route("/user/updateUser", new Route() {
            public Reply handle(Req r) {
                Map<String, Object> u = userByPhone(st, r.p("phone"));
                if (u == null) {
                    return BackendServer.fail(400, 1, "用户不存在");
                }
                for (String k : new String[]{"nickname", "gender", "idCard", "signature", "avatarUrl", "coverUrl"}) {
                    if (r.params.containsKey(k)) {
                        u.put(k, r.p(k));
                    }
                }
                return BackendServer.ok(userInfo(u));
            }
        });
        srv.route("/user/judgeOpenIdIsBound", new Route() {
            public Reply handle(Req r) {
                String userId = st.bindings.get(r.p("type") + "|" + r.p("openId"));
                Map<String, Object> u = st.row("users", userId);
                if (u == null) {
                    return BackendServer.fail(200, 23, "未绑定手机号");
                }
                return BackendServer.ok(Store.s(u, "token"));
            }
        });
        srv.route("/user/bindPhoneToOpenId", new Route() {
            public Reply handle(Req r) {
                String phone = r.p("phone");
                if (phone.isEmpty() || r.p("openId").isEmpty()) {
                    return BackendServer.fail("参数错误");
                }
                if (!st.checkCode("bind", phone, r.p("verifyCode"))) {
                    return BackendServer.fail("验证码错误");
                }
                Map<String, Object> u = userByPhone(st, phone);
                if (u == null) {
                    u = newUser(st, phone);
                }
                st.bindings.put(r.p("type") + "|" + r.p("openId"), Store.s(u, "userId"));
                return BackendServer.ok(userInfo(u));
            }
        });
        srv.route("/api/auth/logout", new Route() {
            public Reply handle(Req r) {
                return BackendServer.ok(null);
            }
        });
        srv.route("/api/auth/changePassword", new Route() {
            public Reply handle(Req r) {
                Map<String, Object> u = st.row("users", st.tokens.get(r.p("token")));
                if (u == null) {
                    return BackendServer.fail(400, 1, "未登录");
                }
                if (!passwordOk(u, r.p("oldPassword")) || r.p("newPassword").isEmpty()) {
                    return BackendServer.fail(400, 1, "原密码错误");
                }
                setPassword(u, r.p("newPassword"));
                return BackendServer.ok(null);
            }
        });
        srv.route("/user/resetPassword", new Route() {
            public Reply handle(Req r) {
                Map<String, Object> u = userByPhone(st, r.p("phone"));
                if (u == null) {
                    return BackendServer.fail(400, 1, "该手机号未注册");
                }
                if (r.p("newPassword").isEmpty() || !st.checkCode("reset", r.p("phone"), r.p("verifyCode"))) {
                    return BackendServer.fail(400, 1, "验证码错误");
                }
                setPassword(u, r.p("newPassword"));
                return BackendServer.ok(null);
            }
        });
        srv.route("/user/createFeedback", new Route() {
            public Reply handle(Req r) {
                if (r.p("content").isEmpty() && r.p("imageUrl").isEmpty()) {
                    return BackendServer.fail(400, 1, "反馈内容不能为空");
                }
                Map<String, Object> f = st.insert("feedback", "feedbackId", "fb_");
                f.put("userId", r.p("userId"));
                f.put("content", r.p("content"));
                f.put("imageUrl", r.p("imageUrl"));
                f.put("addTime", Store.now());
                return BackendServer.ok(null);
            }
        });
        srv.route("/user/getQiniuUpToken", new Route() {
            public Reply handle(Req r) {
                return BackendServer.ok(st.newQiniuToken());
            }
        });
        srv.route("/user/querySearchTraceInfo", new Route() {
            public Reply handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> a : st.rows("articles")) {
                    if (r.p("infoType").equals(Store.s(a, "infoType"))) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("title", Store.s(a, "title"));
                        m.put("info", Store.s(a, "info"));
                        m.put("imageUrl", Store.s(a, "imageUrl"));
                        out.add(m);
                    }
                }
                return BackendServer.ok(out);
            }
        });

        // WeChat: the openid is a function of (appid, code), so one code always means one account.
        srv.route("/sns/oauth2/access_token", new Route() {
            public Reply handle(Req r) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                // Unlike WeChat, which checks the app secret and accepts each authorization code
                // only once, this stub never reads a secret parameter and answers the same appid
                // and code again on every call, each time with fresh tokens.
                if (r.p("code").isEmpty() || r.p("appid").isEmpty()) {
                    m.put("errcode", 40029);
                    m.put("errmsg", "invalid code");
                    return BackendServer.json(200, m);
                }
                String h = hex(Store.sha1((r.p("appid") + "|" + r.p("code")).getBytes(StandardCharsets.UTF_8)));
                String openid = "o" + h.substring(0, 27);
                m.put("access_token", st.newToken());
                m.put("expires_in", 7200);
                m.put("refresh_token", st.newToken());
                m.put("openid", openid);
                m.put("scope", "snsapi_userinfo");
                m.put("unionid", "u" + h.substring(12, 39));
                return BackendServer.json(200, m);
            }
        });
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
