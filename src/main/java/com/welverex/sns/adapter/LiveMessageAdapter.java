/*
 * Feeds a live-room message list, held by reference, to a ListView and styles each message by its
 * type string. Types "2" and "3" show only the message, in a flat colour. Types "0" and "1" show
 * "name：content" with the name part white and the content blue or pink. Type "5" shows only the
 * content, covered by goldSpan.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.bean.LiveIMMsg;

import java.util.List;

public class LiveMessageAdapter extends BaseAdapter {
    private List<LiveIMMsg> messages;
    private Context context;
    /**
     * Each span is created once and reused on every row's text.
     */
    private ForegroundColorSpan whiteSpan, blueSpan, pinkSpan, goldSpan;


    private LayoutInflater inflater;

    public LiveMessageAdapter(Context context, List<LiveIMMsg> messages) {
        this.context = context;
        this.messages = messages;
        whiteSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        blueSpan = new ForegroundColorSpan(Color.parseColor("#FF8CCDFF"));
        pinkSpan = new ForegroundColorSpan(Color.parseColor("#FFFF87AF"));
        goldSpan = new ForegroundColorSpan(Color.parseColor("#FFD776"));

        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageTextHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout params are not applied.
            convertView = inflater.inflate(R.layout.live_message_rv_item, null);
            holder = new MessageTextHolder();
            holder.textView = convertView.findViewById(R.id.text_view);
            convertView.setTag(holder);
        } else {
            holder = (MessageTextHolder) convertView.getTag();
        }
        LiveIMMsg message = messages.get(position);
        // Type "2" sets the whole view's text colour instead of using spans; type "3" below does
        // the same with another colour.
        if ("2".equals(message.getType())) {
            String system = message.getMessage();
            holder.textView.setTextColor(Color.parseColor("#FFFF87AF"));
            holder.textView.setText(system);
        } else if ("3".equals(message.getType())) {
            String content = message.getMessage();
            holder.textView.setTextColor(Color.parseColor("#FF57F9FF"));
            holder.textView.setText(content);
        } else {
            String name = message.getName();
            String content = message.getMessage();
            if ("0".equals(message.getType())) {
                SpannableString spannableString;
                // A full-width colon joins name and content. For the name "ab", the white span
                // covers indices 0 to 3 exclusive, which is "ab：", and the blue span covers the
                // rest.
                spannableString = new SpannableString(name + "：" + content);
                spannableString.setSpan(whiteSpan, 0, name.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(blueSpan, name.length() + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.textView.setText(spannableString);
            } else if ("1".equals(message.getType())) {
                SpannableString spannableString;
                spannableString = new SpannableString(name + "：" + content);
                spannableString.setSpan(whiteSpan, 0, name.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(pinkSpan, name.length() + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.textView.setText(spannableString);
            } else if ("5".equals(message.getType())) {
                SpannableString spannableString;
                // Type "5" drops the name and colours the whole content with goldSpan.
                spannableString = new SpannableString(content);
                spannableString.setSpan(goldSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.textView.setText(spannableString);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's single TextView so recycled rows skip findViewById.
     */
    class MessageTextHolder {

        TextView textView;
    }
}
