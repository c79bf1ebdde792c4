/*
 * Connects a MineFragment to its inflated layout. The constructor looks up every header view, the
 * refresh and scroll containers and the menu stub by id, and writes each one into the matching
 * fragment field. unbind writes null back into all of them. No listeners are attached here,
 * because MineFragment.initViews does that, so unbind has nothing to detach.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.NoAutoSlideScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings have already been released.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here, with the field named in the message, so
    // the layout must contain all twenty-two of these views.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", CircleImageView.class);
    target.vipFlagImg = Utils.findRequiredViewAsType(source, R.id.vip_flag_img, "field 'vipFlagImg'", ImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'nickNameTv'", TextView.class);
    target.ivRedact = Utils.findRequiredViewAsType(source, R.id.iv_redact, "field 'ivRedact'", ImageView.class);
    target.llNicknameContain = Utils.findRequiredViewAsType(source, R.id.ll_nickname_contain, "field 'llNicknameContain'", LinearLayout.class);
    target.idTv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'idTv'", TextView.class);
    target.img_sex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'img_sex'", ImageView.class);
    target.img_live = Utils.findRequiredViewAsType(source, R.id.img_live, "field 'img_live'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.ll_sex_age = Utils.findRequiredViewAsType(source, R.id.ll_sex_age, "field 'll_sex_age'", LinearLayout.class);
    // Field names differ from the ids here: tv_friend feeds tvBean, and ll_friend_contain feeds
    // llBeanContain, which is the view MineFragment routes to the friend list.
    target.tvBean = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvBean'", TextView.class);
    target.llBeanContain = Utils.findRequiredViewAsType(source, R.id.ll_friend_contain, "field 'llBeanContain'", LinearLayout.class);
    // countLine is declared as a plain View, so it needs only the lookup and no cast.
    target.countLine = Utils.findRequiredView(source, R.id.count_line, "field 'countLine'");
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvFollowLable = Utils.findRequiredViewAsType(source, R.id.tv_follow_lable, "field 'tvFollowLable'", TextView.class);
    target.llFollowContain = Utils.findRequiredViewAsType(source, R.id.ll_follow_contain, "field 'llFollowContain'", LinearLayout.class);
    target.ll_fans_contain = Utils.findRequiredViewAsType(source, R.id.ll_fans_contain, "field 'll_fans_contain'", LinearLayout.class);
    target.tv_fans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tv_fans'", TextView.class);
    // Bound to the stub itself; after MineFragment inflates it, this field still points to the
    // stub and not to the inflated menu.
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'userLayout'", ViewStub.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NoAutoSlideScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.vipFlagImg = null;
    target.nickNameTv = null;
    target.ivRedact = null;
    target.llNicknameContain = null;
    target.idTv = null;
    target.img_sex = null;
    target.img_live = null;
    target.tv_age = null;
    target.ll_sex_age = null;
    target.tvBean = null;
    target.llBeanContain = null;
    target.countLine = null;
    target.tvFollow = null;
    target.tvFollowLable = null;
    target.llFollowContain = null;
    target.ll_fans_contain = null;
    target.tv_fans = null;
    // Clearing these fields does not touch the menu views held by MineFragment.UserView, which
    // have their own binding class.
    target.userLayout = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.sign = null;
  }
}
