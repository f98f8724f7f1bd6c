// Stand-in for the app's backend (*.example/index.php/...): the per-user state it keeps in memory.

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {

    /** One account: a guest per device, later bound to WeChat and a mobile number. */
    public static class User {
        public int uid;
        public String token;
        public String ai = "";
        public String imei = "";
        public String oaid = "";
        public final Set<String> devices = new LinkedHashSet<>();
        public String channel = "";
        public String nickname;
        public String avatar;
        public String invitecode;
        public int inviterUid;
        public String mobile = "";
        public String weixin = "";
        public String unionid = "";
        public String openid = "";
        public String gender = "";
        public long regtime;
        /** 1 = the new-user red packet is still to be given, 2 = given. */
        public int xsAward = 1;
        /** 1 = normal, 2 = reported with a blacklisted package. */
        public int black = 1;
        public long credits;
        public long cash;
        public final Map<String, Long> dayCoins = new HashMap<>();
        public int signDays;
        public String lastSignDay = "";
        public final Map<String, Task> tasks = new HashMap<>();
        public final List<Map<String, Object>> goldLog = new ArrayList<>();
        public final List<Map<String, Object>> cashLog = new ArrayList<>();
        public final Map<String, Long> counters = new HashMap<>();
        public final Set<String> flags = new LinkedHashSet<>();
        public int idiomPos;
        public int correctSum;
        public int duobaoChances;
        public final List<Map<String, Object>> chanceLog = new ArrayList<>();
        public final List<Integer> bingoUnseen = new ArrayList<>();
        /** Rank awards and treasure-hunt wins, newest first: award_id, amount, award_type, reason, addtime. */
        public final List<Map<String, Object>> awards = new ArrayList<>();
        public final Map<Integer, Long> hongbaoOpened = new HashMap<>();
        public long walkLast;
        public int bottles;
        public int luckNumbers;
        public int beiCards;
        public int wendaCards;
    }

    /** Progress of one task (per day unless the task is once-only). */
    public static class Task {
        public int vtimes;
        /** 0 = not stored (status comes from the catalogue or derived progress). */
        public int status;
        public int doTime;
        public String logid;
        public long lastAt;
        public int isClickAd;
        public boolean claimed;
        public final Set<String> pkgs = new LinkedHashSet<>();
    }

    /** A granted reward that may be doubled once. */
    public static class Reward {
        public String logid;
        public int uid;
        public String kind;
        public long amount;
        public int bei;
        public boolean cash;
        public boolean doubled;
        public long time;
        public final Map<String, Object> extra = new LinkedHashMap<>();
    }

    /** One treasure-hunt round, shared by all users. */
    public static class Round {
        public int bid;
        public int qihao = 1;
        public int status;
        public long bingoNo;
        public int winnerUid;
        public final List<Map<String, Object>> tickets = new ArrayList<>();
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> byDevice = new HashMap<>();
    public final Map<String, Integer> byUnion = new HashMap<>();
    public final Map<String, Reward> rewards = new HashMap<>();
    public final Map<String, String[]> sms = new HashMap<>();
    public final Map<Integer, Round> rounds = new LinkedHashMap<>();
    public final List<Map<String, Object>> joinLog = new ArrayList<>();
    public final List<Map<String, Object>> reports = new ArrayList<>();
    public int nextUid = 10001;
    public long nextId = 100001;
}
