/*
 * Replacement of the app's HTTP API server (test code): account balance, recharge cards, quick
 * recharge with an SMS code, and withdrawal to the bonus card.
 */
package com.briratix.stubserver;

import com.briratix.stubserver.ApiServer.ApiError;
import com.briratix.stubserver.ApiServer.Obj;
import com.briratix.stubserver.ApiServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class MoneyApi extends Api {
    static final double LIMIT = 50000;

    MoneyApi(ApiServer server) {
        super(server);
    }

    @Override
    String[] paths() {
        return new String[]{"/member-account.htm", "/recharge-quick.htm", "/recharge-addbank.htm", "/recharge-banksms.htm",
                "/recharge-bankconfirm.htm", "/recharge-quickv.htm", "/recharge-quicks.htm", "/withdraw-index.htm",
                "/withdraw-apply.htm"};
    }

    @Override
    Object handle(String path, Req r) throws ApiError {
        State.User u = user(r);
        switch (path) {
            case "/member-account.htm":
                return new Obj().with("balance", money(u.balance)).with("frozen", money(u.frozen))
                        .with("isbind", u.bonuscard == null ? 0 : 1).with("withdraw", u.balance);
            case "/recharge-quick.htm": {
                List<Obj> cards = new ArrayList<Obj>(), def = new ArrayList<Obj>();
                for (State.Card c : u.cards) {
                    Obj o = bankInfo(st.bank(c.bank)).with("card", maskCard(c.card)).with("cardid", c.cardid)
                            .with("cardstr", st.bank(c.bank).name + "（尾号" + tail(c.card) + "）").with("isdefault", c.isdefault);
                    cards.add(o);
                    if (c.isdefault == 1) def.add(o);
                }
                return banks(new Obj()).with("balance", money(u.balance)).with("bindcardlist", cards).with("defaultcard", def)
                        .with("isbindcard", cards.isEmpty() ? 0 : 1).with("limit", LIMIT)
                        .with("msg", "单笔充值限额 ¥" + money(LIMIT)).with("addinfo", "添加银行卡后即可快捷充值");
            }
            case "/recharge-addbank.htm":
                return banks(new Obj()).with("firstchargeinfo", base64("<p>首次充值需绑定本人银行卡，验证码将发送至银行预留手机。</p>"));
            case "/recharge-banksms.htm":
            case "/recharge-bankconfirm.htm": {
                State.Bank bank = st.bank(r.s("card_bank"));
                check(bank != null, "请选择银行");
                String no;
                try {
                    no = new String(Base64.getMimeDecoder().decode(r.s("card_no")), StandardCharsets.UTF_8).replace(" ", "").trim();
                } catch (IllegalArgumentException e) {
                    no = "";
                }
                check(no.matches("\\d{12,19}"), "请输入正确的银行卡号");
                check(isMobile(r.s("card_phone")), "请输入银行预留手机号码");
                for (State.Card c : u.cards) check(!c.card.equals(no), "该银行卡已绑定");
                if ("/recharge-banksms.htm".equals(path)) {
                    check(u.isauth == 1, "请先进行投资人认证");
                    State.Card c = new State.Card();
                    c.userid = u.id;
                    c.bank = bank.code;
                    c.card = no;
                    c.phone = r.s("card_phone");
                    String token = randomToken();
                    st.bankTokens.put(token, c);
                    sendCode(c.phone, "bank");
                    return new Obj().with("banktoken", token);
                }
                State.Card c = st.bankTokens.get(r.s("banktoken"));
                check(c != null && c.userid == u.id && c.card.equals(no) && c.bank.equals(bank.code)
                        && c.phone.equals(r.s("card_phone")), "请重新获取验证码");
                checkCode(c.phone, "bank", r.s("verfycode"));
                useCode(c.phone, "bank");
                st.bankTokens.remove(r.s("banktoken"));
                c.cardid = "" + st.nextId++;
                c.isdefault = u.cards.isEmpty() ? 1 : 0;
                u.cards.add(c);
                return new Obj();
            }
            case "/recharge-quickv.htm": {
                State.Card c = card(u, r);
                double amount = amount(r, "amount");
                if (amount > LIMIT) throw new ApiError(1, "超出单笔限额", new Obj().with("message", "单笔充值不能超过 ¥" + money(LIMIT)));
                State.Trade t = new State.Trade();
                t.cardid = c.cardid;
                t.phone = c.phone;
                t.amount = amount;
                st.trades.put(u.id, t);
                sendCode(c.phone, "recharge");
                return new Obj().with("message", "验证码已发送至手机 " + maskMobile(c.phone));
            }
            case "/recharge-quicks.htm": {
                State.Card c = card(u, r);
                double amount = amount(r, "amount");
                State.Trade t = st.trades.get(u.id);
                if (t == null || !t.cardid.equals(c.cardid) || t.amount != amount) {
                    throw new ApiError(1, "请重新获取验证码", new Obj().with("message", "请重新获取验证码"));
                }
                if (!r.s("trade_code").equals(st.sms.get(t.phone + "|recharge"))) {
                    throw new ApiError(1, "验证码错误", new Obj().with("message", "验证码错误"));
                }
                useCode(t.phone, "recharge");
                st.trades.remove(u.id);
                u.balance += amount;
                u.recharges.add(rec("type", "快捷充值", "income", "+" + money(amount), "balance", money(u.balance), "addtime", now()));
                return new Obj().with("message", "充值成功").with("amount", money(amount)).with("balance", money(u.balance));
            }
            case "/withdraw-index.htm":
            case "/withdraw-apply.htm": {
                State.BonusCard c = u.bonuscard;
                check(c != null, "请先设置分红卡");
                Obj card = new Obj().with("branch", c.bank_name + " " + c.branch).with("card", maskCard(c.card));
                if ("/withdraw-index.htm".equals(path)) {
                    return card.with("amount", money(u.balance)).with("msg", "提现将在1-3个工作日内转入您的分红卡");
                }
                double amount = amount(r, "amount");
                check(amount <= u.balance, "提现金额不能超过可提现金额 ¥" + money(u.balance));
                u.balance -= amount;
                u.frozen += amount;
                u.withdraws.add(rec("type", "提现申请", "addtime", now(), "amount", money(amount)));
                return card.with("amount", money(amount));
            }
            default:
                throw fail("接口不存在");
        }
    }

    private static State.Card card(State.User u, Req r) throws ApiError {
        for (State.Card c : u.cards) if (c.cardid.equals(r.s("cardid"))) return c;
        throw fail("请选择银行卡");
    }

    private Obj bankInfo(State.Bank b) {
        return new Obj().with("code", b.code).with("icon", url("/img/bank-" + b.code + ".png")).with("id", b.id)
                .with("info", b.info).with("name", b.name).with("spell", b.spell);
    }

    /** banklist (A-Z by spell), hotbanklist and chargeinfo. */
    private Obj banks(Obj o) {
        List<Obj> all = new ArrayList<Obj>(), hot = new ArrayList<Obj>();
        List<State.Bank> sorted = new ArrayList<State.Bank>(st.banks);
        sorted.sort(new java.util.Comparator<State.Bank>() {
            @Override
            public int compare(State.Bank a, State.Bank b) {
                return a.spell.compareTo(b.spell);
            }
        });
        for (State.Bank b : sorted) all.add(bankInfo(b));
        for (String code : st.hotbanks) hot.add(bankInfo(st.bank(code)));
        return o.with("banklist", all).with("hotbanklist", hot)
                .with("chargeinfo", base64("<p>充值免手续费，单笔限额 ¥" + money(LIMIT) + "，充值金额实时到账。</p>"));
    }

    private static String base64(String html) {
        return Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
    }
}
