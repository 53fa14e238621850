// Stand-in for the app's backend (not available): tracks (footprints) and achievements,
// strategies, topics, areas and search, life services, comments and favourites.
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.Route;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ContentApi {

    private ContentApi() {
    }

    static int i(Map<String, Object> row, String key) {
        return Store.parseI(Store.s(row, key), 0);
    }

    static int commentCount(Store st, String objectId) {
        int n = 0;
        for (Map<String, Object> c : st.rows("comments")) {
            if (objectId.equals(c.get("objectId"))) {
                n++;
            }
        }
        return n;
    }

    static String nickname(Store st, String userId, String fallback) {
        Map<String, Object> u = st.row("users", userId);
        return u != null ? Store.s(u, "nickname") : fallback;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The rows of a table, with only the given keys as strings; when filterKey is not null, only the
     * rows whose filterKey equals value.
     */
    static List<Map<String, Object>> project(Store st, String table, String filterKey, String value, String... keys) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : st.rows(table)) {
            if (filterKey == null || value.equals(Store.s(row, filterKey))) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                for (String key : keys) {
                    m.put(key, Store.s(row, key));
                }
                out.add(m);
            }
        }
        return out;
    }

    /** Rows newest first (by addTime, then insertion). */
    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
        Collections.sort(out, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = Store.s(b, "addTime").compareTo(Store.s(a, "addTime"));
                return c != 0 ? c : Double.compare(Store.d(b, "seq"), Store.d(a, "seq"));
            }
        });
        return out;
    }

    static Map<String, Object> checkFavor(boolean on) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("isFavored", on ? 1 : 0);
        return m;
    }

    // ---------------------------------------------------------------- tracks

    static Map<String, Object> netTrace(Store st, Map<String, Object> t) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"trackId", "userId", "title", "distance", "startTime", "endTime", "startAddress",
                "endAddress", "startLatitude", "startLongitude", "endLatitude", "endLongitude", "addTime"}) {
            m.put(k, Store.s(t, k));
        }
        Map<String, Object> u = st.row("users", Store.s(t, "userId"));
        m.put("nickname", u != null ? Store.s(u, "nickname") : Store.s(t, "nickname"));
        m.put("avatarUrl", Store.s(u, "avatarUrl"));
        List<?> photos = (List<?>) t.get("trackPhotoRecords");
        m.put("imageUrl", photos == null || photos.isEmpty() ? "" : Store.s(asMap(photos.get(0)), "imageUrl"));
        m.put("favorNumber", st.markCount("track", Store.s(t, "trackId")));
        m.put("commentNumber", commentCount(st, Store.s(t, "trackId")));
        m.put("shareNumber", i(t, "shareNumber"));
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
    }

    /** Every value as a string (move/photo records are read as Strings). */
    static Map<String, Object> strings(Map<String, Object> in) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : in.keySet()) {
            m.put(k, Store.s(in, k));
        }
        return m;
    }

    static List<Map<String, Object>> parseRecords(String json) {
        if (json == null || json.trim().isEmpty() || "null".equals(json.trim())) {
            return new ArrayList<Map<String, Object>>();
        }
        List<Map<String, Object>> list = BackendServer.GSON.fromJson(json,
                new TypeToken<List<LinkedHashMap<String, Object>>>() {
                }.getType());
        return list == null ? new ArrayList<Map<String, Object>>() : list;
    }

    static Map<String, Object> achievement(Store st, String userId) {
        Map<String, Integer> tracks = new LinkedHashMap<String, Integer>();
        Map<String, Set<String>> cities = new LinkedHashMap<String, Set<String>>();
        for (Map<String, Object> u : st.rows("users")) {
            tracks.put(Store.s(u, "userId"), 0);
            cities.put(Store.s(u, "userId"), new HashSet<String>());
        }
        for (Map<String, Object> t : st.rows("tracks")) {
            String owner = Store.s(t, "userId");
            if (!tracks.containsKey(owner)) {
                tracks.put(owner, 0);
                cities.put(owner, new HashSet<String>());
            }
            tracks.put(owner, tracks.get(owner) + 1);
            for (String k : new String[]{"startAddress", "endAddress"}) {
                String c = Store.cityOf(Store.s(t, k));
                if (!c.isEmpty()) {
                    cities.get(owner).add(c);
                }
            }
        }
        int myTracks = tracks.containsKey(userId) ? tracks.get(userId) : 0;
        int myCities = cities.containsKey(userId) ? cities.get(userId).size() : 0;
        int fewerTracks = 0;
        int fewerCities = 0;
        for (String u : tracks.keySet()) {
            if (tracks.get(u) < myTracks) {
                fewerTracks++;
            }
            if (cities.get(u).size() < myCities) {
                fewerCities++;
            }
        }
        int others = Math.max(1, tracks.size() - (tracks.containsKey(userId) ? 1 : 0));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("trackCount", myTracks);
        m.put("cityCount", myCities);
        m.put("trackPercent", Math.round(100f * fewerTracks / others));
        m.put("cityPercent", Math.round(100f * fewerCities / others));
        return m;
    }

    // ---------------------------------------------------------------- strategies

    static Map<String, Object> strategy(Store st, Map<String, Object> s) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"strategyId", "title", "titleImage", "nickname", "addTime", "cityName", "topicId",
                "provinceCode", "cityCode"}) {
            m.put(k, Store.s(s, k));
        }
        m.put("favorNumber", st.markCount("strategy", Store.s(s, "strategyId")));
        m.put("commentNumber", commentCount(st, Store.s(s, "strategyId")));
        m.put("pv", i(s, "pv"));
        return m;
    }

    /** Route points of a seeded strategy: [[lat, lng], ...]. */
    static List<double[]> points(Map<String, Object> s) {
        List<double[]> out = new ArrayList<double[]>();
        Object pts = s.get("moveRecords");
        if (pts instanceof List) {
            for (Object p : (List<?>) pts) {
                List<?> pair = (List<?>) p;
                out.add(new double[]{((Number) pair.get(0)).doubleValue(), ((Number) pair.get(1)).doubleValue()});
            }
        }
        return out;
    }

    static Map<String, Object> strategyDetail(Store st, Map<String, Object> s) {
        Map<String, Object> m = strategy(st, s);
        m.put("content", Store.s(s, "content"));
        List<Map<String, Object>> moves = new ArrayList<Map<String, Object>>();
        for (double[] p : points(s)) {
            Map<String, Object> pt = new LinkedHashMap<String, Object>();
            pt.put("latitude", String.valueOf(p[0]));
            pt.put("longitude", String.valueOf(p[1]));
            moves.add(pt);
        }
        m.put("strategyMoveRecords", moves);
        List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
        Object ph = s.get("photoRecords");
        if (ph instanceof List) {
            for (Object o : (List<?>) ph) {
                photos.add(strings(asMap(o)));
            }
        }
        m.put("strategyPhotoRecords", photos);
        return m;
    }

    // ---------------------------------------------------------------- life

    static Map<String, Object> lifeServe(Store st, Map<String, Object> l) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"lifeId", "name", "imageUrl", "price", "principal", "phone", "categoryId",
                "subCategoryId", "address", "addTime", "userId"}) {
            m.put(k, Store.s(l, k));
        }
        m.put("latitude", Store.d(l, "latitude"));
        m.put("longitude", Store.d(l, "longitude"));
        m.put("favorNumber", st.markCount("life", Store.s(l, "lifeId")));
        m.put("commentNumber", commentCount(st, Store.s(l, "lifeId")));
        return m;
    }

    static Map<String, Object> lifeDetail(Store st, Map<String, Object> l) {
        Map<String, Object> m = lifeServe(st, l);
        m.put("nickname", nickname(st, Store.s(l, "userId"), Store.s(l, "nickname")));
        m.put("detail", Store.s(l, "detail"));
        m.put("description", Store.s(l, "description"));
        return m;
    }

    static Reply favor(Store st, Req r, String kind, String table, String idKey, String userKey) {
        String objectId = r.p(idKey);
        String userId = r.p(userKey);
        if (st.row(table, objectId) == null) {
            return BackendServer.fail(400, 1, "对象不存在");
        }
        if (userId.isEmpty()) {
            return BackendServer.fail(400, 1, "请先登录");
        }
        if ("FALSE".equalsIgnoreCase(r.p("favorStatus"))) {
            st.unmark(kind, objectId, userId);
        } else {
            st.markLogged(kind, objectId, userId);
        }
        return BackendServer.ok(null);
    }

    /** How a favoured row is listed. */
    interface Projection {
        Map<String, Object> of(Store st, Map<String, Object> row);
    }

    /**
     * /kind/favorName, /kind/queryIsFavored and /kind/queryNameFavorByUserId for one kind of object
     * (id parameter kind + "Id"); asText: the list travels as JSON text (BaseObjectBean<String>).
     */
    static void favourRoutes(BackendServer srv, final String kind, String name, final String table,
            final boolean asText, final Projection view) {
        final Store st = srv.store;
        srv.route("/" + kind + "/favor" + name, new Route() {
            public Reply handle(Req r) {
                return favor(st, r, kind, table, kind + "Id", "userId");
            }
        });
        srv.route("/" + kind + "/queryIsFavored", new Route() {
            public Reply handle(Req r) {
                return BackendServer.ok(checkFavor(st.marked(kind, r.p(kind + "Id"), r.p("userId"))));
            }
        });
        srv.route("/" + kind + "/query" + name + "FavorByUserId", new Route() {
            public Reply handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (String id : st.markedBy(kind, r.p("userId"))) {
                    if (st.row(table, id) != null) {
                        out.add(view.of(st, st.row(table, id)));
                    }
                }
                List<Map<String, Object>> page = Store.page(out, r.p("page"), r.p("length"));
                return BackendServer.ok(asText ? BackendServer.GSON.toJson(page) : page);
            }
        });
    }

    static void register(final BackendServer srv) {
        final Store st = srv.store;

        // ------------------------------------------------------------ tracks
        srv.route("/track/createTrack", new Route() {
            public Reply handle(Req r) {
                List<Map<String, Object>> moves;
                List<Map<String, Object>> photos;
                try {
                    moves = parseRecords(r.p("trackMoveRecords"));
                    photos = parseRecords(r.p("trackPhotoRecords"));
                } catch (JsonParseException e) {
                    return BackendServer.fail(400, 1, "轨迹数据格式错误");
                }
                String userId = r.p("userId");
                if (userId.isEmpty()) {
                    return BackendServer.fail(400, 1, "请先登录");
                }
                Map<String, Object> t = st.insert("tracks", "trackId", "track_");
                t.put("userId", userId);
                for (String k : new String[]{"distance", "startLongitude", "startLatitude", "endLongitude",
                        "endLatitude", "startTime", "endTime", "startAddress", "endAddress", "title"}) {
                    t.put(k, r.p(k));
                }
                t.put("nickname", r.has("nickname") ? r.p("nickname") : nickname(st, userId, ""));
                List<Map<String, Object>> moveRows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> mv : moves) {
                    moveRows.add(strings(mv));
                }
                List<Map<String, Object>> photoRows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : photos) {
                    Map<String, Object> row = strings(p);
                    row.put("photoId", "photo_" + st.nextSeq());
                    photoRows.add(row);
                }
                t.put("trackMoveRecords", moveRows);
                t.put("trackPhotoRecords", photoRows);
                t.put("addTime", Store.now());
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("trackId", Store.s(t, "trackId"));
                return BackendServer.ok(m);
            }
        });
        srv.route("/track/queryByUserId", new Route() {
            public Reply handle(Req r) {
                String userId = r.p("userId");
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> t : newestFirst(st.rows("tracks"))) {
                    if (!userId.isEmpty() && userId.equals(t.get("userId"))) {
                        out.add(netTrace(st, t));
                    }
                }
                return BackendServer.ok(Store.page(out, r.p("page"), r.p("length")));
            }
        });
        srv.route("/track/queryAllTrack", new Route() {
            public Reply handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> t : newestFirst(st.rows("tracks"))) {
                    out.add(netTrace(st, t));
                }
                return BackendServer.ok(Store.page(out, r.p("page"), r.p("length")));
            }
        });
        srv.route("/track/queryByTrackId", new Route() {
            public Reply handle(Req r) {
                Map<String, Object> t = st.row("tracks", r.p("trackId"));
                if (t == null) {
                    return BackendServer.fail("足迹不存在");
                }
                Map<String, Object> m = netTrace(st, t);
                List<?> moves = (List<?>) t.get("trackMoveRecords");
                List<Object> moveOut = new ArrayList<Object>(moves);
                if (moveOut.isEmpty()) {
                    Map<String, Object> start = new LinkedHashMap<String, Object>();
                    start.put("latitude", Store.s(t, "startLatitude"));
                    start.put("longitude", Store.s(t, "startLongitude"));
                    moveOut.add(start);
                }
                m.put("trackMoveRecords", moveOut);
                m.put("trackPhotoRecords", t.get("trackPhotoRecords"));
                return BackendServer.ok(m);
            }
        });
        srv.route("/track/getPersonalAchievement", new Route() {
            public Reply handle(Req r) {
                return BackendServer.ok(achievement(st, r.p("userId")));
            }
        });
        favourRoutes(srv, "track", "Track", "tracks", true, ContentApi::netTrace);
        srv.route("/track/shareTrack", new Route() {
            public Reply handle(Req r) {
                Map<String, Object> t = st.row("tracks", r.p("trackId"));
                if (t == null) {
                    return BackendServer.fail(400, 1, "足迹不存在");
                }
                Map<String, Object> s = st.insert("shares", "shareId", "share_");
                s.put("trackId", r.p("trackId"));
                s.put("userId", r.p("userId"));
                s.put("type", r.p("type"));
                s.put("addTime", Store.now());
                t.put("shareNumber", i(t, "shareNumber") + 1);
                return BackendServer.ok(null);
            }
        });

        // ------------------------------------------------------------ strategies, topics, areas
        srv.route("/strategy/queryAllStrategyByParams", new Route() {
            public Reply handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> s : newestFirst(st.rows("strategies"))) {
                    if (r.has("provinceCode") && !r.p("provinceCode").equals(Store.s(s, "provinceCode"))) {
                        continue;
                    }
                    if (r.has("cityCode") && !r.p("cityCode").equals(Store.s(s, "cityCode"))
                            && !r.p("cityCode").equals(Store.s(s, "hotAreaId"))) {
                        continue;
                    }
                    if (r.has("topicId") && !r.p("topicId").equals(Store.s(s, "topicId"))) {
                        continue;
                    }
                    out.add(strategy(st, s));
                }
                return BackendServer.ok(Store.page(out, r.p("page"), r.p("length")));
            }
        });
        srv.route("/strategy/queryByStrategyId", new Route() {
            public Reply handle(Req r) {
                Map<String, Object> s = st.row("strategies", r.p("strategyId"));
                if (s == null) {
                    return BackendServer.fail("攻略不存在");
                }
                s.put("pv", i(s, "pv") + 1);
                return BackendServer.ok(strategyDetail(st, s));
            }
        });
        srv.route("/strategy/queryAllTopic", new Route() {
            public Reply handle(Req r) {
                return BackendServer.ok(project(st, "topics", null, null, "topicId", "topicName", "imageUrl"));
            }
        });
        srv.route("/strategy/queryAllHotArea", new Route() {
            public Reply handle(Req r) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> h : st.rows("hotAreas")) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("hotAreaId", Store.s(h, "hotAreaId"));
                    m.put("hotAreaName", Store.s(h, "hotAreaName"));
                    m.put("weight", i(h, "weight"));
                    out.add(m);
                }
                Collections.sort(out, new Comparator<Map<String, Object>>() {
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return ((Integer) b.get("weight")).compareTo((Integer) a.get("weight"));
                    }
                });
                return BackendServer.ok(out);
            }
        });
        srv.route("/address/queryAllProvince", new Route() {
            public Reply handle(Req r) {
                return BackendServer.ok(project(st, "provinces", null, null, "code", "name"));
            }
        });
        srv.route("/address/queryAllCityByProvince", new Route() {
            public Reply handle(Req r) {
                return BackendServer.ok(project(st, "cities", "provinceCode", r.p("provinceCode"), "code", "name"));
            }
        });
        srv.route("/strategy/queryLikeTitle", new Route() {
            public Reply handle(Req r) {
                String q = r.p("title");
                List<Map<String, Object>> strategies = new ArrayList<Map<String, Object>>();
                List<Map<String, Object>> tracks = new ArrayList<Map<String, Object>>();
                if (!q.isEmpty()) {
                    for (Map<String, Object> s : newestFirst(st.rows("strategies"))) {
                        if (Store.s(s, "title").contains(q)) {
                            strategies.add(strategy(st, s));
                        }
                    }
                    for (Map<String, Object> t : newestFirst(st.rows("tracks"))) {
                        if (Store.s(t, "title").contains(q)) {
                            tracks.add(netTrace(st, t));
                        }
                    }
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("strategy", strategies);
                m.put("track", tracks);
                return BackendServer.ok(m);
            }
        });
        srv.route("/strategy/querySurroundingStrategy", new Route() {
            public Reply handle(Req r) {
                final double lat = Store.parseD(r.p("latitude"), 0);
                final double lng = Store.parseD(r.p("longitude"), 0);
                double km = Store.parseD(r.p("distance"), 10);
                boolean needPoint = "1".equals(r.p("needPoint"));
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> s : st.rows("strategies")) {
                    List<double[]> pts = points(s);
                    if (pts.isEmpty() || (r.has("topicId") && !r.p("topicId").equals(Store.s(s, "topicId")))) {
                        continue;
                    }
                    double dist = Store.metres(lat, lng, pts.get(0)[0], pts.get(0)[1]);
                    if (dist > km * 1000) {
                        continue;
                    }
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("strategyId", Store.s(s, "strategyId"));
                    m.put("title", Store.s(s, "title"));
                    m.put("titleImage", Store.s(s, "titleImage"));
                    m.put("startLatitude", pts.get(0)[0]);
                    m.put("startLongitude", pts.get(0)[1]);
                    m.put("distance", dist / 1000);
                    List<Map<String, Object>> moves = new ArrayList<Map<String, Object>>();
                    for (double[] p : needPoint ? pts : pts.subList(0, 1)) {
                        Map<String, Object> pt = new LinkedHashMap<String, Object>();
                        pt.put("latitude", p[0]);
                        pt.put("longitude", p[1]);
                        moves.add(pt);
                    }
                    m.put("strategyMoveRecords", moves);
                    out.add(m);
                }
                Collections.sort(out, new Comparator<Map<String, Object>>() {
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return ((Double) a.get("distance")).compareTo((Double) b.get("distance"));
                    }
                });
                return BackendServer.ok(out);
            }
        });
        favourRoutes(srv, "strategy", "Strategy", "strategies", false, ContentApi::strategy);

        // ------------------------------------------------------------ life services
        srv.route("/life/queryAllCategory", new Route() {
            public Reply handle(Req r) {
                return BackendServer.ok(project(st, "lifeCategories", null, null, "categoryId", "name"));
            }
        });
        srv.route("/life/queryAllSubCategoryByCategoryId", new Route() {
            public Reply handle(Req r) {
                List<Map<String, Object>> out = project(st, "lifeSubCategories", "categoryId", r.p("categoryId"),
                        "subCategoryId", "categoryId", "name");
                if (out.isEmpty()) {
                    // the client selects get(0): a category without subcategories offers "all"
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("subCategoryId", "");
                    m.put("categoryId", r.p("categoryId"));
                    m.put("name", "全部");
                    out.add(m);
                }
                return BackendServer.ok(out);
            }
        });
        srv.route("/life/queryAllLifeByParams", new Route() {
            public Reply handle(Req r) {
                final boolean located = r.has("latitude") && r.has("longitude");
                final double lat = Store.parseD(r.p("latitude"), 0);
                final double lng = Store.parseD(r.p("longitude"), 0);
                double km = Store.parseD(r.p("distance"), Double.MAX_VALUE / 4000);
                Set<String> subs = new HashSet<String>();
                for (String s : r.p("subCategoryIds").split(",")) {
                    if (!s.trim().isEmpty()) {
                        subs.add(s.trim());
                    }
                }
                final Map<String, Double> dist = new LinkedHashMap<String, Double>();
                List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> l : newestFirst(st.rows("lives"))) {
                    if ("0".equals(Store.s(l, "status"))) {
                        continue;
                    }
                    if (r.has("categoryId") && !r.p("categoryId").equals(Store.s(l, "categoryId"))) {
                        continue;
                    }
                    if (!subs.isEmpty() && !subs.contains(Store.s(l, "subCategoryId"))) {
                        continue;
                    }
                    double m = located ? Store.metres(lat, lng, Store.d(l, "latitude"), Store.d(l, "longitude")) : 0;
                    if (m > km * 1000) {
                        continue;
                    }
                    dist.put(Store.s(l, "lifeId"), m);
                    hits.add(l);
                }
                Collections.sort(hits, new Comparator<Map<String, Object>>() {
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return dist.get(Store.s(a, "lifeId")).compareTo(dist.get(Store.s(b, "lifeId")));
                    }
                });
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> l : Store.page(hits, r.p("page"), r.p("length"))) {
                    Map<String, Object> m = lifeServe(st, l);
                    m.put("distance", dist.get(Store.s(l, "lifeId")) / 1000);
                    out.add(m);
                }
                return BackendServer.ok(out);
            }
        });
        srv.route("/life/queryByLifeId", new Route() {
            public Reply handle(Req r) {
                Map<String, Object> l = st.row("lives", r.p("lifeId"));
                return l == null ? BackendServer.fail("营地不存在") : BackendServer.ok(lifeDetail(st, l));
            }
        });
        srv.route("/life/putLife", new Route() {
            public Reply handle(Req r) {
                String userId = r.p("userId");
                String description = r.p("description");
                if (description.isEmpty()) {
                    return BackendServer.fail(400, 1, "请填写描述");
                }
                if (!r.has("latitude") || !r.has("longitude")) {
                    return BackendServer.fail(400, 1, "缺少位置");
                }
                List<String> keys = new ArrayList<String>();
                for (String k : r.p("imageUrl").split("[/,]")) {
                    if (!k.trim().isEmpty()) {
                        keys.add(k.trim());
                    }
                }
                Map<String, Object> u = st.row("users", userId);
                Map<String, Object> l = st.insert("lives", "lifeId", "life_");
                String name = description.length() > 12 ? description.substring(0, 12) : description;
                l.put("name", name);
                l.put("description", description);
                l.put("detail", "<p>" + esc(description) + "</p>");
                l.put("imageUrl", join(keys));
                l.put("price", "0");
                l.put("latitude", Store.parseD(r.p("latitude"), 0));
                l.put("longitude", Store.parseD(r.p("longitude"), 0));
                l.put("categoryId", r.p("categoryId"));
                l.put("subCategoryId", "");
                l.put("userId", userId);
                l.put("nickname", r.has("nickname") ? r.p("nickname") : Store.s(u, "nickname"));
                l.put("principal", Store.s(l, "nickname"));
                l.put("phone", Store.s(u, "phone"));
                l.put("address", r.p("address"));
                l.put("status", "1");
                l.put("addTime", Store.now());
                return BackendServer.ok(null);
            }
        });
        favourRoutes(srv, "life", "Life", "lives", false, ContentApi::lifeServe);

        // ------------------------------------------------------------ comments
        srv.route("/comment/comment", new Route() {
            public Reply handle(Req r) {
                // always HTTP 200
                String from = r.p("fromUserId");
                if (from.isEmpty()) {
                    return BackendServer.fail("请先登录");
                }
                if (r.p("content").isEmpty()) {
                    return BackendServer.fail("评论内容不能为空");
                }
                if (!r.has("objectId") || !objectExists(st, r.p("objectId"))) {
                    return BackendServer.fail("评论对象不存在");
                }
                Map<String, Object> c = st.insert("comments", "commentId", "comment_");
                c.put("objectId", r.p("objectId"));
                c.put("objectType", r.p("objectType"));
                c.put("title", r.p("title"));
                c.put("content", r.p("content"));
                c.put("fromUserId", from);
                c.put("toUserId", r.p("toUserId"));
                c.put("commentType", r.p("commentType"));
                c.put("commentTime", Store.now());
                c.put("addTime", Store.s(c, "commentTime"));
                return BackendServer.ok(null);
            }
        });
        srv.route("/comment/queryCommentByObjectId", new Route() {
            public Reply handle(Req r) {
                String viewer = r.p("userId");
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> c : newestFirst(st.rows("comments"))) {
                    if (!r.p("objectId").equals(Store.s(c, "objectId"))) {
                        continue;
                    }
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    for (String k : new String[]{"commentId", "objectId", "objectType", "fromUserId", "toUserId",
                            "content", "commentTime"}) {
                        m.put(k, Store.s(c, k));
                    }
                    Map<String, Object> u = st.row("users", Store.s(c, "fromUserId"));
                    m.put("fromNickname", Store.s(u, "nickname"));
                    m.put("fromAvatarUrl", Store.s(u, "avatarUrl"));
                    m.put("toNickname", Store.s(st.row("users", Store.s(c, "toUserId")), "nickname"));
                    m.put("favorNumber", st.markCount("comment", Store.s(c, "commentId")));
                    m.put("isFavored", st.marked("comment", Store.s(c, "commentId"), viewer) ? 1 : 0);
                    out.add(m);
                }
                return BackendServer.ok(Store.page(out, r.p("page"), r.p("length")));
            }
        });
        srv.route("/comment/favorComment", new Route() {
            public Reply handle(Req r) {
                return favor(st, r, "comment", "comments", "commentId", "fromUserId");
            }
        });
    }

    static boolean objectExists(Store st, String id) {
        for (String t : new String[]{"records", "lives", "strategies", "tracks", "comments"}) {
            if (st.row(t, id) != null) {
                return true;
            }
        }
        return false;
    }

    static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(p);
        }
        return sb.toString();
    }
}
