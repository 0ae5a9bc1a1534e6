/*
 * Shows a stored picture full-size in a title-less, cancelable dialog, loading the file through
 * Picasso once the content view exists. The path must be set with setImagePath before the dialog
 * is first shown, because onCreate reads it when building the content.
 */
package com.WelreZo.UI.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;

import com.WelreZo.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageDialog extends Dialog {
    private LayoutInflater mLayoutInflater;
    private ImageView mImgOriginal;
    private String filePath=null;
    private Context mCtx;
    public ImageDialog(Context context) {
        super(context);
        this.mCtx=context;

    }
    public void setImagePath(String path){
        filePath=path;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_dialog);
        setCancelable(true);
        mImgOriginal=(ImageView)findViewById(R.id.imgOriginal);

        // A null or empty path leaves the image view blank.
        if (filePath != null && !filePath.isEmpty()){
            loadImage(filePath);
        }


    }
    private void loadImage(String imagepath){
        File imgFile = new  File(imagepath);

        // A path that names no existing file is skipped silently, leaving the view empty.
        if(imgFile.exists()){
            Picasso.with(mCtx).load(imgFile)
                    .into(mImgOriginal);
            mImgOriginal.setAdjustViewBounds(true);

        }

    }
}
