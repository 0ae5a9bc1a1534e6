/*
 * Checks that ApiInteractor.getProgramacion calls the listener only for a week with days in it. An
 * empty array from the station produces no callback at all, not even onError, while the station's
 * usual answer reaches onProgReady once. The answer and the request count come from
 * ProgramacionFragmentTest through progAnswer and progAsked.
 */
package com.WelreZo.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.WelreZo.Host;
import com.WelreZo.Model.Api.Model.Configuration.Configurator;
import com.WelreZo.Model.Api.Model.Programacion.Dia;
import com.WelreZo.UI.Fragments.ProgramacionFragmentTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ApiInteractorTest {

    @After
    public void tearDown() throws Exception {
        // Undoes the immediate IO scheduler and the client override, so later tests use the normal
        // ones again.
        RxJavaHooks.reset();
        Host.stationClient(null);
    }

    @Test
    public void emptyWeekGivesNoCallbackFullWeekOne() throws Exception {
        Host.station();
        Host host = new Host();
        ProgramacionFragmentTest.watchProg();
        // The request runs on this thread: its answer is queued on the main looper when the call returns.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        List<Object> calls = new ArrayList<>();
        DataListener listener = new DataListener() {
            public void onConfigReady(Configurator obj) {
            }

            public void onProgReady(List<Dia> listDias) {
                calls.add(listDias);
            }

            public void onError(Throwable e) {
                calls.add(e);
            }
        };
        ProgramacionFragmentTest.progAnswer = "[]";
        new ApiInteractor().getProgramacion(listener);
        host.step();
        // The count proves the request was made, so the empty calls list means the answer was
        // dropped, not that nothing was asked.
        assertEquals(1, ProgramacionFragmentTest.progAsked.get());
        assertTrue(calls.isEmpty());

        ProgramacionFragmentTest.progAnswer = null;
        new ApiInteractor().getProgramacion(listener);
        host.step();
        // The usual answer gives a seven-element list, and only one callback in total, so the
        // empty answer left nothing behind.
        assertEquals(7, ((List<?>) calls.get(0)).size());
        assertEquals(1, calls.size());
    }
}
