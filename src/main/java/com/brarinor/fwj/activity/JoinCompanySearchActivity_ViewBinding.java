/*
 * Connects JoinCompanySearchActivity's annotated fields and click handler to the views of its
 * layout. The constructor looks up each view by id, casts it and stores it in the matching field.
 * It attaches a debouncing listener that forwards to the activity's onClick on the two date labels
 * and the reset and done buttons. unbind reverses all of this once and throws on a second call.
 */
package com.brarinor.fwj.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarinor.fwj.R;

public class JoinCompanySearchActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. unbind uses this to detect a repeated call.
   */
  private JoinCompanySearchActivity target;

  private View viewRegDateStart;
  private View viewRegDateEnd;
  private View viewReset;
  private View viewDone;

  public JoinCompanySearchActivity_ViewBinding(JoinCompanySearchActivity target) {
    // With no explicit root, lookups search the activity window's decor view, so all ids must be
    // in its layout.
    this(target, target.getWindow().getDecorView());
  }

  public JoinCompanySearchActivity_ViewBinding(final JoinCompanySearchActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws right away. The quoted text names the field in that
    // error.
    target.edtCompanyName = Utils.findRequiredViewAsType(source, R.id.edt_companyName, "field 'edtCompanyName'", EditText.class);
    target.edtPrincipalName = Utils.findRequiredViewAsType(source, R.id.edt_principalName, "field 'edtPrincipalName'", EditText.class);
    target.edtPrincipalPhone = Utils.findRequiredViewAsType(source, R.id.edt_principalPhone, "field 'edtPrincipalPhone'", EditText.class);
    target.edtInviteNo = Utils.findRequiredViewAsType(source, R.id.edt_inviteNo, "field 'edtInviteNo'", EditText.class);
    target.tvRegDate = Utils.findRequiredViewAsType(source, R.id.tv_regDate, "field 'tvRegDate'", TextView.class);
    // The date labels are both fields and click targets, so they are found once and then cast and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_regDateStart, "field 'tvRegDateStart' and method 'onClick'");
    target.tvRegDateStart = Utils.castView(view, R.id.tv_regDateStart, "field 'tvRegDateStart'", TextView.class);
    viewRegDateStart = view;
    // The debouncing listener drops rapid repeat taps, which keeps a double tap from opening two
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_regDateEnd, "field 'tvRegDateEnd' and method 'onClick'");
    target.tvRegDateEnd = Utils.castView(view, R.id.tv_regDateEnd, "field 'tvRegDateEnd'", TextView.class);
    viewRegDateEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.edtRecommendUserName = Utils.findRequiredViewAsType(source, R.id.edt_recommendUserName, "field 'edtRecommendUserName'", EditText.class);
    target.edtRecommendUserPhone = Utils.findRequiredViewAsType(source, R.id.edt_recommendUserPhone, "field 'edtRecommendUserPhone'", EditText.class);
    // Reset and done are click-only, so they get listeners but no field.
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClick'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    JoinCompanySearchActivity target = this.target;
    // Clearing target first means any second unbind fails fast instead of clearing state twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCompanyName = null;
    target.edtPrincipalName = null;
    target.edtPrincipalPhone = null;
    target.edtInviteNo = null;
    target.tvRegDate = null;
    target.tvRegDateStart = null;
    target.tvRegDateEnd = null;
    target.edtRecommendUserName = null;
    target.edtRecommendUserPhone = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through their handlers.
    viewRegDateStart.setOnClickListener(null);
    viewRegDateStart = null;
    viewRegDateEnd.setOnClickListener(null);
    viewRegDateEnd = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
