/*
 * Tests MessageSendDialog as opened from InteractFragment after a faked Google sign-in. Messages
 * leave through the app's HTTP client and are read back from Host.server().messages() as maps with
 * text, name and an optional photo path. A fake media-store provider under MediaStore.AUTHORITY
 * resolves the camera and gallery flows to a real JPEG file, which the tests write with ImageIO.
 * The helpers click, send and toast each wrap one user action, followed by a host step where
 * needed.
 */
package com.WelreZo.UI.Dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.WelreZo.Host;
import com.WelreZo.Model.Api.Client.ApiClient;
import com.WelreZo.Model.Api.Client.ApiInterface;
import com.WelreZo.R;
import com.WelreZo.UI.Activity.MainActivity;
import com.WelreZo.UI.Fragments.InteractFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageSendDialogTest {

    /**
     * The device's media store: it scans the file named by an old-target app's camera intent (Android swaps
     * that file uri for a media uri) and answers the DATA column of a picked picture.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Set by call on the camera path, or directly by a test on the gallery path; while it is
         * null, query returns no rows.
         */
        File file;

        /**
         * Records the given path and answers with a fixed media uri under EXTRA_STREAM, whatever
         * method name is passed.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            file = new File(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        /**
         * Ignores uri, projection and selection. Every query gets one DATA column, with a single
         * row holding the recorded path, or no row when none is recorded.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (file != null) {
                cursor.addRow(new Object[]{file.getPath()});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Host host;
    private MediaStoreProvider media;
    private MainActivity activity;
    private MessageSendDialog dialog;

    @Before
    public void setUp() throws Exception {
        Host.station();
        host = new Host();
        // Registered before the activity starts, so any MediaStore lookup by the dialog reaches
        // this provider.
        media = Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY).get();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.step();
        View screen = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InteractFragment).findFirst().get().getView();
        click(screen.findViewById(R.id.sign_in_button));
        // Answers the sign-in activity the button launched with a successful result carrying an
        // account; its display name is what later arrives as the message's name.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT, new GoogleSignInAccount("g-1", "Luis Gómez", "l@example.org", null)));
        click(screen.findViewById(R.id.message_send_btn));
        // Found by the tag "dialog"; null here means the send button did not open it.
        dialog = (MessageSendDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private void click(View view) {
        view.performClick();
        // The step lets handlers posted by the click run before the next assertion.
        host.step();
    }

    private View view(int id) {
        return dialog.getDialog().findViewById(id);
    }

    private void send(String text) {
        ((EditText) view(R.id.inputMessage)).setText(text);
        click(view(R.id.sendBtn));
    }

    private boolean toast(int text) {
        // Only the latest toast is compared, so an earlier match no longer counts once another
        // toast has followed.
        return activity.getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    private Map<String, String> received(String text) {
        // Waits until the server holds a message with exactly this text, then returns the first
        // such message.
        assertTrue(host.runUntil(() -> Host.server().messages().stream().anyMatch(m -> text.equals(m.get("text"))), 15000));
        return Host.server().messages().stream().filter(m -> text.equals(m.get("text"))).findFirst().get();
    }

    private static void jpeg(File file, int width, int height) throws Exception {
        // Writes a black RGB JPEG; only its dimensions matter to the tests.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    @Test
    public void sendsNameAndTextThenClosesOrAsksForText() {
        // Empty text is rejected before any request: a toast is shown and the dialog stays added.
        send("");
        assertTrue(toast(R.string.message_dialog_inputEmpty));
        assertTrue(dialog.isAdded());

        send("Saludos desde la app");
        Map<String, String> message = received("Saludos desde la app");
        assertEquals("Luis Gómez", message.get("name"));
        // Without an attached photo, the message has no photo key at all.
        assertFalse(message.containsKey("photo"));
        assertTrue(host.runUntil(() -> toast(R.string.message_send), 15000));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void refusalAndConnectionFailureKeepTheDialogWithTheirToasts() throws Exception {
        // Whitespace-only text draws the try-again toast rather than the empty-input one, and the
        // dialog stays open.
        send("   ");
        assertTrue(host.runUntil(() -> toast(R.string.error_try_again), 15000));
        assertTrue(dialog.isAdded());

        // Walks mPresenter, then mInteractor, then apiJSONService, using each field's declared
        // type to find the next; renaming any of them breaks this test.
        Field presenter = MessageSendDialog.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        Field interactor = presenter.getType().getDeclaredField("mInteractor");
        interactor.setAccessible(true);
        Field service = interactor.getType().getDeclaredField("apiJSONService");
        service.setAccessible(true);
        // The socket only reserves a free port and is closed before the send. The swapped-in
        // client's connection is therefore refused, which must produce the network toast.
        try (ServerSocket closed = new ServerSocket(0)) {
            service.set(interactor.get(presenter.get(dialog)),
                    ApiClient.getClient("http://127.0.0.1:" + closed.getLocalPort() + "/").create(ApiInterface.class));
        }
        send("Hola");
        assertTrue(host.runUntil(() -> toast(R.string.error_network), 15000));
        assertTrue(dialog.isAdded());
    }

    @Test
    public void cameraPhotoAfterPermissionIsPreviewedAndSentScaled() throws Exception {
        click(view(R.id.photo_btn));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button leads to a permission request. Each requested permission is granted,
        // and a zero-filled result array equals PERMISSION_GRANTED for every entry.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        host.step();

        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // The camera activity is registered before the capture choice, so the capture intent
        // resolves to it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled capture attaches nothing, so the remove button stays hidden.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        host.step();
        assertEquals(View.GONE, view(R.id.removeBtn).getVisibility());

        click(view(R.id.photo_btn));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        shot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // media.file is the path the provider recorded through call during this capture; the image
        // written there is 3000 by 2000.
        jpeg(media.file, 3000, 2000);
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        host.step();
        assertEquals(View.VISIBLE, view(R.id.removeBtn).getVisibility());

        // With a photo attached, the photo button opens an ImageDialog preview whose image loads
        // asynchronously, hence the wait.
        click(view(R.id.photo_btn));
        ImageDialog preview = (ImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(host.runUntil(() -> ((ImageView) preview.findViewById(R.id.imgOriginal)).getDrawable() != null, 15000));
        preview.dismiss();

        send("Con foto");
        BufferedImage sent = ImageIO.read(new File(received("Con foto").get("photo")));
        // The photo is scaled to a long side of 1280 with the ratio kept: 2000 × 1280 / 3000 =
        // 853.3, truncated to 853.
        assertEquals(1280, sent.getWidth());
        assertEquals(853, sent.getHeight());
    }

    /** The media store answers no row until media.file is set. */
    private void pickFromGallery() {
        click(view(R.id.photo_btn));
        // The neutral button picks from the gallery. The provider ignores the returned uri, so any
        // row depends only on media.file.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        host.step();
    }

    @Test
    public void galleryPhotoRemovedAfterConfirmIsNotSent() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        pickFromGallery();
        // The first pick runs while media.file is null, so the lookup finds no row and nothing is
        // attached.
        assertEquals(View.GONE, view(R.id.removeBtn).getVisibility());
        media.file = new File(activity.getExternalFilesDir(null), "galeria.jpg");
        jpeg(media.file, 800, 600);
        pickFromGallery();
        assertEquals(View.VISIBLE, view(R.id.removeBtn).getVisibility());

        click(view(R.id.removeBtn));
        // Confirming removal detaches the photo from the message but leaves the picked file on
        // disk.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.GONE, view(R.id.removeBtn).getVisibility());
        assertTrue(media.file.exists());
        send("Sin foto");
        assertFalse(received("Sin foto").containsKey("photo"));
    }

    @Test
    public void photoNeedsCameraAndStoragePermissions() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(view(R.id.photo_btn));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The camera is granted but the other two entries are denied, so the denied-permission
        // toast shows; the array assumes three permissions were requested.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(toast(R.string.permission_text_denied));
    }
}
