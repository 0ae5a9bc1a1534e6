/*
 * Checks PlayerPresenter through a recording proxy for PlayerView: every view call appends its
 * method name to a list, and each test compares that list. The first test maps configuration
 * errors to screens and shows that calls after detachView reach no view. The second replaces
 * RxJava's computation scheduler with a TestScheduler and its IO scheduler with an immediate one.
 * It then checks that a ready configuration is passed to a started service, and that advancing
 * time after detaching leaves no current artist.
 */
package com.WelreZo.Presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.WelreZo.Host;
import com.WelreZo.Model.Api.Model.Configuration.Configurator;
import com.WelreZo.View.PlayerView;
import com.WelreZo.data.DataManager;
import com.google.gson.Gson;
import com.google.gson.stream.MalformedJsonException;

import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class PlayerPresenterTest {

    private PlayerPresenter presenter(List<String> shown) {
        PlayerPresenter presenter = new PlayerPresenter(RuntimeEnvironment.getApplication());
        // Every PlayerView call is recorded by method name, in call order, whatever the method;
        // the proxy does nothing else.
        presenter.setView((PlayerView) Proxy.newProxyInstance(PlayerView.class.getClassLoader(), new Class<?>[]{PlayerView.class},
                (proxy, method, args) -> shown.add(method.getName())));
        return presenter;
    }

    @Test
    public void configErrorsReachTheirScreens() {
        List<String> shown = new ArrayList<>();
        PlayerPresenter presenter = presenter(shown);
        presenter.onError(new UnknownHostException("radio.example"));
        presenter.onError(new ConnectException("refused"));
        presenter.onError(new MalformedJsonException("<html>"));
        presenter.onError(new SocketTimeoutException());
        presenter.onConfigReady(null);
        presenter.detachView();
        presenter.onError(new SocketTimeoutException());
        presenter.onConfigReady(null);
        // Five entries, not six. Host-lookup and refused-connection errors go to the network
        // screen. Malformed JSON, a timeout and a null config go to the server screen. The two
        // calls made after detachView add nothing.
        assertEquals(Arrays.asList("onPlayerErrorNetwork", "onPlayerErrorNetwork", "onServerError", "onServerError", "onServerError"), shown);
    }

    @Test
    public void configGoesToTheServiceAndThePicturePollEndsWithTheView() throws Exception {
        Host.station();
        Host host = new Host();
        TestScheduler clock = new TestScheduler();
        // The hooks are set before onConfigReady so that timers started from it use the test
        // clock; the finally block resets them for later tests.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try {
            PlayerPresenter presenter = presenter(new ArrayList<>());
            Configurator config = new Gson().fromJson("{\"streaming\":{\"SD\":\"sd\",\"HD\":\"hd\"}}", Configurator.class);
            presenter.onConfigReady(config);
            Intent init = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertSame(config, init.getParcelableExtra("RADIO_INIT_ACTION"));

            presenter.detachView();
            // Five virtual seconds fire any timer due in that span; with the view detached, the
            // poll must leave the current artist unset.
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            host.run(2000);
            assertNull(DataManager.getInstance().getArtistaActual());
        } finally {
            RxJavaHooks.reset();
        }
    }
}
