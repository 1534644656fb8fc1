/*
 * Lets any binding that needs a Context receive the bound Application instance.
 */
package com.renlario.xinstaller.di;

import android.app.Application;
import android.content.Context;

import dagger.Binds;

@dagger.Module
public abstract class ApplicationModule {

  @Binds
  abstract Context bindContext(Application application);


}
