/*
 * Shows a list of banks taken from the RechargeAddBank response passed in the launching Intent,
 * and hands the tapped bank back to the caller through setResult. start stores the response under
 * RECHARGE_INFO_KEY and launches for a result. onCreate reads the response back and fills
 * bankInfos with hot banks first, all labelled "热", then the regular banks with their own spell
 * values. It also builds a parallel sections list for IndexBar. BankAdapter reads the shared
 * bankInfos and compares each row's spell with its neighbours, so list order alone decides which
 * rows share a header.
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
import com.briratix.briratix.api.user.RechargeAddBank;
import com.briratix.briratix.api.user.RechargeQuick;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.view.IndexBar;
import com.briratix.briratix.util.ImageUtil;
import com.briratix.briratix.util.Util;

import java.util.ArrayList;

public class BankActivity extends BaseActivity {

    /**
     * Extra key under which the chosen BankInfo is returned in the result Intent. It is public so
     * the caller can read it in onActivityResult.
     */
    public static final String BANK_INFO_KEY = "BankInfo";
    private static final String RECHARGE_INFO_KEY = "RechargeInfo";

    private ListView bankList = null;
    private IndexBar indexBar = null;
    private TextView indicator = null;
    /**
     * Filled from the Intent in onCreate. If the extra is missing it stays null, and the list and
     * IndexBar are left unfilled.
     */
    private RechargeAddBank.RechargeAddBankResponseData data = null;
    /**
     * Backing list for BankAdapter, with hot banks first and then regular banks. Index i here
     * matches index i of the sections list given to IndexBar.
     */
    private ArrayList<RechargeQuick.BankInfo> bankInfos = new ArrayList<RechargeQuick.BankInfo>();
    
    private BankAdapter adapter = null;

    /**
     * Must be started for a result. The caller gets RESULT_OK with BANK_INFO_KEY only when a row
     * is tapped; leaving by back sets no result.
     */
    public static void start(BaseActivity activity, int requestCode, RechargeAddBank.RechargeAddBankResponseData data) {
        Intent intent = new Intent(activity, BankActivity.class);
        intent.putExtra(RECHARGE_INFO_KEY, data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        data = (RechargeAddBank.RechargeAddBankResponseData) getIntent().getSerializableExtra(RECHARGE_INFO_KEY);
        
        bankList = (ListView) findViewById(R.id.bank_list);
        indexBar = (IndexBar) findViewById(R.id.bank_indexbar);
        indicator = (TextView) findViewById(R.id.bank_indexbar_indicator);
        
        adapter = new BankAdapter();
        bankList.setAdapter(adapter);
        
        bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // No header views are added to this ListView, so position indexes bankInfos
                // directly.
                RechargeQuick.BankInfo info = (RechargeQuick.BankInfo) adapter.getItem(position);
                if (info != null) {
                    Intent intent = new Intent();
                    intent.putExtra(BANK_INFO_KEY, info);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
            
        });
        
        if (data != null) {
            ArrayList<String> sections = new ArrayList<String>();
            if (Util.getCount(data.getHotbanklist()) > 0) {
                ArrayList<RechargeQuick.BankInfo> hotBanks = data.getHotbanklist();
                for (RechargeQuick.BankInfo info : hotBanks) {
                    // One section entry is added per bank, not per group, so sections stays
                    // index-aligned with bankInfos. For example, three hot banks followed by banks
                    // with spells A, A, B give sections [热, 热, 热, A, A, B].
                    sections.add("热");
                    // Overwriting the spell makes every hot bank compare equal in the adapter, so
                    // they form one group under a single "热" header.
                    info.setSpell("热");
                }
                bankInfos.addAll(hotBanks);
            }
            
            if (Util.getCount(data.getBanklist()) > 0) {
                ArrayList<RechargeQuick.BankInfo> banks = data.getBanklist();
                for (RechargeQuick.BankInfo info : banks) {
                    // Regular banks keep their own spell. Only consecutive rows with an equal
                    // spell share a header, so grouping follows the order of banklist as received.
                    sections.add(info.getSpell());
                }
                bankInfos.addAll(banks);
            }
            indexBar.setTargets(sections, bankList, indicator);
        }
        
        // Runs even when data is null, and then shows an empty list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public Object getPageTitle() {
        return "银行";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank;
    }

    private class BankAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            return Util.getCount(bankInfos);
        }

        @Override
        public Object getItem(int position) {
            return Util.getItem(bankInfos, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.bank_item, null);
                holder = new BankViewHolder();
                
                holder.icon = (ImageView) convertView.findViewById(R.id.bank_item_icon);
                holder.indicator = (TextView) convertView.findViewById(R.id.bank_item_indicator);
                holder.name = (TextView) convertView.findViewById(R.id.bank_item_name);
                holder.divider = convertView.findViewById(R.id.bank_item_divider);
                
                convertView.setTag(holder);
            } else {
                holder = (BankViewHolder) convertView.getTag();
            }
            
            // The neighbours decide grouping. At the first and last rows, position - 1 and
            // position + 1 fall outside bankInfos, and the null checks below treat a null
            // neighbour as a group edge.
            RechargeQuick.BankInfo info = (RechargeQuick.BankInfo) getItem(position);
            RechargeQuick.BankInfo preInfo = (RechargeQuick.BankInfo) getItem(position - 1);
            RechargeQuick.BankInfo nextInfo = (RechargeQuick.BankInfo) getItem(position + 1);
            if (info != null) {
                // The header shows only on the first row of a run of equal spells. For example,
                // spells A, A, B show headers on rows 0 and 2 and hide it on row 1.
                if (preInfo != null && preInfo.getSpell() != null && preInfo.getSpell().equals(info.getSpell())) {
                    holder.indicator.setVisibility(View.GONE);
                } else {
                    holder.indicator.setVisibility(View.VISIBLE);
                    holder.indicator.setText(info.getSpell());
                }
                
                ImageUtil.displayImage(info.getIcon(), holder.icon);
                holder.name.setText(info.getName());
                // The divider shows only when the next row is in the same group, so it is hidden
                // on a group's last row, just before the next header.
                if (nextInfo != null && nextInfo.getSpell() != null && nextInfo.getSpell().equals(info.getSpell())) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.GONE);
                }
            }
            
            return convertView;
        }
        
        public class BankViewHolder {
            public ImageView icon;
            public TextView indicator;
            public TextView name;
            public View divider;
        }
        
    }
}
