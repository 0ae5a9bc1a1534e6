// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): not the library, only what the app uses.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player behind {@link ExoPlayer.Factory#newInstance}. prepare() starts a worker thread that
 * opens the renderers, reports READY once the first bytes arrive and then keeps consuming data
 * while playWhenReady is true, at about the rate a stream is played. Every listener call is posted
 * to the creating thread's looper; a report whose session was ended by stop(), release() or a new
 * prepare() is dropped, and nothing is reported after release().
 */
final class ExoPlayerImpl implements ExoPlayer {

    /** Nominal consumption rate while playing (320 kbit/s), so the stream is not drained at once. */
    private static final int PLAYBACK_BYTES_PER_SECOND = 40000;

    private final Handler eventHandler;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Object lock = new Object();

    // Guarded by lock.
    private int session;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    private TrackRenderer[] renderers;

    ExoPlayerImpl(int rendererCount) {
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(TrackRenderer... trackRenderers) {
        final int mySession;
        final TrackRenderer[] toClose;
        synchronized (lock) {
            if (released) {
                return;
            }
            toClose = renderers;
            renderers = trackRenderers.clone();
            mySession = ++session;
            lock.notifyAll();
        }
        closeAll(toClose);
        setState(mySession, STATE_PREPARING);
        final TrackRenderer[] mine = trackRenderers.clone();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                play(mySession, mine);
            }
        }, "ExoPlayer:worker");
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        final int mySession;
        synchronized (lock) {
            if (released || playWhenReady == play) {
                return;
            }
            playWhenReady = play;
            mySession = session;
            lock.notifyAll();
        }
        post(mySession, new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayWhenReadyCommitted();
                }
            }
        });
    }

    @Override
    public void stop() {
        TrackRenderer[] toClose;
        synchronized (lock) {
            toClose = renderers;
            renderers = null;
            session++;
            playbackState = STATE_IDLE;
            lock.notifyAll();
        }
        closeAll(toClose);
    }

    @Override
    public void release() {
        synchronized (lock) {
            released = true;
        }
        stop();
        eventHandler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    // ------------------------------------------------------------------ worker thread

    private void play(int mySession, TrackRenderer[] tracks) {
        try {
            for (TrackRenderer track : tracks) {
                track.open();
            }
            boolean ready = false;
            while (true) {
                synchronized (lock) {
                    // Once ready, a paused player keeps the connection open but idle.
                    while (session == mySession && ready && !playWhenReady) {
                        lock.wait();
                    }
                    if (session != mySession) {
                        break;
                    }
                }
                int consumed = 0;
                boolean ended = true;
                for (TrackRenderer track : tracks) {
                    int n = track.consume();
                    if (n >= 0) {
                        ended = false;
                        consumed += n;
                    }
                }
                if (ended) {
                    setState(mySession, STATE_ENDED);
                    break;
                }
                if (!ready && consumed > 0) {
                    ready = true;
                    setState(mySession, STATE_READY);
                }
                synchronized (lock) {
                    long waitMs = consumed * 1000L / PLAYBACK_BYTES_PER_SECOND;
                    if (session == mySession && waitMs > 0) {
                        lock.wait(waitMs);
                    }
                }
            }
        } catch (final IOException e) {
            boolean current;
            synchronized (lock) {
                current = session == mySession;
                if (current) {
                    playbackState = STATE_IDLE;
                }
            }
            if (current) {
                post(mySession, new Runnable() {
                    @Override
                    public void run() {
                        ExoPlaybackException error = new ExoPlaybackException(e);
                        for (Listener listener : listeners) {
                            listener.onPlayerError(error);
                        }
                    }
                });
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            // stop() closes the tracks of the session it ends; an ended or failed session (or one
            // that stop() ended while it was still opening) is closed here.
            closeAll(tracks);
        }
    }

    // ------------------------------------------------------------------ reports

    private void setState(int mySession, final int state) {
        final boolean play;
        synchronized (lock) {
            if (session != mySession || released) {
                return;
            }
            playbackState = state;
            play = playWhenReady;
        }
        post(mySession, new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(play, state);
                }
            }
        });
    }

    /** Posts a report to the creating looper; it is dropped if its session is over by then. */
    private void post(final int mySession, final Runnable report) {
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (released || session != mySession) {
                        return;
                    }
                }
                report.run();
            }
        });
    }

    private static void closeAll(TrackRenderer[] tracks) {
        if (tracks != null) {
            for (TrackRenderer track : tracks) {
                track.close();
            }
        }
    }
}
