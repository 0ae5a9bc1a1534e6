/*
 * Checks the weekly programme list. Each test starts a fresh main activity, waits until the list
 * adapter holds more than its header, and compares the header day and every row with that day's
 * entry in the JSON file named by the station.data system property. Station requests go through a
 * Retrofit client whose OkHttp interceptor counts calls carrying a prog query parameter. Depending
 * on progAnswer, it passes them on, fails them with an IOException, or answers with a fixed body.
 * The counter and answer are static so the interceptor reads whatever the test set last.
 */
package com.WelreZo.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.WelreZo.Host;
import com.WelreZo.R;
import com.WelreZo.UI.Activity.MainActivity;
import com.WelreZo.data.Constants;
import com.google.gson.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.*;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramacionFragmentTest {

    /**
     * Indexed as Calendar.DAY_OF_WEEK minus one: Sunday is 1 there, so it lands on index 0.
     */
    static final String[] DIAS = {"Domingo", "Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado"};
    /**
     * Counts only requests with the prog parameter, so other station calls leave the expected
     * totals unchanged.
     */
    public static final AtomicInteger progAsked = new AtomicInteger();
    /** null: the station answers json&prog; "": the network fails; else this body. */
    public static volatile String progAnswer;

    private Host host;

    @Before
    public void setUp() throws Exception {
        Host.station();
        host = new Host();
        watchProg();
    }

    @After
    public void tearDown() throws Exception {
        Host.stationClient(null);
    }

    /**
     * Resets the counter and answer, then installs the intercepting client; tearDown installs null
     * in its place.
     */
    public static void watchProg() throws Exception {
        progAsked.set(0);
        progAnswer = null;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // The answer is read once at the start of each request, so a whole request follows a
            // single setting.
            String answer = progAnswer;
            boolean prog = chain.request().url().queryParameterNames().contains("prog");
            if (prog) {
                progAsked.incrementAndGet();
            }
            if (!prog || answer == null) {
                return chain.proceed(chain.request());
            } else if (answer.isEmpty()) {
                throw new IOException("sin red");
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .body(ResponseBody.create(MediaType.parse("application/json"), answer)).build();
        }).build();
        Host.stationClient(new Retrofit.Builder().baseUrl(Constants.STATION_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build());
    }

    @Test
    public void showsTodaysProgrammesAndKeepsTheWeek() throws Exception {
        ListView list = list(start());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        assertTrue(host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 15000));
        assertDay(list, today);

        // A second activity must show the same day while the counter stays at 1. The week fetched
        // first is reused, not asked for again.
        assertDay(list(start()), today);
        assertEquals(1, progAsked.get());
    }

    /** Every day's rows, so every time format in the data file: "9" shown "9:00", "14:30" as is. */
    @Test
    public void arrowsWalkTheWeekBothWaysAndWrap() throws Exception {
        ListView list = list(start());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        assertTrue(host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 15000));
        // Seven clicks on next, then seven on prev. The expected index is (today + i) % 7 going
        // forward and (today + 14 - i) % 7 going back. With today = 1: i = 1 gives 2, i = 7 wraps
        // to 1, i = 8 steps back to 0, and i = 14 is at 1 again.
        for (int i = 1; i <= 14; i++) {
            header(list).findViewById(i <= 7 ? R.id.btnnext : R.id.btnprev).performClick();
            assertDay(list, (today + 7 - Math.abs(7 - i)) % 7);
        }
    }

    @Test
    public void failedFetchShowsErrorLayoutAndRetryAsksAgain() throws Exception {
        // An empty answer makes every prog request throw. The fragment must end on the error
        // layout with the list and the progress bar hidden.
        progAnswer = "";
        View root = start().getView();
        ListView list = (ListView) root.findViewById(R.id.lista_progr);
        View error = root.findViewById(R.id.errorLay);
        assertTrue(host.runUntil(() -> error.getVisibility() == View.VISIBLE, 15000));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.progressBar).getVisibility());
        // Three prog requests reach the interceptor before the error layout is shown.
        assertEquals(3, progAsked.get());

        progAnswer = null;
        // Retry must hide the error layout at once, before the new request finishes. One
        // successful request then brings the count to 4.
        root.findViewById(R.id.btnUpdate).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(host.runUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() > 1, 15000));
        assertDay(list, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
        assertEquals(4, progAsked.get());
    }

    /**
     * Builds a new activity on each call, so two calls in one test give two separate fragments.
     */
    private ProgramacionFragment start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (ProgramacionFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProgramacionFragment).findFirst().get();
    }

    private static ListView list(ProgramacionFragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.lista_progr);
    }

    /**
     * Position 0 of the adapter is the day header; programme rows start at position 1.
     */
    private static View header(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    /** The header names diasArray[index] and the rows are that day's programmes in the station's data file. */
    private static void assertDay(ListView list, int index) throws Exception {
        assertEquals(DIAS[index], text(header(list), R.id.diaTxt));
        // The expected rows come straight from the station's file, so the test follows whatever
        // days and programmes it holds. If two entries share a day name, the last one wins.
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("station.data"))), "UTF-8");
        JsonArray programas = null;
        for (JsonElement dia : new JsonParser().parse(data).getAsJsonObject().getAsJsonArray("semana")) {
            if (dia.getAsJsonObject().get("dia").getAsString().equals(DIAS[index])) {
                programas = dia.getAsJsonObject().getAsJsonArray("programas");
            }
        }
        // One more than the programme count, for the header row.
        assertEquals(programas.size() + 1, list.getAdapter().getCount());
        for (int i = 0; i < programas.size(); i++) {
            JsonObject programa = programas.get(i).getAsJsonObject();
            View row = list.getAdapter().getView(i + 1, null, list);
            String horario = programa.get("horario").getAsString();
            assertEquals(horario.contains(":") ? horario : horario + ":00", text(row, R.id.horario));
            assertEquals(programa.get("nombreProg").getAsString(), text(row, R.id.nombreProg));
            assertEquals(programa.get("autor").getAsString(), text(row, R.id.Autor));
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
