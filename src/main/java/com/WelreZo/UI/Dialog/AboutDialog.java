/*
 * Shows the about screen as a title-less, cancelable dialog, writes a version label into it and
 * reports a screen view to analytics when its content is built.
 */
package com.WelreZo.UI.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.WelreZo.Analytics.Analytics;
import com.WelreZo.Analytics.AnalyticsConstants;
import com.WelreZo.R;

public class AboutDialog extends Dialog {
   private TextView verLabel;
    private Context mCtx;
    /**
     * Dialog constructor.
     */
    public AboutDialog(Context context) {
        super(context);
        this.mCtx=context;
    }
    public AboutDialog(Context context, int theme) {
        super(context, theme);
        this.mCtx=context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar is removed before setContentView, because window features must be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_dialog);
        setCancelable(true);

        // Resize the layout when the keyboard is shown
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        verLabel = (TextView)findViewById(R.id.verLbl);
        // The version shown is the label string with the literal "2.09" appended directly, so any
        // separator must come from the label resource itself.
        verLabel.setText(mCtx.getString(R.string.ver_lbl) + "2.09");

        Analytics.getInstance().trackScreenView(AnalyticsConstants.ABOUT_SCREEN);
    }
}
