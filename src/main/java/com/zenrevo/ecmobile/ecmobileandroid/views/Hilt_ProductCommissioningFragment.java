/*
 * Supplies ProductCommissioningFragment's dependencies through Hilt on attach and exposes wrapped
 * contexts and a Hilt-aware ViewModel factory. Attaching wraps the host context once and lazily
 * builds a FragmentComponentManager. Its component is cast to
 * ProductCommissioningFragmentInjector, which injects the fragment. The injected flag makes this a
 * single pass. The onAttach(Activity) check rejects reattaching to a different activity, since the
 * wrapper from the first attach stays in place.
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

import di.ProductCommissioningFragmentInjector;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ProductCommissioningFragment<B extends androidx.viewbinding.ViewBinding> extends NavigationFragment<B>
    implements GeneratedComponentManager {
  /**
   * Set by the first initializeContext call only, then never cleared, so every later getContext
   * call reuses it.
   */
  private ContextWrapper contextWrapper;

  // Holds the component manager responsible for managing the Hilt component lifecycle and generated component.
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * True before the injector is called, so a second onAttach overload or a later attach skips
   * injection.
   */
  private boolean injected = false;
  /**
   * Stays false until initializeContext runs. If the flag call returned true, getContext keeps
   * returning the stored wrapper once the base context is null.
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
        // Re-checking inside the lock keeps two threads that both saw null from each building a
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
      // ProductCommissioningFragmentInjector.
      ProductCommissioningFragmentInjector productCommissioningFragmentInjector = (ProductCommissioningFragmentInjector) generatedComponent();
      // The explicit cast succeeds only for a ProductCommissioningFragment instance.
      ProductCommissioningFragment productCommissioningFragment = (ProductCommissioningFragment) UnsafeCasts.unsafeCast(this);
      productCommissioningFragmentInjector.injectProductCommissioningFragment(productCommissioningFragment);
    }
  }

  @Override
  public Context getContext() {
    // A missing base context gives null before the first attach, and afterwards too unless
    // hasBaseContext was set true.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    // super runs first so that the attached context is already available from super.getContext()
    // when it is wrapped.
    super.onAttach(context);
    initializeContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Every call wraps a fresh inflater, so views inflated through it get this fragment's wrapped
    // context instead of the host's.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // Passes when no wrapper exists yet or the stored one leads back to this activity. A different
    // activity fails, because initializeContext never replaces the wrapper.
    boolean isValidState = wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity;
    Preconditions.checkState(isValidState,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeContext();
    injectFragment();
  }

  /**
   * Runs at most once, holding componentLock, when getComponentManager first finds no manager.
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
    // Hilt's fragment factory is built on top of the superclass default factory.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
