package com.WelreZo.Presenter;

import static org.junit.Assert.assertEquals;

import com.WelreZo.View.PlayerView;
import com.google.gson.stream.MalformedJsonException;

import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerPresenterTest {

    @Test
    public void configErrorsReachTheirScreens() {
        List<String> shown = new ArrayList<>();
        PlayerPresenter presenter = new PlayerPresenter(RuntimeEnvironment.getApplication());
        presenter.setView((PlayerView) Proxy.newProxyInstance(PlayerView.class.getClassLoader(), new Class<?>[]{PlayerView.class},
                (proxy, method, args) -> shown.add(method.getName())));
        presenter.onError(new UnknownHostException("radio.example"));
        presenter.onError(new ConnectException("refused"));
        presenter.onError(new MalformedJsonException("<html>"));
        presenter.onError(new SocketTimeoutException());
        presenter.onConfigReady(null);
        assertEquals(Arrays.asList("onPlayerErrorNetwork", "onPlayerErrorNetwork", "onServerError", "onServerError"), shown);
    }
}
