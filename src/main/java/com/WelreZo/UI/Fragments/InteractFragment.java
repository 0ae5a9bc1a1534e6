/*
 * Runs a social login screen: the user signs in with Facebook or Google through a LoginPresenter,
 * and the fragment then swaps the login layout for a main layout with avatar, name and send
 * buttons. The presenter is created in onCreate and wired to the freshly bound Facebook button in
 * each onCreateView. It reports back through the SocialListener callbacks, and both success paths
 * go through setUser. The logged-in flag and user are written to the framework bundle in
 * onSaveInstanceState and also copied into uiState in onDestroyView. That lets a recreated view on
 * the same instance restore the main layout even with no saved bundle.
 */
package com.WelreZo.UI.Fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.WelreZo.Analytics.Analytics;
import com.WelreZo.Analytics.AnalyticsConstants;
import com.WelreZo.Model.SocialListener;
import com.WelreZo.Model.User;
import com.WelreZo.Presenter.LoginPresenter;
import com.WelreZo.R;
import com.WelreZo.UI.Dialog.DialogFactory;
import com.WelreZo.UI.Dialog.MessageSendDialog;
import com.WelreZo.View.InteractView;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Fragment interactuar
 */
public class InteractFragment extends Fragment implements InteractView, SocialListener {

 /**
  * Package-private so the generated binder can assign these fields directly; each is null between
  * onDestroyView and the next onCreateView.
  */
 @Bind(R.id.hi_title)
 TextView hiTitle;
 @Bind(R.id.msg)
 TextView msg;
 @Bind(R.id.fb_button)
 LoginButton fbButton;
 @Bind(R.id.sign_in_button)
 SignInButton signInButton;
 @Bind(R.id.profile_name)
 TextView profileName;
 @Bind(R.id.socialLay)
 LinearLayout socialLay;
 @Bind(R.id.masterLay)
 LinearLayout masterLay;
 @Bind(R.id.profile_image)
 CircleImageView profileImage;
 @Bind(R.id.mainLay)
 RelativeLayout mainLay;
 @Bind(R.id.loginLay)
 RelativeLayout loginLay;
 @Bind(R.id.logout)
 ImageButton logout;


 @Bind(R.id.center_title)
 TextView centerTitle;

 @Bind(R.id.message_send_btn)
 Button messageSendBtn;
 @Bind(R.id.photo_send_btn)
 Button photoSendBtn;
 @Bind(R.id.menuLay)
 LinearLayout menuLay;
 /**
  * Created in onCreate, which runs before onCreateView, so it exists by the time the view is
  * wired.
  */
 private LoginPresenter mLoginPresenter;
 private User mUser;
 private DialogFactory dialogFact;

 /**
  * Holds the most recent message dialog so activity results can be forwarded to it.
  */
 private MessageSendDialog dialog;
 /**
  * Snapshot written by onDestroyView and read by the next onCreateView of this same instance; it
  * stays null until the first view is destroyed.
  */
 private Bundle uiState;

 /**
  * Set to true only by setUser and back to false only by the logout confirmation; it decides
  * whether the user is saved.
  */
 private boolean isLogged = false;

 @Override
 public void onCreate(@Nullable Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);


