/*
 * Sends and registers in-app broadcasts through LocalBroadcastManager, so the intents never leave
 * this process. Each sender builds an Intent whose action is a fixed string and, for some, adds
 * one extra under a fixed key. A receiver must register a filter for that same action string and
 * read the same key. A receiver registered here must later be unregistered with the same receiver
 * object.
 */
package com.briratix.briratix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.briratix.briratix.api.user.AddressList;
import com.briratix.briratix.api.user.GetBonusCard;

/**
 * 应用内广播（注册与发送都走 LocalBroadcastManager）
 */
public class BroadcastUtil {

    /**
     * Registration goes to the per-process LocalBroadcastManager instance, so only intents sent
     * through send() below reach the receiver, never system broadcasts.
     */
    public static void registerBroadcastReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Convenience form that matches a single action string, such as "BroadcastGoTab".
     */
    public static void registerBroadcastReceiver(Context context, BroadcastReceiver receiver, String action) {
        registerBroadcastReceiver(context, receiver, new IntentFilter(action));
    }

    /**
     * Must get the same receiver instance that was registered, or the manager keeps holding it and
     * keeps delivering to it.
     */
    public static void unregisterBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Every sender funnels through here. LocalBroadcastManager delivers to matching receivers
     * later on the main thread, not inside this call.
     */
    private static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 登录成功
    public static void sendBroadcastLogin(Context context) {
        send(context, new Intent("BroadcastLogin"));
    }

    // 注销登录
    public static void sendBroadcastLogout(Context context) {
        send(context, new Intent("BroadcastLogout"));
    }

    // 回到首页
    public static void sendBroadcastGoHome(Context context) {
        send(context, new Intent("BroadcastGoHome"));
    }

    // 切换到指定 tab
    public static void sendBroadcastGoTab(Context context, int index) {
        Intent intent = new Intent("BroadcastGoTab");
        // Receivers read the index back under "TabIndex"; sender and receiver must use exactly the
        // same key string.
        intent.putExtra("TabIndex", index);
        send(context, intent);
    }

    // 地址数量变化
    public static void sendBroadcastAddressCount(Context context, int count) {
        Intent intent = new Intent("BroadcastAddressCount");
        // The new count travels under "AddressCount"; a receiver that reads it with a missing-key
        // default gets that default when the extra is absent.
        intent.putExtra("AddressCount", count);
        send(context, intent);
    }

    // 认证成功
    public static void sendBroadcastAuthenticationSuccess(Context context) {
        send(context, new Intent("BroadcastAuthenticationSuccess"));
    }

    // 新增地址
    public static void sendBroadcastAddAddress(Context context, AddressList.AddressInfo info) {
        Intent intent = new Intent("BroadcastAddAddress");
        // putExtra only accepts this object because its type is Serializable or Parcelable, so the
        // receiver gets the object back under "AddressInfo" through the matching getter.
        intent.putExtra("AddressInfo", info);
        send(context, intent);
    }

    // 修改地址
    public static void sendBroadcastUpdateAddress(Context context, AddressList.AddressInfo info) {
        Intent intent = new Intent("BroadcastUpdateAddress");
        intent.putExtra("AddressInfo", info);
        send(context, intent);
    }

    // 添加分红卡
    public static void sendBroadcastAddBonusCard(Context context, GetBonusCard.GetBonusCardResponseData info) {
        Intent intent = new Intent("BroadcastAddBonusCard");
        // The bonus card data travels under "BonusCardInfo"; it must be read back with the getter
        // that matches its Serializable or Parcelable type.
        intent.putExtra("BonusCardInfo", info);
        send(context, intent);
    }

    // 分享成功
    public static void sendBroadcastShareSuccess(Context context, String platform) {
        Intent intent = new Intent("BroadcastShareSuccess");
        // The platform string travels under the key "platform"; it may be null, and then the
        // receiver reads null.
        intent.putExtra("platform", platform);
        send(context, intent);
    }

    // 退出应用
    public static void sendBroadcastExit(Context context) {
        send(context, new Intent("BroadcastExit"));
    }

    // 绑定银行卡成功
    public static void sendBroadcastAddBankCardSuccess(Context context) {
        send(context, new Intent("BroadcastAddBankCardSuccess"));
    }
}
