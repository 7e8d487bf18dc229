/*
 * Replacement of the app's HTTP API server (test code): base of the endpoint groups, with the
 * helpers they share (login token, SMS codes, checks, project rows, money and date text).
 */
package com.briratix.stubserver;

import com.briratix.stubserver.ApiServer.ApiError;
import com.briratix.stubserver.ApiServer.Obj;
import com.briratix.stubserver.ApiServer.Req;
import com.briratix.stubserver.State.Order;
import com.briratix.stubserver.State.Project;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class Api {
    static final int PAGE_SIZE = 10;
    private static final SecureRandom RANDOM = new SecureRandom();

    final ApiServer server;
    final State st;

    Api(ApiServer server) {
        this.server = server;
        this.st = server.state;
    }

    /** The paths this group answers. */
    abstract String[] paths();

    /** The data object of a successful answer; ApiError for a failure. */
    abstract Object handle(String path, Req r) throws ApiError;

    static ApiError fail(String errstr) {
        return new ApiError(1, errstr, null);
    }

    static void check(boolean ok, String errstr) throws ApiError {
        if (!ok) throw fail(errstr);
    }

    String url(String path) {
        return server.base() + path;
    }

    // ---- login token: stable across restarts, derived from the user id and mobile ----

    static String token(State.User u) {
        return "u" + u.id + "x" + md5(u.id + ":" + u.mobile + ":briratix").substring(0, 16);
    }

    /** The user of the userauth form field or header, or null. */
    State.User optUser(Req r) {
        String t = r.sh("userauth");
        for (State.User u : st.users) if (token(u).equals(t)) return u;
        return null;
    }

    State.User user(Req r) throws ApiError {
        State.User u = optUser(r);
        if (u == null) throw new ApiError(2, "请先登录", null);
        return u;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- SMS codes per (mobile, sendtype) ----

    String sendCode(String mobile, String sendtype) {
        // The code is only kept in state and printed to standard output; no text message reaches
        // the phone, unlike the app's real SMS endpoint, so a test reads the code back through
        // ApiServer.lastSmsCode.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.sms.put(mobile + "|" + sendtype, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    void checkCode(String mobile, String sendtype, String code) throws ApiError {
        check(!code.isEmpty(), "请输入验证码");
        check(code.equals(st.sms.get(mobile + "|" + sendtype)), "验证码错误");
    }

    void useCode(String mobile, String sendtype) {
        st.sms.remove(mobile + "|" + sendtype);
    }

    static String randomToken() {
        return new BigInteger(64, RANDOM).toString(16);
    }

    // ---- checks and text ----

    static boolean isMobile(String s) {
        return s.matches("1\\d{10}");
    }

    static boolean samePwd(String a, String b) {
        return !a.isEmpty() && a.equalsIgnoreCase(b);
    }

    Project project(Req r) throws ApiError {
        Project p = st.project(r.s("pid"));
        if (p == null || "0".equals(p.status)) throw fail("项目不存在");
        return p;
    }

    /** A positive amount of money from a raw text field. */
    static double amount(Req r, String name) throws ApiError {
        try {
            double d = Double.parseDouble(r.s(name));
            check(d > 0 && d < 1e10, "请输入正确的金额");
            return Math.round(d * 100) / 100.0;
        } catch (NumberFormatException e) {
            throw fail("请输入正确的金额");
        }
    }

    static int num(Req r, String name) throws ApiError {
        try {
            int n = Integer.parseInt(r.s(name));
            check(n >= 1, "请输入认购份数");
            return n;
        } catch (NumberFormatException e) {
            throw fail("请输入认购份数");
        }
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String maskMobile(String m) {
        return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
    }

    static String tail(String card) {
        return card.length() > 4 ? card.substring(card.length() - 4) : card;
    }

    static String maskCard(String card) {
        return card.length() > 8 ? card.substring(0, 4) + " **** **** " + tail(card) : card;
    }

    String location(String provinceid, String cityid) {
        String p = st.provinces.get(provinceid), c = st.cities.get(cityid);
        return (p == null ? "" : p) + (c == null ? "" : " " + c);
    }

    boolean knownCity(String provinceid, String cityid) {
        return st.provinces.containsKey(provinceid) && st.cities.containsKey(cityid) && cityid.startsWith(provinceid);
    }

    /** One page (from 1; 0 counts as 1) of a list, and the page count. */
    static <T> List<T> page(List<T> all, Req r) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.s("page")));
        } catch (NumberFormatException ignored) { }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static int pages(List<?> all) {
        return (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    static <T> List<T> reversed(List<T> list) {
        List<T> out = new ArrayList<T>();
        for (int i = list.size() - 1; i >= 0; i--) out.add(list.get(i));
        return out;
    }

    // ---- project rows ----

    String surplustime(Project p) {
        if (!"1".equals(p.status) && !"2".equals(p.status)) return "已结束";
        try {
            long end = new SimpleDateFormat("yyyy-MM-dd").parse(p.enddate).getTime();
            long days = (end - System.currentTimeMillis()) / 86400000L;
            return days > 0 ? "剩余" + days + "天" : "即将结束";
        } catch (Exception e) {
            return "";
        }
    }

    /** ProjectList.ProjectInfo of a project. */
    Obj projectInfo(Project p) {
        int taken = st.taken(p);
        double target = p.peramount * p.totalcopies, bid = st.reserved(p), paid = taken * p.peramount;
        int investors = 0;
        for (Order o : st.orders) if (o.pid.equals(p.pid) && !Order.CANCELLED.equals(o.state)) investors++;
        List<String> tags = new ArrayList<String>(p.tags);
        return new Obj().with("cover", url("/img/" + p.cover + ".png")).with("title", p.title).with("pid", p.pid)
                .with("status", p.status).with("financing_balance", money(target)).with("bid_balance", money(bid))
                .with("investment_num", "" + investors).with("pay_balance", money(paid)).with("city_name", p.city_name)
                .with("views", "" + p.views).with("surplustime", surplustime(p)).with("content", p.content)
                .with("tags", tags).with("pay_percentage", (int) ((("1".equals(p.status) ? bid : paid) * 100) / target));
    }

    /** FavoriteList.FavoriteInfo: a project row with order or favourite facts. */
    Obj favoriteInfo(Project p, String status, String addtime, String shares, String amount, String contractId) {
        Obj o = projectInfo(p).with("onlinetime", p.onlinetime).with("addtime", addtime)
                .with("contract_url", contractId == null ? "" : url("/contract-index-id-" + contractId + ".htm"))
                .with("shares_num", shares).with("amount", amount);
        if (status != null) o.put("status", status);
        return o;
    }

    boolean holds(State.User u, String pid) {
        for (Order o : st.orders) if (o.userid == u.id && o.pid.equals(pid) && Order.PAID.equals(o.state)) return true;
        return false;
    }

    State.Address address(State.User u, int id) throws ApiError {
        for (State.Address a : u.addresses) if (a.id == id) return a;
        throw fail("地址不存在");
    }

    static State.Address defaultAddress(State.User u) {
        for (State.Address a : u.addresses) if (a.isdefault == 1) return a;
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    String addrmore(State.Address a) {
        return location(a.provinceid, a.cityid) + " " + a.address;
    }

    /** One record row of the client's record lists. */
    static Map<String, String> rec(String... kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** The user's share of each bonus paid after the user's order was paid. */
    List<Obj> personalBonus(State.User u) {
        List<Obj> all = new ArrayList<Obj>();
        for (Order o : reversed(st.orders)) {
            if (o.userid != u.id || !Order.PAID.equals(o.state)) continue;
            Project p = st.project(o.pid);
            for (State.Bonus b : reversed(p.bonus)) {
                if (o.paytime.compareTo(b.addtime) > 0) continue;
                all.add(new Obj().with("addtime", b.addtime).with("amount", money(b.amount)).with("batch", b.batch)
                        .with("bonus", money(b.amount * o.num / p.totalcopies)).with("id", b.id).with("pid", p.pid)
                        .with("ratio", String.format("%.2f%%", 100.0 * o.num / p.totalcopies)).with("shares_num", "" + o.num)
                        .with("title", p.title));
            }
        }
        return all;
    }
}
