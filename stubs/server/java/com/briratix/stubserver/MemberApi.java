/*
 * Replacement of the app's HTTP API server (test code): member overview, investor certification,
 * profile, addresses, passwords, bonus card, records and messages.
 */
package com.briratix.stubserver;

import com.briratix.stubserver.ApiServer.ApiError;
import com.briratix.stubserver.ApiServer.Obj;
import com.briratix.stubserver.ApiServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MemberApi extends Api {
    MemberApi(ApiServer server) {
        super(server);
    }

    @Override
    String[] paths() {
        return new String[]{"/member-overview.htm", "/member-credentials.htm", "/member-setcredentials.htm",
                "/member-info.htm", "/member-setinfo.htm", "/member-addr.htm", "/member-setaddr.htm", "/member-upaddr.htm",
                "/member-deladdr.htm", "/member-updefaultaddr.htm", "/member-uppwd.htm", "/member-uppaypwd.htm",
                "/member-forgotpaypwd1.htm", "/member-forgotpaypwd2.htm", "/member-forgotpaypwd3.htm",
                "/member-bonuscard.htm", "/member-setbonuscard.htm", "/member-rechargelist.htm",
                "/member-rewardlist.htm", "/member-withdrawlist.htm", "/sysmsg-index.htm"};
    }

    @Override
    Object handle(String path, Req r) throws ApiError {
        State.User u = user(r);
        switch (path) {
            case "/member-overview.htm": {
                double bonus = 0;
                for (Obj b : personalBonus(u)) bonus += Double.parseDouble((String) b.get("bonus"));
                return new Obj().with("bonus", bonus).with("isaddr", u.addresses.isEmpty() ? 0 : 1)
                        .with("iscard", u.bonuscard == null ? 0 : 1).with("ismobile", 1).with("ispower", u.isauth)
                        .with("mobile", u.mobile).with("realname", u.realname);
            }
            case "/member-credentials.htm":
                return new Obj().with("address", location(u.provinceid, u.cityid)).with("backdropid", u.backdropid)
                        .with("backdroplist", st.backdrops).with("cityid", u.cityid).with("identity_code", u.identity_code)
                        .with("isauth", u.isauth).with("mobile", u.mobile).with("provinceid", u.provinceid)
                        .with("realname", u.realname);
            case "/member-setcredentials.htm": {
                check(!r.s("realname").isEmpty(), "请输入真实姓名");
                check(r.s("identity_code").matches("\\d{17}[\\dXx]|\\d{15}"), "请输入正确的身份证号码");
                check(knownCity(r.s("provinceid"), r.s("cityid")), "请选择常住地");
                int backdrop = r.s("backdropid").matches("\\d+") ? Integer.parseInt(r.s("backdropid")) : -1;
                check(backdrop >= 0 && backdrop < st.backdrops.size(), "请选择投资人身份");
                u.realname = r.s("realname");
                u.identity_code = r.s("identity_code").toUpperCase();
                u.provinceid = r.s("provinceid");
                u.cityid = r.s("cityid");
                u.backdropid = "" + backdrop;
                u.isauth = 1;
                return new Obj();
            }
            case "/member-info.htm": {
                String industry = st.industries.containsKey(u.industryid)
                        ? st.industries.get(u.industryid) + ">" + nz(st.industries.get(u.subindustryid)) : "";
                return new Obj().with("username", u.mobile).with("realname", u.realname).with("identity_code", u.identity_code)
                        .with("email", u.email).with("address", location(u.provinceid, u.cityid)).with("industry", industry)
                        .with("position", nz(st.positions.get(u.positionid))).with("other", u.other)
                        .with("provinceid", u.provinceid).with("cityid", u.cityid).with("industryid", u.industryid)
                        .with("subindustryid", u.subindustryid).with("positionid", u.positionid);
            }
            case "/member-setinfo.htm": {
                String email = r.s("email"), ind = r.s("industryid"), sub = r.s("subindustryid"), pos = r.s("positionid");
                check(email.isEmpty() || email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "请输入正确的邮箱");
                check(r.s("provinceid").isEmpty() || knownCity(r.s("provinceid"), r.s("cityid")), "请选择所在地");
                check(ind.isEmpty() || st.industries.containsKey(ind) && sub.startsWith(ind) && st.industries.containsKey(sub), "请选择行业");
                check(pos.isEmpty() || st.positions.containsKey(pos), "请选择职位");
                u.email = email;
                u.provinceid = r.s("provinceid").isEmpty() ? u.provinceid : r.s("provinceid");
                u.cityid = r.s("provinceid").isEmpty() ? u.cityid : r.s("cityid");
                u.industryid = ind;
                u.subindustryid = ind.isEmpty() ? "" : sub;
                u.positionid = pos;
                u.other = r.s("other");
                return new Obj();
            }
            case "/member-addr.htm": {
                List<Obj> list = new ArrayList<Obj>();
                for (State.Address a : u.addresses) {
                    list.add(new Obj().with("id", a.id).with("name", a.name).with("mobile", a.mobile).with("postalcode", a.postalcode)
                            .with("provinceid", a.provinceid).with("cityid", a.cityid).with("address", a.address)
                            .with("addrmore", addrmore(a)).with("isdefault", a.isdefault));
                }
                return new Obj().with("list", list);
            }
            case "/member-setaddr.htm":
            case "/member-upaddr.htm": {
                boolean add = "/member-setaddr.htm".equals(path);
                State.Address a = add ? new State.Address() : address(u, intParam(r, "getid"));
                check(!r.s("name").isEmpty(), "请输入收货人姓名");
                check(isMobile(r.s("mobile")), "请输入正确的手机号码");
                check(r.s("postalcode").isEmpty() || r.s("postalcode").matches("\\d{6}"), "请输入正确的邮编");
                check(knownCity(r.s("provinceid"), r.s("cityid")), "请选择所在地区");
                check(!r.s("address").isEmpty(), "请输入详细地址");
                a.name = r.s("name");
                a.mobile = r.s("mobile");
                a.postalcode = r.s("postalcode");
                a.provinceid = r.s("provinceid");
                a.cityid = r.s("cityid");
                a.address = r.s("address");
                if (add) {
                    a.id = st.nextId++;
                    u.addresses.add(a);
                }
                if ("1".equals(r.s("isdefault")) || u.addresses.size() == 1) {
                    setDefault(u, a);
                } else {
                    a.isdefault = 0;
                }
                return add ? new Obj().with("id", a.id) : new Obj();
            }
            case "/member-deladdr.htm": {
                State.Address a = address(u, intParam(r, "delid"));
                u.addresses.remove(a);
                if (a.isdefault == 1 && !u.addresses.isEmpty()) setDefault(u, u.addresses.get(0));
                return new Obj();
            }
            case "/member-updefaultaddr.htm":
                setDefault(u, address(u, intParam(r, "getid")));
                return new Obj();
            case "/member-uppwd.htm":
                check(samePwd(r.s("oldpwd"), u.pwd), "原密码错误");
                check(r.s("newpwd").length() == 32, "请输入新密码");
                check(samePwd(r.s("newpwd"), r.s("newpwdconfirm")), "两次输入的密码不一致");
                u.pwd = r.s("newpwd").toLowerCase();
                return new Obj();
            case "/member-uppaypwd.htm":
                check(u.paypwd != null, "您还没有设置交易密码");
                check(samePwd(r.s("oldpaypwd"), u.paypwd), "原交易密码错误");
                check(r.s("newpaypwd").length() == 32, "请输入新交易密码");
                check(samePwd(r.s("newpaypwd"), r.s("newpaypwdconfirm")), "两次输入的交易密码不一致");
                u.paypwd = r.s("newpaypwd").toLowerCase();
                return new Obj();
            case "/member-forgotpaypwd1.htm":
                check(u.isauth == 1, "请先进行投资人认证");
                return new Obj().with("noticemsg", "验证码将发送至手机 " + maskMobile(u.mobile))
                        .with("inputmsg", "请输入" + u.realname.charAt(0) + "*的身份证号码").with("mobile", u.mobile);
            case "/member-forgotpaypwd2.htm":
            case "/member-forgotpaypwd3.htm": {
                check(u.isauth == 1, "请先进行投资人认证");
                checkCode(u.mobile, "1", r.s("smscode"));
                check(r.s("identity").equalsIgnoreCase(u.identity_code), "身份证号码不正确");
                if ("/member-forgotpaypwd2.htm".equals(path)) return new Obj();
                check(r.s("paypwd").length() == 32, "请输入新交易密码");
                check(samePwd(r.s("paypwd"), r.s("paypwdconfirm")), "两次输入的交易密码不一致");
                u.paypwd = r.s("paypwd").toLowerCase();
                useCode(u.mobile, "1");
                return new Obj();
            }
            case "/member-bonuscard.htm": {
                List<String> names = new ArrayList<String>();
                for (State.Bank b : st.banks) names.add(b.name);
                State.BonusCard c = u.bonuscard;
                return new Obj().with("isset", c == null ? 0 : 1).with("realname", u.realname)
                        .with("card", c == null ? "" : maskCard(c.card)).with("branch", c == null ? "" : c.bank_name + " " + c.branch)
                        .with("msg", "分红和提现将转入此卡，卡的开户人须为" + (u.realname.isEmpty() ? "认证投资人" : u.realname) + "本人")
                        .with("branchlist", names);
            }
            case "/member-setbonuscard.htm": {
                check(u.isauth == 1, "请先进行投资人认证");
                check(r.s("card_num").replace(" ", "").matches("\\d{12,19}"), "请输入正确的银行卡号");
                State.Bank bank = st.bank(r.s("bank_name"));
                check(bank != null, "请选择开户银行");
                check(knownCity(r.s("provinceid"), r.s("cityid")), "请选择开户行所在地");
                check(!r.s("branch").isEmpty(), "请输入开户支行");
                State.BonusCard c = new State.BonusCard();
                c.card = r.s("card_num").replace(" ", "");
                c.bank_name = bank.name;
                c.provinceid = r.s("provinceid");
                c.cityid = r.s("cityid");
                c.branch = r.s("branch");
                u.bonuscard = c;
                return new Obj();
            }
            case "/member-rechargelist.htm":
                return records(u.recharges, r);
            case "/member-rewardlist.htm":
                return records(u.rewards, r);
            case "/member-withdrawlist.htm":
                return records(u.withdraws, r);
            case "/sysmsg-index.htm":
                return new Obj().with("list", reversed(u.messages));
            default:
                throw fail("接口不存在");
        }
    }

    private static Obj records(List<Map<String, String>> list, Req r) {
        List<Map<String, String>> all = reversed(list);
        return new Obj().with("list", page(all, r)).with("pages", pages(all));
    }

    private static void setDefault(State.User u, State.Address a) {
        for (State.Address x : u.addresses) x.isdefault = x == a ? 1 : 0;
    }

    private static int intParam(Req r, String name) throws ApiError {
        try {
            return Integer.parseInt(r.s(name));
        } catch (NumberFormatException e) {
            throw fail("地址不存在");
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
