// Stand-in for the app's backend (not available): check-in ("打卡") records, scenic spots with their
// range polygons and categories, like/collect behaviours, and banners.
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.Route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CheckinApi {

    private CheckinApi() {
    }

    /** Scenic images are loaded without a prefix: absolute URLs to this server's files route. */
    static String absoluteImages(Store st, String keys) {
        List<String> out = new ArrayList<String>();
        for (String k : keys.split(",")) {
            if (!k.trim().isEmpty()) {
                out.add(k.trim().startsWith("http") ? k.trim() : st.baseUrl + "files/" + k.trim());
            }
        }
        return ContentApi.join(out);
    }

    static int recordCount(Store st, String scenicId) {
        int n = 0;
        for (Map<String, Object> rec : st.rows("records")) {
            if (scenicId.equals(rec.get("scenicId"))) {
                n++;
            }
        }
        return n;
    }

    static Map<String, Object> roundingScenic(Store st, Map<String, Object> s, double metres) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("scenicId", Store.s(s, "scenicId"));
        m.put("scenicName", Store.s(s, "scenicName"));
        m.put("latitude", Store.s(s, "latitude"));
        m.put("longitude", Store.s(s, "longitude"));
        m.put("distance", String.valueOf(Math.round(metres)));
        m.put("tags", Store.s(s, "tags"));
        m.put("firstCategoryId", Store.s(s, "firstCategoryId"));
        m.put("imageUrls", absoluteImages(st, Store.s(s, "imageKeys")));
        m.put("city", Store.s(s, "city"));
        return m;
    }

    static Map<String, Object> scenic(Store st, Map<String, Object> s) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"scenicId", "scenicName", "city", "introduction", "strategys", "latitude",
                "longitude", "firstCategoryId", "tags"}) {
            m.put(k, Store.s(s, k));
        }
        m.put("recordCount", String.valueOf(recordCount(st, Store.s(s, "scenicId"))));
        m.put("pv", String.valueOf(ContentApi.i(s, "pv")));
        m.put("imageUrls", absoluteImages(st, Store.s(s, "imageKeys")));
        // range: JSON text [{"lat":..,"lng":..},...]
        m.put("range", s.get("range") == null ? "" : BackendServer.GSON.toJson(s.get("range")));
        return m;
    }

    /** Scenic spots within maxMetres of (lat, lng), nearest first, as RoundingScenicBean rows. */
    static List<Map<String, Object>> around(Store st, double lat, double lng, double maxMetres) {
        final List<Object[]> hits = new ArrayList<Object[]>();
        for (Map<String, Object> s : st.rows("scenics")) {
            double m = Store.metres(lat, lng, Store.d(s, "latitude"), Store.d(s, "longitude"));
            if (m <= maxMetres) {
                hits.add(new Object[]{m, s});
            }
        }
        Collections.sort(hits, new Comparator<Object[]>() {
            public int compare(Object[] a, Object[] b) {
                return ((Double) a[0]).compareTo((Double) b[0]);
            }
        });
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Object[] h : hits) {
            @SuppressWarnings("unchecked")
            Map<String, Object> s = (Map<String, Object>) h[1];
            out.add(roundingScenic(st, s, (Double) h[0]));
        }
        return out;
    }

    /** n-th check-in of this user at the same spot (overall when the record has no spot). */
    static int times(Store st, Map<String, Object> rec) {
        int n = 0;
        for (Map<String, Object> o : st.rows("records")) {
            boolean sameSpot = Store.s(rec, "scenicId").isEmpty() || o.get("scenicId").equals(rec.get("scenicId"));
            if (o.get("userId").equals(rec.get("userId")) && sameSpot
                    && Store.d(o, "seq") <= Store.d(rec, "seq")) {
                n++;
            }
        }
        return n;
    }

    /** ClockCircleBean: every value a string, with the viewer's flags. */
    static Map<String, Object> record(Store st, Map<String, Object> rec, String viewer) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"recordId", "userId", "scenicId", "content", "imageUrls", "titleImage", "tags",
                "weight", "location", "longitude", "latitude", "isPublicLocation", "isPublicRecord", "city", "addTime"}) {
            m.put(k, Store.s(rec, k));
        }
        String id = Store.s(rec, "recordId");
        Map<String, Object> scenic = st.row("scenics", Store.s(rec, "scenicId"));
        Map<String, Object> u = st.row("users", Store.s(rec, "userId"));
        m.put("scenicName", Store.s(scenic, "scenicName"));
        m.put("pv", scenic == null ? "0" : String.valueOf(ContentApi.i(scenic, "pv")));
        m.put("recordCount", String.valueOf(scenic == null ? 0 : recordCount(st, Store.s(scenic, "scenicId"))));
        m.put("times", String.valueOf(times(st, rec)));
        m.put("favorNumber", String.valueOf(st.markCount("like", id)));
        m.put("collectNumber", String.valueOf(st.markCount("collect", id)));
        m.put("isFavored", st.marked("like", id, viewer) ? "1" : "0");
        m.put("isCollected", st.marked("collect", id, viewer) ? "1" : "0");
        m.put("recordNumber", String.valueOf(ContentApi.commentCount(st, id)));
        m.put("adminRecordNumber", "0");
        m.put("nickname", Store.s(u, "nickname"));
        m.put("avatarUrl", Store.s(u, "avatarUrl"));
        return m;
    }

    static void register(final BackendServer srv) {
        final Store st = srv.store;

        srv.route("/scenicCategory/queryScenicCategoryCountList", new Route() {
            public Reply handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                Map<String, Object> all = new LinkedHashMap<String, Object>();
                all.put("categoryId", "");
                all.put("categoryName", "");
                all.put("count", st.table("scenics").size());
                out.add(all);
                for (Map<String, Object> c : st.rows("scenicCategories")) {
                    if (r.has("categoryLevel") && !r.p("categoryLevel").equals(Store.s(c, "categoryLevel"))) {
                        continue;
                    }
                    int n = 0;
                    for (Map<String, Object> s : st.rows("scenics")) {
                        if (Store.s(c, "categoryId").equals(Store.s(s, "firstCategoryId"))) {
                            n++;
                        }
                    }
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("categoryId", Store.s(c, "categoryId"));
                    m.put("categoryName", Store.s(c, "categoryName"));
                    m.put("count", n);
                    out.add(m);
                }
                return BackendServer.ok(out);
            }
        });
        srv.route("/scenic/querySurroundingScenic", new Route() {
            public Reply handle(Req r) {
                List<Map<String, Object>> out = around(st, Store.parseD(r.p("latitude"), 0),
                        Store.parseD(r.p("longitude"), 0), Store.parseD(r.p("radius"), 5000));
                return BackendServer.ok(Store.page(out, r.p("page"), r.p("length")));
            }
        });
        srv.route("/scenic/queryNearlyScenic", new Route() {
            public Reply handle(Req r) {
                return BackendServer.ok(around(st, Store.parseD(r.p("latitude"), 0),
                        Store.parseD(r.p("longitude"), 0), Store.parseD(r.p("radius"), 10000)));
            }
        });
        srv.route("/scenic/queryScenicById", new Route() {
            public Reply handle(Req r) {
                // always HTTP 200; data null when unknown
                Map<String, Object> s = st.row("scenics", r.p("scenicId"));
                if (s == null) {
                    return BackendServer.ok(null);
                }
                s.put("pv", ContentApi.i(s, "pv") + 1);
                return BackendServer.ok(scenic(st, s));
            }
        });
        srv.route("/checkpoint/createCheckPointRecord", new Route() {
            public Reply handle(Req r) {
                String userId = r.p("userId");
                if (userId.isEmpty()) {
                    return BackendServer.fail(400, 1, "请先登录");
                }
                List<String> images = new ArrayList<String>();
                for (String k : r.p("imageUrls").split(",")) {
                    if (!k.trim().isEmpty()) {
                        images.add(k.trim());
                    }
                }
                String title = r.has("titleImage") ? r.p("titleImage") : images.isEmpty() ? "" : images.get(0);
                if (images.isEmpty() && !title.isEmpty()) {
                    images.add(title);
                }
                Map<String, Object> scenic = st.row("scenics", r.p("scenicId"));
                Map<String, Object> rec = st.insert("records", "recordId", "record_");
                rec.put("userId", userId);
                rec.put("scenicId", scenic == null ? "" : r.p("scenicId"));
                rec.put("titleImage", title);
                rec.put("imageUrls", ContentApi.join(images));
                for (String k : new String[]{"content", "tags", "location", "longitude", "latitude"}) {
                    rec.put(k, r.p(k));
                }
                rec.put("isPublicLocation", r.has("isPublicLocation") ? r.p("isPublicLocation") : "1");
                rec.put("isPublicRecord", r.has("isPublicRecord") ? r.p("isPublicRecord") : "1");
                rec.put("weight", "0");
                String city = scenic != null ? Store.s(scenic, "city") : "";
                rec.put("city", city.isEmpty() ? Store.cityOf(r.p("location")) : city);
                rec.put("addTime", Store.now());
                return BackendServer.ok(Store.s(rec, "recordId"));
            }
        });
        srv.route("/checkpoint/queryCheckPointRecordCircle", new Route() {
            public Reply handle(Req r) {
                // always HTTP 200 and a list
                String viewer = r.p("userId");
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> rec : ContentApi.newestFirst(st.rows("records"))) {
                    if ("0".equals(Store.s(rec, "isPublicRecord"))) {
                        continue;
                    }
                    if (r.has("scenicId") && !r.p("scenicId").equals(Store.s(rec, "scenicId"))) {
                        continue;
                    }
                    out.add(record(st, rec, viewer));
                }
                return BackendServer.ok(Store.page(out, r.p("page"), r.p("length")));
            }
        });
        srv.route("/checkpoint/queryPersonalCheckPointRecordList", new Route() {
            public Reply handle(Req r) {
                String userId = r.p("userId");
                boolean near = r.has("radius") && r.has("latitude") && r.has("longitude");
                double lat = Store.parseD(r.p("latitude"), 0);
                double lng = Store.parseD(r.p("longitude"), 0);
                double radius = Store.parseD(r.p("radius"), 0);
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> rec : ContentApi.newestFirst(st.rows("records"))) {
                    if (userId.isEmpty() || !userId.equals(rec.get("userId"))) {
                        continue;
                    }
                    if (r.has("scenicId") && !r.p("scenicId").equals(Store.s(rec, "scenicId"))) {
                        continue;
                    }
                    if ("1".equals(r.p("withoutScenic")) && !Store.s(rec, "scenicId").isEmpty()) {
                        continue;
                    }
                    if (near && Store.metres(lat, lng, Store.d(rec, "latitude"), Store.d(rec, "longitude")) > radius) {
                        continue;
                    }
                    out.add(record(st, rec, userId));
                }
                return BackendServer.ok(Store.page(out, r.p("page"), r.p("length")));
            }
        });
        srv.route("/checkpoint/queryCheckPointRecordById", new Route() {
            public Reply handle(Req r) {
                String viewer = r.p("userId");
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> rec : ContentApi.newestFirst(st.rows("records"))) {
                    boolean visible = !"0".equals(Store.s(rec, "isPublicRecord")) || viewer.equals(rec.get("userId"));
                    boolean match = r.has("recordId") ? r.p("recordId").equals(Store.s(rec, "recordId"))
                            : r.has("scenicId") && r.p("scenicId").equals(Store.s(rec, "scenicId"));
                    if (visible && match) {
                        out.add(record(st, rec, viewer));
                    }
                }
                return BackendServer.ok(Store.page(out, r.p("page"), r.p("length")));
            }
        });
        srv.route("/checkpoint/updateCheckPointRecord", new Route() {
            public Reply handle(Req r) {
                Map<String, Object> rec = st.row("records", r.p("recordId"));
                if (rec == null) {
                    return BackendServer.fail(400, 1, "记录不存在");
                }
                if (r.has("userId") && !r.p("userId").equals(rec.get("userId"))) {
                    return BackendServer.fail(400, 1, "无权修改");
                }
                for (String k : new String[]{"isPublicRecord", "isPublicLocation", "content", "tags"}) {
                    if (r.params.containsKey(k)) {
                        rec.put(k, r.p(k));
                    }
                }
                return BackendServer.ok(Store.s(rec, "recordId"));
            }
        });
        srv.route("/checkpoint/deleteCheckPointRecordById", new Route() {
            public Reply handle(Req r) {
                Map<String, Object> rec = st.row("records", r.p("recordId"));
                if (rec == null) {
                    return BackendServer.fail(400, 1, "记录不存在");
                }
                String userId = r.p("userId");
                if (!userId.equals(rec.get("userId"))) {
                    return BackendServer.fail(400, 1, "无权删除");
                }
                String id = Store.s(rec, "recordId");
                st.table("records").remove(id);
                st.unmarkAll(id);
                for (Map<String, Object> c : st.rows("comments")) {
                    if (id.equals(c.get("objectId"))) {
                        st.table("comments").remove(Store.s(c, "commentId"));
                        st.unmarkAll(Store.s(c, "commentId"));
                    }
                }
                return BackendServer.ok(id);
            }
        });
        srv.route("/behavior/doBehavior", new Route() {
            public Reply handle(Req r) {
                // always HTTP 200; a repeat answers code 1
                String from = r.p("fromUserId");
                String kind = "2".equals(r.p("behaviorType")) ? "collect" : "like";
                if (from.isEmpty()) {
                    return BackendServer.fail("请先登录");
                }
                if (st.row("records", r.p("objectId")) == null) {
                    return BackendServer.fail("记录不存在");
                }
                if (!st.markLogged(kind, r.p("objectId"), from)) {
                    return BackendServer.fail("like".equals(kind) ? "已点赞" : "已收藏");
                }
                return BackendServer.ok(String.valueOf(st.markCount(kind, r.p("objectId"))));
            }
        });
        srv.route("/banner/queryAllBannerByParams", new Route() {
            public Reply handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> b : st.rows("banners")) {
                    if (r.has("position") && !r.p("position").equals(Store.s(b, "position"))) {
                        continue;
                    }
                    if (r.has("status") && !r.p("status").equals(Store.s(b, "status"))) {
                        continue;
                    }
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    for (String k : new String[]{"bannerId", "imageUrl", "title", "targetId", "targetUrl"}) {
                        m.put(k, Store.s(b, k));
                    }
                    String url = Store.s(b, "targetUrl");
                    if (!url.isEmpty() && !url.startsWith("http")) {
                        m.put("targetUrl", st.baseUrl + (url.startsWith("/") ? url.substring(1) : url));
                    }
                    for (String k : new String[]{"type", "width", "height", "position", "status"}) {
                        m.put(k, ContentApi.i(b, k));
                    }
                    out.add(m);
                }
                return BackendServer.ok(Store.page(out, r.p("page"), r.p("length")));
            }
        });
    }
}
