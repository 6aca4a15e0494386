/*
 * Butter Knife binding for RegisterOne. bind looks up each of the six views by id in the source,
 * casts it to its field's type and assigns it to the matching field; unbind sets the same six
 * fields back to null. findRequiredView fails with an error naming the field when an id is absent
 * from the layout, so these ids must stay in step with the @Bind annotations in RegisterOne.
 */
package com.soldalia.materiallogindemo;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class RegisterOne$$ViewBinder<T extends com.soldalia.materiallogindemo.RegisterOne> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_phone, "field '_register_phone'");
    target._register_phone = finder.castView(view, R.id.register_phone, "field '_register_phone'");
    view = finder.findRequiredView(source, R.id.register_identify, "field '_register_identify'");
    target._register_identify = finder.castView(view, R.id.register_identify, "field '_register_identify'");
    view = finder.findRequiredView(source, R.id.btn_identify, "field '_btn_identify'");
    target._btn_identify = finder.castView(view, R.id.btn_identify, "field '_btn_identify'");
    view = finder.findRequiredView(source, R.id.btn_register, "field '_btn_register'");
    target._btn_register = finder.castView(view, R.id.btn_register, "field '_btn_register'");
    view = finder.findRequiredView(source, R.id.btn_back, "field '_btn_back'");
    target._btn_back = finder.castView(view, R.id.btn_back, "field '_btn_back'");
    view = finder.findRequiredView(source, R.id.register_protocol, "field '_register_protocol'");
    target._register_protocol = finder.castView(view, R.id.register_protocol, "field '_register_protocol'");
  }

  /**
   * Drops every view reference set in bind, so the target no longer holds the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target._register_phone = null;
    target._register_identify = null;
    target._btn_identify = null;
    target._btn_register = null;
    target._btn_back = null;
    target._register_protocol = null;
  }
}
