/*
 * Injects ProductAssistanceFragment through Hilt on attach and routes its context, inflater and
 * default ViewModel factory through Hilt wrappers. On attach the host context is wrapped once. The
 * lazily created FragmentComponentManager then provides a component, which is cast to
 * ProductAssistanceFragmentInjector and injects the fragment. The injected flag allows this once.
 * The onAttach(Activity) check refuses a reattach to a different activity, since the first wrapper
 * would otherwise be kept.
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

import di.ProductAssistanceFragmentInjector;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ProductAssistanceFragment<B extends androidx.viewbinding.ViewBinding> extends NavigationFragment<B>
    implements GeneratedComponentManager {
  /**
   * Assigned only while null and never reset, so it keeps the first wrapped host context for this
   * instance's lifetime.
   */
  private ContextWrapper contextWrapper;

  // Holds the component manager responsible for managing the Hilt component lifecycle and generated component.
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * Set before injection so the other onAttach overload, or a repeated attach, does not inject
   * again.
   */
  private boolean injected = false;
  /**
   * False until initializeContext runs. When the flag call returns true, getContext still returns
   * the stored wrapper after the base context is gone.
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
        // Second null check under componentLock, so concurrent first callers end up sharing a
        // single manager.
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
      // ProductAssistanceFragmentInjector.
      ProductAssistanceFragmentInjector productAssistanceFragmentInjector = (ProductAssistanceFragmentInjector) generatedComponent();
      // Succeeds only if this object is a ProductAssistanceFragment.
      ProductAssistanceFragment productAssistanceFragment = (ProductAssistanceFragment) UnsafeCasts.unsafeCast(this);
      productAssistanceFragmentInjector.injectProductAssistanceFragment(productAssistanceFragment);
    }
  }

  @Override
  public Context getContext() {
    // Without a base context this yields null, before the first attach and also later whenever
    // hasBaseContext is false.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    // Calling super first means super.getContext() already returns the attached context when
    // initializeContext wraps it.
    super.onAttach(context);
    initializeContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Creates a new wrapper per call, so inflated views see this fragment's wrapped context rather
    // than the host's own.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // True if nothing is wrapped yet or the wrapper's activity is this one. Any other activity
    // fails here, because initializeContext would keep the stale wrapper.
    boolean isValidState = wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity;
    Preconditions.checkState(isValidState,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeContext();
    injectFragment();
  }

  /**
   * Reached at most once, under componentLock, through getComponentManager.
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
    // The superclass default factory becomes the base of Hilt's fragment factory.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
