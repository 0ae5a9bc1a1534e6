/*
 * Drives the live-radio screen, turning player events into play-button, quality-banner, metadata
 * and background changes. A PlayerPresenter built in onCreate calls back through the PlayerView
 * methods, which record a status string in PLAYERSTATUS and set flags such as isError. Those flags
 * and the status are written to a Bundle on save and on view destruction, then replayed through
 * restoreUiState when the view is rebuilt. Button handlers forward to the presenter, run a
 * permission check before sharing, or launch a standalone YouTube player whose result comes back
 * through onActivityResult. The presenter's receiver is registered only between onResume and
 * onPause.
 */
package com.WelreZo.UI.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.favre.lib.dali.Dali;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.WelreZo.Analytics.Analytics;
import com.WelreZo.Analytics.AnalyticsConstants;
import com.WelreZo.Model.Api.Model.Metadata.Metadata;
import com.WelreZo.Model.FragmentCallback;
import com.WelreZo.Presenter.PlayerPresenter;
import com.WelreZo.R;
import com.WelreZo.UI.CustomView.BordersTextView;
import com.WelreZo.UI.CustomView.ProgressHelper;
import com.WelreZo.UI.Dialog.DialogFactory;
import com.WelreZo.Utils.DeviceUtils;
import com.WelreZo.Utils.MetadataUtils;
import com.WelreZo.Utils.ShareUtils;
import com.WelreZo.Utils.Utils;
import com.WelreZo.View.PlayerView;
import com.WelreZo.data.Constants;
import com.WelreZo.data.DataManager;
import com.WelreZo.data.PrefManager;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import mbanje.kurt.fabbutton.FabButton;

public class EnvivoFragment extends Fragment implements PlayerView, OnShowcaseEventListener {

    //UI ELEMENTS
    @Bind(R.id.blurBack)
    ImageView blurBack;
    @Bind(R.id.imgfondo)
    ImageView imgfondo;
    @Bind(R.id.logocentral)
    ImageView logocentral;
    @Bind(R.id.buffering_label)
    TextView bufferingLabel;
    @Bind(R.id.bigVisor)
    RelativeLayout bigVisor;
    @Bind(R.id.btnPlay)
    FabButton btnPlay;
    @Bind(R.id.BtnHD)
    BordersTextView btnHD;
    @Bind(R.id.btnShare)
    ImageView btnShare;
    @Bind(R.id.videoBtn)
    ImageButton videoBtn;
    @Bind(R.id.barrametadata)
    LinearLayout barrametadata;
    @Bind(R.id.artistname)
    TextView artistname;
    @Bind(R.id.cue_title)
    TextView cueTitle;
    @Bind(R.id.albumname)
    TextView albumname;
    @Bind(R.id.qualityBar)
    FrameLayout qualityBar;
    @Bind(R.id.infoLbl)
    TextView infoLbl;


    //PROGRESS HELPER
    ProgressHelper helper;

    //PRESENTER
    private PlayerPresenter mPlayerPresenter;

    /**
     * Snapshot taken in onDestroyView, so a view rebuilt without a saved-instance Bundle, as when
     * the fragment returns from the back stack, is restored in onCreateView.
     */
    private Bundle uiState;
    private FragmentCallback mFragCllbk;

    private DialogFactory mDialogFactory;
    //CONTROL the error state
    private boolean isError = false;
    //CONTROL the first run
    private boolean isFirstRunYet = false;
    // permission request code
    private static final int WRITE_PERMISSION = 1000;
    /**
     * true means HD is selected, so the button then shows the SD label offering the switch back.
     */
    private boolean isHDenabled = false;
    /**
     * Kept in step with qualityBar visibility by showQualityChange; while true, onPlayerLoading
     * leaves the banner showing.
     */
    private boolean isChangeQualityRequest = false;
    // whether the background image was loaded; saved to recover it later
    private boolean isBackgroundLoaded = false;
    /**
     * Saved so a restored view shows the video button again without waiting for onVideoAvailable.
     */
    private boolean isVideoEnabled = false;

