/*
 * Binds the views of an InteractFragment layout to the fragment's fields and attaches click
 * handlers to four of them. bind looks up each id in the source, casts it to the field's type and
 * assigns it. For sign-in, logout, message-send and photo-send it also installs a debouncing click
 * listener that calls the matching fragment method. unbind clears every field that bind set, so
 * the fragment holds no views after its view is destroyed.
 */
package com.WelreZo.UI.Fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.WelreZo.R;

public class InteractFragment$$ViewBinder<T extends com.WelreZo.UI.Fragments.InteractFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * One View local is reused for each lookup, so a click listener must be attached right after its
   * own lookup and before the next reassignment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted description
    // names the field in that failure message; castView uses the same text if the view has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.hi_title, "field 'hiTitle'");
    target.hiTitle = finder.castView(view, R.id.hi_title, "field 'hiTitle'");
    view = finder.findRequiredView(source, R.id.msg, "field 'msg'");
    target.msg = finder.castView(view, R.id.msg, "field 'msg'");
    view = finder.findRequiredView(source, R.id.fb_button, "field 'fbButton'");
    target.fbButton = finder.castView(view, R.id.fb_button, "field 'fbButton'");
    // The description names both the field and the click method, because a missing view breaks
    // both bindings.
    view = finder.findRequiredView(source, R.id.sign_in_button, "field 'signInButton' and method 'googleLogin'");
    target.signInButton = finder.castView(view, R.id.sign_in_button, "field 'signInButton'");
    // The listener goes on the found view rather than the cast field; they are the same object, so
    // either would work. DebouncingOnClickListener drops repeat taps that arrive while a previous
    // click is still being handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is final so the anonymous listener can capture it, and the call reaches the
          // fragment's googleLogin at click time.
          target.googleLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.masterLay, "field 'masterLay'");
    target.masterLay = finder.castView(view, R.id.masterLay, "field 'masterLay'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.profile_name, "field 'profileName'");
    target.profileName = finder.castView(view, R.id.profile_name, "field 'profileName'");
    view = finder.findRequiredView(source, R.id.socialLay, "field 'socialLay'");
    target.socialLay = finder.castView(view, R.id.socialLay, "field 'socialLay'");
    view = finder.findRequiredView(source, R.id.mainLay, "field 'mainLay'");
    target.mainLay = finder.castView(view, R.id.mainLay, "field 'mainLay'");
    view = finder.findRequiredView(source, R.id.loginLay, "field 'loginLay'");
    target.loginLay = finder.castView(view, R.id.loginLay, "field 'loginLay'");
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'logoutClick'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.logoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.center_title, "field 'centerTitle'");
    target.centerTitle = finder.castView(view, R.id.center_title, "field 'centerTitle'");
    view = finder.findRequiredView(source, R.id.message_send_btn, "field 'messageSendBtn' and method 'messgClick'");
    target.messageSendBtn = finder.castView(view, R.id.message_send_btn, "field 'messageSendBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.messgClick();
        }
      });
    view = finder.findRequiredView(source, R.id.photo_send_btn, "field 'photoSendBtn' and method 'photoClick'");
    target.photoSendBtn = finder.castView(view, R.id.photo_send_btn, "field 'photoSendBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.photoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menuLay, "field 'menuLay'");
    target.menuLay = finder.castView(view, R.id.menuLay, "field 'menuLay'");
  }

  /**
   * Only the fields are cleared; the listeners stay on the views, which are discarded with the
   * fragment's view.
   */
  @Override public void unbind(T target) {
    target.hiTitle = null;
    target.msg = null;
    target.fbButton = null;
    target.signInButton = null;
    target.masterLay = null;
    target.profileImage = null;
    target.profileName = null;
    target.socialLay = null;
    target.mainLay = null;
    target.loginLay = null;
    target.logout = null;
    target.centerTitle = null;
    target.messageSendBtn = null;
    target.photoSendBtn = null;
    target.menuLay = null;
  }
}
