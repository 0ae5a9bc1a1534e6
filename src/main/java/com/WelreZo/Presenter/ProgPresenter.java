/*
 * Loads the weekly schedule for a ProgramacionView through an ApiInteractor that setView creates.
 * A result is stored in DataManager first and then passed to the view if it is still attached. An
 * error prints its stack trace and shows a server error to an attached view.
 */
package com.WelreZo.Presenter;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.WelreZo.Model.Api.Model.Configuration.Configurator;
import com.WelreZo.Model.Api.Model.Programacion.Dia;
import com.WelreZo.Model.ApiInteractor;
import com.WelreZo.Model.DataListener;
import com.WelreZo.View.ProgramacionView;
import com.WelreZo.data.DataManager;

import java.util.List;

public class ProgPresenter implements Presenter<ProgramacionView> {

    private ProgramacionView mPView;
    private ApiInteractor mApiInteractor;

    private BroadcastReceiver mReceiver;
    private Context mCtx;

    public ProgPresenter(Context ctx) {
        mCtx = ctx;
    }

    /**
     * Requires setView first, because the interactor is created there. The weekly schedule is
     * stored in DataManager before the view receives it; a view detached meanwhile gets nothing.
     */
    public void getProgramacion() {
        mApiInteractor.getProgramacion(new DataListener() {
            @Override
            public void onConfigReady(Configurator obj) {

            }

            @Override
            public void onProgReady(List<Dia> listDias) {
                // Stored even when the view is gone, so the schedule is kept for later readers of
                // DataManager.
                DataManager.getInstance().setProgSemanal(listDias);
                if (mPView != null) {
                    mPView.onProgReady(listDias);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mPView != null) {
                    mPView.onServerError();
                }
            }
        });
    }

    @Override
    public void setView(ProgramacionView view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        mPView = view;
        // Each call to setView replaces the interactor, so a request started earlier keeps its old
        // interactor.
        mApiInteractor = new ApiInteractor();
    }

    @Override
    public void detachView() {
        // Leaves the interactor in place; a request that is still running can update DataManager
        // but not the view.
        mPView = null;
    }
}