  mLoginPresenter = new LoginPresenter(getActivity(), getActivity());
  mLoginPresenter.setView(this);
 }


 /**
  * The user is written only while logged in, and restoreUiState reads SOCIAL_USER only when
  * SOCIAL_LOGIN is true.
  */
 private Bundle saveUiState(Bundle outState) {

  outState.putBoolean("SOCIAL_LOGIN", isLogged);
  if (isLogged) {
   outState.putParcelable("SOCIAL_USER", mUser);
  }


  return outState;
 }

 /**
  * Same keys as the other overload, but into a new bundle kept in uiState rather than the
  * framework's outState.
  */
 private Bundle saveUiState() {

  Bundle outState = new Bundle();
  outState.putBoolean("SOCIAL_LOGIN", isLogged);
  if (isLogged) {
   outState.putParcelable("SOCIAL_USER", mUser);
  }
  return outState;

 }


 /**
  * A null bundle means there is nothing to restore. If the bundle has the flag but no user, mUser
  * keeps its current value, and setUserData ignores null.
  */
 private void restoreUiState(Bundle savedInstanceState) {
  if (savedInstanceState != null) {

   isLogged = savedInstanceState.getBoolean("SOCIAL_LOGIN");
   if (isLogged) {
    showMenu(true);
    if (savedInstanceState.getParcelable("SOCIAL_USER") != null) {
     mUser = savedInstanceState.getParcelable("SOCIAL_USER");
    }
    setUserData(mUser);
   }

  }
 }


 @Override
 public void onSaveInstanceState(Bundle outState) {
  // The login state is added to the bundle before super stores it, so one bundle carries both.
  super.onSaveInstanceState(saveUiState(outState));

 }

 @Override
 public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
  super.onViewStateRestored(savedInstanceState);
  // Called after the view is created and bound, so restoreUiState can safely touch the layouts. A
  // repeated restore only resets the same visibility and text.
  restoreUiState(savedInstanceState);
 }


 @Override
 public void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
  // Every result goes to both the presenter and the open dialog; requestCode is not filtered here.
  if (mLoginPresenter != null) {
   mLoginPresenter.onActivityResult(requestCode, resultCode, data);
  }
  if (dialog != null) {
   dialog.onActivityResult(requestCode, resultCode, data);
  }
 }

 @Override
 public void onAttach(Activity activity) {

  super.onAttach(activity);
 }


 @Nullable
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

  View rootView = inflater.inflate(R.layout.interactua_fragment, container, false);

  // Must come before any field use below, since fbButton is null until bound.
  ButterKnife.bind(this, rootView);


  // Makes the Facebook LoginButton start its login from this fragment, so its result comes back
  // through this fragment's onActivityResult.
  fbButton.setFragment(this);
  // The presenter is handed the new button on each view creation because the previous button was
  // discarded with the old view.
  mLoginPresenter.setFacebookLogin();
  mLoginPresenter.setFacebookButton(fbButton);
  mLoginPresenter.setSocialListener(this);
  dialogFact = new DialogFactory(getActivity());



  // Non-null only after an earlier onDestroyView, such as when the fragment returns from the back
  // stack.
  if (uiState != null) {
   restoreUiState(uiState);
  }

  return rootView;
 }


 @OnClick(R.id.logout)
 public void logoutClick() {
  // Nothing changes unless the user confirms; a cancel keeps the logged-in state.
  dialogFact.confirmationDialog(getActivity().getString(R.string.dialog_title_logout),
          getActivity().getString(R.string.dialog_title_text)
    , new DialogInterface.OnClickListener() {
     @Override
     public void onClick(DialogInterface dialogInterface, int i) {
      mLoginPresenter.facebookLogout();
      // The state is cleared so the next save records a logged-out user and omits SOCIAL_USER.
      isLogged = false;
      mUser = null;
      loginLay.setVisibility(View.VISIBLE);
      mainLay.setVisibility(View.GONE);
     }
    }).show();
 }


 @OnClick(R.id.message_send_btn)
 public void messgClick() {

  FragmentManager fm = getActivity().getSupportFragmentManager();
  // A new dialog is made on each tap and replaces the field, so later activity results go to the
  // latest dialog.
  dialog = MessageSendDialog.newInstance();
  dialog.setUser(mUser);
  dialog.show(fm, "dialog");


 }


 @OnClick(R.id.photo_send_btn)
 public void photoClick() {

  // No upload happens; the tap only shows a short toast centred vertically.
  Toast toast = Toast.makeText(getActivity(), getActivity().getString(R.string.dialog_title_photo_proximamente), Toast.LENGTH_SHORT);
  toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
  toast.show();

 }


 @OnClick(R.id.sign_in_button)
 public void googleLogin() {
  mLoginPresenter.googleLogin();
 }


 /**
  * true hides the login layout and shows the main layout and avatar; false does the reverse.
  */
 private void showMenu(boolean visible) {
  if (visible) {
   loginLay.setVisibility(View.GONE);
   mainLay.setVisibility(View.VISIBLE);
   profileImage.setVisibility(View.VISIBLE);

  } else {
   loginLay.setVisibility(View.VISIBLE);
   mainLay.setVisibility(View.GONE);
   profileImage.setVisibility(View.GONE);
  }

 }

 /**
  * A null user changes nothing. Picasso loads the avatar URL asynchronously, or the bundled
  * smileface drawable when the URL is null.
  */
 private void setUserData(User userdata) {
  if (userdata != null) {

   if (userdata.getAvatarUrl() != null) {
    Picasso.with(getActivity()).load(userdata.getAvatarUrl()).into(profileImage);
   } else {

    Picasso.with(getActivity()).load(R.drawable.smileface).into(profileImage);
   }

   profileName.setText(userdata.getName());

  }


 }

 /**
  * Shared success path for both providers. Setting isLogged here makes the next state save include
  * this user.
  */
 private void setUser(User user) {
  this.mUser = user;
  this.isLogged = true;
  showMenu(true);
  setUserData(user);


 }


 @Override
 public void onFacebookLoginSuccess(User userFB) {


  Analytics.getInstance().trackEvent(AnalyticsConstants.INTERACT, AnalyticsConstants.SOCIAL_LOGIN, AnalyticsConstants.MESSAGE_SEND_OK);
  Analytics.getInstance().trackEvent(AnalyticsConstants.INTERACT, AnalyticsConstants.SOCIAL_LOGIN_SOURCE, AnalyticsConstants.SOCIAL_SOURCE_FB);

  setUser(userFB);
 }

 @Override
 public void onFacebookLoginError() {
  Analytics.getInstance().trackEvent(AnalyticsConstants.INTERACT, AnalyticsConstants.SOCIAL_LOGIN, AnalyticsConstants.MESSAGE_SEND_FAIL);

  Toast toast = Toast.makeText(getActivity(), getActivity().getString(R.string.error_try_again), Toast.LENGTH_SHORT);
  toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
  toast.show();

 }

 /**
  * Cancelling the login leaves the layouts and state unchanged.
  */
 @Override
 public void onLoginCanceled() {

 }

 @Override
 public void onFacebookLogged(String username) {


 }

 @Override
 public void onGoogleLoginSuccess(User user) {

  Analytics.getInstance().trackEvent(AnalyticsConstants.INTERACT, AnalyticsConstants.SOCIAL_LOGIN, AnalyticsConstants.MESSAGE_SEND_OK);
  Analytics.getInstance().trackEvent(AnalyticsConstants.INTERACT, AnalyticsConstants.SOCIAL_LOGIN_SOURCE, AnalyticsConstants.SOCIAL_SOURCE_GOOGLE);
  setUser(user);

 }


 @Override
 public void onGoogleLoginError() {

  Analytics.getInstance().trackEvent(AnalyticsConstants.INTERACT, AnalyticsConstants.SOCIAL_LOGIN, AnalyticsConstants.MESSAGE_SEND_FAIL);

  Toast toast = Toast.makeText(getActivity(), getActivity().getString(R.string.error_try_again), Toast.LENGTH_SHORT);
  toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
  toast.show();


 }

 /**
  * Only shows a toast; the login state is left as it was.
  */
 @Override
 public void onNetworkError() {
  Toast toast = Toast.makeText(getActivity(), getActivity().getString(R.string.error_network), Toast.LENGTH_SHORT);
  toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
  toast.show();
 }


 @Override
 public void onGoogleLogin(Intent intent, int code) {


  // Started from the host activity, so the result first reaches the activity's onActivityResult,
  // not this fragment's.
  getActivity().startActivityForResult(intent, code);
 }

 @Override
 public void onDestroy() {
  super.onDestroy();

 }

 @Override
 public void onDestroyView() {
  super.onDestroyView();

  // saveUiState reads only the two fields, not views, so it works after unbind.
  ButterKnife.unbind(this);
  uiState = saveUiState();

 }


}
