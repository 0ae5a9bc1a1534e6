/*
 * Wraps the backend REST calls. The constructor builds one ApiInterface on the XML client and one
 * on the JSON client; the calls shown use only the JSON one. Each call runs on the io scheduler,
 * delivers on the main thread and is retried twice. Results go to a DataListener or a
 * MainListener, and a registered token is stored through PrefManager. The marquee can also be
 * polled on a timer whose state sits in subscriptionMarquee and marqueeRepeatCancelled; once
 * cancelMarqueeRepeat is called, polling never restarts on this instance.
 */
package com.WelreZo.Model;

import com.WelreZo.Model.Api.Client.ApiClient;
import com.WelreZo.Model.Api.Client.ApiInterface;
import com.WelreZo.Model.Api.Model.Configuration.Configurator;
import com.WelreZo.Model.Api.Model.GCM.RegisterResponse;
import com.WelreZo.Model.Api.Model.Marquee.MarqueeObj;
import com.WelreZo.Model.Api.Model.Programacion.Dia;
import com.WelreZo.data.PrefManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ApiInteractor {
	//Api Consumer Obj
    private ApiInterface apiXMLService, apiJSONService;

    private Subscription subscriptionMarquee;
    private boolean marqueeRepeatCancelled=false;
	
	public ApiInteractor(){
    	apiXMLService = ApiClient.getXMLClient().create(ApiInterface.class);
    	apiJSONService = ApiClient.getJSONClient().create(ApiInterface.class);
	}

    public void getConfig(final DataListener cllbk) {
        Observable<Configurator> obs =  apiJSONService.getConfig();
        // retry(2) resubscribes after each failure up to two more times, so there are at most
        // three requests; only the last error reaches onError.
        obs.retry(2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe( new Subscriber<Configurator>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cllbk.onError(e);
                    }

                    @Override
                    public void onNext(Configurator confObj) {
                        cllbk.onConfigReady(confObj);
                    }
                });
    }

    public void getProgramacion(final DataListener cllbk) {
        Observable<List<Dia>> obs =  apiJSONService.getProgramacion();
        obs.retry(2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe( new Subscriber<List<Dia>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cllbk.onError(e);
                    }

                    @Override
                    public void onNext(List<Dia> listDias) {
                        // A null or empty list produces no callback at all, so the listener gets
                        // neither onProgReady nor onError.
                        if(listDias!=null && listDias.size()>0){
                            cllbk.onProgReady(listDias);
                        }
                    }
                });
    }

	public void getMarquee(final MainListener cllbk) {
		
		Observable<MarqueeObj> obs =  apiJSONService.getMarquesina();
		obs.retry(2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
		         .subscribe( new Subscriber<MarqueeObj>() {

                    @Override
                    public void onCompleted() {

                    }

                    // Marquee errors are dropped, and the listener is not told of them.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MarqueeObj marquesina) {
                        // A null listener is allowed, and the fetched marquee is then discarded.
                        if(cllbk!=null)cllbk.onMarqueeReady(marquesina);
                    }
                });
	}
	
	/**
	 * The request is not tied to any caller, so it cannot be cancelled, and a failure is silent.
	 */
	public void registerToken(String newToken) {
		Observable<RegisterResponse> obs =  apiJSONService.registerToken(newToken);
        obs.retry(2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RegisterResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RegisterResponse response) {
                        // Stores the token returned by the server under key TOKEN in the
                        // com.WelreZo.sharedPref preferences. Failures leave the stored value
                        // unchanged.
                        PrefManager.getInstance().saveValue( "com.WelreZo.sharedPref", "TOKEN", response.getToken());
                    }
                });
	}

	public void repeatMarqueeGet(final MainListener cllback) {
		// Start polling only when no polling subscription is active
		if(!marqueeRepeatCancelled && (subscriptionMarquee==null || subscriptionMarquee.isUnsubscribed())){
			// The first fetch comes after 5000 ms, then one every 5000 ms. Each tick starts its
			// own getMarquee subscription outside subscriptionMarquee, so unsubscribing stops new
			// ticks but not requests already sent. While polling is active, later calls keep the
			// first listener.
			subscriptionMarquee = Observable.interval(5000L,5000L, TimeUnit.MILLISECONDS)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Long>() {
						@Override
						public void call(Long aLong) {
							getMarquee(cllback);
						}
					});
		}
		
	}
	/**
	 * The flag is never reset, so later repeatMarqueeGet calls on this instance do nothing.
	 */
	public void cancelMarqueeRepeat() {
		marqueeRepeatCancelled=true;
		if(subscriptionMarquee!=null)subscriptionMarquee.unsubscribe();	
	}

}
