/*
 * Connects LoginActivity's annotated view fields to the views in its layout: bind looks up each
 * required id in source and casts it into the matching field, and unbind clears the same six
 * fields so the activity no longer holds those views.
 */
package com.soldalia.materiallogindemo;

import android.view.View;

import butterknife.ButterKnife;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of the six ids fails here with the quoted
   * field name in the message. The cast type comes from the field being assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_phone, "field '_phoneText'");
    target._phoneText = finder.castView(view, R.id.input_phone, "field '_phoneText'");
    view = finder.findRequiredView(source, R.id.input_identify, "field '_passwordText'");
    target._passwordText = finder.castView(view, R.id.input_identify, "field '_passwordText'");
    view = finder.findRequiredView(source, R.id.btn_login, "field '_loginButton'");
    target._loginButton = finder.castView(view, R.id.btn_login, "field '_loginButton'");
    view = finder.findRequiredView(source, R.id.login_protocol, "field '_userProtocol'");
    target._userProtocol = finder.castView(view, R.id.login_protocol, "field '_userProtocol'");
    view = finder.findRequiredView(source, R.id.btn_time, "field '_timeButton'");
    target._timeButton = finder.castView(view, R.id.btn_time, "field '_timeButton'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
  }

  @Override public void unbind(T target) {
    target._phoneText = null;
    target._passwordText = null;
    target._loginButton = null;
    target._userProtocol = null;
    target._timeButton = null;
    target.btn_back = null;
  }
}
