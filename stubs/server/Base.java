// Stand-in for the app's backend (*.example/index.php/...): settings, user lookup, clock, balances and the
// small helpers that every endpoint handler uses.

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Base {

    /** The request being answered, with its decoded `b` parameter and the user it names (null when not logged in). */
    public static class Ctx {
        public StubServer.Request r;
        public Map<String, Object> b = new LinkedHashMap<>();
        public State.User u;

        public String p(String name) {
            String v = r.param(name);
            return v == null ? "" : v.trim();
        }

        public int pi(String name) {
            return toInt(p(name));
        }
    }

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final int LOGIN_ERROR = 3;

    protected final String dataPath;
    protected final PrintStream log;
    protected Map<String, Object> conf;
    protected State st = new State();
    /** Seconds added to the wall clock (the test hook /__stub/time moves it, e.g. to the next day). */
    protected long shift;
    protected final SecureRandom random = new SecureRandom();

    @SuppressWarnings("unchecked")
    public Base(String dataPath, PrintStream log) throws Exception {
        this.dataPath = dataPath;
        this.log = log;
        conf = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- values

    static int toInt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (o == null) {
            return 0;
        }
        try {
            String s = o.toString().trim();
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    static long toLong(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return o == null ? 0 : (long) Double.parseDouble(o.toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
    }

    /** A settings value by dotted path, e.g. cfg("app.rate"). */
    Object cfg(String path) {
        Object cur = conf;
        for (String k : path.split("\\.")) {
            cur = map(cur).get(k);
        }
        return cur;
    }

    int cfgInt(String path, int def) {
        Object v = cfg(path);
        return v == null ? def : toInt(v);
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = Json.obj("status", 1, "msg", "ok");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> fail(String msg, Object... kv) {
        Map<String, Object> m = Json.obj("status", 0, "msg", msg);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> needLogin() {
        return Json.obj("status", LOGIN_ERROR, "msg", "请先登录");
    }

    // ---------------------------------------------------------------- clock

    long now() {
        return System.currentTimeMillis() / 1000 + shift;
    }

    String today() {
        return dayOf(now());
    }

    static String dayOf(long sec) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(sec), ZONE).format(DAY);
    }

    String yesterday() {
        return LocalDate.parse(today(), DAY).minusDays(1).format(DAY);
    }

    static String minuteOf(long sec) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(sec), ZONE).format(MINUTE);
    }

    String nextId() {
        return String.valueOf(st.nextId++);
    }

    // ---------------------------------------------------------------- request identity

    /** Decodes `b`: Base64 (URL-safe or standard, padding optional) of the JSON of the app's CommonParam. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> decodeB(String b) {
        if (b == null || b.trim().isEmpty()) {
            return new LinkedHashMap<>();
        }
        String s = b.trim().replace(' ', '+');
        byte[] raw;
        try {
            raw = Base64.getUrlDecoder().decode(s.replace('+', '-').replace('/', '_'));
        } catch (IllegalArgumentException e) {
            try {
                raw = Base64.getMimeDecoder().decode(s);
            } catch (IllegalArgumentException e2) {
                return new LinkedHashMap<>();
            }
        }
        try {
            Object v = Json.parse(new String(raw, StandardCharsets.UTF_8));
            return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<String, Object>();
        } catch (Exception e) {
            return new LinkedHashMap<>();
        }
    }

    /** The user named by `b`: uid must exist, a non-empty token must match; without a token the device must be the user's. */
    State.User userOf(Map<String, Object> b) {
        int uid = toInt(b.get("uid"));
        if (uid <= 0) {
            uid = toInt(b.get("userid"));
        }
        State.User u = st.users.get(uid);
        if (u == null) {
            return null;
        }
        String token = str(b.get("token"));
        if (!token.isEmpty()) {
            return token.equals(u.token) ? u : null;
        }
        String ai = deviceKey(b);
        return ai.isEmpty() || u.devices.contains(ai) ? u : null;
    }

    static String deviceKey(Map<String, Object> b) {
        String ai = str(b.get("ai"));
        if (ai.isEmpty()) {
            ai = str(b.get("i"));
        }
        if (ai.isEmpty()) {
            ai = str(b.get("oaid"));
        }
        if (ai.isEmpty()) {
            ai = str(b.get("deviceid"));
        }
        return ai;
    }

    // ---------------------------------------------------------------- balances and records

    long todayCoins(State.User u) {
        Long v = u.dayCoins.get(today());
        return v == null ? 0 : v;
    }

    /** Adds (or with a negative amount takes) gold and writes a gold record. */
    void gold(State.User u, long amount, String ctype) {
        if (amount == 0) {
            return;
        }
        u.credits += amount;
        if (amount > 0) {
            u.dayCoins.put(today(), todayCoins(u) + amount);
        }
        u.goldLog.add(0, Json.obj("ctype", ctype, "amount", amount, "addtime", minuteOf(now()), "time", now()));
    }

    /** Adds to the cash balance (same unit as gold: rate units per yuan). */
    void cash(State.User u, long amount, String reason) {
        u.cash += amount;
        u.goldLog.add(0, Json.obj("ctype", reason + "(现金)", "amount", amount, "addtime", minuteOf(now()), "time", now()));
    }

    State.Reward reward(State.User u, String kind, long amount, int bei, boolean isCash) {
        State.Reward r = new State.Reward();
        r.logid = nextId();
        r.uid = u.uid;
        r.kind = kind;
        r.amount = amount;
        r.bei = bei;
        r.cash = isCash;
        r.time = now();
        st.rewards.put(r.logid, r);
        return r;
    }

    /** Grants a reward's extra part once: amount * (times - 1). Returns null when refused, with the reason in why[0]. */
    Long doubleReward(State.User u, String logid, int times, String[] why, String... kinds) {
        State.Reward r = st.rewards.get(logid);
        if (r == null || r.uid != u.uid) {
            why[0] = "奖励记录不存在";
            return null;
        }
        boolean kindOk = kinds.length == 0;
        for (String k : kinds) {
            kindOk |= k.equals(r.kind);
        }
        if (!kindOk) {
            why[0] = "该奖励不能翻倍";
            return null;
        }
        if (r.doubled) {
            why[0] = "已经翻倍过了";
            return null;
        }
        int t = times > 0 ? times : r.bei;
        if (t <= 1 || r.amount <= 0) {
            why[0] = "该奖励不能翻倍";
            return null;
        }
        long extra = r.amount * (t - 1);
        r.doubled = true;
        if (r.cash) {
            cash(u, extra, "翻倍奖励");
        } else {
            gold(u, extra, "翻倍奖励");
        }
        return extra;
    }

    long count(State.User u, String key) {
        Long v = u.counters.get(key);
        return v == null ? 0 : v;
    }

    long bump(State.User u, String key, long by) {
        long v = count(u, key) + by;
        u.counters.put(key, v);
        return v;
    }

    String yuan(long coins) {
        double y = coins / (double) cfgInt("app.rate", 10000);
        return String.format("%.2f", y);
    }

    // ---------------------------------------------------------------- user views

    String inviterName(State.User u) {
        State.User inv = st.users.get(u.inviterUid);
        return inv == null ? "" : inv.nickname;
    }

    Map<String, Object> member(State.User u) {
        return Json.obj(
                "uid", u.uid,
                "token", u.token,
                "nickname", u.nickname,
                "avatar", u.avatar,
                "invitecode", u.invitecode,
                "inviter", inviterName(u),
                "mobile", u.mobile,
                "weixin", u.weixin,
                "regtime", u.regtime,
                "is_wx_bind", u.unionid.isEmpty() ? 0 : 1,
                "is_xs_award", xsAwardOpen(u) ? 1 : 2,
                "xs_award_amount", xsAwardOpen(u) ? cfgInt("app.new_user_award", 3000) : 0,
                "black", u.black,
                "credits", u.credits,
                "cash", yuan(u.cash));
    }

    /** The new-user red packet is offered on the day of registration only, and once. */
    boolean xsAwardOpen(State.User u) {
        return u.xsAward == 1 && dayOf(u.regtime).equals(today());
    }

    Map<String, Object> device(State.User u) {
        return Json.obj("ai", u.ai, "i", u.imei, "oaid", u.oaid);
    }

    State.User newUser(Map<String, Object> b) {
        State.User u = new State.User();
        u.uid = st.nextUid++;
        byte[] t = new byte[16];
        random.nextBytes(t);
        StringBuilder token = new StringBuilder();
        for (byte x : t) {
            token.append(String.format("%02x", x));
        }
        u.token = token.toString();
        u.ai = deviceKey(b);
        u.imei = str(b.get("i"));
        u.oaid = str(b.get("oaid"));
        u.channel = str(b.get("channel"));
        if (!u.ai.isEmpty()) {
            u.devices.add(u.ai);
            st.byDevice.put(u.ai, u.uid);
        }
        u.nickname = "游客" + u.uid;
        u.avatar = str(cfg("app.avatar"));
        u.invitecode = Integer.toString(u.uid * 7 + 100000, 36).toUpperCase();
        u.regtime = now();
        u.duobaoChances = cfgInt("duobao.new_user_chances", 0);
        if (u.duobaoChances > 0) {
            u.chanceLog.add(0, Json.obj("addtime", now(), "ftype", "新用户赠送", "num", u.duobaoChances));
        }
        st.users.put(u.uid, u);
        return u;
    }
}
