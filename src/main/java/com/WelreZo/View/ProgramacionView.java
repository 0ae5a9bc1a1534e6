package com.WelreZo.View;

import com.WelreZo.Model.Api.Model.Programacion.Dia;

import java.util.List;

/**
 * Vista de la programación semanal, manejada por ProgPresenter.
 */
public interface ProgramacionView {

    void onProgReady(List<Dia> listDias);

    void onServerError();

    void onNetworkError();
}
