/*
 * Checks that presenters ignore server answers arriving after detachView. Each view is a dynamic
 * proxy that records the name of any method called on it, so any call at all shows up in shown.
 * ProgPresenter and SocialPresenter start requests and are detached at once, and MainPresenter's
 * marquee subscription must be cancelled on detach. The host then runs until the schedule is
 * stored and the message reached the server, plus one more second, while an uncaught exception
 * handler records any crash.
 */
package com.WelreZo.Presenter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.WelreZo.Host;
import com.WelreZo.View.MainView;
import com.WelreZo.View.ProgramacionView;
import com.WelreZo.View.SocialView;
import com.WelreZo.data.DataManager;
import com.WelreZo.data.PrefManager;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class DetachViewTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> shown = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T view(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> shown.add(method.getName()));
    }

    @Test
    public void answersArrivingAfterTheViewLeftAreDropped() throws Exception {
        Host.station();
        Host host = new Host();
        // PrefManager needs a context from init before it can open preferences, so it is set up
        // before any presenter.
        PrefManager.getInstance().init(app);

        ProgPresenter prog = new ProgPresenter(app);
        prog.setView(view(ProgramacionView.class));
        prog.getProgramacion();
        prog.detachView();

        SocialPresenter social = new SocialPresenter(app);
        social.setView(view(SocialView.class));
        // The text is unique so the wait below can find this message among those the server
        // received.
        social.sendMessage(null, "Ana", "Mensaje sin vista");
        social.detachView();

        MainPresenter main = new MainPresenter(app);
        main.setView(view(MainView.class));
        main.detachView();
        // Reaches through private fields to check that detach cancelled the marquee polling
        // subscription.
        assertTrue(((Subscription) Host.field(Host.field(main, "mApiInteractor"), "subscriptionMarquee")).isUnsubscribed());

        // On a device an exception that leaves a callback ends the app.
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            // Waiting for both answers shows they really came back after detach; the extra second
            // lets late callbacks run.
            assertTrue(host.runUntil(() -> DataManager.getInstance().getProgSemanal() != null
                    && Host.server().messages().stream().anyMatch(m -> "Mensaje sin vista".equals(m.get("text"))), 15000));
            host.run(1000);
        } finally {
            // Restores the default handler so later tests are not affected.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertNull(crash.get());
        assertTrue(shown.isEmpty());
    }
}
