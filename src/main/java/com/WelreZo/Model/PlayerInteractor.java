/*
 * Follows the current set for the player. A timer calls getImgSet, which fetches an Artista and,
 * when its program changed, stores it in DataManager and loads its photo with Picasso into the
 * shared target. The target writes the bitmap onto the current artista and passes it to the
 * PlayerView given to repeatGetImgActualSet. getDefaultMetadata is a separate, blocking call.
 * Image loading passes mCtx to Picasso, so it needs an instance built with a Context.
 */
package com.WelreZo.Model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.WelreZo.Logger.L;
import com.WelreZo.Model.Api.Client.ApiClient;
import com.WelreZo.Model.Api.Client.ApiInterface;
import com.WelreZo.Model.Api.Model.Artista.Artista;
import com.WelreZo.Model.Api.Model.Metadata.Metadata;
import com.WelreZo.View.PlayerView;
import com.WelreZo.data.Constants;
import com.WelreZo.data.DataManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlayerInteractor {

    private DataListener mCallback;
    private Context mCtx;
    private ApiInterface apiJSONService;
    private OkHttpClient apiClient;
    private PlayerView mPView;
    private Subscription subscriptionImg;

    public PlayerInteractor(Context ctx, DataListener list) {
        this.mCallback = list;
		apiClient = ApiClient.getOKClient();
        apiJSONService = ApiClient.getJSONClient().create(ApiInterface.class);
        this.mCtx = ctx;
    }

    public PlayerInteractor(Context ctx) {
		apiClient = ApiClient.getOKClient();
        apiJSONService = ApiClient.getJSONClient().create(ApiInterface.class);
        this.mCtx = ctx;
    }

    public PlayerInteractor() {
		apiClient = ApiClient.getOKClient();
        apiJSONService = ApiClient.getJSONClient().create(ApiInterface.class);
    }


    public void getImgSet(){
    	Observable<Artista> obs =  apiJSONService.getActualSet();

        obs.retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new Subscriber<Artista>() {
			            @Override
			            public void onCompleted() {

			            }

			            @Override
			            public void onError(Throwable e) {
                            e.printStackTrace();
			            }

			            @Override
			            public void onNext(Artista arts) {
				            // An empty photo URL skips the whole update, so DataManager keeps the
				            // previous set.
				            if(arts!=null && arts.getActualProg().getFoto().length()>0){
                                if(DataManager.getInstance().getArtistaActual()!=null){
                                    // If the stored and fetched program ids are equal, nothing
                                    // happens; if they differ, the set is replaced and its photo
                                    // is reloaded. The bitmap is therefore fetched once per
                                    // program change, not on every poll.
                                    if(!DataManager.getInstance().getArtistaActual().getActualProg().getId().equals(arts.getActualProg().getId())){
                                        DataManager.getInstance().setArtistaActual(arts);
                                        getSetBitmap(arts.getActualProg().getFoto());
                                    }
                                }
                                else{
                                    DataManager.getInstance().setArtistaActual(arts);
                                    getSetBitmap(arts.getActualProg().getFoto());
                                }

                            }
			            }
			        });

    }

    /**
     * Kept as a field because Picasso holds targets only weakly; a local target could be collected
     * before the load finishes.
     */
    Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            L.e("onBitmapLoaded" , "==>X");
            // The bitmap goes to whichever artista is current when the load ends. That is normally
            // the one just stored by getImgSet, unless another change arrived first.
            DataManager.getInstance().getArtistaActual().getActualProg().setBitImg(bitmap);
            if(mPView!=null)mPView.onImageChanged(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            // On failure the view gets null, so it must handle a missing image.
            if(mPView!=null)mPView.onImageChanged(null);
            L.e(  "onBitmapFailed" , "==>X");
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {

        }

    };

    private void getSetBitmap(String s) {
        L.e("getSetBitmap" , "getSetBitmap");
        Picasso pic= Picasso.with(mCtx);
        // Clearing the cache entry for this URL forces a fresh download, even when a new program
        // reuses the same photo URL.
        pic.invalidate(s);
        pic.load(s).into(target);
    }



    /**
     * First fetch after 5 s, then every 300000 ms (5 min). A new call replaces the earlier timer,
     * and cancelImgRepeat stops it.
     */
    public void repeatGetImgActualSet(PlayerView playerViewActivity) {
        // The view stays referenced after cancelImgRepeat; only the timer stops.
        this.mPView=playerViewActivity;

        cancelImgRepeat();
        subscriptionImg = Observable
                .interval(5000L,300000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        getImgSet();
                    }
                });
    }

    public void cancelImgRepeat() {
        if(subscriptionImg!=null)subscriptionImg.unsubscribe();
    }


    /**
     * Builds a client for Constants.METADATA_DEFAULT_API on each call and runs the request
     * synchronously on the caller's thread, so it must not be called from the Android main thread.
     * Returns null on an IOException or when the response has no body.
     */
    public Metadata getDefaultMetadata(String defProg) {

        ApiInterface localInterface = ApiClient.getClient(Constants.METADATA_DEFAULT_API).create(ApiInterface.class);
        Metadata mdata = null;
        Response<Metadata> response;
        try {
            response = localInterface.getMetadataDefault(defProg).execute();
            if(response!=null && response.body()!=null){
               mdata= response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mdata;

    }
}
