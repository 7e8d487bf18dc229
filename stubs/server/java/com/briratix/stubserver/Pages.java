/*
 * Replacement of the app's HTTP API server (test code): the plain HTML pages behind the web links
 * it hands out (help, contracts, project tabs, reports, certification, download), and solid
 * colour PNG images for banners, covers, tag icons, bank icons and reports.
 */
package com.briratix.stubserver;

import com.briratix.stubserver.State.Order;
import com.briratix.stubserver.State.Project;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Pages {
    private static final Pattern HELP = Pattern.compile("/help-index(?:-type-(\\w+))?\\.htm");
    private static final Pattern CONTRACT = Pattern.compile("/contract-index-id-(p?)(\\d+)\\.htm");
    private static final Pattern PROJECT = Pattern.compile("/project-page-(\\d+)-(detail|financing|remuneration|share)\\.htm");
    private static final Pattern REPORT = Pattern.compile("/report-(\\d+)-(\\w+)\\.htm");

    private final ApiServer server;
    private final State st;

    Pages(ApiServer server) {
        this.server = server;
        this.st = server.state;
    }

    /** The page for the path, or null. */
    String page(String path) {
        Matcher m;
        if ((m = HELP.matcher(path)).matches()) {
            String type = m.group(1) == null ? "" : m.group(1);
            if (type.isEmpty()) {
                return html("帮助中心", "<ul><li><a href=\"/help-index-type-center.htm\">新手指南</a></li>"
                        + "<li><a href=\"/help-index-type-agreement.htm\">注册协议</a></li>"
                        + "<li><a href=\"/help-index-type-risk.htm\">风险提示</a></li></ul><p>客服电话：" + esc(st.tel) + "</p>");
            }
            if ("center".equals(type)) {
                return html("新手指南", "<ol><li>注册并登录</li><li>完成投资人认证</li><li>绑定银行卡并充值</li>"
                        + "<li>选择融资中的项目认购</li><li>设置分红卡，按期获得分红</li></ol>");
            }
            if ("agreement".equals(type)) {
                return html("注册协议", "<p>用户注册即表示同意遵守平台的各项规则，并对所提供信息的真实性负责。</p>");
            }
            if ("risk".equals(type)) {
                return html("风险提示", "<p>股权众筹投资存在本金损失的风险，请根据自身风险承受能力谨慎投资。</p>");
            }
            return null;
        }
        if ((m = CONTRACT.matcher(path)).matches()) {
            Project p = null;
            String body = "";
            if (m.group(1).isEmpty()) {
                for (Order o : st.orders) {
                    if (("" + o.id).equals(m.group(2))) {
                        p = st.project(o.pid);
                        body = "<p>投资人：" + esc(st.user(o.userid).realname) + "</p><p>认购份数：" + o.num
                                + " 份</p><p>认购金额：¥" + Api.money(o.amount) + "</p>";
                    }
                }
            } else {
                p = st.project(m.group(2));
            }
            // the app builds the project's contract link from the bare pid (HelpLinks.contractUrl)
            if (p == null && m.group(1).isEmpty()) p = st.project(m.group(2));
            if (p == null) return null;
            return html("投资协议", "<p>项目：" + esc(p.title) + "</p><p>每份金额：¥" + Api.money(p.peramount) + "</p>" + body
                    + "<p>投资人自愿认购本项目份额，并按约定比例享有项目分红。</p>");
        }
        if ((m = PROJECT.matcher(path)).matches()) {
            Project p = st.project(m.group(1));
            if (p == null) return null;
            String kind = m.group(2);
            if ("financing".equals(kind)) {
                return html(p.title + " - 融资计划", "<p>融资总额：¥" + Api.money(p.peramount * p.totalcopies) + "</p><p>每份金额：¥"
                        + Api.money(p.peramount) + "</p><p>总份数：" + p.totalcopies + " 份</p><p>已认购：" + st.taken(p) + " 份</p>");
            }
            if ("remuneration".equals(kind)) {
                StringBuilder s = new StringBuilder("<p>预期年化分红：" + esc(p.ratio) + "</p><ul>");
                for (State.Bonus b : p.bonus) {
                    s.append("<li>").append(esc(b.batch)).append(" ").append(esc(b.addtime)).append(" ¥").append(Api.money(b.amount)).append("</li>");
                }
                return html(p.title + " - 投资回报", s.append("</ul>").toString());
            }
            return html(p.title, "<img src=\"" + server.base() + "/img/" + p.cover + ".png\" width=\"100%\"/><p>发起人："
                    + esc(p.originator) + "</p><p>行业：" + esc(p.industry) + "</p><p>地址：" + esc(p.address) + "</p><p>"
                    + esc(p.content) + "</p>");
        }
        if ((m = REPORT.matcher(path)).matches()) {
            Project p = st.project(m.group(1));
            if (p == null) return null;
            for (State.Report rep : p.reports) {
                if (rep.id.equals(m.group(2))) {
                    return html(p.title + " 经营报告", "<p>报告期：" + esc(rep.startdate) + " 至 " + esc(rep.enddate)
                            + "</p><p>本期经营正常，营业收入与成本情况详见附表。</p>");
                }
            }
            return null;
        }
        if ("/auth-index.htm".equals(path)) {
            return html("投资人认证", "<p>请在客户端“我的”页面中完成投资人认证：填写真实姓名、身份证号码、常住地和投资人身份。</p>");
        }
        if ("/app-download.htm".equals(path)) {
            return html("下载新版本", "<p>最新版本：" + esc(st.version.name) + "</p><p>" + esc(st.version.msg) + "</p>");
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A solid PNG whose colour comes from the name; wide for banners, covers and reports, square otherwise. */
    static byte[] png(String name) throws IOException {
        boolean wide = name.startsWith("banner") || name.startsWith("cover") || name.startsWith("bonusreport");
        BufferedImage img = new BufferedImage(wide ? 640 : 96, wide ? 320 : 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
