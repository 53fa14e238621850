// Stand-in for the app's backend (not available): the plain HTML pages the app opens by URL
// (agreement, privacy, customer service, explain, gift, the achievement and life share pages).
// They tolerate the be-app=1 and token parameters WebViewFragment appends.
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import java.util.Map;

final class Pages {

    private Pages() {
    }

    /** The page for this path, or null when there is none. */
    static Reply page(BackendServer srv, Req r) {
        if (!"GET".equals(r.method) && !"HEAD".equals(r.method)) {
            return null;
        }
        String p = r.path;
        if (p.equals("/v1/agreement/customer")) {
            return html("用户协议", "<p>欢迎使用本应用。注册或登录即表示您同意遵守本协议，"
                    + "并对您账号下发布的打卡、足迹、评论等内容负责。</p>");
        }
        if (p.equals("/v1/agreement/privacy")) {
            return html("隐私政策", "<p>我们仅为提供服务收集您的手机号、位置与您上传的图片，"
                    + "不会向第三方出售。您可随时删除自己的打卡记录。</p>");
        }
        if (p.equals("/v1/customer_service")) {
            return html("客服中心", "<p>如有问题，请在“我的-意见反馈”中留言，我们会尽快处理。</p>");
        }
        if (p.equals("/v1/explain")) {
            return html("活动说明", "<p>到达景点范围内即可打卡，打卡记录会出现在打卡圈中。</p>");
        }
        if (p.equals("/v1/gift")) {
            return html("新人礼包", "<p>完成注册并发布第一条打卡，即可获得新人礼包。</p>");
        }
        synchronized (srv.store) {
            Store st = srv.store;
            if (p.equals("/Home/open/achievement.html")) {
                Map<String, Object> u = st.row("users", r.p("id"));
                if (u == null) {
                    return notFound("用户不存在");
                }
                Map<String, Object> a = ContentApi.achievement(st, r.p("id"));
                return html(ContentApi.esc(Store.s(u, "nickname")) + "的旅行成就",
                        "<p>足迹 " + a.get("trackCount") + " 条，超过 " + a.get("trackPercent") + "% 的旅行者</p>"
                                + "<p>走过 " + a.get("cityCount") + " 座城市，超过 " + a.get("cityPercent") + "% 的旅行者</p>");
            }
            if (p.equals("/Home/open/hotel.html")) {
                Map<String, Object> l = st.row("lives", r.p("id"));
                if (l == null) {
                    return notFound("营地不存在");
                }
                String img = Store.s(l, "imageUrl").split(",")[0];
                return html(ContentApi.esc(Store.s(l, "name")),
                        (img.isEmpty() ? "" : "<img src=\"" + st.baseUrl + "files/" + ContentApi.esc(img) + "\" width=\"100%\">")
                                + Store.s(l, "detail"));
            }
        }
        return null;
    }

    private static Reply html(String title, String body) {
        return BackendServer.text(200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                        + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    private static Reply notFound(String what) {
        Reply rep = html(what, "");
        rep.status = 404;
        return rep;
    }
}
