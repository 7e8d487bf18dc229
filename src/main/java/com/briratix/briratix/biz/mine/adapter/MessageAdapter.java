/*
 * Lists messages as rows showing an add time and the message text. Each row's views are looked up
 * once and reused through a holder kept in the row's tag.
 */
package com.briratix.briratix.biz.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.user.MessageList;
import com.briratix.briratix.ui.adapter.BaseListAdapter;

public class MessageAdapter extends BaseListAdapter<MessageList.MessageInfo> {

    public static class MessageViewHolder {
        public TextView timeText;
        public TextView msgText;
    }

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        // The layout is inflated and its views cached only when no row is offered for reuse. A
        // reused row's holder comes from its tag, so the tag and the holder type must stay paired.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.message_item, null);

            holder = new MessageViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.message_item_time);
            holder.msgText = (TextView) convertView.findViewById(R.id.message_item_msg);

            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        MessageList.MessageInfo messageInfo = getItem(position);

        // With a null item the row keeps the text from whatever message it showed before.
        if (messageInfo != null) {
            holder.timeText.setText(messageInfo.getAddtime());
            holder.msgText.setText(messageInfo.getMsg());
        }

        return convertView;
    }
}
