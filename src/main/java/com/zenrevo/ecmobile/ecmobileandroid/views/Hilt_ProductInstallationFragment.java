/*
 * Injects ProductInstallationFragment's Hilt dependencies on attach and supplies wrapped contexts
 * and a Hilt-aware ViewModel factory. On attach the host context is wrapped once. The lazily built
 * component is then cast to ProductInstallationFragmentInjector, which injects the fragment. One
 * flag prevents a second injection. The activity check fails a reattach to another activity,
 * because the wrapper made on the first attach is kept for good.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import di.ProductInstallationFragmentInjector;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ProductInstallationFragment<B extends androidx.viewbinding.ViewBinding> extends NavigationFragment<B>
    implements GeneratedComponentManager {
  /**
   * Created while null and never reset, so every getContext call after the first attach returns
   * this same wrapper.
   */
  private ContextWrapper contextWrapper;

  // Holds the component manager responsible for managing the Hilt component lifecycle and generated component.
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * Raised before the injector runs, so the second onAttach overload or a later attach injects
   * nothing.
   */
  private boolean injected = false;
  /**
   * False until initializeContext runs. When the flag call returned true, getContext returns the
   * stored wrapper even while the base context is null.
   */
  private boolean hasBaseContext;

  private void initializeContext() {
    // Wraps the base context once and records whether getContext() may go on without one.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /** Returns the unique component manager for this fragment. **/
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Re-checked under componentLock so that concurrent first callers cannot each create a
        // manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void injectFragment() {
    if (!injected) {
      injected = true;
      // Throws ClassCastException if the component does not implement
      // ProductInstallationFragmentInjector.
      ProductInstallationFragmentInjector productInstallationFragmentInjector = (ProductInstallationFragmentInjector) generatedComponent();
      // The explicit cast works only when this object is a ProductInstallationFragment.
      ProductInstallationFragment productInstallationFragment = (ProductInstallationFragment) UnsafeCasts.unsafeCast(this);
      productInstallationFragmentInjector.injectProductInstallationFragment(productInstallationFragment);
    }
  }

  @Override
  public Context getContext() {
    // With no base context this yields null before the first attach, and later as well unless
    // hasBaseContext was set true.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    // super first, so the attached context is already reachable through super.getContext() when it
    // is wrapped.
    super.onAttach(context);
    initializeContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Wraps each inflater fresh, so inflated views see this fragment's wrapped context and not the
    // host's own context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // Holds when no wrapper exists yet or the wrapper's activity is this one. A different activity
    // fails the check, because initializeContext would keep the old wrapper.
    boolean isValidState = wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity;
    Preconditions.checkState(isValidState,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeContext();
    injectFragment();
  }

  /**
   * Runs at most once, inside componentLock, from getComponentManager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass default factory serves as the base for Hilt's fragment factory.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
