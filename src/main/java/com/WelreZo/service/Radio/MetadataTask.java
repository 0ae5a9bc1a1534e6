/*
 * Fetches now-playing metadata off the main thread and hands it to a MetadataListener.
 * doInBackground reads the stream's ICY tags from the URL given to execute. When the stream
 * reports an error, it falls back to the interactor's default metadata for the device language.
 * onPostExecute then calls onMetadataReady with a copy, or onMetadataEmpty when nothing was found.
 */
package com.WelreZo.service.Radio;

import android.os.AsyncTask;

import com.WelreZo.Logger.L;
import com.WelreZo.Model.Api.Model.Metadata.Metadata;
import com.WelreZo.Model.MetadataListener;
import com.WelreZo.Model.PlayerInteractor;
import com.WelreZo.Utils.DeviceUtils;
import com.WelreZo.service.Radio.RadioPlayer.Metadata.IcyStreamMeta;

import java.io.IOException;
import java.net.URL;

public class MetadataTask extends AsyncTask<URL, Void, Metadata> {

    private PlayerInteractor mInteractor;
    protected IcyStreamMeta streamMeta;
    private MetadataListener mListener;


    public void setListener(MetadataListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected Metadata doInBackground(URL... params) {
        mInteractor = new PlayerInteractor();
        Metadata meta = null;
        streamMeta = new IcyStreamMeta(params[0]);
        try {
            streamMeta.refreshMeta();
            if (!streamMeta.isError()) {
                meta = new Metadata(streamMeta.getArtist(), streamMeta.getTitle(), " ");
            } else {
                Metadata metadataFromAPi = mInteractor.getDefaultMetadata(DeviceUtils.getLanguage());
                // A null or empty fallback leaves meta null, which onPostExecute reports as empty.
                if (metadataFromAPi != null && !metadataFromAPi.isEmpty()) {
                    meta = metadataFromAPi;
                }
            }
        } catch (IOException ex) {
            // A read failure also yields null, so the listener receives onMetadataEmpty.
            streamMeta = null;
        }
        return meta;
    }

    @Override
    protected void onPostExecute(Metadata metadata) {
        if (metadata != null) {
            if (mListener != null)
                mListener.onMetadataReady(new Metadata(metadata.getArtist(), metadata.getTitle(), metadata.getAlbum()));
        } else {
            L.v("METADATA", "=>No hay metadata");
            if (mListener != null)
                mListener.onMetadataEmpty();
        }
    }
}
