/*
 * Lifecycle contract for the presenters: attach a view, later detach it.
 */
package com.WelreZo.Presenter;

public interface Presenter<V> {

    void setView(V view);

    void detachView();


}