    // saved info/states
    private static String PLAYERSTATUS = "";
    // metadata
    private Metadata mMetadata;

    // Youtube player constants
    private static final int REQ_START_STANDALONE_PLAYER = 1;


    /**
     * The presenter is created here rather than in onCreateView so it survives view destruction;
     * it is detached only in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayerPresenter = new PlayerPresenter(getActivity());
        mPlayerPresenter.setView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.envivo_fragment, container, false);

        // bind views
        ButterKnife.bind(this, rootView);

        //init DIALOG factory
        mDialogFactory = new DialogFactory(getActivity());

        Analytics.getInstance().trackScreenView(AnalyticsConstants.ENVIVO_SCREEN);

        // disable some UI elements
        btnHD.setClickable(false);

        // Config is fetched only when DataManager has none; goVideo reads the video ID from it, so
        // it must exist before the video button is used.
        if (DataManager.getInstance().getConfigObj() == null) {
            mPlayerPresenter.getInitialConfig();
        }

        //Recover the state of the UI
        if (uiState != null)
            restoreUiState(uiState);

        return rootView;
    }

    public void setCallback(FragmentCallback fragCllbk) {
        this.mFragCllbk = fragCllbk;
    }

    /**
     * The flags are written into outState before super stores it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(saveUiState(outState));
    }

    /**
     * Runs after onCreateView; the Bundle is null on first creation, in which case restoreUiState
     * does nothing. When both uiState and a saved Bundle exist, the saved Bundle is applied last.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        //Recover the state of the UI
        restoreUiState(savedInstanceState);
    }

    // save the UI State
    private Bundle saveUiState(Bundle outState) {

        outState.putBoolean("RADIO_UI_ERROR", isError);
        outState.putBoolean("RADIO_UI_FIRST_RUN", isFirstRunYet);
        outState.putBoolean("RADIO_UI_CHANGE_QUALITY_REQUEST", isChangeQualityRequest);
        outState.putBoolean("RADIO_UI_QUALITY_STATUS", isHDenabled);
        outState.putSerializable("RADIO_UI_METADATA_KEY", mMetadata);
        outState.putString("RADIO_UI_PLAYER_STATUS_KEY", PLAYERSTATUS);
        outState.putBoolean("RADIO_UI_IMAGE_BACKGROUND", isBackgroundLoaded);
        outState.putBoolean("RADIO_UI_VIDEO", isVideoEnabled);
        return outState;
    }

    // save the UI State
    private Bundle saveUiState() {

        Bundle outState = new Bundle();
        outState.putBoolean("RADIO_UI_ERROR", isError);
        outState.putBoolean("RADIO_UI_FIRST_RUN", isFirstRunYet);
        outState.putBoolean("RADIO_UI_CHANGE_QUALITY_REQUEST", isChangeQualityRequest);
        outState.putBoolean("RADIO_UI_QUALITY_STATUS", isHDenabled);
        outState.putSerializable("RADIO_UI_METADATA_KEY", mMetadata);
        outState.putString("RADIO_UI_PLAYER_STATUS_KEY", PLAYERSTATUS);
        outState.putBoolean("RADIO_UI_IMAGE_BACKGROUND", isBackgroundLoaded);
        outState.putBoolean("RADIO_UI_VIDEO", isVideoEnabled);
        return outState;
    }

    // restore the UI State
    private void restoreUiState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            isError = savedInstanceState.getBoolean("RADIO_UI_ERROR");
            isFirstRunYet = savedInstanceState.getBoolean("RADIO_UI_FIRST_RUN");
            isChangeQualityRequest = savedInstanceState.getBoolean("RADIO_UI_CHANGE_QUALITY_REQUEST");
            isHDenabled = savedInstanceState.getBoolean("RADIO_UI_QUALITY_STATUS");
            isVideoEnabled = savedInstanceState.getBoolean("RADIO_UI_VIDEO");

            setHDStatus(isHDenabled);

            // The value must be non-null before restoreUI, because a switch on a null String
            // throws.
            PLAYERSTATUS = savedInstanceState.getString("RADIO_UI_PLAYER_STATUS_KEY");

            // restore the UI according the State
            restoreUI(PLAYERSTATUS);

            if (savedInstanceState.getSerializable("RADIO_UI_METADATA_KEY") != null && !isError) {
                mMetadata = (Metadata) savedInstanceState.getSerializable("RADIO_UI_METADATA_KEY");
                if (mMetadata != null) {
                    updateMetadata(mMetadata);
                }
            }

            // show the image  and blurred background if it is available
            isBackgroundLoaded = savedInstanceState.getBoolean("RADIO_UI_IMAGE_BACKGROUND");
            // Only the flag is saved; the bitmap itself is taken again from DataManager's current
            // program.
            if (isBackgroundLoaded) {
                showImageBackground(DataManager.getInstance().artistaActual.getActualProg().getBitImg());
            }


            // is video enabled
            if (isVideoEnabled)
                showVideo();
        }
    }

    //------------- LISTENER METHODS --------//
    // Button play/stop Click
    @OnClick(R.id.btnPlay)
    public void btnPlay() {
        // The presenter decides whether this starts or stops playback.
        mPlayerPresenter.playerAction();
    }

    @OnClick(R.id.BtnHD)
    public void btnHD() {
        // The button is disabled until the player reports ready again, which blocks a second
        // change while one is pending. A toggle from false gives true, and setHDStatus then shows
        // the SD label.
        btnHD.setClickable(false);
        if (isHDenabled) {
            isHDenabled = false;
        } else {
            isHDenabled = true;
        }
        setHDStatus(isHDenabled);
        // show the dialog
        showQualityChange(true);
        mPlayerPresenter.changeQuality();

    }

    @OnClick(R.id.btnShare)
    public void btnShare() {
        // Sharing waits for the storage permission check; a later grant resumes it in
        // onRequestPermissionsResult.
        checkpermissionsAndShare();

    }

    @OnClick(R.id.videoBtn)
    public void videoBtnClick() {

        goVideo();
        // event - analytics
        Analytics.getInstance().trackEvent(AnalyticsConstants.VIDEO, AnalyticsConstants.CLICK, "");
    }

    private void goVideo() {
        //Start Youtube player

        showLoadingVideo();

        // The radio is stopped only if it has already played, since before the first ready there
        // is nothing to stop.
        if (isFirstRunYet) {
            mPlayerPresenter.stopPlayer();
        }

        // Arguments are the API key, the configured video ID, a start time of 0 ms, autoplay on
        // and lightbox mode off. getConfigObj() must be non-null here.
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), Constants.KEY_YOUTUBE, DataManager.getInstance().getConfigObj().getVideo().getVideoID(), 0, true, false);
        startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
    }


    //------------- UI METHODS--------//

    private void setHDStatus(boolean status) {
        // The label names the quality the button would switch to: false shows the HD label, true
        // the SD label.
        if (!status) {
            btnHD.setText(getString(R.string.hd_quality_btn));
        } else {
            btnHD.setText(getString(R.string.sd_quality_btn));
        }
    }

    // restore the UI according the State
    private void restoreUI(String status) {

        // Replays the view side of each PlayerView callback for the stored status; any other
        // value, including "", leaves the UI as inflated.
        switch (status) {
            case "RADIO_PLAYER_LOADING":
                displayLoading(true);
                break;

            case "RADIO_PLAYER_PAUSE":
                displayLoading(false);
                btnPlay.setIcon(R.drawable.play, R.drawable.play);
                break;

            // READY also re-enables HD, mirroring onPlayerReady.
            case "RADIO_PLAYER_READY":
                btnHD.setClickable(true);
                displayLoading(false);
                btnPlay.setIcon(R.drawable.pause, R.drawable.pause);
                break;

            case "RADIO_PLAYER_ERROR_NETWORK":
                displayLoading(false);
                showNetworkError();
                break;

            case "RADIO_PLAYER_ERROR_STREAMING":
                displayLoading(false);
                streamingError();
                break;

            case "RADIO_SERVER_ERROR":
                displayLoading(false);
                serverError();
                break;
        }
    }

    // Display loading icons
    private void displayLoading(boolean display) {
        // Each true call creates a new ProgressHelper and starts its indeterminate spinner, then
        // disables the button and shows the wait icon. The false branch re-enables the button but
        // leaves the icon, so callers set play or pause afterwards.
        if (display) {
            btnPlay.showProgress(true);
            helper = new ProgressHelper(btnPlay, getActivity());
            helper.startIndeterminate();
            btnPlay.showProgress(true);
            btnPlay.setEnabled(false);
            btnPlay.setClickable(false);
            btnPlay.setIcon(R.drawable.ic_wait, R.drawable.ic_wait);
        } else {
            btnPlay.onProgressCompleted();
            btnPlay.hideProgressOnComplete(true);
            btnPlay.showProgress(false);
            btnPlay.setEnabled(true);
            btnPlay.setClickable(true);
        }
    }

    //disable the action button when errors occurs
    private void disableActionButton() {
        // Used by the error screens and onChangingQuality; the grey colour is applied here.
        btnPlay.setIcon(R.drawable.ic_wait, R.drawable.ic_wait);
        btnPlay.setColor(Color.parseColor("#9E9E9E"));
        btnPlay.setClickable(false);
        btnPlay.setEnabled(false);
    }

    // TEC background
    private void enableTecBackgr(boolean act) {
        // Fallback background used when no bitmap is available; the false branch only hides the
        // logo and leaves imgfondo unchanged.
        if (act) {
            logocentral.setVisibility(View.VISIBLE);
            imgfondo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgfondo.setImageResource(R.drawable.new_tecback);
        } else {
            if (logocentral != null)
                logocentral.setVisibility(View.GONE);
        }
    }

    public void showMetadataField(boolean visib) {
        if (visib) {
            barrametadata.setVisibility(View.VISIBLE);
        } else {
            barrametadata.setVisibility(View.GONE);
        }
    }

    // update all the fields of the metadata
    private void updateMetadata(Metadata metadata) {

        // A field is set only when its value is non-null, so a missing artist, title or album
        // keeps the earlier text. Each value passes through cleanMetadataStr.
        if (metadata != null) {
            showMetadataField(true);

            if (metadata.getArtist() != null) {
                artistname.setText(MetadataUtils.cleanMetadataStr(metadata.getArtist()));
            }

            if (metadata.getTitle() != null) {
                cueTitle.setText(MetadataUtils.cleanMetadataStr(metadata.getTitle()));
            }

            if (metadata.getAlbum() != null) {
                albumname.setText(MetadataUtils.cleanMetadataStr(metadata.getAlbum()));
            }
        }
    }

    // show/hide message about changing quality
    private void showQualityChange(boolean activ) {
        // The flag and the banner are changed together; hiding does not reset infoLbl's text.
        if (activ) {
            isChangeQualityRequest = true;
            infoLbl.setText(R.string.change_quality_title);
            qualityBar.setVisibility(View.VISIBLE);
        } else {
            isChangeQualityRequest = false;
            qualityBar.setVisibility(View.GONE);
        }
    }

    // message to show before starting the video
    private void showLoadingVideo() {
        // Reuses the quality banner and label but leaves isChangeQualityRequest untouched; a
        // successful video result hides the banner again.
        infoLbl.setText(R.string.load_video_mode);
        qualityBar.setVisibility(View.VISIBLE);
    }

    private void showTutorialScreen() {

        // event - analytics
        Analytics.getInstance().trackEvent(AnalyticsConstants.INTRO, AnalyticsConstants.VIEW, "");

        // Margins are 12 dp turned into pixels and truncated by intValue, for example 12 × 2.0 =
        // 24 px, or 12 × 1.5 = 18 px.
        ViewTarget target = new ViewTarget(R.id.videoBtn, getActivity());
        // position the showcase button at the bottom left of the screen
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        float scaleLogical = getResources().getDisplayMetrics().density;
        int scaledValue = Float.valueOf(12 * scaleLogical).intValue();

        lps.setMargins(scaledValue, scaledValue, scaledValue, scaledValue);

        // Passing this as the listener makes onShowcaseViewHide record the tutorial as seen.
        ShowcaseView sv = new ShowcaseView.Builder(getActivity())
                .withMaterialShowcase()
                .setTarget(target)
                .setContentTitle(getString(R.string.intro_tile))
                .setContentText(getString(R.string.intro_text))
                .setStyle(R.style.CustomShowcaseTheme2)
                .setShowcaseEventListener(this)
                .build();

        sv.setButtonPosition(lps);
        sv.show();
    }
    //------------- LIFECYCLE METHODS--------//
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //------------- PLAYERVIEW METHODS--------//

    @Override
    public void onPlayerLoading() {
        // The banner is hidden unless a quality change is pending, so the "changing quality"
        // message stays until onPlayerReady.
        PLAYERSTATUS = "RADIO_PLAYER_LOADING";
        //show progress
        displayLoading(true);
        if (!isChangeQualityRequest)
            showQualityChange(false);
    }

    @Override
    public void onPlayerPaused() {
        PLAYERSTATUS = "RADIO_PLAYER_PAUSE";
        btnPlay.setIcon(R.drawable.play, R.drawable.play);
    }

    @Override
    public void onPlayerPlaying() {
        // Stores the same status as onPlayerReady, so a restore re-enables HD and shows the pause
        // icon.
        PLAYERSTATUS = "RADIO_PLAYER_READY";
        btnPlay.setIcon(R.drawable.pause, R.drawable.pause);
    }

    @Override
    public void onPlayerReady() {
        PLAYERSTATUS = "RADIO_PLAYER_READY";
        isFirstRunYet = true;
        // The player plays again, so an earlier error no longer blocks metadata and background.
        isError = false;
        showQualityChange(false);
        btnHD.setClickable(true);
        displayLoading(false);
        btnPlay.setIcon(R.drawable.pause, R.drawable.pause);
    }

    //Video supported
    @Override
    public void onVideoAvailable() {
        // The tutorial is shown only while the TUTO_FIRST_TIME preference is not true;
        // onShowcaseViewHide sets it.
        isVideoEnabled = true;
        showVideo();
        if (!PrefManager.getInstance().retrieveBooleanValue("com.WelreZo.sharedPref", "TUTO_FIRST_TIME")) {
            showTutorialScreen();
        }
    }

    private void showVideo() {
        // Making the metadata bar visible is part of showing video.
        showMetadataField(true);
        videoBtn.setVisibility(View.VISIBLE);
    }

    // set background image
    @Override
    public void onImageChanged(Bitmap bmp) {
        // The flag is set even while isError blocks drawing, so a later restore tries the
        // DataManager image again.
        isBackgroundLoaded = true;
        showImageBackground(bmp);
    }

    // metadata information
    @Override
    public void onMetadataUpdate(Metadata metadata) {
        // While isError is set, updates are dropped so the error screen is not overwritten.
        if (!isError) {
            // update the metadata information
            mMetadata = metadata;
            updateMetadata(metadata);
            // event analytics
            Analytics.getInstance().trackEvent(AnalyticsConstants.RATING, metadata.getArtist(), "");
        }
    }

    // player is changing quality info
    @Override
    public void onChangingQuality() {
        // The flag set here makes onPlayerLoading keep the banner visible; the play button stays
        // grey until onPlayerReady or an error screen redraws it.
        disableActionButton();
        btnHD.setClickable(false);
        isChangeQualityRequest = true;
        qualityBar.setVisibility(View.VISIBLE);
    }

    //########-------- Player Erros --------###############

    @Override
    public void onPlayerErrorNetwork() {
        // The status lets restoreUI redraw this screen; isError then blocks metadata and
        // background until onPlayerReady.
        PLAYERSTATUS = "RADIO_PLAYER_ERROR_NETWORK";
        isError = true;
        showNetworkError();
    }

    @Override
    public void onPlayerErrorStreaming() {
        PLAYERSTATUS = "RADIO_PLAYER_ERROR_STREAMING";
        isError = true;
        streamingError();
    }

    @Override
    public void onServerError() {
        PLAYERSTATUS = "RADIO_SERVER_ERROR";
        isError = true;
        serverError();
    }

    @Override
    public void onError() {
        // Sets only the flag: PLAYERSTATUS and the screen are left unchanged.
        isError = true;
    }

    @Override
    public void onWaitingConfig() {
    }

    @Override
    public void onConfigError() {
    }


    //########--################--#############----------------

    //rewiring playerservice Receiver
    @Override
    public void onResume() {
        super.onResume();
        // The receiver is live only while resumed, paired with the unregister in onPause. After
        // the first ready, the state is requested again so callbacks redraw anything missed while
        // paused.
        if (mPlayerPresenter != null) {
            mPlayerPresenter.registerReceiver();
            if (isFirstRunYet) {
                mPlayerPresenter.getPlayerState();
            }
        }
    }

    //unregistering playerservice Receiver
    @Override
    public void onPause() {
        super.onPause();
        if (mPlayerPresenter != null)
            mPlayerPresenter.unRegisterReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound before the snapshot; saveUiState reads only fields, not views, so this
        // order is fine.
        ButterKnife.unbind(this);
        uiState = saveUiState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter's image poll, which holds this fragment.
        mPlayerPresenter.detachView();
    }

    //Show the main background
    private void showImageBackground(Bitmap bmp) {

        // A null bitmap switches to the fallback background, and the whole method is skipped while
        // isError is set.
        if (!isError) {
            if (bmp != null) {
                //disable tec background
                enableTecBackgr(false);

                if (imgfondo != null) {

                    // if the device is tablet we dont need to adjust
                    if (!DeviceUtils.isTablet(getActivity())) {
                        // On phones only: portrait removes the margins, while landscape sets a 90
                        // px right margin, since setMargins takes pixels. The params are copied
                        // from the current ones before changing them.
                        int orientacion = Utils.getScreenOrientation(getActivity());

                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imgfondo.getLayoutParams());

                        if (orientacion == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientacion == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                            // portrait orientation image for mobiles
                            lp.setMargins(0, 0, 0, 0);
                        } else {
                            // Landscape image for mobiles
                            lp.setMargins(0, 0, 90, 0);
                        }
                        imgfondo.setLayoutParams(lp);

                        imgfondo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        imgfondo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                    imgfondo.setImageBitmap(bmp);

                    //Create blurred background
                    Dali.create(getActivity()).load(bmp).skipCache().blurRadius(20).downScale(2).colorFilter(Color.parseColor("#ffccdceb")).concurrent().reScale().into(blurBack);
                }
            } else {
                enableTecBackgr(true);
            }
        }
    }

    //Mobile Network Error
    private void showNetworkError() {
        // The three error screens differ only in image and message; each hides the logo, metadata
        // and banner and greys out the play button.
        logocentral.setVisibility(View.GONE);
        imgfondo.setImageResource(R.drawable.cloud_sad);
        imgfondo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        bufferingLabel.setVisibility(View.VISIBLE);
        bufferingLabel.setText(R.string.error_network);

        displayLoading(false);
        disableActionButton();
        showMetadataField(false);
        showQualityChange(false);
    }

    //Streaming Error
    private void streamingError() {
        logocentral.setVisibility(View.GONE);
        imgfondo.setImageResource(R.drawable.sadface);
        imgfondo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        bufferingLabel.setVisibility(View.VISIBLE);
        bufferingLabel.setText(R.string.error_streaming);
        displayLoading(false);
        disableActionButton();
        showMetadataField(false);
        showQualityChange(false);
    }

    //Server Error
    private void serverError() {
        logocentral.setVisibility(View.GONE);
        imgfondo.setImageResource(R.drawable.sadface);
        imgfondo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        bufferingLabel.setVisibility(View.VISIBLE);
        bufferingLabel.setText(R.string.server_error);
        displayLoading(false);
        disableActionButton();
        showMetadataField(false);
        showQualityChange(false);
    }


    //----------------PERMISSIONS METHODS----------------///


    // check storage permissions and share the info
    private void checkpermissionsAndShare() {

        // When not granted and a rationale is due, the request goes straight out; otherwise an
        // explanation dialog runs first and requests from its confirm button.
        // READ_EXTERNAL_STORAGE is requested alongside.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //Asking request Permissions
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, WRITE_PERMISSION);


            } else {
                // EXPLAIN why we need the permissions
                mDialogFactory.confirmationDialog(getString(R.string.dialogo_permission_title), getString(R.string.dialogo_permission), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, WRITE_PERMISSION);
                    }
                }

                ).show();
            }
        } else {
            share();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, WRITE_EXTERNAL_STORAGE, decides whether sharing proceeds; the
        // READ result is ignored, and a denial does nothing.
        switch (requestCode) {
            case WRITE_PERMISSION:

                // If request is cancelled, the result arrays are empty.
                if (requestCode == WRITE_PERMISSION && grantResults.length > 0) {

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // now we can share
                        share();

                    }
                    return;
                }
                break;

        }

    }


    /**
     * The action of Share
     */
    private void share() {

        //event:
        Analytics.getInstance().trackEvent(AnalyticsConstants.SHARE_ACTION, AnalyticsConstants.SHARE_CLICK, "");

        Toast.makeText(getActivity(), getString(R.string.share_toast), Toast.LENGTH_LONG).show();

        String txt2Share;
        if (DataManager.getInstance().getActualMetadata() != null) {
            // "@" in share_msg becomes "Artist - Title"; an artist "A" with title "B" gives "A -
            // B". With no current metadata, the alternative message is used.
            txt2Share = getString(R.string.share_msg).replace("@", DataManager.getInstance().getActualMetadata().getArtist() + " - " + DataManager.getInstance().getActualMetadata().getTitle());
        } else {
            txt2Share = getString(R.string.share_msg_alternative);
        }

        ShareUtils.share(txt2Share, getActivity(), DataManager.getInstance().getArtistaActual());
    }





