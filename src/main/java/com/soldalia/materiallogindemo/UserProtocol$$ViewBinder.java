/*
 * Copies the web view, the three buttons and the progress bar from a UserProtocol layout into its
 * fields, and clears them again in unbind. Each lookup in bind fails with an error quoting the
 * field description if that id is missing from source, and castView converts the found view to the
 * field's type.
 */
package com.soldalia.materiallogindemo;

import android.view.View;

import butterknife.ButterKnife;

public class UserProtocol$$ViewBinder<T extends UserProtocol> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.btn_back, "field '_btn_back'");
    target._btn_back = finder.castView(view, R.id.btn_back, "field '_btn_back'");
    view = finder.findRequiredView(source, R.id.btn_reject, "field '_btn_reject'");
    target._btn_reject = finder.castView(view, R.id.btn_reject, "field '_btn_reject'");
    view = finder.findRequiredView(source, R.id.btn_agree, "field '_btn_agree'");
    target._btn_agree = finder.castView(view, R.id.btn_agree, "field '_btn_agree'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field '_progress_bar'");
    target._progress_bar = finder.castView(view, R.id.progress_bar, "field '_progress_bar'");
  }

  /**
   * Nulls the same five fields set in bind so the target stops holding the views.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target._btn_back = null;
    target._btn_reject = null;
    target._btn_agree = null;
    target._progress_bar = null;
  }
}
