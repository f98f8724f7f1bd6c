// Stand-in for the app's backend (*.example/index.php/...): routes each request by the path after index.php/
// (case-insensitive, host ignored) to its handler; accounts, config, ads, reports, records, update check, pages,
// and a few /__stub/ hooks for tests (reset, settings, clock, SMS code, state dump).

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Api extends Games {

    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    /** An empty zip archive: what an .apk download gets. */
    static final byte[] APK = new byte[]{0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    static final byte[] XOR_KEY = "room.basemodel".getBytes(StandardCharsets.UTF_8);

    public Api(String dataPath, PrintStream log) throws Exception {
        super(dataPath, log);
    }

    public synchronized StubServer.Response handle(StubServer.Request r) throws Exception {
        Ctx c = new Ctx();
        c.r = r;
        c.b = decodeB(r.param("b"));
        c.u = userOf(c.b);
        String path = r.path;
        Object out;
        if (path.startsWith("/__stub/")) {
            out = admin(c, path.substring(8).toLowerCase(Locale.ROOT));
        } else {
            int at = path.toLowerCase(Locale.ROOT).indexOf("index.php");
            String key = at < 0 ? null : path.substring(at + 9).replaceAll("^/+|/+$", "").toLowerCase(Locale.ROOT);
            out = key == null ? staticFile(c) : route(c, key);
        }
        StubServer.Response res = out instanceof StubServer.Response ? (StubServer.Response) out : StubServer.Response.json(out);
        log.println(minuteOf(now()) + " " + r.method + " " + (r.secure ? "https://" : "http://") + r.host + path
                + " uid=" + (c.u == null ? "-" : c.u.uid) + " params=" + r.params.keySet() + " -> "
                + (out instanceof Map ? Json.write(out) : res.type + " " + res.body.length + "B"));
        return res;
    }

    Object route(Ctx c, String key) {
        switch (key) {
            // config and account
            case "index/conf": return conf();
            case "login/guestlogin": return guestLogin(c);
            case "login/wechatlogin": return wechatLogin(c);
            case "mycenter/mycenter": return mycenter(c);
            case "mycenter/verifylogin": return verifyLogin(c);
            case "mycenter/bdmobile": return bindMobile(c);
            case "mycenter/setinviter": return setInviter(c);
            case "mycenter/startcaptcha": return ok("success", 1, "gt", "", "challenge", "");
            case "creditinfo/getcredits": return credits(c);
            case "creditinfo/getcashinfo": return cashInfo(c);
            case "creditinfo/winningrecord": return winningRecord(c);
            case "index/getshareimg":
            case "qrcodes/get_mg_img": return ok("url", str(cfg("share_img")), "data", Json.obj("url", str(cfg("share_img"))));
            // ads
            case "adreport":
            case "adreport/daily_active":
            case "prevention/ad_report":
            case "prevention/black_app_report":
            case "prevention/empower":
            case "prevention/wywd":
            case "seniority/lh_report":
            case "seniority/index": return report(c, key);
            case "prevention/pre_report": return preReport(c);
            case "prevention/black_app": return blackApp();
            case "strategy/info": return ok("data", Json.obj("strategys", cfg("strategy")));
            case "adbound/rule": return ok("data", cfg("ad_bound_rule"));
            case "adbound": return videoLimit(c);
            // task center
            case "taskinfo/task_index": return taskIndex(c);
            case "taskcenter/sign_award": return signAward(c);
            case "taskcenter/award":
            case "taskcenter/sign_task_report": return award(c);
            case "taskcenter/award_double": return awardDouble(c, "task");
            case "taskcenter/sign_award_double": return awardDouble(c, "sign");
            case "index/fanbei": return fanbei(c);
            case "zp/ad_reward": return zpAdReward(c);
            case "zp/h5_reward":
            case "zp/bq_reward": return zpPlayTime(c);
            case "zp/shu_award_type": return zpShu(c);
            case "taskreport/pgy_award":
            case "taskreport/xcx_award":
            case "taskreport/app_deeplink_award": return reportDone(c);
            case "taskreport/baidu_award": return baiduAward(c);
            case "taskreport/cpds_award": return cpdsAward(c, false);
            case "taskreport/h5nad_report": return h5nadReport(c);
            case "seniority/lx_success_report": return laxinReport(c, false);
            case "seniority/lh_success_report": return lahuoReport(c);
            case "seniority/encourage": return encourage(c);
            case "seniority/encourage_lh": return encourageLh(c);
            // withdraw and welfare
            case "taskoverlay/task_index": return overlayIndex(c);
            case "taskoverlay/award": return overlayAward(c);
            case "taskwelfare/extraaward": return extraAward(c);
            case "welfarereport/ad_reward": return step(c, def(c.p("conf_id")), 3, 0, true);
            case "welfarereport/cpd_award":
            case "welfarereport/yyhb_reward":
            case "welfarereport/shu_award_type": return step(c, def(c.p("conf_id")), 3, 0, false);
            case "welfarereport/cpds_award": return cpdsAward(c, true);
            case "welfarereport/lx_success_report": return laxinReport(c, true);
            // H5 games
            case "zhuanpan/draw": return playRound(c, "turntable", "turntable");
            case "zhuanpan/doublereward": return roundDouble(c, "turntable");
            case "zhuanpan/additreward": return additReward(c);
            case "guaka/draw": return playRound(c, "guaka", "guaka");
            case "guaka/endouble": return roundDouble(c, "guaka");
            case "task/award": return playRound(c, "task_reward", "taskgame");
            case "task/award_double": return roundDouble(c, "taskgame");
            case "task/popup": return taskPopup(c);
            case "jsp/draw":
            case "jspxy/draw": return fragDraw(c);
            case "jsp/endouble":
            case "jspxy/endouble": return fragDouble(c);
            case "jsp/getbottle":
            case "jspxy/getbottle": return bottle(c);
            case "jsp/getnumber":
            case "jspxy/getnumber": return luckNumber(c);
            case "wenda/answer": return quizAnswer(c);
            case "wenda/quesbei": return quizDouble(c);
            case "wenda/bonus": return quizBonus(c);
            case "wenda/getbeicard": return beiCard(c);
            case "wenda/getwendacard": return wendaCard(c);
            case "wenda/fuhuo": return revive(c);
            case "wenda/getreward": return wendaReward(c);
            case "apitask/douyin": return c.u == null ? needLogin() : ok("data", Json.obj("url", str(cfg("douyin_url"))));
            // idiom
            case "bu/idiom": return idiom(c);
            case "bu/submit_idiom": return submitIdiom(c);
            case "bu/reward_list": return idiomRewardList(c);
            case "bu/get_reward": return idiomGetReward(c);
            case "bu/reward_double": return buRewardDouble(c);
            // treasure hunt
            case "index/index": return homeIndex(c);
            case "index/duobao_detail": return duobaoDetail(c);
            case "duobao/duobao_hb": return duobaoOpen(c);
            case "index/hongbao_chai": return hongbaoChai(c);
            case "index/ranklist": return rankList(c);
            case "index/dbnumlog": return dbnumlog(c);
            case "duobao/join_logs": return joinLogs(c);
            case "index/duobao_task": return duobaoTask(c);
            case "duobao/adfun": return adfun(c);
            case "creditinfo/creditsexchangeci": return exchangeChances(c);
            case "creditinfo/getduodaoci": return duoDaoCi(c);
            // walk
            case "step/index_zlb":
            case "step/index": return stepIndex(c);
            case "step/qp_award_zlb":
            case "step/qp_award": return stepAward(c);
            // CPD
            case "apitask/pk_list": return pkList(c);
            case "apitask/pk_detail": return pkDetail(c);
            case "apitask/pk_report": return pkReport(c);
            // update check (the Retrofit path is the app's choice; these are the names it may take)
            case "update":
            case "update/index":
            case "update/check":
            case "update/getupdateinfo":
            case "index/update":
            case "index/checkupdate":
            case "index/version":
            case "version/index":
            case "version/update":
            case "app/update":
            case "upgrade/index": return update(c);
            // pages
            case "task/town":
            case "task/tasksign":
            case "cash/home101":
            case "invitenew/index":
            case "wenda/checkpoint2":
            case "zhuanpan/index":
            case "guaka":
            case "debris/index_xy.html": return page(c, key);
            default:
                if (key.contains("update") || key.contains("version") || key.contains("upgrade")
                        || c.r.host.startsWith("update.")) {
                    return update(c);
                }
                if ("GET".equals(c.r.method)) {
                    return page(c, key);
                }
                return fail("未知接口: " + key);
        }
    }

    // ---------------------------------------------------------------- config and account

    Object conf() {
        if (cfg("tab") == null) {
            return fail("栏目配置不存在");
        }
        List<Object> tabs = new ArrayList<>();
        for (Object o : list(cfg("tab"))) {
            Map<String, Object> t = map(o);
            if (!Boolean.FALSE.equals(t.get("show"))) {
                tabs.add(Json.obj("name", str(t.get("name")), "tab_code", toInt(t.get("tab_code"))));
            }
        }
        return ok("data", Json.obj("app_control", cfg("app_control"), "ad_control", cfg("ad_control"), "tab", tabs,
                "cash", cfg("cash")));
    }

    Object guestLogin(Ctx c) {
        String ai = deviceKey(c.b);
        if (ai.isEmpty()) {
            return fail("设备信息缺失");
        }
        State.User u = c.u;
        if (u == null) {
            Integer uid = st.byDevice.get(ai);
            u = uid == null ? null : st.users.get(uid);
        }
        if (u == null) {
            u = newUser(c.b);
        }
        u.devices.add(ai);
        if (!st.byDevice.containsKey(ai)) {
            st.byDevice.put(ai, u.uid);
        }
        return ok("member", member(u), "device", device(u));
    }

    /** Reverses ByteEncryptUtils.encryptByteTask: Base64 of the UTF-8 bytes XOR-ed with "room.basemodel". */
    static String decryptTask(String s) {
        byte[] raw = Base64.getMimeDecoder().decode(s.replace(' ', '+').replace('-', '+').replace('_', '/'));
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) (raw[i] ^ XOR_KEY[i % XOR_KEY.length]);
        }
        return new String(raw, StandardCharsets.UTF_8);
    }

    Object wechatLogin(Ctx c) {
        Map<String, Object> wx;
        try {
            wx = map(Json.parse(decryptTask(c.p("data"))));
        } catch (Exception e) {
            return fail("微信授权数据无法解析");
        }
        String unionid = str(wx.get("unionid"));
        if (unionid.isEmpty()) {
            unionid = str(wx.get("openid"));
        }
        if (unionid.isEmpty()) {
            return fail("微信授权信息缺失");
        }
        String ai = deviceKey(c.b);
        Integer bound = st.byUnion.get(unionid);
        State.User u = bound == null ? c.u : st.users.get(bound);
        if (u == null && !ai.isEmpty() && st.byDevice.containsKey(ai)) {
            u = st.users.get(st.byDevice.get(ai));
        }
        if (u == null || (!u.unionid.isEmpty() && !u.unionid.equals(unionid))) {
            u = newUser(c.b);
        }
        if (!ai.isEmpty()) {
            u.devices.add(ai);
        }
        u.unionid = unionid;
        u.openid = str(wx.get("openid"));
        u.gender = str(wx.get("gender"));
        if (!str(wx.get("nickName")).isEmpty()) {
            u.weixin = str(wx.get("nickName"));
            u.nickname = u.weixin;
        }
        if (!str(wx.get("avatarUrl")).isEmpty()) {
            u.avatar = str(wx.get("avatarUrl"));
        }
        st.byUnion.put(unionid, u.uid);
        if (xsAwardOpen(u)) {
            gold(u, cfgInt("app.new_user_award", 3000), "新人红包");
            u.xsAward = 2;
        }
        return ok("member", member(u), "device", device(u), "xs_login", c.pi("xs_login"));
    }

    Object mycenter(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        return ok("data", Json.obj("credits", u.credits, "todaycoin", todayCoins(u), "cash", yuan(u.cash),
                "uid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "invitecode", u.invitecode,
                "inviter", inviterName(u), "mobile", u.mobile, "weixin", u.weixin,
                "is_wx_bind", u.unionid.isEmpty() ? 0 : 1, "sign_days", u.signDays, "duobao_num", u.duobaoChances));
    }

    State.User byMobile(String mobile) {
        for (State.User x : st.users.values()) {
            if (mobile.equals(x.mobile)) {
                return x;
            }
        }
        return null;
    }

    Object verifyLogin(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return Json.obj("status", "fail", "msg", "请先登录");
        }
        String mobile = c.p("mobile");
        int type = c.pi("type");
        if (!mobile.matches("1\\d{10}")) {
            return Json.obj("status", "fail", "msg", "手机号格式不正确");
        }
        if (type == 3 ? u.mobile.isEmpty() : !u.mobile.isEmpty()) {
            return Json.obj("status", "fail", "msg", type == 3 ? "尚未绑定手机号" : "已经绑定过手机号");
        }
        State.User other = byMobile(mobile);
        if (other != null) {
            return Json.obj("status", "fail", "msg", other == u ? "新手机号与原手机号相同" : "该手机号已被其他账号绑定");
        }
        String[] last = st.sms.get(mobile);
        if (last != null && now() - toLong(last[1]) < 60) {
            return Json.obj("status", "fail", "msg", "发送太频繁，请稍后再试");
        }
        String code = str(cfg("sms.fixed_code"));
        if (code.isEmpty()) {
            code = String.format("%06d", random.nextInt(1000000));
        }
        st.sms.put(mobile, new String[]{code, String.valueOf(now()), String.valueOf(u.uid)});
        return Json.obj("status", "success", "msg", "验证码已发送");
    }

    Object bindMobile(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        String mobile = c.p("mobile");
        String[] sent = st.sms.get(mobile);
        if (sent == null || toInt(sent[2]) != u.uid) {
            return fail("请先获取验证码");
        }
        if (now() - toLong(sent[1]) > cfgInt("sms.ttl_seconds", 300)) {
            return fail("验证码已过期");
        }
        if (!sent[0].equals(c.p("bd_chkcode"))) {
            return fail("验证码错误");
        }
        State.User other = byMobile(mobile);
        if (other != null && other != u) {
            return fail("该手机号已被其他账号绑定");
        }
        u.mobile = mobile;
        st.sms.remove(mobile);
        return ok("member", member(u), "device", device(u));
    }

    Object setInviter(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        String code = c.p("inviter");
        if (code.isEmpty()) {
            return fail("请输入邀请码");
        }
        if (u.inviterUid > 0) {
            return fail("已经填写过邀请码");
        }
        State.User inv = null;
        for (State.User x : st.users.values()) {
            if (x.invitecode.equalsIgnoreCase(code)) {
                inv = x;
            }
        }
        if (inv == null) {
            return fail("邀请码不存在");
        }
        if (inv == u) {
            return fail("不能填写自己的邀请码");
        }
        if (inv.inviterUid == u.uid) {
            return fail("不能互相邀请");
        }
        u.inviterUid = inv.uid;
        gold(u, cfgInt("app.invite_award", 1000), "填写邀请码");
        gold(inv, cfgInt("app.inviter_award", 2000), "邀请好友");
        return ok("invitername", inv.nickname);
    }

    Object credits(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        int page = Math.max(1, c.pi("page"));
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * 10; i < Math.min(u.goldLog.size(), page * 10); i++) {
            Map<String, Object> g = u.goldLog.get(i);
            rows.add(Json.obj("ctype", g.get("ctype"), "amount", g.get("amount"), "addtime", g.get("addtime")));
        }
        return ok("credits", u.credits, "data", rows);
    }

    Object cashInfo(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        int page = Math.max(1, c.pi("page"));
        int review = cfgInt("app.cash_review_seconds", 60);
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * 10; i < Math.min(u.cashLog.size(), page * 10); i++) {
            Map<String, Object> x = u.cashLog.get(i);
            long t = toLong(x.get("time"));
            rows.add(Json.obj("id", x.get("id"), "addtime", minuteOf(t), "amount", str(x.get("amount")),
                    "bank", x.get("bank"), "status", now() - t >= review ? 1 : 0, "reanson", "",
                    "ftype", "提现" + str(x.get("amount")) + "元", "num", str(x.get("amount"))));
        }
        return ok("data", rows);
    }

    Object winningRecord(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : u.awards) {
            Map<String, Object> row = Json.obj("title", a.get("reason"));
            row.putAll(a);
            rows.add(row);
        }
        return ok("data", rows);
    }

    Object encourage(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        State.Reward r = st.rewards.get(c.p("logid"));
        if (r == null || r.uid != u.uid) {
            return fail("奖励记录不存在");
        }
        if (r.extra.containsKey("encouraged")) {
            return fail("已经领取过了");
        }
        r.extra.put("encouraged", 1);
        gold(u, r.amount, "超级奖励");
        return ok("coin", r.amount);
    }

    Object encourageLh(Ctx c) {
        State.User u = c.u;
        if (u == null) {
            return needLogin();
        }
        String key = "lh:" + c.p("packagename") + "@" + today();
        if (c.p("packagename").isEmpty() || u.flags.contains(key)) {
            return fail("今日已领取过该应用奖励");
        }
        u.flags.add(key);
        gold(u, 100, "打开应用奖励");
        return ok("coin", 100);
    }

    // ---------------------------------------------------------------- ads and reports

    Object report(Ctx c, String key) {
        Map<String, Object> rec = Json.obj("key", key, "uid", c.u == null ? 0 : c.u.uid, "time", now());
        Map<String, String> params = new java.util.LinkedHashMap<>(c.r.params);
        params.remove("b");
        rec.put("params", params);
        st.reports.add(rec);
        if (st.reports.size() > 2000) {
            st.reports.remove(0);
        }
        if (c.u != null) {
            bump(c.u, key + ":" + c.p("scene") + ":" + c.p("type") + "@" + today(), 1);
        }
        return ok();
    }

    Object preReport(Ctx c) {
        report(c, "prevention/pre_report");
        if (c.u != null && list(cfg("black_packages")).contains(c.p("packagename"))) {
            c.u.black = 2;
        }
        return ok();
    }

    Object blackApp() {
        List<String> pk = new ArrayList<>();
        for (Object o : list(cfg("black_packages"))) {
            pk.add(str(o));
        }
        return ok("data", Json.obj("packagename", String.join(",", pk)));
    }

    Object videoLimit(Ctx c) {
        long watched = 0;
        if (c.u != null) {
            for (Map.Entry<String, Long> e : c.u.counters.entrySet()) {
                if (e.getKey().startsWith("adreport:") && e.getKey().endsWith(":1@" + today())) {
                    watched += e.getValue();
                }
            }
        }
        int limit = cfgInt("video_limit", 50);
        return ok("data", Json.obj("limit", limit, "num", watched, "is_limit", watched >= limit ? 1 : 0));
    }

    Object update(Ctx c) {
        Map<String, Object> v = map(cfg("version"));
        int latest = toInt(v.get("versioncode"));
        String mine = str(c.b.get("version"));
        if (mine.isEmpty()) {
            mine = c.p("version");
        }
        boolean current = mine.equals(str(v.get("version"))) || (mine.matches("\\d+") && toInt(mine) >= latest);
        return ok("versioncode", current ? 0 : latest, "version", str(v.get("version")),
                "updatecontent", str(v.get("updatecontent")), "force", toInt(v.get("force")),
                "downloadurl", str(v.get("downloadurl")));
    }

    // ---------------------------------------------------------------- pages and files

    Object page(Ctx c, String key) {
        String title = str(cfg("app.html_title"));
        String who = c.u == null ? "未登录" : c.u.nickname + "（金币 " + c.u.credits + "）";
        return StubServer.Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><p>" + esc(key) + "</p><p>" + esc(who) + "</p></body></html>");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    Object staticFile(Ctx c) {
        String p = c.r.path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".apk")) {
            return new StubServer.Response(200, "application/vnd.android.package-archive", APK);
        }
        if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif") || p.endsWith(".webp")) {
            return new StubServer.Response(200, "image/png", PNG);
        }
        String title = p.endsWith("fwxy.html") ? "服务协议" : p.endsWith("ystk.html") ? "隐私政策"
                : p.endsWith("lxwm.html") ? "联系我们" : str(cfg("app.html_title"));
        return StubServer.Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><p>" + esc(c.r.path) + "</p></body></html>");
    }

    // ---------------------------------------------------------------- test hooks

    @SuppressWarnings("unchecked")
    Object admin(Ctx c, String what) throws Exception {
        switch (what) {
            case "reset":
                st = new State();
                shift = 0;
                if ("1".equals(c.p("reload"))) {
                    conf = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8));
                }
                return ok();
            case "conf":
                if (c.r.body.length > 0 && !c.r.headers.getOrDefault("content-type", "").contains("form")) {
                    merge(conf, map(Json.parse(new String(c.r.body, StandardCharsets.UTF_8))));
                }
                return ok("data", conf);
            case "time":
                shift += (long) c.pi("days") * 86400 + c.pi("seconds");
                return ok("now", now(), "today", today(), "shift", shift);
            case "sms":
                String[] s = st.sms.get(c.p("mobile"));
                return s == null ? fail("没有验证码") : ok("code", s[0]);
            case "state":
                State.User u = c.p("uid").isEmpty() ? c.u : st.users.get(c.pi("uid"));
                if (u == null) {
                    return fail("用户不存在");
                }
                return ok("user", Json.obj("uid", u.uid, "token", u.token, "ai", u.ai, "devices", new ArrayList<Object>(u.devices),
                        "member", member(u), "credits", u.credits, "cash", u.cash, "todaycoin", todayCoins(u),
                        "sign_days", u.signDays, "last_sign_day", u.lastSignDay, "counters", new java.util.TreeMap<String, Object>(u.counters),
                        "flags", new ArrayList<Object>(u.flags), "gold_log", u.goldLog, "cash_log", u.cashLog,
                        "duobao_num", u.duobaoChances));
            case "reports":
                return ok("data", st.reports);
            case "history":
                return history(c);
            default:
                return fail("unknown hook " + what);
        }
    }

    /**
     * /__stub/history?uid=&gold=&cash=&awards=: gives the user that many older gold records, withdrawals and
     * rank awards, one a day before the last, after the ones it has (the balance follows the gold records).
     */
    Object history(Ctx c) {
        State.User u = c.p("uid").isEmpty() ? c.u : st.users.get(c.pi("uid"));
        if (u == null) {
            return fail("用户不存在");
        }
        for (int i = 1; i <= c.pi("gold"); i++) {
            long t = now() - 86400L * (u.goldLog.size() + 1);
            long amount = 10L * i;
            u.credits += amount;
            u.goldLog.add(Json.obj("ctype", "看视频奖励", "amount", amount, "addtime", minuteOf(t), "time", t));
        }
        for (int i = 1; i <= c.pi("cash"); i++) {
            long t = now() - 86400L * (u.cashLog.size() + 1);
            u.cashLog.add(Json.obj("id", nextId(), "time", t, "amount", "0.3", "bank", "微信", "coins", 3000));
        }
        for (int i = 1; i <= c.pi("awards"); i++) {
            long t = now() - 86400L * (u.awards.size() + 1);
            u.awards.add(Json.obj("award_id", nextId(), "amount", "0.50", "award_type", "现金",
                    "reason", "金币榜第1名", "addtime", minuteOf(t)));
        }
        return ok("gold", u.goldLog.size(), "cash", u.cashLog.size(), "awards", u.awards.size());
    }

    @SuppressWarnings("unchecked")
    static void merge(Map<String, Object> into, Map<String, Object> from) {
        for (Map.Entry<String, Object> e : from.entrySet()) {
            Object cur = into.get(e.getKey());
            if (cur instanceof Map && e.getValue() instanceof Map) {
                merge((Map<String, Object>) cur, (Map<String, Object>) e.getValue());
            } else {
                into.put(e.getKey(), e.getValue());
            }
        }
    }
}