    //-------YOUTUBE ACTIVITY RESULT

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On failure, a user-recoverable cause shows YouTube's own dialog, and any other cause
        // shows a toast. Success hides the loading banner and re-enables HD.
        if (requestCode == REQ_START_STANDALONE_PLAYER) {

            if (resultCode != Activity.RESULT_OK) {
                // event:
                Analytics.getInstance().trackEvent(AnalyticsConstants.VIDEO, AnalyticsConstants.PLAY, AnalyticsConstants.FAIL);
                YouTubeInitializationResult errorReason =
                        YouTubeStandalonePlayer.getReturnedInitializationResult(data);
                if (errorReason.isUserRecoverableError()) {
                    errorReason.getErrorDialog(getActivity(), 0).show();
                } else {
                    //SOME PROBLEM
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_youtube_try_again), Toast.LENGTH_LONG).show();
                }
            } else {
                // event:
                Analytics.getInstance().trackEvent(AnalyticsConstants.VIDEO, AnalyticsConstants.PLAY, AnalyticsConstants.OK);
                qualityBar.setVisibility(View.GONE);

                //ENABLE BUTTONS
                btnHD.setClickable(true);
            }
        }
    }

    // tutorial showview

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
        // Once stored, this stops onVideoAvailable from showing the tutorial again.
        PrefManager.getInstance().saveBooleanValue("com.WelreZo.sharedPref", "TUTO_FIRST_TIME", true);
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {

    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {

    }
}
