/*
 * Builds a ForgetPasswordRepository for Dagger's graph by handing a Context and an
 * IRemoteDataSource to ForgetPasswordModule. get() takes one value from each Provider at call time
 * and passes them, with the stored module, to the static provide method. That method delegates to
 * the module and rejects a null result. create() wraps the three inputs, and nothing here changes
 * after construction.
 */
package com.ixnonix.ihf.ui.forget_password;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForgetPasswordModule_ProvideForgetPasswordRepository$app_liveReleaseFactory implements Factory<ForgetPasswordRepository> {
  private final ForgetPasswordModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  public ForgetPasswordModule_ProvideForgetPasswordRepository$app_liveReleaseFactory(
      ForgetPasswordModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
  }

  @Override
  public ForgetPasswordRepository get() {
    // Each call to get() asks both providers again, so whether the repository is shared or new
    // depends on the module and the providers' scoping, not on this class.
    return provideForgetPasswordRepository$app_liveRelease(module, contextProvider.get(), iRemoteDataSourceProvider.get());
  }

  public static ForgetPasswordModule_ProvideForgetPasswordRepository$app_liveReleaseFactory create(
      ForgetPasswordModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    return new ForgetPasswordModule_ProvideForgetPasswordRepository$app_liveReleaseFactory(module, contextProvider, iRemoteDataSourceProvider);
  }

  public static ForgetPasswordRepository provideForgetPasswordRepository$app_liveRelease(
      ForgetPasswordModule instance, Context context, IRemoteDataSource iRemoteDataSource) {
    // If the module returns null, this throws with the given message instead of letting null reach
    // an injected field.
    return Preconditions.checkNotNull(instance.provideForgetPasswordRepository$app_liveRelease(context, iRemoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
