/*
 * Replacement of the app's HTTP API server (test code): version check, home page, SMS codes,
 * login, register and forgotten login password.
 */
package com.briratix.stubserver;

import com.briratix.stubserver.ApiServer.ApiError;
import com.briratix.stubserver.ApiServer.Obj;
import com.briratix.stubserver.ApiServer.Req;
import com.briratix.stubserver.State.Project;

import java.util.ArrayList;
import java.util.List;

final class LoginApi extends Api {
    LoginApi(ApiServer server) {
        super(server);
    }

    @Override
    String[] paths() {
        return new String[]{"/check-index.htm", "/index-index.htm", "/sms-send.htm", "/login-index.htm",
                "/register-index.htm", "/login-forgotpwd.htm", "/login-setpwd.htm"};
    }

    @Override
    Object handle(String path, Req r) throws ApiError {
        switch (path) {
            case "/check-index.htm": {
                String version = r.s("version").isEmpty() ? r.sh("clientversion") : r.s("version");
                boolean old = olderThan(version, st.version.name);
                return new Obj().with("isnew", old ? "0" : "1").with("upcode", old ? st.version.upcode : "0")
                        .with("downurl", url("/app-download.htm")).with("type", st.version.code)
                        .with("msg", old ? "发现新版本 " + st.version.name + "\n" + st.version.msg : "已经是最新版本");
            }
            case "/index-index.htm": {
                List<Obj> banners = new ArrayList<Obj>();
                for (State.Banner b : st.banners) {
                    banners.add(new Obj().with("title", b.title).with("imgurl", url("/img/" + b.img + ".png"))
                            .with("linkurl", b.type == 0 ? url("/project-page-" + b.pid + "-detail.htm") : url(b.link))
                            .with("pid", b.pid).with("type", b.type));
                }
                double bonus = 0;
                for (Project p : st.projects) for (State.Bonus b : p.bonus) bonus += b.amount;
                List<Obj> onlist = new ArrayList<Obj>();
                for (Project p : st.projects) if ("1".equals(p.status) || "2".equals(p.status)) onlist.add(projectInfo(p));
                return new Obj().with("focusimgs", banners).with("onlist", onlist).with("tel", st.tel)
                        .with("stats", new Obj().with("bonus", money(bonus)).with("msg", "已为投资人累计分红 ¥" + money(bonus)));
            }
            case "/sms-send.htm": {
                String mobile = r.s("mobile"), type = r.s("sendtype");
                check(isMobile(mobile), "请输入正确的手机号码");
                if ("0".equals(type)) {
                    check(st.userByMobile(mobile) == null, "该手机号已注册");
                } else if ("1".equals(type)) {
                    check(st.userByMobile(mobile) != null, "该手机号尚未注册");
                } else {
                    throw fail("发送类型错误");
                }
                sendCode(mobile, type);
                return new Obj();
            }
            case "/login-index.htm": {
                State.User u = st.userByMobile(r.s("mobile"));
                check(u != null, "该手机号尚未注册");
                check(samePwd(r.s("pwd"), u.pwd), "密码错误");
                return new Obj().with("userauth", token(u)).with("name", u.realname);
            }
            case "/register-index.htm": {
                String mobile = r.s("mobile"), pwd = r.s("pwd");
                check(isMobile(mobile), "请输入正确的手机号码");
                check(st.userByMobile(mobile) == null, "该手机号已注册");
                check(pwd.length() == 32, "请输入密码");
                check(samePwd(pwd, r.s("pwdconfirm")), "两次输入的密码不一致");
                check("1".equals(r.s("agree")), "请先同意注册协议");
                checkCode(mobile, "0", r.s("smscode"));
                useCode(mobile, "0");
                State.User u = new State.User();
                u.id = st.nextId++;
                u.mobile = mobile;
                u.pwd = pwd.toLowerCase();
                st.users.add(u);
                return new Obj().with("userauth", token(u)).with("name", "");
            }
            case "/login-forgotpwd.htm": {
                check(st.userByMobile(r.s("mobile")) != null, "该手机号尚未注册");
                checkCode(r.s("mobile"), "1", r.s("smscode"));
                return new Obj();
            }
            case "/login-setpwd.htm": {
                State.User u = st.userByMobile(r.s("mobile"));
                check(u != null, "该手机号尚未注册");
                checkCode(u.mobile, "1", r.s("smscode"));
                check(r.s("pwd").length() == 32, "请输入新密码");
                check(samePwd(r.s("pwd"), r.s("pwdconfirm")), "两次输入的密码不一致");
                u.pwd = r.s("pwd").toLowerCase();
                useCode(u.mobile, "1");
                return new Obj();
            }
            default:
                throw fail("接口不存在");
        }
    }

    /** Dotted version names compared number by number; an unreadable one counts as old. */
    static boolean olderThan(String client, String current) {
        String[] a = client.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            try {
                x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D.*", "")) : 0;
            } catch (NumberFormatException e) {
                return true;
            }
            if (x != y) return x < y;
        }
        return false;
    }
}
