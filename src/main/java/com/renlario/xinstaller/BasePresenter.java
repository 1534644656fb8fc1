/*
 * Contract for presenters that attach to and detach from a view.
 */
package com.renlario.xinstaller;

public interface BasePresenter<T> {

    void takeView(T view);

    void dropView();
}
