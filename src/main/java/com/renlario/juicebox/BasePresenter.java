/*
 * Contract for presenters that attach to, detach from, and start a view.
 */
package com.renlario.juicebox;

public interface BasePresenter<T> {

    void takeView(T view);

    void dropView();

    void start();
}
