/*
 * Injects ProductConfigurationFragment through Hilt when it attaches and routes its context and
 * inflater through Hilt wrappers. Either onAttach overload wraps the host context once, obtains
 * the component from a lazily built FragmentComponentManager, casts it to
 * ProductConfigurationFragmentInjector and injects the fragment. The injected flag guarantees a
 * single injection. onAttach(Activity) verifies that a reattach targets the same activity the
 * stored wrapper belongs to, because that wrapper is never rebuilt.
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

import di.ProductConfigurationFragmentInjector;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ProductConfigurationFragment<B extends androidx.viewbinding.ViewBinding> extends NavigationFragment<B>
    implements GeneratedComponentManager {
  /**
   * Filled by the first initializeContext call and never cleared, so the first wrapped host
   * context is reused from then on.
   */
  private ContextWrapper contextWrapper;

  // Holds the component manager responsible for managing the Hilt component lifecycle and generated component.
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * Set ahead of injection, so the other onAttach overload or any later attach leaves the fields
   * alone.
   */
  private boolean injected = false;
  /**
   * False until initializeContext runs. When the flag call gave true, getContext goes on returning
   * the stored wrapper even after super.getContext() returns null.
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
        // The second null check inside the lock makes sure two threads racing on first use create
        // only one manager.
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
      // Throws ClassCastException when the component does not implement
      // ProductConfigurationFragmentInjector.
      ProductConfigurationFragmentInjector productConfigurationFragmentInjector = (ProductConfigurationFragmentInjector) generatedComponent();
      // Succeeds only when this object is a ProductConfigurationFragment.
      ProductConfigurationFragment productConfigurationFragment = (ProductConfigurationFragment) UnsafeCasts.unsafeCast(this);
      productConfigurationFragmentInjector.injectProductConfigurationFragment(productConfigurationFragment);
    }
  }

  @Override
  public Context getContext() {
    // Returns null if there is no base context, both before any attach and afterwards whenever
    // hasBaseContext is false.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach runs first so that super.getContext() returns the attached context for
    // initializeContext to wrap.
    super.onAttach(context);
    initializeContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Builds a new wrapper per call, so inflated views get a context tied to this fragment rather
    // than the host's plain one.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // True if no wrapper exists yet, or if the wrapper resolves to this activity. Otherwise the
    // check fails instead of leaving the old activity's wrapper in use.
    boolean isValidState = wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity;
    Preconditions.checkState(isValidState,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeContext();
    injectFragment();
  }

  /**
   * Called at most once, under componentLock, by getComponentManager.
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
    // The superclass factory goes to DefaultViewModelFactories.getFragmentFactory, and that call's result is what this fragment
    // exposes.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
