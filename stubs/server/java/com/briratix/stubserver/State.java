/*
 * Replacement of the app's HTTP API server (test code): the in-memory state, loaded from
 * /stubserver/seed.json with Gson at each start. Codes and tokens made at run time live here too.
 */
package com.briratix.stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class State {
    Version version;
    String tel;
    List<User> users = new ArrayList<User>();
    List<Project> projects = new ArrayList<Project>();
    List<Tag> tags = new ArrayList<Tag>();
    List<Order> orders = new ArrayList<Order>();
    List<Reserve> reserves = new ArrayList<Reserve>();
    List<Banner> banners = new ArrayList<Banner>();
    List<Bank> banks = new ArrayList<Bank>();
    List<String> hotbanks = new ArrayList<String>();
    List<String> backdrops = new ArrayList<String>();
    Map<String, String> provinces = new LinkedHashMap<String, String>();
    Map<String, String> cities = new LinkedHashMap<String, String>();
    Map<String, String> industries = new LinkedHashMap<String, String>();
    Map<String, String> positions = new LinkedHashMap<String, String>();
    int nextId = 1000;

    /** mobile|sendtype -> code. */
    transient Map<String, String> sms = new HashMap<String, String>();
    /** banktoken -> card being bound. */
    transient Map<String, Card> bankTokens = new HashMap<String, Card>();
    /** user id -> pending quick recharge. */
    transient Map<Integer, Trade> trades = new HashMap<Integer, Trade>();

    static State load() {
        Reader in = new InputStreamReader(State.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8);
        try {
            return new Gson().fromJson(in, State.class);
        } finally {
            try { in.close(); } catch (Exception ignored) { }
        }
    }

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    Project project(String pid) {
        for (Project p : projects) if (p.pid.equals(pid)) return p;
        return null;
    }

    Bank bank(String codeOrName) {
        for (Bank b : banks) if (b.code.equals(codeOrName) || b.name.equals(codeOrName)) return b;
        return null;
    }

    /** Shares held by paid and pending orders. */
    int taken(Project p) {
        int n = 0;
        for (Order o : orders) if (o.pid.equals(p.pid) && !Order.CANCELLED.equals(o.state)) n += o.num;
        return n;
    }

    double reserved(Project p) {
        int n = 0;
        for (Reserve r : reserves) if (r.pid.equals(p.pid)) n += r.num;
        return n * p.peramount;
    }

    Order pending(int userid, String pid) {
        for (Order o : orders) if (o.userid == userid && o.pid.equals(pid) && Order.PENDING.equals(o.state)) return o;
        return null;
    }

    static final class Version { int code; String name; String upcode; String msg; }

    static final class User {
        int id;
        String mobile, pwd, paypwd, realname = "", identity_code = "", provinceid = "", cityid = "", backdropid = "0";
        String email = "", industryid = "", subindustryid = "", positionid = "", other = "";
        int isauth;
        double balance, frozen;
        List<Address> addresses = new ArrayList<Address>();
        List<Card> cards = new ArrayList<Card>();
        BonusCard bonuscard;
        List<Fav> favorites = new ArrayList<Fav>();
        List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
        List<Map<String, String>> recharges = new ArrayList<Map<String, String>>();
        List<Map<String, String>> withdraws = new ArrayList<Map<String, String>>();
        List<Map<String, String>> rewards = new ArrayList<Map<String, String>>();
    }

    static final class Address {
        int id, isdefault;
        String name, mobile, postalcode = "", provinceid, cityid, address;
    }

    static final class Card { int userid, isdefault; String cardid, bank, card, phone; }

    static final class BonusCard { String card, bank_name, provinceid, cityid, branch; }

    static final class Fav { String pid, addtime; }

    static final class Trade { String cardid, phone; double amount; }

    static final class Project {
        String pid, title, status, cover, city_name, content, originator, industry, address, ratio, onlinetime, enddate;
        List<String> tags = new ArrayList<String>();
        double peramount;
        int totalcopies, views, audit;
        List<Bonus> bonus = new ArrayList<Bonus>();
        List<Report> reports = new ArrayList<Report>();
    }

    static final class Bonus { String id, batch, addtime; double amount; }

    static final class Report { String id, year, month, kind, rep_day, startdate, enddate; }

    static final class Order {
        static final String PENDING = "pending", PAID = "paid", CANCELLED = "cancelled";
        int id, userid, num;
        String pid, state, addtime, paytime = "", address = "";
        double amount;
    }

    static final class Reserve { int userid, num; String pid, addtime; }

    static final class Tag { String id, name, msg; }

    static final class Banner { String title, img, link; int pid, type; }

    static final class Bank { String id, code, name, spell, info; }
}
