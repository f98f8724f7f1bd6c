// Stand-in for the app's backend (*.example/index.php/...): the task catalogue (sign card, sign tasks, daily
// tasks, withdraw/welfare options) and the endpoints that show, advance, pay and double them.

import java.nio.charset.StandardCharsets;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class Tasks extends Base {

    public Tasks(String dataPath, PrintStream log) throws Exception {
        super(dataPath, log);
    }

    // ---------------------------------------------------------------- catalogue

    List<Object> signDays() {
        return list(cfg("sign.days"));
    }

    List<Object> scope(String name) {
        if ("sign".equals(name)) {
            return list(cfg("sign.tasks"));
        }
        if ("overlay".equals(name)) {
            return list(cfg("overlay.tasks"));
        }
        return list(cfg("daily"));
    }

    /** The task with this conf_id (or id) in any list, or null. */
    Map<String, Object> def(String confId) {
        if (confId == null || confId.isEmpty()) {
            return null;
        }
        for (String s : new String[]{"daily", "sign", "overlay"}) {
            for (Object o : scope(s)) {
                Map<String, Object> d = map(o);
                if (confId.equals(str(d.get("conf_id"))) || confId.equals(str(d.get("id")))) {
                    return d;
                }
            }
        }
        return null;
    }

    Map<String, Object> firstOf(String scopeName, int action) {
        for (Object o : scope(scopeName)) {
            if (toInt(map(o).get("action")) == action) {
                return map(o);
            }
        }
        return null;
    }

    boolean inScope(String scopeName, Map<String, Object> d) {
        for (Object o : scope(scopeName)) {
            if (o == d) {
                return true;
            }
        }
        return false;
    }

    static int num(Map<String, Object> d) {
        return Math.max(1, toInt(d.get("num")));
    }

    State.Task ts(State.User u, Map<String, Object> d) {
        String key = str(d.get("conf_id")) + (Boolean.TRUE.equals(d.get("once")) ? "" : "@" + today());
        State.Task t = u.tasks.get(key);
        if (t == null) {
            t = new State.Task();
            t.logid = nextId();
            int doAd = toInt(d.get("do_ad"));
            t.isClickAd = doAd == 1 || doAd == 2 ? 1 : 2;
            u.tasks.put(key, t);
        }
        return t;
    }

    /** Progress that follows from other state, or -1 when the task counts its own reports. */
    int derived(State.User u, Map<String, Object> d) {
        String p = str(d.get("progress"));
        switch (p) {
            case "idiom_correct": return (int) count(u, "idiom_correct@" + today());
            case "guaka_plays": return (int) count(u, "guaka@" + today());
            case "mobile_bound": return u.mobile.isEmpty() ? 0 : 1;
            case "inviter_set": return u.inviterUid > 0 ? 1 : 0;
            case "wx_bound": return u.unionid.isEmpty() ? 0 : 1;
            case "signed_today": return today().equals(u.lastSignDay) ? 1 : 0;
            default: return -1;
        }
    }

    /** 1 = to do, 2 = under way, 3 = done and claimable, 4 = claimed / finished. */
    int status(State.User u, Map<String, Object> d, State.Task t) {
        int n = derived(u, d);
        if (n >= 0) {
            t.vtimes = Math.min(n, num(d));
            return t.claimed ? 4 : n >= num(d) ? 3 : n > 0 ? 2 : 1;
        }
        if (t.claimed) {
            return 4;
        }
        return t.status == 0 ? 1 : t.status;
    }

    List<String> alivePkgsLeft(Map<String, Object> d, State.Task t) {
        List<String> left = new ArrayList<>();
        for (String p : str(d.get("packagename")).split(",")) {
            if (!p.trim().isEmpty() && !t.pkgs.contains(p.trim())) {
                left.add(p.trim());
            }
        }
        return left;
    }

    long cooldownLeft(Map<String, Object> d, State.Task t) {
        int cd = toInt(d.get("cdtime"));
        if (cd <= 0 || t.lastAt <= 0) {
            return 0;
        }
        return Math.max(0, t.lastAt + cd - now());
    }

    /** One task as the app's TaskDailyBean reads it. */
    Map<String, Object> row(State.User u, Map<String, Object> d) {
        State.Task t = ts(u, d);
        int status = status(u, d, t);
        int action = toInt(d.get("action"));
        Object h5 = d.get("h5_advalue");
        Object cpd = d.get("cpd_task_list");
        String pk = action == 103 ? String.join(",", alivePkgsLeft(d, t)) : str(d.get("packagename"));
        return Json.obj(
                "id", toInt(d.get("id")),
                "conf_id", str(d.get("conf_id")),
                "itemid", toInt(d.get("itemid")),
                "action", action,
                "actionvalue", str(d.get("actionvalue")),
                "title", str(d.get("title")),
                "desc", str(d.get("desc")),
                "content", str(d.get("content")),
                "icon", str(d.get("icon")),
                "tag", str(d.get("tag")),
                "amount", toInt(d.get("amount")),
                "hb_money", str(d.get("hb_money")),
                "task_type", d.containsKey("task_type") ? toInt(d.get("task_type")) : 1,
                "is_bei", Math.max(1, toInt(d.get("is_bei"))),
                "num", num(d),
                "times", d.containsKey("times") ? toInt(d.get("times")) : num(d),
                "vtimes", Math.min(t.vtimes, num(d)),
                "task_status", status,
                "do_time", t.doTime,
                "play_time", toInt(d.get("play_time")),
                "cdtime", toInt(d.get("cdtime")),
                "sy_time", status == 1 || status == 2 ? cooldownLeft(d, t) : 0,
                "h5_advalue", h5 instanceof Map ? Json.write(h5) : str(h5),
                "relate_task", str(d.get("relate_task")),
                "do_ad", d.containsKey("do_ad") ? toInt(d.get("do_ad")) : 3,
                "is_click_ad", t.isClickAd,
                "match_url", str(d.get("match_url")),
                "rule", d.containsKey("rule") ? d.get("rule") : new ArrayList<Object>(),
                "is_authority", d.containsKey("is_authority") ? toInt(d.get("is_authority")) : 2,
                "ad", d.containsKey("ad") ? toInt(d.get("ad")) : 3,
                "logid", t.logid,
                "packagename", pk,
                "cpd_task_list", cpd instanceof List ? Json.write(cpd) : str(cpd));
    }

    List<Object> rows(State.User u, String scopeName) {
        List<Object> out = new ArrayList<>();
        for (Object o : scope(scopeName)) {
            out.add(row(u, map(o)));
        }
        return out;
    }

    Map<String, Object> taskData(State.User u, Map<String, Object> d, State.Task t) {
        int action = toInt(d.get("action"));
        return Json.obj(
                "task_status", status(u, d, t),
                "vtimes", Math.min(t.vtimes, num(d)),
                "num", num(d),
                "logid", t.logid,
                "do_time", t.doTime,
                "ad", d.containsKey("ad") ? toInt(d.get("ad")) : 3,
                "is_authority", d.containsKey("is_authority") ? toInt(d.get("is_authority")) : 2,
                "packagename", action == 103 ? String.join(",", alivePkgsLeft(d, t)) : str(d.get("packagename")),
                "task_id", toInt(d.get("id")));
    }

    // ---------------------------------------------------------------- task center

    /** Where the sign card stands: {sign_day, is_sign}. sign_day is today's day in the 7-day row. */
    int[] signPos(State.User u) {
        int days = signDays().size();
        if (today().equals(u.lastSignDay)) {
            return new int[]{u.signDays, 2};
        }
        int cont = yesterday().equals(u.lastSignDay) ? u.signDays : 0;
        return new int[]{cont >= days ? 1 : cont + 1, 1};
    }

    Object taskIndex(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        int[] pos = signPos(u);
        List<Object> info = new ArrayList<>();
        for (Object o : signDays()) {
            Map<String, Object> d = map(o);
            info.add(Json.obj("id", toInt(d.get("id")), "conf_id", str(d.get("conf_id")), "num", toInt(d.get("num")),
                    "type", toInt(d.get("type")), "is_bei", toInt(d.get("is_bei")),
                    "act_min_amount", toInt(d.get("act_min_amount")), "show_min_amount", toInt(d.get("show_min_amount")),
                    "show_max_amount", toInt(d.get("show_max_amount"))));
        }
        String rules = Base64.getEncoder().encodeToString(str(cfg("sign.rules_html")).getBytes(StandardCharsets.UTF_8));
        Map<String, Object> signs = Json.obj("content", rules, "info", info,
                "user", Json.obj("sign_day", pos[0], "is_sign", pos[1], "sign_times", u.signDays), "task", rows(u, "sign"));
        Map<String, Object> data = Json.obj("signs", signs, "task_list", Json.obj("daily", rows(u, "daily")),
                "hongbaos", hongbaoList(u), "credits", u.credits, "todaycoin", todayCoins(u));
        return ok("data", data);
    }

    List<Object> hongbaoList(State.User u) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(cfg("duobao.hongbaos"))) {
            Map<String, Object> h = map(o);
            int id = toInt(h.get("itemid"));
            int cd = toInt(h.get("cdtime"));
            Long last = u.hongbaoOpened.get(id);
            long left = last == null ? 0 : Math.max(0, last + cd - now());
            out.add(Json.obj("itemid", id, "cdtime", cd, "now_cdtime", left, "amount", toInt(h.get("amount"))));
        }
        return out;
    }

    Object signAward(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        if (today().equals(u.lastSignDay)) {
            return fail("今天已经签到过了");
        }
        List<String> open = new ArrayList<>();
        for (Object o : scope("sign")) {
            Map<String, Object> d = map(o);
            if (status(u, d, ts(u, d)) != 4) {
                open.add(String.valueOf(toInt(d.get("itemid"))));
            }
        }
        if (!open.isEmpty()) {
            return Json.obj("status", 2, "msg", "签到任务未完成", "data", Json.obj("gl_task", String.join(",", open)));
        }
        int day = signPos(u)[0];
        Map<String, Object> info = map(signDays().get(day - 1));
        String conf = c.p("conf_id");
        if (!conf.isEmpty() && !conf.equals(str(info.get("conf_id")))) {
            return fail("签到日期不符");
        }
        boolean isCash = toInt(info.get("type")) == 2;
        long amount = toInt(info.get("act_min_amount"));
        if (isCash) {
            cash(u, amount, "第" + day + "天签到");
        } else {
            gold(u, amount, "第" + day + "天签到");
        }
        u.signDays = day;
        u.lastSignDay = today();
        State.Reward r = reward(u, "sign", amount, Math.max(1, toInt(info.get("is_bei"))), isCash);
        return ok("data", Json.obj("amount", amount, "logid", r.logid, "task_status", 4, "sign_day", day,
                "type", toInt(info.get("type")), "gl_task", ""));
    }

    /** taskcenter/award (daily list) and taskcenter/sign_task_report (sign list): pays a task that is done. */
    Object award(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        Map<String, Object> d = def(c.p("conf_id"));
        if (d == null) {
            return fail("任务不存在");
        }
        State.Task t = ts(u, d);
        int s = status(u, d, t);
        if (s == 4) {
            return fail("奖励已领取");
        }
        if (s != 3) {
            return fail("任务未完成");
        }
        int action = toInt(d.get("action"));
        String logid = c.p("logid");
        if ((action == 102 || action == 103) && !logid.isEmpty() && !logid.equals(t.logid)) {
            return fail("任务记录已失效，请刷新");
        }
        long amount = toInt(d.get("amount"));
        gold(u, amount, str(d.get("title")));
        State.Reward r = reward(u, "task", amount, Math.max(1, toInt(d.get("is_bei"))), false);
        int next;
        if (action == 102) {
            next = t.vtimes >= num(d) ? 4 : 1;
        } else if (action == 103) {
            next = alivePkgsLeft(d, t).isEmpty() || t.vtimes >= num(d) ? 4 : 1;
        } else if (action == 20 || action == 21) {
            int times = d.containsKey("times") ? toInt(d.get("times")) : num(d);
            next = t.vtimes >= times ? 4 : 1;
            t.doTime = 0;
        } else {
            next = 4;
        }
        t.status = next;
        t.claimed = next == 4;
        t.logid = r.logid;
        Map<String, Object> data = taskData(u, d, t);
        data.put("logid", r.logid);
        data.put("amount", amount);
        return ok("data", data);
    }

    Object awardDouble(Ctx c, String... kinds) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        String[] why = new String[1];
        Long extra = doubleReward(u, c.p("logid"), 0, why, kinds);
        if (extra == null) {
            return fail(why[0]);
        }
        return ok("data", Json.obj("amount", extra, "logid", c.p("logid"), "task_status", 4));
    }

    /** Index/fanbei: doubles a red-packet or task reward once; answers the factor as `doubling`. */
    Object fanbei(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        int times = cfgInt("duobao.fanbei", 2);
        String[] why = new String[1];
        Long extra = doubleReward(u, c.p("logid"), times, why, "hongbao", "task");
        if (extra == null) {
            return fail(why[0], "doubling", 0);
        }
        return ok("doubling", times, "amount", extra);
    }

    // ---------------------------------------------------------------- progress reports

    /** Looks up the task of a progress report and checks that it is still open. */
    Object openTask(Ctx c, Map<String, Object> d, State.Task[] out) {
        if (c.u == null) {
            return needLogin();
        }
        if (d == null) {
            return fail("任务不存在");
        }
        State.Task t = ts(c.u, d);
        int s = status(c.u, d, t);
        if (s != 1 && s != 2) {
            return fail(s == 3 ? "任务已完成，请领取奖励" : "任务已完成");
        }
        out[0] = t;
        return null;
    }

    /** Counts one more step; at `num` the task moves to `doneStatus`. */
    Object step(Ctx c, Map<String, Object> d, int doneStatus, long payEach, boolean cooldown) {
        State.Task[] t = new State.Task[1];
        Object err = openTask(c, d, t);
        if (err != null) {
            return err;
        }
        if (cooldown && cooldownLeft(d, t[0]) > 0) {
            return fail("冷却中，" + cooldownLeft(d, t[0]) + "秒后再来");
        }
        t[0].vtimes++;
        t[0].lastAt = now();
        t[0].status = t[0].vtimes >= num(d) ? doneStatus : 2;
        if (t[0].status == 4) {
            t[0].claimed = true;
        }
        if (payEach > 0) {
            gold(c.u, payEach, str(d.get("title")));
        }
        return ok("data", taskData(c.u, d, t[0]));
    }

    /** zp/ad_reward: one reward video of an action-38 task; each view pays `amount`, the last one finishes it. */
    Object zpAdReward(Ctx c) {
        Map<String, Object> d = def(c.p("conf_id"));
        return step(c, d, 4, d == null ? 0 : toInt(d.get("amount")), true);
    }

    /** zp/shu_award_type: one download-ad of an action-107 task; is_award=2 counts it without paying. */
    Object zpShu(Ctx c) {
        Map<String, Object> d = def(c.p("conf_id"));
        if (d == null) {
            d = def(c.p("task_id"));
        }
        long pay = d == null || "2".equals(c.p("is_award")) || inScope("sign", d) ? 0 : toInt(d.get("amount"));
        return step(c, d, 4, pay, false);
    }

    /** zp/h5_reward, zp/bq_reward: seconds played in a timed page; enough seconds make the task claimable. */
    Object zpPlayTime(Ctx c) {
        Map<String, Object> d = def(c.p("conf_id"));
        if (d == null) {
            d = def(c.p("task_id"));
        }
        State.Task[] t = new State.Task[1];
        Object err = openTask(c, d, t);
        if (err != null) {
            return err;
        }
        int play = toInt(d.get("play_time")) <= 0 ? 15 : toInt(d.get("play_time"));
        t[0].doTime = Math.min(play, t[0].doTime + Math.max(0, c.pi("do_time")));
        if (t[0].doTime >= play) {
            t[0].vtimes++;
            t[0].status = 3;
        } else {
            t[0].status = 2;
        }
        return ok("data", taskData(c.u, d, t[0]));
    }

    /** taskreport/pgy_award, xcx_award, app_deeplink_award: the app was opened long enough; claimable at once. */
    Object reportDone(Ctx c) {
        Map<String, Object> d = def(c.p("conf_id"));
        State.Task[] t = new State.Task[1];
        Object err = openTask(c, d, t);
        if (err != null) {
            return err;
        }
        t[0].vtimes++;
        t[0].status = 3;
        return ok("data", taskData(c.u, d, t[0]));
    }

    /** taskreport/h5nad_report: one article read, optionally with the ad click done (is_click_ad=2). */
    Object h5nadReport(Ctx c) {
        Map<String, Object> d = def(c.p("conf_id"));
        if (d == null) {
            d = def(c.p("task_id"));
        }
        Map<String, Object> empty = Json.obj("do_ad", 3, "is_click_ad", 2, "logid", c.p("logid"), "task_status", 1, "vtimes", 0);
        if (c.u == null) {
            Map<String, Object> out = needLogin();
            out.put("data", empty);
            return out;
        }
        if (d == null) {
            return fail("任务不存在", "data", empty);
        }
        State.Task t = ts(c.u, d);
        int s = status(c.u, d, t);
        int doAd = d.containsKey("do_ad") ? toInt(d.get("do_ad")) : 3;
        if (s == 1 || s == 2) {
            if ("2".equals(c.p("is_click_ad"))) {
                t.isClickAd = 2;
            }
            if (t.vtimes < num(d)) {
                t.vtimes++;
            }
            t.status = t.vtimes >= num(d) && (doAd == 3 || t.isClickAd == 2) ? 3 : 2;
            s = t.status;
        }
        return Json.obj("status", 1, "msg", "ok", "credit", c.u.credits, "data", Json.obj("do_ad", doAd,
                "is_click_ad", t.isClickAd, "logid", t.logid, "task_status", s, "vtimes", Math.min(t.vtimes, num(d))));
    }

    /** seniority/lx_success_report and welfarereport/lx_success_report: a new app was installed and tried. */
    Object laxinReport(Ctx c, boolean welfare) {
        if (c.u == null) {
            return needLogin();
        }
        Map<String, Object> d = welfare ? def(c.p("conf_id")) : null;
        String logid = c.p("logid");
        if (d == null) {
            for (Object o : scope(welfare ? "overlay" : "daily")) {
                Map<String, Object> x = map(o);
                if (toInt(x.get("action")) == 102 && (logid.isEmpty() || logid.equals(ts(c.u, x).logid))) {
                    d = x;
                    break;
                }
            }
        }
        if (d == null) {
            return fail("任务记录不存在");
        }
        String pkg = c.p("packagename");
        if (pkg.isEmpty()) {
            return fail("缺少应用包名");
        }
        State.Task[] t = new State.Task[1];
        Object err = openTask(c, d, t);
        if (err != null) {
            return err;
        }
        if (t[0].pkgs.contains(pkg)) {
            return fail("该应用已经体验过了");
        }
        t[0].pkgs.add(pkg);
        t[0].vtimes++;
        t[0].status = welfare && t[0].vtimes < num(d) ? 2 : 3;
        return ok("data", taskData(c.u, d, t[0]));
    }

    /** seniority/lh_success_report: an installed app from the task's list was reopened. */
    Object lahuoReport(Ctx c) {
        if (c.u == null) {
            return needLogin();
        }
        Map<String, Object> d = firstOf("daily", 103);
        String pkg = c.p("packagename");
        State.Task[] t = new State.Task[1];
        Object err = openTask(c, d, t);
        if (err != null) {
            return err;
        }
        if (!alivePkgsLeft(d, t[0]).contains(pkg)) {
            return fail("该应用不在任务列表中或已完成");
        }
        t[0].pkgs.add(pkg);
        t[0].vtimes++;
        t[0].status = 3;
        return ok("data", taskData(c.u, d, t[0]));
    }

    /** taskreport/cpds_award and welfarereport/cpds_award: one app of an action-25 list was installed. */
    Object cpdsAward(Ctx c, boolean welfare) {
        Map<String, Object> d = def(c.p("conf_id"));
        State.Task[] t = new State.Task[1];
        Object err = openTask(c, d, t);
        if (err != null) {
            return err;
        }
        String pkg = c.p("package");
        boolean listed = false;
        for (Object o : list(d.get("cpd_task_list"))) {
            listed |= pkg.equals(str(map(o).get("packageName")));
        }
        if (!listed) {
            return fail("应用不在任务列表中");
        }
        if (t[0].pkgs.contains(pkg)) {
            return fail("该应用已经领取过了");
        }
        t[0].pkgs.add(pkg);
        t[0].vtimes++;
        if (welfare) {
            t[0].status = t[0].vtimes >= num(d) ? 3 : 2;
        } else {
            gold(c.u, toInt(d.get("amount")), str(d.get("title")));
            t[0].status = t[0].vtimes >= num(d) ? 4 : 2;
            t[0].claimed = t[0].status == 4;
        }
        return ok("data", taskData(c.u, d, t[0]));
    }

    /** taskreport/baidu_award: one news article read for 20 s or more. */
    Object baiduAward(Ctx c) {
        Map<String, Object> d = def(c.p("conf_id"));
        if (d == null && c.u != null) {
            d = firstOf("daily", 39);
        }
        return step(c, d, 3, 0, false);
    }

    // ---------------------------------------------------------------- withdraw / welfare

    int cashToday(State.User u) {
        return (int) count(u, "cash@" + today());
    }

    int canCash(State.User u) {
        return Math.max(0, cfgInt("app.cash_daily_limit", 3) - cashToday(u));
    }

    List<Object> boxes(State.User u) {
        List<Object> out = new ArrayList<>();
        out.add(Json.obj("id", -1, "stand", 0, "award", 0, "pic", "", "pic_award", "", "status", 0));
        int n = cashToday(u);
        for (Object o : list(cfg("overlay.boxes"))) {
            Map<String, Object> b = map(o);
            int id = toInt(b.get("id"));
            int stand = toInt(b.get("stand"));
            int s = u.flags.contains("box" + id + "@" + today()) ? 3 : n >= stand ? 2 : 1;
            out.add(Json.obj("id", id, "stand", stand, "award", toInt(b.get("award")), "pic", str(b.get("pic")),
                    "pic_award", str(b.get("pic_award")), "status", s));
        }
        return out;
    }

    Object overlayIndex(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        Map<String, Object> data = Json.obj(
                "credit", u.credits,
                "credit_content", "≈" + yuan(u.credits) + "元",
                "zhu", str(cfg("app.zhu")),
                "wxkf", str(cfg("app.wxkf")),
                "weixin", u.weixin,
                "can_cash_num", canCash(u),
                "rule", cfg("overlay.rule"),
                "extra_bonus", Json.obj("cash_num", cashToday(u), "extra", boxes(u)),
                "task_list", rows(u, "overlay"));
        return ok("data", data);
    }

    /** taskoverlay/award: withdraws a cash option whose task is done (or pays a coin task). */
    Object overlayAward(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        Map<String, Object> d = def(c.p("conf_id"));
        if (d == null) {
            return fail("提现选项不存在");
        }
        State.Task t = ts(u, d);
        int s = status(u, d, t);
        if (s == 4) {
            return fail("今日已提现，明日再来");
        }
        if (s != 3) {
            return fail("请先完成任务");
        }
        long amount = toInt(d.get("amount"));
        boolean isCash = toInt(d.get("task_type")) == 2;
        Map<String, Object> data;
        if (isCash) {
            if (u.unionid.isEmpty()) {
                return fail("请先绑定微信");
            }
            if (canCash(u) <= 0) {
                return fail("今日提现次数已达上限");
            }
            if (u.credits < amount) {
                return fail("金币不足");
            }
            gold(u, -amount, "提现" + str(d.get("hb_money")) + "元");
            String id = nextId();
            u.cashLog.add(0, Json.obj("id", id, "time", now(), "amount", str(d.get("hb_money")), "bank", "微信",
                    "coins", amount));
            bump(u, "cash@" + today(), 1);
            data = Json.obj("logid", id);
        } else {
            gold(u, amount, str(d.get("title")));
            data = Json.obj("logid", reward(u, "task", amount, 1, false).logid);
        }
        t.claimed = true;
        t.status = 4;
        data.put("task_status", 4);
        data.put("amount", amount);
        data.put("vtimes", t.vtimes);
        data.put("ad", d.containsKey("ad") ? toInt(d.get("ad")) : 3);
        data.put("is_authority", d.containsKey("is_authority") ? toInt(d.get("is_authority")) : 2);
        data.put("credit", u.credits);
        data.put("can_cash_num", canCash(u));
        return ok("data", data);
    }

    /** taskwelfare/extraAward: opens a treasure box reached by today's withdrawals. */
    Object extraAward(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        int id = c.pi("extra_id");
        for (Object o : boxes(u)) {
            Map<String, Object> b = map(o);
            if (toInt(b.get("id")) == id && id != -1) {
                if (toInt(b.get("status")) != 2) {
                    return fail(toInt(b.get("status")) == 3 ? "宝箱已开启" : "不符合领取条件哦");
                }
                u.flags.add("box" + id + "@" + today());
                gold(u, toInt(b.get("award")), "开宝箱");
                return ok("data", Json.obj("award", toInt(b.get("award")), "logid", nextId()));
            }
        }
        return fail("宝箱不存在");
    }
}
