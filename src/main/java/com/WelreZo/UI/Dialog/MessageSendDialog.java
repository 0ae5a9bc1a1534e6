/*
 * Lets a user compose a message with an optional attached photo and send it through a
 * SocialPresenter, with this fragment acting as the presenter's view. Photos come from the camera
 * or the gallery after runtime permissions are checked; the chosen file's path is kept in
 * imagePath, and uriCamera records whether that file is the app's own capture. Sending shows an
 * inline spinner plus a blocking progress dialog, and the presenter's callbacks hide both and
 * toast the outcome. setUser must be called before sending, since the sender name is read from it.
 */
package com.WelreZo.UI.Dialog;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.WelreZo.Analytics.Analytics;
import com.WelreZo.Analytics.AnalyticsConstants;
import com.WelreZo.Model.User;
import com.WelreZo.Presenter.SocialPresenter;
import com.WelreZo.R;
import com.WelreZo.Utils.DeviceUtils;
import com.WelreZo.Utils.FileUtils;
import com.WelreZo.View.SocialView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

public class MessageSendDialog extends DialogFragment implements SocialView {
    private Context mContext;
    private ImageView photo_btn;
    private EditText inputtext;
    private Button sendBtn;
    private User mUser;
    private SocialPresenter mPresenter;
    private String imagePath = null;
    private ProgressDialog loadingProgress;
    private Activity actvty;
    private DialogFactory mDialog;
    /**
     * Request codes telling onActivityResult which picker answered.
     */
    private static int GALLERY_REQUEST = 100;
    private static int CAMARA_REQUEST = 200;
    /**
     * Set when the camera is launched and cleared when a gallery photo arrives; the remove action
     * deletes the file only while it is set.
     */
    private Uri uriCamera;
    /**
     * Request code for the runtime permission request, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION=1000;
    private AVLoadingIndicatorView loadingView;
    private TextView closeLbl,removeBtn;

    /**
     * Create a new instance of MessageSendDialog.
     */
    public static MessageSendDialog newInstance() {
        return new MessageSendDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the content view is added, hence here rather
        // than in onViewCreated; the transparent background leaves only the inflated layout
        // visible.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.send_message_dialog, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(true);
        // Back still cancels the dialog, but a tap outside it does not.
        getDialog().setCanceledOnTouchOutside(false);

        inputtext = (EditText) view.findViewById(R.id.inputMessage);
        sendBtn = (Button) view.findViewById(R.id.sendBtn);
        photo_btn = (ImageView) view.findViewById(R.id.photo_btn);
        loadingView = (AVLoadingIndicatorView) view.findViewById(R.id.loadingView);
        closeLbl = (TextView) view.findViewById(R.id.closeBtn);
        removeBtn=(TextView)view.findViewById(R.id.removeBtn);



        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner shows before validation and is hidden again on empty input; on valid
                // input it stays until one of the SocialView callbacks calls hideLoading.
                showLoading();
                if (isInputValid(inputtext)) {
                    showLoadingDialog();
                    // imagePath may be null, meaning a text-only message; the result returns
                    // through onMessageSend, onErrorSend or onNetworkError.
                    mPresenter.sendMessage(imagePath, mUser.getName(), inputtext.getText().toString());
                } else {
                    hideLoading();

                    showToast(getStringData(R.string.message_dialog_inputEmpty));
                }

            }
        });
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //delete selected pic
                DialogInterface.OnClickListener deletecllbck= new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // With no photo attached, confirming does nothing.
                        if (imagePath!=null && !imagePath.isEmpty()){

                            File file = new File(imagePath);
                            // Deletes the camera's capture on disk (a gallery photo is only
                            // detached), then returns the photo button to its empty state.
                            if (uriCamera != null) file.delete();
                            imagePath=null;
                            removeBtn.setVisibility(View.GONE);
                            photo_btn.setImageResource(R.drawable.selector_photo_button);
                        }
                    }
                };
                mDialog.confirmationDialog(getStringData(R.string.dialogo_warn_title),
                        getStringData(R.string.dialogo_delete_selected_pic),deletecllbck).show();


            }
        });

        photo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissionsAndPickImage();
            }
        });
        closeLbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The presenter and dialog factory are created after the listeners are set; the listeners
        // only reach them on later clicks.
        mPresenter = new SocialPresenter(getActivity());
        mPresenter.setView(this);
        mDialog = new DialogFactory(getActivity());

    }

    /**
     * Sizes the window as a share of the visible display frame: large tablets get 50% x 90% in
     * landscape and 70% x 60% in portrait, smaller tablets 50% x full height or 80% x 60%, and
     * phones the whole frame. For example, a 1280x752 frame on a large tablet in landscape gives
     * 640x676.
     */
    private void scaleDialog() {

        Rect displayRectangle = new Rect();
        int width, height;
        Window window = getDialog().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        if (DeviceUtils.isTablet(mContext)) {

            if (DeviceUtils.getDeviceMoreThan7Inch(mContext)) {
                if (DeviceUtils.isLandscape(mContext)) {
                    width = (int) (displayRectangle.width() * 0.5f);
                    height = (int) (displayRectangle.height() * 0.9f);

                } else {
                    width = (int) (displayRectangle.width() * 0.7f);
                    height = (int) (displayRectangle.height() * 0.6f);
                }

            } else {
                if (DeviceUtils.isLandscape(mContext)) {
                    width = (int) (displayRectangle.width() * 0.5f);
                    height = displayRectangle.height();

                } else {
                    width = (int) (displayRectangle.width() * 0.8f);
                    height = (int) (displayRectangle.height() * 0.6f);

                }
            }

        } else {
            width = displayRectangle.width();
            height = displayRectangle.height();
        }

        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * While a photo is attached, the photo button previews it instead of opening the picker, so
     * replacing a photo means removing the current one first.
     */
    private void showPreImageSelector() {

        if (imagePath!=null){
            ImageDialog imgPreview=new ImageDialog(mContext);
            imgPreview.setCanceledOnTouchOutside(true);
            imgPreview.setImagePath(imagePath);
            imgPreview.show();

        }else {
            showImageSelector();
        }
    }

    /**
     * The host must be an Activity, since the context is cast to one for the permission rationale
     * check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        actvty = (Activity) context;
    }

    /**
     * Resized on every resume, so the window follows orientation and frame changes each time the
     * fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        scaleDialog();
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    private void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Also closes the blocking progress dialog if one was created; calling it again does no harm,
     * since dismissing an already dismissed dialog has no effect.
     */
    private void hideLoading() {
        loadingView.setVisibility(View.INVISIBLE);
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }

    /**
     * Only success dismisses the fragment; the two failure callbacks keep it open, so the text and
     * photo can be sent again.
     */
    @Override
    public void onMessageSend() {
        hideLoading();
        Analytics.getInstance().trackEvent(AnalyticsConstants.INTERACT,AnalyticsConstants.MESSAGE_SEND,AnalyticsConstants.MESSAGE_SEND_OK);
        showToast(mContext.getString(R.string.message_send));
        dismiss();
    }

    @Override
    public void onErrorSend() {
        Analytics.getInstance().trackEvent(AnalyticsConstants.INTERACT,AnalyticsConstants.MESSAGE_SEND,AnalyticsConstants.MESSAGE_SEND_FAIL);

        hideLoading();
        showToast(mContext.getString(R.string.error_try_again));

    }

    @Override
    public void onNetworkError() {
        hideLoading();

        showToast(mContext.getString(R.string.error_network));

    }

    /**
     * Any non-empty text passes, including text made only of spaces; the null check guards getText
     * before its length is read.
     */
    private boolean isInputValid(EditText inputtext) {

        boolean returnVar = false;
        if (inputtext.getText() != null && inputtext.getText().length() > 0) {
            returnVar = true;
        }
        return returnVar;
    }

    /**
     * The labels do not follow button roles: cancel sits on the positive button with dismissCllbk,
     * camera on the negative one and gallery on the neutral one, each paired with its own
     * callback.
     */
    private void showImageSelector() {
        DialogInterface.OnClickListener cameraCallbk = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With no camera app to handle the intent, the tap does nothing and uriCamera
                // keeps its previous value.
                if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {

                    // Every capture targets the same file name, and the file's URI goes to the
                    // camera app through EXTRA_OUTPUT, so the full-size image is written there.
                    uriCamera = Uri.fromFile(FileUtils.createFileByName(mContext, "cameraTemp.jpg"));

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriCamera);
                    startActivityForResult(takePictureIntent, CAMARA_REQUEST);
                }

            }
        };
        DialogInterface.OnClickListener dismissCllbk = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        };
        DialogInterface.OnClickListener galleryCallbk = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                // The gallery result is resolved to a file path in onActivityResult.
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, GALLERY_REQUEST);

            }
        };

        mDialog.optionsDialog
                ("", mContext.getString(R.string.image_picker_source_title),
                        getStringData(R.string.image_picker_source_cancel),
                        getStringData(R.string.image_picker_source_camera),
                        getStringData(R.string.image_picker_source_gallery),
                        dismissCllbk,
                        cameraCallbk,
                        galleryCallbk).show();


    }

    /**
     * Checks CAMERA and WRITE_EXTERNAL_STORAGE only, while the request asks for all three listed
     * permissions. When the system says a rationale should be shown, the request goes out at once;
     * otherwise an explanatory confirmation dialog is shown first, and the request follows only if
     * the user accepts.
     */
    private void checkPermissionsAndPickImage() {
        final String[] permissionsArry = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // Permission is requested when WRITE_EXTERNAL_STORAGE or CAMERA is missing. Only when both
        // are granted does the picker open directly.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(actvty,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                requestPermissions(permissionsArry,
                        PERMISSION);

            } else {

                mDialog.confirmationDialog(
                        getString(R.string.permission_title),
                        getString(R.string.permission_text),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(permissionsArry
                                        ,
                                        PERMISSION);
                            }
                        }
                ).show();

            }
        } else {
            showPreImageSelector();
        }
    }

    /**
     * Not cancelable, so it stays up until hideLoading dismisses it; the stored reference is what
     * lets hideLoading reach it, and the cancel listener does nothing.
     */
    private void showLoadingDialog() {
        loadingProgress = mDialog.loadingDialog(false, "", mContext.getString(R.string.share_toast),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                    }
                }
        );
        loadingProgress.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch does not look at resultCode; it relies on a missing intent or URI to
        // detect a cancelled pick. The camera branch instead requires RESULT_OK, since its image
        // arrives in the file named by uriCamera rather than in data.
        if (requestCode == GALLERY_REQUEST && data != null && data.getData() != null) {

            Analytics.getInstance().trackEvent(AnalyticsConstants.INTERACT,AnalyticsConstants.MESSAGE_IMAGE_ATTACH,
                    AnalyticsConstants.MESSAGE_IMAGE_ATTACH_GALLERY);

            Uri uri = data.getData();
            // The DATA column holds the file path on disk that ImageDialog and the presenter later
            // use.
            String[] projection = {MediaStore.Images.Media.DATA};

            Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
            // No cursor, no row or no DATA column leaves the picture unattached.
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    imagePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            // The photo is the user's own, not a capture of the app's.
            uriCamera = null;
            if (imagePath != null) {
                activateSelectPicMode();
            }
        } else if (requestCode == CAMARA_REQUEST && resultCode == Activity.RESULT_OK) {
            Analytics.getInstance().trackEvent(AnalyticsConstants.INTERACT,AnalyticsConstants.MESSAGE_IMAGE_ATTACH,
                    AnalyticsConstants.MESSAGE_IMAGE_ATTACH_CAMERA);

            // imagePath is taken from the file FileUtils returns, not from uriCamera directly.
            File outImg = FileUtils.scaleFileFromBitmapisNeeded(mContext, new File(uriCamera.getPath()));
            imagePath = outImg.getPath();

            activateSelectPicMode();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case PERMISSION: {
                // CAMERA and WRITE_EXTERNAL_STORAGE, the first two entries in permissionsArry, must
                // both be granted.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    showPreImageSelector();
                } else
                {
                    // A refusal of either permission ends the flow with a centred short toast; the
                    // user must tap the photo button again to retry.
                    Toast toast=Toast.makeText(getActivity(),
                            getActivity().getString(R.string.permission_text_denied),
                            Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
                            toast.show();
                }


            }

        }
    }

    /**
     * Shows the remove button and the selected-picture icon; the removal callback reverses both.
     */
    private void activateSelectPicMode(){
        removeBtn.setVisibility(View.VISIBLE);
        photo_btn.setImageResource(R.drawable.selector_picture_selected);
    }
    /**
     * Reads from the context stored in onAttach, so it only works while the fragment is attached.
     */
    private String getStringData(int id) {
        return mContext.getString(id);
    }

}
