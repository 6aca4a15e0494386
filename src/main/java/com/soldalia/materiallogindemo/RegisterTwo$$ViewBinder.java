/*
 * Copies each view from a layout into the matching field of a RegisterTwo screen and clears those
 * fields again. bind runs one lookup-then-cast pair per field, keyed by the same resource id, so
 * each field stays tied to one id. unbind resets the same sixteen fields to null. bind must run
 * before the screen touches any of these fields, and unbind after it stops using them.
 */
package com.soldalia.materiallogindemo;

import android.view.View;

import butterknife.ButterKnife;

public class RegisterTwo$$ViewBinder<T extends RegisterTwo> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView searches source for the id and fails with an error quoting
   * the given field description if the view is absent, so a layout missing any of these ids stops
   * binding at that entry. castView then casts the found view to the type of the field it is
   * assigned to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_vip, "field 'vip'");
    target.vip = finder.castView(view, R.id.et_vip, "field 'vip'");
    view = finder.findRequiredView(source, R.id.et_username, "field 'username'");
    target.username = finder.castView(view, R.id.et_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.ll_men, "field 'men'");
    target.men = finder.castView(view, R.id.ll_men, "field 'men'");
    view = finder.findRequiredView(source, R.id.iv_men, "field 'iv_men'");
    target.iv_men = finder.castView(view, R.id.iv_men, "field 'iv_men'");
    view = finder.findRequiredView(source, R.id.iv_women, "field 'iv_women'");
    target.iv_women = finder.castView(view, R.id.iv_women, "field 'iv_women'");
    view = finder.findRequiredView(source, R.id.ll_women, "field 'women'");
    target.women = finder.castView(view, R.id.ll_women, "field 'women'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'start'");
    target.start = finder.castView(view, R.id.tv_start, "field 'start'");
    view = finder.findRequiredView(source, R.id.et_certificate, "field 'certificate'");
    target.certificate = finder.castView(view, R.id.et_certificate, "field 'certificate'");
    view = finder.findRequiredView(source, R.id.et_mail, "field 'mail'");
    target.mail = finder.castView(view, R.id.et_mail, "field 'mail'");
    view = finder.findRequiredView(source, R.id.et_job, "field 'job'");
    target.job = finder.castView(view, R.id.et_job, "field 'job'");
    view = finder.findRequiredView(source, R.id.et_company_name, "field 'company_name'");
    target.company_name = finder.castView(view, R.id.et_company_name, "field 'company_name'");
    view = finder.findRequiredView(source, R.id.et_company_address, "field 'company_address'");
    target.company_address = finder.castView(view, R.id.et_company_address, "field 'company_address'");
    view = finder.findRequiredView(source, R.id.et_company_code, "field 'company_code'");
    target.company_code = finder.castView(view, R.id.et_company_code, "field 'company_code'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'back'");
    target.back = finder.castView(view, R.id.btn_back, "field 'back'");
    // The layout id here is bt_finish while the field is _btn_finish, so renaming either side
    // means changing this lookup, the cast and the description string together.
    view = finder.findRequiredView(source, R.id.bt_finish, "field '_btn_finish'");
    target._btn_finish = finder.castView(view, R.id.bt_finish, "field '_btn_finish'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
  }

  /**
   * Drops every reference set in bind so the target no longer holds the views after unbinding; any
   * later access to these fields sees null.
   */
  @Override public void unbind(T target) {
    target.vip = null;
    target.username = null;
    target.men = null;
    target.iv_men = null;
    target.iv_women = null;
    target.women = null;
    target.start = null;
    target.certificate = null;
    target.mail = null;
    target.job = null;
    target.company_name = null;
    target.company_address = null;
    target.company_code = null;
    target.back = null;
    target._btn_finish = null;
    target.root_view = null;
  }
}
