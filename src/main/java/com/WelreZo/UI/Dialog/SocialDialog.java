/*
 * Shows a title-less, cancelable dialog with four social network icons, sized to a share of the
 * screen, and opens the matching link in whatever app handles it when an icon is tapped. The
 * dialog is its own click listener for all four icons; onClick maps the view id to a link read
 * from DataManager's social configuration at tap time and logs an analytics event for it.
 */
package com.WelreZo.UI.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.WelreZo.Analytics.Analytics;
import com.WelreZo.Analytics.AnalyticsConstants;
import com.WelreZo.R;
import com.WelreZo.Utils.DeviceUtils;
import com.WelreZo.data.DataManager;

public class SocialDialog extends Dialog implements View.OnClickListener {
    private Context mCtx;
    private ImageView btnFB, btnTWT, btnINSTGR, btnYOUT;

    /**
     * Dialog constructor.
     */
    public SocialDialog(Context context) {
        super(context);
        this.mCtx = context;
    }

    public SocialDialog(Context context, int theme) {
        super(context, theme);
        this.mCtx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.social_dialog);
        setCancelable(true);

        // Resize the layout when the keyboard is shown
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        btnFB = (ImageView) findViewById(R.id.fb);
        btnTWT = (ImageView) findViewById(R.id.twt);
        btnINSTGR = (ImageView) findViewById(R.id.instgr);
        btnYOUT = (ImageView) findViewById(R.id.youtb);

        btnFB.setOnClickListener(this);
        btnTWT.setOnClickListener(this);
        btnINSTGR.setOnClickListener(this);
        btnYOUT.setOnClickListener(this);

        Analytics.getInstance().trackScreenView(AnalyticsConstants.SOCIAL_DIALOG_SCREEN);

        // Scale the dialog to the screen
        Rect displayRectangle = new Rect();
        int width, height;
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        if (DeviceUtils.isTablet(mCtx)) {
            width = (int) (displayRectangle.width() * 0.5f);
            height = (int) (displayRectangle.height() * 0.7f);

        } else {
            width = (int) (displayRectangle.width() * 0.8f);
            height = (int) (displayRectangle.height() * 0.8f);
        }

        getWindow().setLayout(width, height);
    }

    @Override
    public void onClick(View view) {

        // Stays null for an id outside the four icons, in which case nothing is opened.
        String url = null;
        switch (view.getId()) {
            case R.id.fb:
                // Links are fetched at tap time rather than when the dialog is built, so each tap
                // reads the configuration as it stands then.
                url = DataManager.getInstance().getSocialConfg().getFACEBOOK();
                Analytics.getInstance().trackEvent(AnalyticsConstants.SOCIAL_DIALOG,AnalyticsConstants.SOCIAL_ITEM_FB);
                break;
            case R.id.twt:
                url = DataManager.getInstance().getSocialConfg().getTWITTER();

                Analytics.getInstance().trackEvent(AnalyticsConstants.SOCIAL_DIALOG,AnalyticsConstants.SOCIAL_ITEM_TWTR);
                break;
            case R.id.instgr:
                url = DataManager.getInstance().getSocialConfg().getINSTAGRAM();
                Analytics.getInstance().trackEvent(AnalyticsConstants.SOCIAL_DIALOG,AnalyticsConstants.SOCIAL_ITEM_INSTA);
                break;
            case R.id.youtb:
                Analytics.getInstance().trackEvent(AnalyticsConstants.SOCIAL_DIALOG,AnalyticsConstants.SOCIAL_ITEM_YTB);
                url = DataManager.getInstance().getSocialConfg().getYOUTUBE();
                break;
        }
        // A null link from the configuration is skipped too, but the analytics event has already
        // been sent.
        if (url != null) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // ACTION_VIEW lets the system pick the app for the link, started from the context the
            // dialog was built with.
            mCtx.startActivity(i);
        }


    }
}
