// Stand-in for the app's backend (not available): the state the backend stand-in keeps.
// Generic tables of rows (id -> field map) plus sets for favourites/likes, verify codes, tokens,
// bindings and uploaded files. Callers lock on the Store instance (BackendServer does for routes).
package backend;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Store {

    String baseUrl;
    private long seq = 1000;
    private final SecureRandom random = new SecureRandom();

    /** Tables: name -> (id -> row). Rows keep insertion order, so "newest" is last. */
    final Map<String, LinkedHashMap<String, Map<String, Object>>> tables =
            new HashMap<String, LinkedHashMap<String, Map<String, Object>>>();
    /** Favourites / likes / behaviours: "kind|objectId|userId". */
    final Set<String> marks = new HashSet<String>();
    /** Verify codes: "purpose|phone" -> code; latest code per phone. */
    final Map<String, String> codes = new HashMap<String, String>();
    final Map<String, String> lastCode = new HashMap<String, String>();
    /** token -> userId. */
    final Map<String, String> tokens = new HashMap<String, String>();
    /** "type|openId" -> userId (type 1 WeChat, 2 QQ). */
    final Map<String, String> bindings = new HashMap<String, String>();
    /** Qiniu upload tokens issued by /user/getQiniuUpToken. */
    final Set<String> upTokens = new HashSet<String>();
    /** Uploaded (and seeded) files by key. */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();

    LinkedHashMap<String, Map<String, Object>> table(String name) {
        LinkedHashMap<String, Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = new LinkedHashMap<String, Map<String, Object>>();
            tables.put(name, t);
        }
        return t;
    }

    Map<String, Object> row(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    List<Map<String, Object>> rows(String table) {
        return new ArrayList<Map<String, Object>>(table(table).values());
    }

    Map<String, Object> insert(String table, String idKey, String prefix) {
        String id = prefix + (++seq);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put(idKey, id);
        row.put("seq", seq);
        table(table).put(id, row);
        return row;
    }

    long nextSeq() {
        return ++seq;
    }

    // ---------------------------------------------------------------- marks (favourites, likes)

    boolean marked(String kind, String objectId, String userId) {
        return !userId.isEmpty() && marks.contains(kind + "|" + objectId + "|" + userId);
    }

    /** Adds the mark; false when it was already there. */
    boolean mark(String kind, String objectId, String userId) {
        return marks.add(kind + "|" + objectId + "|" + userId);
    }

    void unmark(String kind, String objectId, String userId) {
        marks.remove(kind + "|" + objectId + "|" + userId);
    }

    int markCount(String kind, String objectId) {
        String prefix = kind + "|" + objectId + "|";
        int n = 0;
        for (String m : marks) {
            if (m.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    /** Object ids the user marked with this kind, most recently marked first. */
    List<String> markedBy(String kind, String userId) {
        List<String> out = new ArrayList<String>();
        for (Map<String, Object> m : rows("markLog")) {
            if (kind.equals(m.get("kind")) && userId.equals(m.get("userId"))
                    && marked(kind, (String) m.get("objectId"), userId)
                    && !out.contains(m.get("objectId"))) {
                out.add((String) m.get("objectId"));
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** Marks and logs the time order (for "my favourites" lists). */
    boolean markLogged(String kind, String objectId, String userId) {
        boolean added = mark(kind, objectId, userId);
        if (added) {
            Map<String, Object> log = insert("markLog", "logId", "log_");
            log.put("kind", kind);
            log.put("objectId", objectId);
            log.put("userId", userId);
        }
        return added;
    }

    void unmarkAll(String objectId) {
        List<String> gone = new ArrayList<String>();
        for (String m : marks) {
            if (m.contains("|" + objectId + "|")) {
                gone.add(m);
            }
        }
        marks.removeAll(gone);
    }

    // ---------------------------------------------------------------- codes and tokens

    String issueCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + "|" + phone, code);
        lastCode.put(phone, code);
        System.out.println("[backend stand-in] SMS to " + phone + " (" + purpose + "): " + code);
        return code;
    }

    /** Checks and consumes the code issued for (purpose, phone). */
    boolean checkCode(String purpose, String phone, String code) {
        String want = codes.get(purpose + "|" + phone);
        if (want == null || !want.equals(code)) {
            return false;
        }
        codes.remove(purpose + "|" + phone);
        return true;
    }

    String newToken() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    String newQiniuToken() {
        long deadline = System.currentTimeMillis() / 1000 + 3600 * 24 * 30;
        String policy = "{\"scope\":\"talrorio\",\"deadline\":" + deadline + "}";
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        // Real Qiniu upload tokens carry an HMAC-SHA1 of the encoded put policy keyed with a
        // secret key; this stub instead hashes a fresh random token plus the policy with plain
        // SHA-1. The signature therefore cannot be recomputed, and uploadTokenValid accepts a
        // token only because it is in upTokens and its deadline has not passed.
        String sign = Base64.getUrlEncoder().encodeToString(sha1((newToken() + encoded).getBytes(StandardCharsets.UTF_8)));
        String token = "standinAK:" + sign + ":" + encoded;
        upTokens.add(token);
        return token;
    }

    boolean uploadTokenValid(String token) {
        if (!upTokens.contains(token)) {
            return false;
        }
        try {
            String policy = new String(b64UrlDecode(token.split(":")[2]), StandardCharsets.UTF_8);
            Map<String, Object> p = BackendServer.GSON.fromJson(policy, new TypeToken<Map<String, Object>>() {
            }.getType());
            return ((Number) p.get("deadline")).longValue() > System.currentTimeMillis() / 1000;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- helpers

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String s(Map<String, Object> row, String key) {
        Object v = row == null ? null : row.get(key);
        if (v == null) {
            return "";
        }
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !key.toLowerCase().contains("itude")) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    static double d(Map<String, Object> row, String key) {
        return parseD(s(row, key), 0);
    }

    static double parseD(String v, double dflt) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static int parseI(String v, int dflt) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** page is 1-based, length the page size; a missing/invalid length means everything. */
    static <T> List<T> page(List<T> all, String page, String length) {
        int p = Math.max(1, parseI(page, 1));
        int len = parseI(length, Integer.MAX_VALUE);
        if (len <= 0) {
            len = Integer.MAX_VALUE;
        }
        long from = (long) (p - 1) * len;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + len)));
    }

    /** City out of an address text: "北京市北京市东城区" -> "北京市", "河北省石家庄市长安区" -> "石家庄市". */
    static String cityOf(String address) {
        if (address == null) {
            return "";
        }
        String a = address.trim();
        if (a.isEmpty() || "null".equals(a)) {
            return "";
        }
        int prov = a.indexOf("省");
        if (prov < 0) {
            prov = a.indexOf("自治区") >= 0 ? a.indexOf("自治区") + 2 : -1;
        }
        String rest = prov >= 0 && prov + 1 < a.length() ? a.substring(prov + 1) : a;
        int city = rest.indexOf("市");
        if (city < 0) {
            city = rest.indexOf("州");
        }
        return city >= 0 ? rest.substring(0, city + 1) : rest;
    }

    static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256Hex(String text) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Qiniu's etag: 0x16 + sha1 for one 4 MB block, 0x96 + sha1(sha1s) for more. */
    static String qetag(byte[] data) {
        int block = 4 * 1024 * 1024;
        byte[] out;
        if (data.length <= block) {
            byte[] h = sha1(data);
            out = new byte[h.length + 1];
            out[0] = 0x16;
            System.arraycopy(h, 0, out, 1, h.length);
        } else {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += block) {
                byte[] part = new byte[Math.min(block, data.length - off)];
                System.arraycopy(data, off, part, 0, part.length);
                byte[] h = sha1(part);
                all.write(h, 0, h.length);
            }
            byte[] h = sha1(all.toByteArray());
            out = new byte[h.length + 1];
            out[0] = (byte) 0x96;
            System.arraycopy(h, 0, out, 1, h.length);
        }
        return Base64.getUrlEncoder().encodeToString(out);
    }

    static byte[] b64UrlDecode(String s) {
        String t = s.trim().replace('+', '-').replace('/', '_');
        while (t.length() % 4 != 0) {
            t += "=";
        }
        return Base64.getUrlDecoder().decode(t);
    }

    static String mimeOf(String key, byte[] bytes) {
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P') {
            return "image/png";
        }
        if (bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        String k = key.toLowerCase();
        if (k.endsWith(".png")) {
            return "image/png";
        }
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /** A small solid-colour 8x8 PNG whose colour follows the key, for seeded image keys. */
    static byte[] placeholderPng(String key) {
        int rgb = (key.hashCode() & 0xffffff) | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 8; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < 8; x++) {
                raw.write((rgb >> 16) & 0xff);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[1024];
        int n = deflater.deflate(buf);
        deflater.end();
        byte[] idat = new byte[n];
        System.arraycopy(buf, 0, idat, 0, n);
        byte[] ihdr = {0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.write('P');
        out.write('N');
        out.write('G');
        out.write(13);
        out.write(10);
        out.write(26);
        out.write(10);
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t, 0, t.length);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }

    // ---------------------------------------------------------------- seed

    /**
     * Loads operator content: each top-level array of the seed becomes the table of that name
     * (rows keyed by the field named in "ids"), and "images" lists keys served as placeholders.
     */
    void loadSeed(Path seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        Map<String, Object> seed = BackendServer.GSON.fromJson(text, new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
        @SuppressWarnings("unchecked")
        Map<String, Object> ids = (Map<String, Object>) seed.get("ids");
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if ("images".equals(e.getKey())) {
                for (Object k : (List<?>) e.getValue()) {
                    files.put(String.valueOf(k), placeholderPng(String.valueOf(k)));
                }
                continue;
            }
            if (!(e.getValue() instanceof List) || ids == null || !ids.containsKey(e.getKey())) {
                continue;
            }
            String idKey = String.valueOf(ids.get(e.getKey()));
            for (Object o : (List<?>) e.getValue()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> row = new LinkedHashMap<String, Object>((Map<String, Object>) o);
                row.put("seq", ++seq);
                table(e.getKey()).put(s(row, idKey), row);
            }
        }
    }
}
