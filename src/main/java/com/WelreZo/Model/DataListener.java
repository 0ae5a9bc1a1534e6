/*
 * Receives ApiInteractor results on the main thread: configuration, a non-empty day list, or the
 * last error.
 */
package com.WelreZo.Model;

import com.WelreZo.Model.Api.Model.Configuration.Configurator;
import com.WelreZo.Model.Api.Model.Programacion.Dia;

import java.util.List;

public interface DataListener {

    void onConfigReady(Configurator confObj);
    void onProgReady(List<Dia> listDias);
    void onError(Throwable e);

}
