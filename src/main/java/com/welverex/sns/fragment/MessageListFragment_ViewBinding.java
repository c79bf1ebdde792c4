/*
 * Wires a MessageListFragment to its inflated layout. The constructor finds each required view by
 * id, casts it and stores it in the fragment's fields. It also attaches debounced listeners that
 * forward taps on the delete icon to deletGreetPeople and taps on the search row to searchOnClick.
 * Both clicked views are also kept here, so unbind can detach their listeners after clearing the
 * fragment fields; unbind may run only once.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleHeadImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MessageListFragment_ViewBinding implements Unbinder {
  private MessageListFragment target;

  /**
   * Kept so unbind can still detach this view's listener after the fragment's ivDelete field has
   * been cleared.
   */
  private View viewIvDelete;

  /**
   * The search row has no fragment field, so this reference is unbind's only way to reach it.
   */
  private View viewMessageSearch;

  @UiThread
  public MessageListFragment_ViewBinding(final MessageListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has another class, so a
    // layout change fails at bind time instead of leaving a null field.
    target.titleBarAsFragment = Utils.findRequiredViewAsType(source, R.id.title_bar_as_frament, "field 'titleBarAsFragment'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'deletGreetPeople'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    // The debouncing listener drops clicks that arrive before the first one is handled, so a quick
    // double tap calls deletGreetPeople once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deletGreetPeople();
      }
    });
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", CircleHeadImageView.class);
    target.tvNickNameConcat = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickNameConcat'", TextView.class);
    target.tvChatTime = Utils.findRequiredViewAsType(source, R.id.tv_chat_time, "field 'tvChatTime'", TextView.class);
    target.tvChatNum = Utils.findRequiredViewAsType(source, R.id.tv_chat_number, "field 'tvChatNum'", TextView.class);
    target.rlTalkWithPeopleContain = Utils.findRequiredViewAsType(source, R.id.rl_talk_with_people_contain, "field 'rlTalkWithPeopleContain'", RelativeLayout.class);
    target.greeterRv = Utils.findRequiredViewAsType(source, R.id.greeter_rv, "field 'greeterRv'", SwipeMenuRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_message_search, "method 'searchOnClick'");
    viewMessageSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListFragment target = this.target;
    // Clearing this.target before anything else makes any second call throw here, before the views
    // are touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarAsFragment = null;
    target.ivDelete = null;
    target.ivImg = null;
    target.tvNickNameConcat = null;
    target.tvChatTime = null;
    target.tvChatNum = null;
    target.rlTalkWithPeopleContain = null;
    target.greeterRv = null;
    target.refreshLayout = null;

    // Removing the listeners detaches the anonymous classes, which capture the fragment, from the
    // views.
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewMessageSearch.setOnClickListener(null);
    viewMessageSearch = null;
  }
}
