/*
 * Root singleton graph for the application. Its modules supply the activity injector map, the BLE
 * objects and the Context binding, and building it yields the injector for XInstallerApplication.
 */
package com.renlario.xinstaller.di;

import android.app.Application;

import com.renlario.xinstaller.XInstallerApplication;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
    ActivityBindingModule.class,
    AndroidSupportInjectionModule.class,
    RxBLEModule.class,
    ApplicationModule.class
}
)
public interface AppComponent extends AndroidInjector<XInstallerApplication> {

  @Component.Builder
  interface Builder {

    /**
     * Must be called before build(). ApplicationModule then exposes this instance as Context.
     */
    @BindsInstance
    Builder application(Application application);

    AppComponent build();

  }
}
