/*
 * Lists the user's bound cards from the RechargeQuick response passed in the launching Intent, and
 * returns the tapped card to the caller through setResult under CARD_INFO_KEY. start stores the
 * response under RECHARGE_INFO_KEY and starts this screen for a result. onCreate reads the
 * response back, points cards at its bind card list and refreshes CardAdapter, which draws an
 * icon, a card string and an info line per row. addOnClick leads into the add-card flow instead of
 * returning a card.
 */
package com.briratix.briratix.biz.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.user.RechargeQuick;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.ImageUtil;
import com.briratix.briratix.util.Util;

import java.util.ArrayList;

public class BindCardActivity extends BaseActivity {

    /**
     * Public extra key the caller reads from the result Intent to get the chosen CardInfo.
     */
    public static final String CARD_INFO_KEY = "CardInfo";
    private static final String RECHARGE_INFO_KEY = "RechargeInfo";

    private ListView cardList = null;
    private RechargeQuick.RechargeQuickResponseData data = null;
    /**
     * Null until onCreate assigns it from data, and it stays null when no response was passed. The
     * adapter reads it through Util.
     */
    private ArrayList<RechargeQuick.CardInfo> cards = null;

    private CardAdapter adapter = null;

    public static void start(BaseActivity activity, int requestCode, RechargeQuick.RechargeQuickResponseData data) {
        Intent intent = new Intent(activity, BindCardActivity.class);
        intent.putExtra(RECHARGE_INFO_KEY, data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        data = (RechargeQuick.RechargeQuickResponseData) getIntent().getSerializableExtra(RECHARGE_INFO_KEY);

        cardList = (ListView) findViewById(R.id.bind_card_list);

        adapter = new CardAdapter();

        cardList.setAdapter(adapter);

        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added, so position maps straight to an index in cards.
                RechargeQuick.CardInfo info = (RechargeQuick.CardInfo) adapter.getItem(position);
                if (info != null) {
                    Intent intent = new Intent();
                    intent.putExtra(CARD_INFO_KEY, info);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });
        
        if (data != null) {
            // Raw cast of the response list; each item is cast to CardInfo when the adapter or
            // click listener reads it.
            cards = (ArrayList) data.getBindcardlist();
        }
        adapter.notifyDataSetChanged();

        // The list comes from the Intent and no request is made here, so the refreshing indicator
        // is switched off at once.
        setRefreshing(false);
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no card.
     */
    public void finishOnClick(View view) {
        finish();
    }

    /**
     * Opens the first add-card step only when a response was passed in. This screen stays open and
     * keeps the cards it read at creation.
     */
    public void addOnClick(View view) {
        if (data != null) {
            RechargeAddCardStep1Activity.start(activity);
        }
    }

    @Override
    public Object getPageTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_card;
    }

    private class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Util.getCount(cards);
        }

        @Override
        public Object getItem(int position) {
            return Util.getItem(cards, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.bind_card_item, null);
                holder = new CardViewHolder();

                holder.icon = (ImageView) convertView.findViewById(R.id.bind_card_item_icon);
                holder.name = (TextView) convertView.findViewById(R.id.bind_card_item_name);
                holder.hint = (TextView) convertView.findViewById(R.id.bind_card_item_hint);

                convertView.setTag(holder);
            } else {
                holder = (CardViewHolder) convertView.getTag();
            }

            RechargeQuick.CardInfo info = (RechargeQuick.CardInfo) getItem(position);
            // A null item skips binding, so a recycled row keeps whatever it last showed.
            if (info != null) {
                ImageUtil.displayImage(info.getIcon(), holder.icon);
                holder.name.setText(info.getCardstr());
                holder.hint.setText(info.getInfo());
            }
            return convertView;
        }

        public class CardViewHolder {
            public ImageView icon;
            public TextView name;
            public TextView hint;
        }
    }

}
