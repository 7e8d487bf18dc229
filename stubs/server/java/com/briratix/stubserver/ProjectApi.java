/*
 * Replacement of the app's HTTP API server (test code): projects, favourites, reservations,
 * investment orders and payment, bonus and operating reports, the user's holdings.
 */
package com.briratix.stubserver;

import com.briratix.stubserver.ApiServer.ApiError;
import com.briratix.stubserver.ApiServer.Obj;
import com.briratix.stubserver.ApiServer.Req;
import com.briratix.stubserver.State.Order;
import com.briratix.stubserver.State.Project;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ProjectApi extends Api {
    ProjectApi(ApiServer server) {
        super(server);
    }

    @Override
    String[] paths() {
        return new String[]{"/project-index.htm", "/project-detail.htm", "/project-investmentflow.htm",
                "/project-addcollect.htm", "/item-cancelcollect.htm", "/item-collect.htm", "/item-complete.htm",
                "/item-index.htm", "/item-cancel.htm", "/pay-index.htm", "/project-wantinvest.htm",
                "/project-wantreserve.htm", "/project-reserve.htm", "/project-confirmbid.htm",
                "/project-confirmbidinvest.htm", "/pay-doinvest.htm", "/project-audit.htm", "/fund-show.htm",
                "/fund-showtable.htm", "/item-ajaxmanaging.htm", "/project-tags.htm", "/member-investlist.htm",
                "/fund-bonus.htm"};
    }

    @Override
    Object handle(String path, Req r) throws ApiError {
        switch (path) {
            case "/project-index.htm": {
                String sotype = r.s("sotype");
                List<Obj> all = new ArrayList<Obj>();
                for (Project p : st.projects) {
                    boolean in = "0".equals(p.status) ? false : "1".equals(sotype) || "2".equals(sotype) ? sotype.equals(p.status)
                            : !"3".equals(sotype) || "3".equals(p.status) || "4".equals(p.status);
                    if (in) all.add(projectInfo(p));
                }
                return new Obj().with("list", page(all, r));
            }
            case "/project-detail.htm": {
                Project p = project(r);
                State.User u = optUser(r);
                p.views++;
                int collects = 0;
                boolean mine = false;
                for (State.User x : st.users) {
                    for (State.Fav f : x.favorites) {
                        if (f.pid.equals(p.pid)) {
                            collects++;
                            mine |= x == u;
                        }
                    }
                }
                return projectInfo(p).with("originator", p.originator).with("industry", p.industry).with("address", p.address)
                        .with("collects", "" + collects).with("isflow", mine ? 1 : 0).with("isauth", u == null ? 0 : u.isauth)
                        .with("detail_url", url("/project-page-" + p.pid + "-detail.htm"))
                        .with("financing_url", url("/project-page-" + p.pid + "-financing.htm"))
                        .with("remuneration_url", url("/project-page-" + p.pid + "-remuneration.htm"))
                        .with("share_url", url("/project-page-" + p.pid + "-share.htm"));
            }
            case "/project-investmentflow.htm": {
                Project p = project(r);
                List<Obj> list = new ArrayList<Obj>();
                for (Order o : reversed(st.orders)) {
                    if (!o.pid.equals(p.pid) || Order.CANCELLED.equals(o.state)) continue;
                    list.add(new Obj().with("mobile", maskMobile(st.user(o.userid).mobile)).with("shares_num", "" + o.num)
                            .with("statusinfo", Order.PAID.equals(o.state) ? "已支付" : "待支付").with("addtime", o.addtime));
                }
                return new Obj().with("list", list);
            }
            case "/project-addcollect.htm": {
                State.User u = user(r);
                Project p = project(r);
                for (State.Fav f : u.favorites) check(!f.pid.equals(p.pid), "您已收藏过该项目");
                State.Fav f = new State.Fav();
                f.pid = p.pid;
                f.addtime = now();
                u.favorites.add(f);
                return new Obj();
            }
            case "/item-cancelcollect.htm": {
                State.User u = user(r);
                for (Iterator<State.Fav> it = u.favorites.iterator(); it.hasNext(); ) {
                    if (it.next().pid.equals(r.s("pid"))) {
                        it.remove();
                        return new Obj();
                    }
                }
                throw fail("您没有收藏该项目");
            }
            case "/item-collect.htm": {
                State.User u = user(r);
                List<Obj> all = new ArrayList<Obj>();
                for (State.Fav f : reversed(u.favorites)) {
                    Project p = st.project(f.pid);
                    if (p != null) all.add(favoriteInfo(p, null, f.addtime, "", "", null));
                }
                return new Obj().with("list", page(all, r));
            }
            case "/item-complete.htm":
            case "/item-index.htm": {
                State.User u = user(r);
                boolean paid = "/item-complete.htm".equals(path);
                String datatype = r.s("datatype");
                List<Obj> all = new ArrayList<Obj>();
                for (Order o : reversed(st.orders)) {
                    if (o.userid != u.id || !(paid ? Order.PAID : Order.PENDING).equals(o.state)) continue;
                    Project p = st.project(o.pid);
                    boolean bonused = !p.bonus.isEmpty();
                    if (paid && ("1".equals(datatype) && bonused || "2".equals(datatype) && !bonused)) continue;
                    String status = !paid ? "待支付" : bonused ? "已分红" : "待分红";
                    all.add(favoriteInfo(p, status, paid ? o.paytime : o.addtime, "" + o.num, money(o.amount), "" + o.id));
                }
                return new Obj().with("list", page(all, r));
            }
            case "/item-cancel.htm": {
                State.User u = user(r);
                Order o = st.pending(u.id, r.s("pid"));
                check(o != null, "没有待支付的订单");
                o.state = Order.CANCELLED;
                return new Obj();
            }
            case "/project-wantinvest.htm":
            case "/project-wantreserve.htm": {
                State.User u = user(r);
                Project p = project(r);
                boolean invest = "/project-wantinvest.htm".equals(path);
                if (u.isauth != 1) {
                    throw new ApiError(3, "请先进行投资人认证", new Obj().with("jumpurl", url("/auth-index.htm")));
                }
                check(!invest || "2".equals(p.status), "该项目不在融资中");
                check(invest || "1".equals(p.status), "该项目不在预热中，不能预约");
                int left = p.totalcopies - st.taken(p);
                check(!invest || left > 0, "该项目份额已认购完");
                return new Obj().with("title", p.title).with("status", p.status).with("peramount", money(p.peramount))
                        .with("totalcopies", "" + p.totalcopies).with("totalshares", "" + left).with("ratio", p.ratio)
                        .with("msg", "每份 ¥" + money(p.peramount) + "，剩余 " + left + " 份").with("pid", p.pid).with("jumpurl", "");
            }
            case "/project-reserve.htm": {
                State.User u = user(r);
                Project p = project(r);
                check(u.isauth == 1, "请先进行投资人认证");
                check("1".equals(p.status), "该项目不在预热中，不能预约");
                int num = num(r, "num");
                check(num <= p.totalcopies, "预约份数不能超过项目总份数" + p.totalcopies + "份");
                State.Reserve res = null;
                for (State.Reserve x : st.reserves) if (x.userid == u.id && x.pid.equals(p.pid)) res = x;
                if (res == null) {
                    res = new State.Reserve();
                    res.userid = u.id;
                    res.pid = p.pid;
                    st.reserves.add(res);
                }
                res.num = num;
                res.addtime = now();
                return new Obj().with("msg", "您已成功预约「" + p.title + "」" + num + "份，项目开始融资时我们将通知您")
                        .with("qrcode", url("/img/qrcode-r" + u.id + "-" + p.pid + ".png"));
            }
            case "/project-confirmbid.htm": {
                State.User u = user(r);
                Project p = investable(u, r);
                int num = num(r, "num");
                int left = p.totalcopies - st.taken(p);
                check(num <= left, "项目剩余份数不足，仅剩" + left + "份");
                return confirmData(u, p, num, left, p.audit == 0);
            }
            case "/pay-index.htm": {
                State.User u = user(r);
                Project p = project(r);
                Order o = st.pending(u.id, p.pid);
                check(o != null, "没有待支付的订单");
                return confirmData(u, p, o.num, p.totalcopies - st.taken(p) + o.num, true);
            }
            case "/project-confirmbidinvest.htm":
            case "/pay-doinvest.htm":
                return invest(r, "/pay-doinvest.htm".equals(path));
            case "/project-audit.htm": {
                State.User u = user(r);
                Project p = investable(u, r);
                int num = num(r, "num");
                int left = p.totalcopies - st.taken(p);
                check(num <= left, "项目剩余份数不足，仅剩" + left + "份");
                check(st.pending(u.id, p.pid) == null, "您已有该项目的待支付订单");
                Order o = new Order();
                o.id = st.nextId++;
                o.userid = u.id;
                o.pid = p.pid;
                o.num = num;
                o.amount = num * p.peramount;
                o.state = Order.PENDING;
                o.addtime = now();
                st.orders.add(o);
                return new Obj().with("msg", "您认购「" + p.title + "」" + num + "份的订单已提交，审核通过后请在待买入中完成支付")
                        .with("pid", p.pid);
            }
            case "/fund-show.htm": {
                State.User u = user(r);
                Project p = project(r);
                check(holds(u, p.pid), "您未持有该项目");
                List<Obj> list = new ArrayList<Obj>();
                StringBuilder xstr = new StringBuilder();
                double total = 0, max = 0;
                for (State.Bonus b : p.bonus) {
                    list.add(new Obj().with("id", b.id).with("batch", b.batch).with("amount", money(b.amount)).with("addtime", b.addtime));
                    xstr.append(xstr.length() == 0 ? "" : ",").append(b.batch);
                    total += b.amount;
                    max = Math.max(max, b.amount);
                }
                long step = Math.max(1, (long) Math.ceil(max / 4 / 1000) * 1000);
                StringBuilder ystr = new StringBuilder();
                for (int i = 0; i <= 4; i++) ystr.append(i == 0 ? "" : ",").append(step * i);
                return new Obj().with("list", list).with("title", p.title).with("totalbonus", money(total))
                        .with("xstr", xstr.toString()).with("ystr", ystr.toString());
            }
            case "/fund-showtable.htm": {
                State.User u = user(r);
                Project p = project(r);
                check(holds(u, p.pid), "您未持有该项目");
                for (State.Bonus b : p.bonus) {
                    if (b.id.equals(r.s("batchid"))) return new Obj().with("img", url("/img/bonusreport-" + p.pid + "-" + b.id + ".png"));
                }
                throw fail("分红报表不存在");
            }
            case "/item-ajaxmanaging.htm": {
                State.User u = user(r);
                Project p = project(r);
                check(holds(u, p.pid), "您未持有该项目");
                List<Obj> month = new ArrayList<Obj>(), week = new ArrayList<Obj>();
                for (State.Report rep : p.reports) {
                    if (!rep.year.equals(r.s("year")) || !rep.month.equals(r.s("month"))) continue;
                    ("month".equals(rep.kind) ? month : week).add(new Obj().with("id", rep.id).with("rep_month", rep.month)
                            .with("rep_day", rep.rep_day).with("startdate", rep.startdate).with("enddate", rep.enddate)
                            .with("url", url("/report-" + p.pid + "-" + rep.id + ".htm")));
                }
                return new Obj().with("week", week).with("month", month).with("pid", p.pid).with("title", p.title);
            }
            case "/project-tags.htm": {
                List<String> tags = new ArrayList<String>(), msgs = new ArrayList<String>(), imgs = new ArrayList<String>();
                for (State.Tag t : st.tags) {
                    tags.add(t.id);
                    msgs.add(t.name + "：" + t.msg);
                    imgs.add(url("/img/tag" + t.id + ".png"));
                }
                return new Obj().with("tags", tags).with("tagsmsg", msgs).with("tagsimg", imgs);
            }
            case "/member-investlist.htm": {
                State.User u = user(r);
                List<Obj> all = new ArrayList<Obj>();
                for (Order o : reversed(st.orders)) {
                    if (o.userid != u.id || !Order.PAID.equals(o.state)) continue;
                    all.add(new Obj().with("pid", o.pid).with("title", st.project(o.pid).title).with("shares_num", "" + o.num)
                            .with("amount", money(o.amount)).with("paytime", o.paytime));
                }
                return new Obj().with("list", page(all, r)).with("pages", pages(all));
            }
            case "/fund-bonus.htm": {
                State.User u = user(r);
                List<Obj> all = personalBonus(u);
                return new Obj().with("list", page(all, r)).with("pages", pages(all));
            }
            default:
                throw fail("接口不存在");
        }
    }

    private Project investable(State.User u, Req r) throws ApiError {
        Project p = project(r);
        check(u.isauth == 1, "请先进行投资人认证");
        check("2".equals(p.status), "该项目不在融资中");
        return p;
    }

    private Obj confirmData(State.User u, Project p, int num, int left, boolean allowpay) {
        State.Address a = defaultAddress(u);
        double amount = num * p.peramount;
        return new Obj().with("title", p.title).with("status", p.status).with("peramount", money(p.peramount))
                .with("totalcopies", "" + p.totalcopies).with("totalshares", "" + left)
                .with("ratio", String.format("%.2f%%", 100.0 * num / p.totalcopies))
                .with("msg", "每份 ¥" + money(p.peramount) + "，剩余 " + left + " 份").with("pid", p.pid).with("num", num)
                .with("amount", amount).with("realname", u.realname).with("identity_code", u.identity_code)
                .with("balance", money(u.balance)).with("isdefault", a == null ? 0 : a.isdefault)
                .with("address", a == null ? "" : addrmore(a)).with("addressid", a == null ? -1 : a.id)
                .with("isenough", u.balance >= amount ? 1 : 0).with("isallowpay", allowpay ? 1 : 0)
                .with("auditmsg", allowpay ? "" : "该项目需要审核，提交订单后请等待审核，审核通过后在待买入中完成支付")
                .with("contract_url", url("/contract-index-id-p" + p.pid + ".htm"))
                .with("risk_url", url("/help-index-type-risk.htm"));
    }

    /** project-confirmbidinvest and pay-doinvest: pay from the balance. */
    private Obj invest(Req r, boolean pay) throws ApiError {
        State.User u = user(r);
        Project p = investable(u, r);
        int num = num(r, "num");
        Order o = st.pending(u.id, p.pid);
        check(!pay || o != null, "没有待支付的订单");
        check(pay || p.audit == 0, "该项目需要审核，请提交订单");
        check("1".equals(r.s("isagree")), "请先阅读并同意相关协议");
        String address = r.s("address");
        if (!r.s("addressid").isEmpty() && !"0".equals(r.s("addressid"))) {
            try {
                address = addrmore(address(u, Integer.parseInt(r.s("addressid"))));
            } catch (NumberFormatException e) {
                throw fail("地址不存在");
            }
        }
        check(!address.isEmpty(), "请选择收货地址");
        int surplus = p.totalcopies - st.taken(p) + (pay ? o.num : 0);
        if (num > surplus) {
            throw new ApiError(1, "项目剩余份数不足，仅剩" + surplus + "份", new Obj().with("enough", 0).with("surplus", surplus)
                    .with("msg", "剩余" + surplus + "份"));
        }
        double amount = num * p.peramount;
        check(u.balance >= amount, "账户余额不足，请先充值");
        if (!pay) {
            o = new Order();
            o.id = st.nextId++;
            o.userid = u.id;
            o.pid = p.pid;
            o.addtime = now();
            st.orders.add(o);
        }
        o.num = num;
        o.amount = amount;
        o.state = Order.PAID;
        o.paytime = now();
        o.address = address;
        u.balance -= amount;
        double reward = Math.round(amount * 0.5) / 100.0;
        u.balance += reward;
        u.rewards.add(rec("pid", p.pid, "title", p.title, "amount", money(reward), "type", "投资", "addtime", o.paytime));
        if (st.taken(p) >= p.totalcopies) p.status = "3";
        return new Obj().with("enough", 1).with("surplus", p.totalcopies - st.taken(p))
                .with("msg", "恭喜您成功认购「" + p.title + "」" + num + "份，共 ¥" + money(amount))
                .with("qrcode", url("/img/qrcode-" + o.id + ".png"));
    }
}
