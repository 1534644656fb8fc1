/*
 * Contract for views that accept a presenter and show errors and loading state.
 */
package com.renlario.juicebox;

public interface BaseView<T> {

    void setPresenter(T presenter);

    void showErrorMessage (String message);

    void showLoadingIndicator(String message);

    void showLoadingIndicator();

    void hideLoadingIndicator();

}
