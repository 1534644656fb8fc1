/*
 * Base Dagger application that publishes itself as a static singleton when constructed and holds
 * the environment repository and the JuiceBoxManager, so mManager() returns null until initManager
 * has run.
 */
package com.renlario.juicebox;

import com.renlario.juicebox.data.JuiceBoxManager;
import com.renlario.juicebox.repositories.environment.EnvironmentRepository;
import com.renlario.juicebox.repositories.environment.EnvironmentRepositoryImplementation;

import dagger.android.DaggerApplication;

public abstract class BaseJuiceBoxApp
        extends DaggerApplication {

    protected static BaseJuiceBoxApp instance;

    protected JuiceBoxManager mManager;

    public BaseJuiceBoxApp(  ) {
        // getEnvironmentRepository and the EnergyUnit constants reach the app through this field,
        // so using them before the application is constructed fails on a null instance.
        instance = this;

        environmentRepository = new EnvironmentRepositoryImplementation( );
    }

    private EnvironmentRepository environmentRepository;

    public static BaseJuiceBoxApp getInstance( ) {
        return instance;
    }

    public void initManager ( String language ) {
        // The subclass hook runs first, before the control API URL is read from the repository.
        applyConfigSettings( );

        // Instantiate the JuiceBoxManager and keep the reference
        String controlApiUrl = getEnvironmentRepository().getControlApiUrl();
        mManager = new JuiceBoxManager( this, controlApiUrl != null ? controlApiUrl : EnvironmentRepositoryImplementation.getDefaultControlApiUrl() );
    }

    public void applyConfigSettings ( ) { }

    public JuiceBoxManager mManager ( ) {
        return mManager;
    }

    public static EnvironmentRepository getEnvironmentRepository() {
        return BaseJuiceBoxApp.getInstance().environmentRepository;
    }
}
