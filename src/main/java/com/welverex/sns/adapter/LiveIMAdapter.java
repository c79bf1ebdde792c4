/*
 * Renders live-room chat messages as single TextView rows and picks the colors from the message
 * type string. Types 1, 4 and 6 build a SpannableString from a space-prefixed name followed by the
 * content and color both parts with shared spans. appendBadge then draws a super-VIP, VIP or level
 * badge over the leading space. Types 3 and 5 show only the content in one solid color. A level
 * badge is a GradeView drawn off-screen into a bitmap by viewToBitmap.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.bean.LiveIMMsg;
import com.welverex.sns.view.DrawableSpan;
import com.welverex.sns.view.GradeView;

import java.util.List;

public class LiveIMAdapter extends BaseAdapter {

    private Context context;
    private List<LiveIMMsg> messages;
    private LayoutInflater inflater;

    /**
     * The color spans are built once in the constructor and reused on every row's SpannableString,
     * so no new spans are made for each bind.
     */
    private ForegroundColorSpan blueSpan;
    private ForegroundColorSpan whiteSpan;
    private ForegroundColorSpan cyanSpan;
    private ForegroundColorSpan goldSpan;
    /**
     * Plain int form of the gold color, used with setTextColor for type 5, where no span is
     * applied.
     */
    private int goldColor;

    public LiveIMAdapter(Context context, List<LiveIMMsg> messages) {
        super();
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
        blueSpan = new ForegroundColorSpan(Color.parseColor("#8CCDFF"));
        whiteSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        cyanSpan = new ForegroundColorSpan(Color.parseColor("#57F9FF"));
        goldSpan = new ForegroundColorSpan(Color.parseColor("#FFD776"));
        goldColor=Color.parseColor("#FFD776");
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated, and its TextView cached in a tag holder, only when there is no
        // recycled view to reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.game_live_im_list_item, null);
            holder = new ViewHolder();
            holder.messageText = view.findViewById(R.id.message_tv);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        LiveIMMsg msg = messages.get(i);
        // The leading space is a placeholder: appendBadge puts its badge span over character 0, so
        // the name itself is not covered.
        String nkname = " " + msg.getName();
        String content = msg.getMessage();
        if ("3".equals(msg.getType())) {
            holder.messageText.setText(content);
            holder.messageText.setTextColor(Color.parseColor("#57F9FF"));
        }
        else if ("1".equals(msg.getType())) {
            // Example: name Amy and content hi give an nkname of length 4 and the text ' Amy：hi'.
            // Blue covers 0 to 5, which is the name plus the full-width colon, and white covers 5
            // to 7. Together the spans cover the whole text, so the view's base text color never
            // shows through.
            SpannableString spannableString = new SpannableString(nkname + "：" + content);
            spannableString.setSpan(blueSpan, 0, nkname.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(whiteSpan, nkname.length() + 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            appendBadge(msg, spannableString);
            holder.messageText.setText(spannableString);
        }
        else if ("4".equals(msg.getType())) {
            // Same span split as type 1, but with a plain space as the separator, which the blue
            // span covers, and cyan content.
            SpannableString spannableString = new SpannableString(nkname + " " + content);
            spannableString.setSpan(blueSpan, 0, nkname.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(cyanSpan, nkname.length() + 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            appendBadge(msg, spannableString);
            holder.messageText.setText(spannableString);
        }
        else if ("5".equals(msg.getType())) {
            holder.messageText.setTextColor(goldColor);
            holder.messageText.setText(content);
        }
        else if ("6".equals(msg.getType())) {
            SpannableString spannableString = new SpannableString(nkname + " " + content);
            // Gold name instead of blue; otherwise the same as type 4.
            spannableString.setSpan(goldSpan, 0, nkname.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(cyanSpan, nkname.length() + 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            appendBadge(msg, spannableString);
            holder.messageText.setText(spannableString);
        }

        return view;
    }

    private void appendBadge(LiveIMMsg msg, SpannableString spannableString){
        // At most one badge is drawn: super VIP wins over VIP, which wins over the level badge. A
        // user with none of these and an empty level keeps the plain leading space.
        if ("1".equals(msg.getIs_svip())) {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.super_vip_flag);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            spannableString.setSpan(new DrawableSpan(drawable), 0, 1, 1);
        }
        else if ("1".equals(msg.getIs_vip())) {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.vip_flag);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            spannableString.setSpan(new DrawableSpan(drawable), 0, 1, 1);
        }
        else {
            if (!TextUtils.isEmpty(msg.getLevel())) {
                GradeView gradeView = new GradeView(context);
                // The first argument is true only when the user type is the string 2.
                gradeView.setLevel("2".equals(msg.getUser_type()), msg.getLevel());
                Bitmap bitmap = viewToBitmap(gradeView);
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                spannableString.setSpan(new DrawableSpan(drawable), 0, 1, 1);
            }
        }
    }

    public Bitmap viewToBitmap(View view) {
        // The GradeView is never attached to a window, so it is measured with unconstrained specs
        // and laid out at its measured size before its drawing cache is built.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    class ViewHolder {
        TextView messageText;
    }
}
