// Stand-in for the app's backend (*.example/index.php/...): H5 game rounds and their doubling, the idiom game,
// the treasure hunt (rounds, red packets, ranks, chances), the walk bubbles and the CPD app trials.

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Serves the H5 mini-games, the idiom quiz, the treasure hunt, the walk bubbles and the app trials
 * from the shared state and config inherited from Tasks. Handlers read the user from Ctx, refuse
 * guests, and use counters or flags keyed by day so that daily limits and one-time claims reset.
 * Each paid round credits gold and records a Reward whose logid the doubling handlers look up
 * later. A treasure-hunt round fills with tickets; at totalcount a winner is picked by summing
 * ticket times and gold modulo the ticket count, and the next period replaces the round.
 */
public class Games extends Tasks {

    public Games(String dataPath, PrintStream log) throws Exception {
        super(dataPath, log);
    }

    /** Picks from a list by a counter, so answers vary but are reproducible. */
    int pick(List<Object> values, long n) {
        return values.isEmpty() ? 0 : toInt(values.get((int) (Math.abs(n) % values.size())));
    }

    // ---------------------------------------------------------------- H5 game rounds (what the pages hand to the bridge)

    /** Zhuanpan/draw, guaka/draw, Task/award: one round; answers the TurnTableRewardBean the page passes on. */
    Object playRound(Ctx c, String game, String kind) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        String dayKey = game + "@" + today();
        int daily = cfgInt("games." + game + ".daily", 0);
        if (daily > 0 && count(u, dayKey) >= daily) {
            return fail("今日次数已用完");
        }
        long n = bump(u, dayKey, 1);
        int credit = pick(list(cfg("games." + game + ".credits")), n + u.uid);
        int bei = Math.max(2, cfgInt("games." + game + ".bei", 2));
        gold(u, credit, "游戏奖励");
        State.Reward r = reward(u, kind, credit, bei, false);
        int itemid = c.pi("itemid") > 0 ? c.pi("itemid") : toInt(r.logid);
        r.extra.put("itemid", itemid);
        return ok("credit", credit, "itemid", itemid, "bei", bei, "logid", toInt(r.logid), "mycredit", u.credits,
                "rate", cfgInt("app.rate", 10000), "vonum", pick(list(cfg("games." + game + ".vonums")), n), "icon", "");
    }

    /** Zhuanpan/doubleReward, guaka/endouble, Task/award_double: the round's extra `credit*(bei-1)`, once. */
    Object roundDouble(Ctx c, String kind) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        String[] why = new String[1];
        Long extra = doubleReward(u, c.p("logid"), 0, why, kind);
        if (extra == null) {
            return fail(why[0]);
        }
        return ok("credit", extra, "mycredit", u.credits);
    }

    /** Zhuanpan/additReward: extra turntable reward after a video (param times). */
    Object additReward(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        String key = "addit" + c.p("times") + "@" + today();
        if (u.flags.contains(key)) {
            return fail("已经领取过了");
        }
        u.flags.add(key);
        int amount = cfgInt("games.turntable.addit_reward", 50);
        gold(u, amount, "转盘额外奖励");
        return ok("credit", amount);
    }

    /**
     * jsp/draw: one lucky-gift draw of the day; answers the FragRewardBean the page passes on (itemid = the round,
     * number = draws left today). Most draws give one fragment (type 1); every gold_every-th draw gives gold (type 3).
     */
    Object fragDraw(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        String dayKey = "frag@" + today();
        int daily = cfgInt("games.frag.daily", 0);
        if (daily > 0 && count(u, dayKey) >= daily) {
            return fail("今日抽奖次数已用完");
        }
        long left = daily > 0 ? daily - bump(u, dayKey, 1) : 1;
        long n = bump(u, "frag", 1);
        int beishu = cfgInt("games.frag.beishu", 2);
        int goldEvery = cfgInt("games.frag.gold_every", 0);
        if (goldEvery > 0 && n % goldEvery == 0) {
            int jinbi = cfgInt("games.frag.jinbi", 50);
            gold(u, jinbi, "幸运礼包");
            State.Reward r = reward(u, "frag", jinbi, beishu, false);
            r.extra.put("left", left);
            return fragBean(u, r, left);
        }
        List<Object> frags = list(cfg("games.frag.frags"));
        String name = str(map(frags.get((int) (n % frags.size()))).get("name"));
        bump(u, "frag:" + name, 1);
        State.Reward r = reward(u, "frag", 0, beishu, false);
        r.extra.put("frag", name);
        r.extra.put("left", left);
        return fragBean(u, r, left);
    }

    /** The round as FragRewardBean: its fragment and pieces (type 1) or its gold (type 3), the wholes with the round's first. */
    Map<String, Object> fragBean(State.User u, State.Reward r, long left) {
        String name = str(r.extra.get("frag"));
        int pieces = r.doubled ? r.bei : 1;
        List<Object> fraglist = new ArrayList<>();
        List<Object> wholelist = new ArrayList<>();
        for (Object o : list(cfg("games.frag.frags"))) {
            Map<String, Object> f = map(o);
            int have = (int) count(u, "frag:" + str(f.get("name")));
            Map<String, Object> whole = Json.obj("icon", str(f.get("icon")), "num", have, "all", toInt(f.get("all")));
            if (name.equals(str(f.get("name")))) {
                fraglist.add(Json.obj("name", name, "icon", str(f.get("icon")), "num", pieces));
                wholelist.add(0, whole);
            } else {
                wholelist.add(whole);
            }
        }
        long jinbi = r.doubled ? r.amount * r.bei : r.amount;
        return ok("itemid", toInt(r.logid), "type", name.isEmpty() ? 3 : 1, "jinbi", jinbi, "beishu", r.bei, "number", left,
                "bottlenum", u.bottles, "keling", cfgInt("games.frag.keling", 5), "fraglist", fraglist, "wholelist", wholelist);
    }

    /** jsp/endouble (param itemid = the round): multiplies that round's fragment or gold by its beishu, once. */
    Object fragDouble(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        State.Reward r = st.rewards.get(c.p("itemid"));
        if (r == null || r.uid != u.uid || !"frag".equals(r.kind)) {
            return fail("奖励记录不存在");
        }
        if (r.extra.containsKey("frag")) {
            if (r.doubled) {
                return fail("已经翻倍过了");
            }
            r.doubled = true;
            bump(u, "frag:" + str(r.extra.get("frag")), r.bei - 1);
        } else {
            String[] why = new String[1];
            if (doubleReward(u, r.logid, 0, why, "frag") == null) {
                return fail(why[0]);
            }
        }
        Object left = r.extra.get("left");
        return fragBean(u, r, left == null ? 1 : toInt(left));
    }

    /** Wenda/answer: one quiz answer; answers the QaGameRewardBean the page passes on. */
    Object quizAnswer(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        List<Object> qs = list(cfg("games.quiz.questions"));
        Map<String, Object> q = map(qs.get(0));
        for (Object o : qs) {
            if (toInt(map(o).get("qid")) == c.pi("qid")) {
                q = map(o);
            }
        }
        boolean right = str(q.get("answer")).equals(c.p("answer"));
        int credit = right ? cfgInt("games.quiz.credit", 30) : 0;
        String logid = "0";
        if (right) {
            gold(u, credit, "答题奖励");
            logid = reward(u, "quiz", credit, 2, false).logid;
            bump(u, "quiz_right@" + today(), 1);
        }
        return ok("is_correct", right ? 1 : 0, "credit", credit, "answer_title", str(q.get("title")),
                "true_answer", str(q.get("answer")), "logid", toInt(logid));
    }

    Object quizDouble(Ctx c) {
        return roundDouble(c, "quiz");
    }

    /** wenda/bonus (param level): a level bonus, once a day per level; msg is always shown. */
    Object quizBonus(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        int level = c.pi("level");
        List<Object> bonus = list(cfg("games.quiz.bonus"));
        if (level <= 0 || level >= bonus.size()) {
            return fail("关卡不存在");
        }
        if (count(u, "quiz_right@" + today()) < level) {
            return fail("还未通过该关卡");
        }
        String key = "bonus" + level + "@" + today();
        if (u.flags.contains(key)) {
            return fail("该关卡奖励已领取");
        }
        u.flags.add(key);
        int amount = toInt(bonus.get(level));
        gold(u, amount, "闯关奖励");
        return ok("msg", "获得" + amount + "金币", "credit", amount);
    }

    Object beiCard(Ctx c) {
        if (c.u == null) {
            return needLogin();
        }
        c.u.beiCards++;
        return ok("num", c.u.beiCards, "beinum", c.u.beiCards);
    }

    Object wendaCard(Ctx c) {
        if (c.u == null) {
            return needLogin();
        }
        c.u.wendaCards++;
        return ok("num", c.u.wendaCards, "answernum", c.u.wendaCards);
    }

    Object revive(Ctx c) {
        if (c.u == null) {
            return needLogin();
        }
        String key = "revive" + c.p("logid");
        if (c.u.flags.contains(key)) {
            return fail("已经复活过了");
        }
        c.u.flags.add(key);
        return ok("logid", c.p("logid"), "revive", 1);
    }

    Object wendaReward(Ctx c) {
        return roundDouble(c, "quiz");
    }

    Object bottle(Ctx c) {
        if (c.u == null) {
            return needLogin();
        }
        c.u.bottles++;
        return ok("bottlenum", c.u.bottles);
    }

    Object luckNumber(Ctx c) {
        if (c.u == null) {
            return needLogin();
        }
        c.u.luckNumbers++;
        return ok("number", c.u.luckNumbers);
    }

    /** Task/popup: the H5 pages' half-hourly popup of today's sign result (TaskSignBean), at most once in 30 minutes. */
    Object taskPopup(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        if (!today().equals(u.lastSignDay)) {
            return fail("今天还未签到");
        }
        if (count(u, "popup_at") > 0 && now() - count(u, "popup_at") < 1800) {
            return fail("稍后再来");
        }
        u.counters.put("popup_at", now());
        Map<String, Object> info = map(signDays().get(Math.max(0, u.signDays - 1)));
        return ok("signTimes", u.signDays, "gold", toInt(info.get("act_min_amount")),
                "signTips", str(cfg("games.sign_h5_tips")), "content", "已连续签到" + u.signDays + "天");
    }

    // ---------------------------------------------------------------- idiom game

    List<Object> puzzles() {
        return list(cfg("idiom.puzzles"));
    }

    Map<String, Object> puzzle(State.User u) {
        List<Object> p = puzzles();
        return map(p.get(u.idiomPos % p.size()));
    }

    int hitsLeft(State.User u) {
        return Math.max(0, cfgInt("idiom.daily_hits", 20) - (int) count(u, "idiom_answered@" + today()));
    }

    void putBoard(Map<String, Object> out, State.User u) {
        Map<String, Object> p = puzzle(u);
        List<Object> words = new ArrayList<>();
        for (Object o : list(p.get("words"))) {
            List<Object> cell = list(o);
            words.add(Json.obj("index", toInt(cell.get(0)), "word", str(cell.get(1))));
        }
        out.put("idiom_id", toInt(p.get("id")));
        out.put("words", words);
        out.put("answer_list", p.get("options"));
        out.put("xcx", Json.obj());
        out.put("today_hits", hitsLeft(u));
        out.put("correct_sum", u.correctSum);
        out.put("active_rule", str(cfg("idiom.rule")));
        out.put("is_ey_open", 1);
    }

    Object idiom(Ctx c) {
        if (c.u == null) {
            return needLogin();
        }
        Map<String, Object> out = ok();
        putBoard(out, c.u);
        return out;
    }

    Object submitIdiom(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        Map<String, Object> p = puzzle(u);
        Object ad = cfg("idiom.ad_image");
        if (hitsLeft(u) <= 0) {
            return fail("今日次数已用完", "data", ad);
        }
        if (c.pi("idiom_id") != toInt(p.get("id"))) {
            return fail("题目已更新，请重新作答", "data", ad);
        }
        boolean right = str(p.get("answer")).equals(c.p("answer"));
        bump(u, "idiom_answered@" + today(), 1);
        int gold = 0;
        String logid = "0";
        if (right) {
            gold = cfgInt("idiom.gold", 50);
            u.correctSum++;
            bump(u, "idiom_correct@" + today(), 1);
            gold(u, gold, "成语答题");
            logid = reward(u, "idiom", gold, 2, false).logid;
        }
        u.idiomPos++;
        Map<String, Object> out = ok("is_correct", right ? 1 : 0, "gold", gold, "logid", toInt(logid),
                "cy1", str(p.get("cy1")), "cy2", str(p.get("cy2")), "explain1", str(p.get("explain1")),
                "explain2", str(p.get("explain2")), "chu1", str(p.get("chu1")), "chu2", str(p.get("chu2")),
                "data", ad);
        putBoard(out, u);
        return out;
    }

    Object idiomRewardList(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        int right = (int) count(u, "idiom_correct@" + today());
        List<Object> rows = new ArrayList<>();
        for (Object o : list(cfg("idiom.extra"))) {
            Map<String, Object> e = map(o);
            int level = toInt(e.get("level"));
            if (u.flags.contains("idiomx" + level + "@" + today())) {
                continue;
            }
            int max = toInt(e.get("max_limit"));
            rows.add(Json.obj("level", level, "task_id", toInt(e.get("task_id")), "max_limit", max,
                    "limit", Math.max(0, max - right), "reward_gold", toInt(e.get("reward_gold")),
                    "status", right >= max ? 1 : 0));
        }
        return ok("list", rows);
    }

    Object idiomGetReward(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        for (Object o : list(map(idiomRewardList(c)).get("list"))) {
            Map<String, Object> row = map(o);
            if (toInt(row.get("level")) == c.pi("level")) {
                if (toInt(row.get("status")) != 1) {
                    return fail("还需答对" + toInt(row.get("limit")) + "题");
                }
                u.flags.add("idiomx" + c.pi("level") + "@" + today());
                gold(u, toInt(row.get("reward_gold")), "成语累计奖励");
                return ok("reward_gold", toInt(row.get("reward_gold")));
            }
        }
        return fail("奖励已领取或不存在");
    }

    /** bu/reward_double: doubles an idiom answer (logid); with no logid, today's H5 sign reward. */
    Object buRewardDouble(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        String logid = c.p("logid");
        if (logid.isEmpty() || "0".equals(logid)) {
            for (State.Reward r : st.rewards.values()) {
                if (r.uid == u.uid && "sign".equals(r.kind) && !r.doubled && dayOf(r.time).equals(today())) {
                    logid = r.logid;
                }
            }
        }
        String[] why = new String[1];
        Long extra = doubleReward(u, logid, 2, why, "idiom", "sign");
        if (extra == null) {
            return fail(why[0]);
        }
        return ok("gold", extra);
    }

    // ---------------------------------------------------------------- treasure hunt

    State.Round round(int bid) {
        State.Round r = st.rounds.get(bid);
        if (r == null) {
            r = new State.Round();
            r.bid = bid;
            st.rounds.put(bid, r);
        }
        return r;
    }

    Map<String, Object> roundConf(int bid) {
        for (Object o : list(cfg("duobao.rounds"))) {
            if (toInt(map(o).get("bid")) == bid) {
                return map(o);
            }
        }
        return null;
    }

    Map<String, Object> roundView(State.Round r, Map<String, Object> rc) {
        int total = toInt(rc.get("totalcount"));
        return Json.obj("bid", r.bid, "qihao", r.qihao, "title", str(rc.get("title")), "gold", toInt(rc.get("gold")),
                "status", r.status, "totalcount", total, "realcount", r.tickets.size(),
                "cdcount", Math.max(0, total - r.tickets.size()), "bingo_no", r.bingoNo);
    }

    void addChances(State.User u, int n, String why) {
        u.duobaoChances += n;
        u.chanceLog.add(0, Json.obj("addtime", now(), "ftype", why, "num", n));
    }

    List<State.User> rankedUsers() {
        List<State.User> all = new ArrayList<>(st.users.values());
        Collections.sort(all, new Comparator<State.User>() {
            @Override
            public int compare(State.User a, State.User b) {
                return Long.compare(todayCoins(b), todayCoins(a));
            }
        });
        return all;
    }

    int myRank(State.User u) {
        if (todayCoins(u) <= 0) {
            return 0;
        }
        return rankedUsers().indexOf(u) + 1;
    }

    Object homeIndex(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        List<Object> duobao = new ArrayList<>();
        for (Object o : list(cfg("duobao.rounds"))) {
            Map<String, Object> rc = map(o);
            duobao.add(roundView(round(toInt(rc.get("bid"))), rc));
        }
        List<Object> rank = new ArrayList<>();
        for (State.User x : rankedUsers()) {
            if (rank.size() < 3 && todayCoins(x) > 0) {
                rank.add(Json.obj("avatar", x.avatar, "nickname", x.nickname, "gold", todayCoins(x), "uid", x.uid));
            }
        }
        List<Object> logs = new ArrayList<>();
        for (Map<String, Object> j : st.joinLog) {
            if (logs.size() < 20) {
                logs.add(Json.obj("nickname", j.get("nickname"), "avatar", j.get("avatar"), "addtime", j.get("addtime"),
                        "gold", j.get("gold")));
            }
        }
        List<Object> bingo = new ArrayList<Object>(u.bingoUnseen);
        u.bingoUnseen.clear();
        List<Object> ranks = list(cfg("duobao.ranks"));
        Map<String, Object> data = Json.obj("myrank", myRank(u), "hongbaos", hongbaoList(u),
                "guest", u.unionid.isEmpty() ? 1 : 0, "topGame", cfg("duobao.top_game"), "games", cfg("duobao.games"),
                "duobao", duobao, "isshow", 0, "rank", rank, "mybingo", bingo, "mygold", u.credits,
                "todaycoin", todayCoins(u), "join_logs", logs,
                "toprank", ranks.isEmpty() ? "0" : yuan(toInt(map(ranks.get(0)).get("cash"))), "myrankaward", rankAward(u),
                "duobao_num", u.duobaoChances);
        return ok("data", data);
    }

    /** Yesterday's place on the gold list pays the configured cash once; answers the latest such award (or null). */
    Map<String, Object> rankAward(State.User u) {
        String y = yesterday();
        if (u.flags.add("rankaward@" + y)) {
            List<State.User> all = new ArrayList<>();
            for (State.User x : st.users.values()) {
                Long g = x.dayCoins.get(y);
                if (g != null && g > 0) {
                    all.add(x);
                }
            }
            Collections.sort(all, new Comparator<State.User>() {
                @Override
                public int compare(State.User a, State.User b) {
                    return Long.compare(b.dayCoins.get(y), a.dayCoins.get(y));
                }
            });
            int place = all.indexOf(u) + 1;
            List<Object> ranks = list(cfg("duobao.ranks"));
            if (place > 0 && place <= ranks.size() && toInt(map(ranks.get(place - 1)).get("cash")) > 0) {
                int amount = toInt(map(ranks.get(place - 1)).get("cash"));
                cash(u, amount, "金币榜第" + place + "名");
                u.awards.add(0, Json.obj("award_id", nextId(), "amount", yuan(amount), "award_type", "现金",
                        "reason", y + " 金币榜第" + place + "名", "addtime", minuteOf(now())));
            }
        }
        for (Map<String, Object> a : u.awards) {
            if ("现金".equals(a.get("award_type"))) {
                return a;
            }
        }
        return null;
    }

    Object duobaoDetail(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        Map<String, Object> rc = roundConf(c.pi("bid"));
        if (rc == null) {
            return fail("夺宝不存在");
        }
        State.Round r = round(c.pi("bid"));
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> t : r.tickets) {
            if (toInt(t.get("uid")) == u.uid) {
                mine.add(t.get("itemno"));
            }
        }
        Map<String, Object> duobao = roundView(r, rc);
        duobao.put("itemnos", mine);
        duobao.put("user_realcount", mine.size());
        duobao.put("user_totalcount", toInt(rc.get("totalcount")));
        int videoLeft = Math.max(0, cfgInt("duobao.video_daily", 5) - (int) count(u, "adfun@" + today()));
        return ok("data", Json.obj("duobao", duobao, "duobao_num", u.duobaoChances, "video_num", videoLeft,
                "duobao_user", Json.obj("self", 1, "avatar", u.avatar, "count", mine.size())));
    }

    /** Duobao/duobao_hb: spends a chance to open a red packet in a round: a little gold and a ticket. */
    Object duobaoOpen(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return Json.obj("stauts", LOGIN_ERROR, "msg", "请先登录");
        }
        Map<String, Object> rc = roundConf(c.pi("bid"));
        if (rc == null) {
            return Json.obj("stauts", 0, "msg", "夺宝不存在");
        }
        if (u.duobaoChances <= 0) {
            return Json.obj("stauts", 0, "msg", "夺宝次数不足");
        }
        State.Round r = round(c.pi("bid"));
        u.duobaoChances--;
        bump(u, "duobao_open@" + today(), 1);
        u.chanceLog.add(0, Json.obj("addtime", now(), "ftype", "参与夺宝", "num", -1));
        int gold = pick(list(cfg("duobao.open_gold")), st.joinLog.size() + u.uid);
        gold(u, gold, "夺宝红包");
        long itemno = 10000000L + r.qihao * 1000L + r.tickets.size() + 1;
        Map<String, Object> ticket = Json.obj("uid", u.uid, "itemno", itemno, "gold", gold, "addtime", now());
        r.tickets.add(ticket);
        st.joinLog.add(0, Json.obj("bid", r.bid, "qihao", r.qihao, "uid", u.uid, "nickname", u.nickname,
                "avatar", u.avatar, "addtime", now(), "gold", gold, "itemno", String.valueOf(itemno)));
        int total = toInt(rc.get("totalcount"));
        if (r.tickets.size() >= total) {
            long sum = 0;
            for (Map<String, Object> t : r.tickets) {
                sum += toLong(t.get("addtime")) + toLong(t.get("gold"));
            }
            Map<String, Object> win = r.tickets.get((int) (sum % r.tickets.size()));
            State.User w = st.users.get(toInt(win.get("uid")));
            if (w != null) {
                long prize = (long) toInt(rc.get("gold")) * cfgInt("app.rate", 10000);
                cash(w, prize, "夺宝中奖");
                w.bingoUnseen.add(r.qihao);
                w.awards.add(0, Json.obj("award_id", nextId(), "amount", yuan(prize),
                        "award_type", "红包", "reason", str(rc.get("title")) + " 第" + r.qihao + "期中奖",
                        "addtime", minuteOf(now())));
            }
            State.Round next = new State.Round();
            next.bid = r.bid;
            next.qihao = r.qihao + 1;
            r.status = 2;
            r.bingoNo = toLong(win.get("itemno"));
            st.rounds.put(r.bid, next);
            st.rounds.put(-r.bid * 1000 - r.qihao, r);
        }
        return Json.obj("stauts", 1, "status", 1, "msg", "ok", "gold", gold, "itemno", itemno);
    }

    /** Index/hongbao_chai: opens a top red packet once its cooldown has passed. */
    Object hongbaoChai(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        for (Object o : hongbaoList(u)) {
            Map<String, Object> h = map(o);
            if (toInt(h.get("itemid")) == c.pi("hid")) {
                if (toLong(h.get("now_cdtime")) > 0) {
                    return fail("红包还在冷却中");
                }
                u.hongbaoOpened.put(c.pi("hid"), now());
                int amount = toInt(h.get("amount"));
                gold(u, amount, "拆红包");
                return ok("amount", amount, "logid", reward(u, "hongbao", amount, 2, false).logid);
            }
        }
        return fail("红包不存在");
    }

    Object rankList(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        List<Object> list = new ArrayList<>();
        for (State.User x : rankedUsers()) {
            if (todayCoins(x) > 0 && list.size() < 50) {
                list.add(Json.obj("avatar", x.avatar, "nickname", x.nickname, "gold", todayCoins(x), "uid", x.uid,
                        "times", (int) count(x, "duobao_open@" + today())));
            }
        }
        return ok("ranks", cfg("duobao.ranks"), "ranklist", list, "myrank", myRank(u), "mygold", todayCoins(u));
    }

    Object dbnumlog(Ctx c) {
        if (c.u == null) {
            return needLogin();
        }
        State.User x = st.users.get(c.pi("uid"));
        if (x == null) {
            x = c.u;
        }
        List<Object> logs = new ArrayList<>();
        for (Map<String, Object> l : x.chanceLog) {
            logs.add(Json.obj("addtime", l.get("addtime"), "ftype", l.get("ftype"), "num", l.get("num")));
        }
        return ok("logs", logs);
    }

    Object joinLogs(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        int bid = c.pi("bid");
        Map<String, Object> rc = roundConf(bid);
        if (rc == null) {
            return fail("夺宝不存在");
        }
        State.Round r = round(bid);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> j : st.joinLog) {
            if (toInt(j.get("bid")) == bid && toInt(j.get("qihao")) == r.qihao) {
                all.add(j);
            }
        }
        List<Map<String, Object>> byGold = new ArrayList<>(all);
        Collections.sort(byGold, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(toLong(b.get("gold")), toLong(a.get("gold")));
            }
        });
        Map<String, Object> maxLog = null;
        Map<String, Object> myLog = null;
        Map<String, Object> myMax = null;
        List<Object> logs = new ArrayList<>();
        int page = Math.max(1, c.pi("page"));
        // Pages run in ranking order: the first log of page 1 is the best draw (max_log).
        for (int i = 0; i < byGold.size(); i++) {
            Map<String, Object> j = byGold.get(i);
            Map<String, Object> v = Json.obj("avatar", j.get("avatar"), "nickname", j.get("nickname"),
                    "addtime", j.get("addtime"), "itemno", j.get("itemno"), "gold", j.get("gold"),
                    "self", toInt(j.get("uid")) == u.uid ? 1 : 0, "ranking", byGold.indexOf(j) + 1,
                    "ismax", byGold.get(0) == j);
            if (byGold.get(0) == j) {
                maxLog = v;
            }
            if (toInt(j.get("uid")) == u.uid && myLog == null) {
                myLog = v;
            }
            if (toInt(j.get("uid")) == u.uid && (myMax == null || toInt(v.get("ranking")) < toInt(myMax.get("ranking")))) {
                myMax = v;
            }
            if (i >= (page - 1) * 10 && i < page * 10) {
                logs.add(v);
            }
        }
        return ok("data", Json.obj("duobao", roundView(r, rc), "logs", logs, "max_log", maxLog, "mylog", myLog,
                "my_max_rank", myMax));
    }

    Object duobaoTask(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        int price = Math.max(1, cfgInt("duobao.exchange_price", 1000));
        int videoLeft = Math.max(0, cfgInt("duobao.video_daily", 5) - (int) count(u, "adfun@" + today()));
        List<Object> rows = new ArrayList<>();
        for (Object o : list(cfg("duobao.tasks"))) {
            Map<String, Object> t = map(o);
            int action = toInt(t.get("action"));
            String num = action == 9 ? String.valueOf(videoLeft) : "";
            int click = action == 9 ? (videoLeft > 0 ? 1 : 0) : action == 8 ? (u.credits >= price ? 1 : 0) : 1;
            rows.add(Json.obj("img", str(t.get("img")), "title", str(t.get("title")), "txt", str(t.get("txt")),
                    "num", num, "btn_txt", str(t.get("btn_txt")), "click", click, "action", action,
                    "actionvalue", str(t.get("actionvalue"))));
        }
        return ok("max", (int) (u.credits / price), "mycredit", u.credits, "duobao_task", rows,
                "duobao_num", u.duobaoChances);
    }

    Object adfun(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        if (count(u, "adfun@" + today()) >= cfgInt("duobao.video_daily", 5)) {
            return fail("今日视频次数已用完");
        }
        bump(u, "adfun@" + today(), 1);
        addChances(u, 1, "看视频");
        return ok("duobao_num", u.duobaoChances);
    }

    Object exchangeChances(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        int n = c.pi("num");
        int price = Math.max(1, cfgInt("duobao.exchange_price", 1000));
        if (n <= 0) {
            return fail("兑换数量有误");
        }
        if (u.credits < (long) n * price) {
            return fail("金币不足");
        }
        gold(u, -(long) n * price, "兑换夺宝次数");
        addChances(u, n, "金币兑换");
        return ok("duobao_num", u.duobaoChances, "mycredit", u.credits);
    }

    Object duoDaoCi(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        List<Object> rows = new ArrayList<>();
        int page = Math.max(1, c.pi("page"));
        for (int i = (page - 1) * 10; i < Math.min(u.chanceLog.size(), page * 10); i++) {
            Map<String, Object> l = u.chanceLog.get(i);
            rows.add(Json.obj("addtime", minuteOf(toLong(l.get("addtime"))), "ftype", l.get("ftype"), "num", l.get("num")));
        }
        return ok("data", rows);
    }

    // ---------------------------------------------------------------- walk

    Object stepIndex(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        int cd = cfgInt("walk.cdtime", 60);
        long left = u.walkLast == 0 ? 0 : Math.max(0, u.walkLast + cd - now());
        boolean capped = count(u, "walk@" + today()) >= cfgInt("walk.daily", 10);
        return ok("data", Json.obj("step_qp", Collections.singletonList(Json.obj("itemid", cfgInt("walk.itemid", 1),
                "sy_time", left, "cdtime", cd, "award_num", cfgInt("walk.award_num", 30), "upper_limit", capped ? 2 : 1))));
    }

    Object stepAward(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        int cd = cfgInt("walk.cdtime", 60);
        if (count(u, "walk@" + today()) >= cfgInt("walk.daily", 10)) {
            return fail("今日金币已领完", "data", Json.obj("upper_limit", 2, "cdtime", 0, "award", 0));
        }
        if (u.walkLast != 0 && now() < u.walkLast + cd) {
            return fail("时间未到", "data", Json.obj("upper_limit", 1, "cdtime", u.walkLast + cd - now(), "award", 0));
        }
        u.walkLast = now();
        long n = bump(u, "walk@" + today(), 1);
        int award = cfgInt("walk.award_num", 30);
        gold(u, award, "走路赚金币");
        return ok("data", Json.obj("logid", reward(u, "walk", award, 2, false).logid, "award", award,
                "upper_limit", n >= cfgInt("walk.daily", 10) ? 2 : 1, "cdtime", cd));
    }

    // ---------------------------------------------------------------- CPD apps

    Map<String, Object> cpdApp(String pkg) {
        for (Object o : list(cfg("cpd_apps"))) {
            if (str(map(o).get("packageName")).equals(pkg)) {
                return map(o);
            }
        }
        return null;
    }

    Object pkList(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        List<Object> apps = new ArrayList<>();
        for (Object o : list(cfg("cpd_apps"))) {
            if (!u.flags.contains("cpd:" + str(map(o).get("packageName")))) {
                apps.add(o);
            }
        }
        int size = c.pi("pageSize") > 0 ? c.pi("pageSize") : 30;
        int page = Math.max(1, c.pi("pageNum"));
        List<Object> pageApps = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(apps.size(), page * size); i++) {
            pageApps.add(apps.get(i));
        }
        return ok("data", pageApps);
    }

    Object pkDetail(Ctx c) {
        Map<String, Object> app = cpdApp(c.p("packageName"));
        if (app == null) {
            return fail("应用不存在");
        }
        return ok("data", Collections.singletonList(app));
    }

    /** apitask/pk_report: app trial events; `install` pays price*1000 gold once and advances action-26 tasks. */
    Object pkReport(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        Map<String, Object> p;
        try {
            p = map(Json.parse(c.p("cpdparam")));
        } catch (Exception e) {
            return fail("参数错误");
        }
        String pkg = str(p.get("packageName"));
        String op = str(p.get("operation"));
        Map<String, Object> app = cpdApp(pkg);
        if (app == null) {
            return fail("应用不存在");
        }
        if (!"exposure".equals(op) && !"downloadStart".equals(op) && !"downloadEnd".equals(op) && !"install".equals(op)) {
            return fail("未知操作");
        }
        if (u.flags.contains("cpd:" + pkg)) {
            return fail("该应用已体验过");
        }
        u.flags.add("cpdop:" + pkg + ":" + op);
        if ("install".equals(op)) {
            if (!u.flags.contains("cpdop:" + pkg + ":downloadStart")) {
                return fail("未检测到下载");
            }
            u.flags.add("cpd:" + pkg);
            long gold = Math.round(Double.parseDouble(str(app.get("price"))) * 1000);
            gold(u, gold, "试玩" + str(app.get("name")));
            for (String s : new String[]{"daily", "overlay"}) {
                for (Object o : scope(s)) {
                    Map<String, Object> d = map(o);
                    if (toInt(d.get("action")) == 26) {
                        State.Task t = ts(u, d);
                        int ss = status(u, d, t);
                        if (ss == 1 || ss == 2) {
                            t.vtimes++;
                            t.status = t.vtimes >= num(d) ? 3 : 2;
                        }
                    }
                }
            }
            return ok("gold", gold);
        }
        return ok();
    }
}
