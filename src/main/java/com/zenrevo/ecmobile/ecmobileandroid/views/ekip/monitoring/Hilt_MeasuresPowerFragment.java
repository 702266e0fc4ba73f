/*
 * Gives the power-measures fragment its Hilt dependencies. On attach it wraps the host context
 * with a fragment-scoped wrapper and injects the fragment once through the generated injector. A
 * single component manager, created lazily under a lock, provides the component for injection and
 * for generatedComponent. getContext returns the cached wrapper, and later attaches are checked
 * against the first activity; inflation and view models share the component.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import it.abb.foundation.ui.AbbFragment;

import androidx.viewbinding.ViewBinding;

import app.ekip.inject.MeasuresPowerFragmentInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Abstract base for MeasuresPowerFragment. generatedComponent() must yield a MeasuresPowerFragmentInjector, or the
 * cast in injectFragment fails.
 */
public abstract class Hilt_MeasuresPowerFragment<B extends ViewBinding> extends AbbFragment<B> implements GeneratedComponentManager {
  private ContextWrapper contextWrapper;

  /**
   * Set alongside the wrapper and never updated; while true, getContext keeps serving the wrapper
   * after the base context is gone.
   */
  private boolean contextFixFlag;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Prevents a second injection and is raised before the call, so a failed injection is not
   * retried.
   */
  private boolean injected = false;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Lazily created with double-checked locking
  public final FragmentComponentManager componentManager() {
    // The unlocked check keeps the common path cheap; the second check inside the lock stops two
    // threads from both creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Injects the fragment only once
  protected void injectFragment() {
    if (!injected) {
      injected = true;
      ((MeasuresPowerFragmentInjector) generatedComponent()).injectMeasuresPower((MeasuresPowerFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: a null base context with a false flag gives null; with a true flag the cached
    // wrapper is returned, even after a detach.
    if (super.getContext() == null && !contextFixFlag) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectFragment();
  }

  /**
   * Wraps the parent inflater's context with this fragment so that inflated views can reach its
   * component.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // With no wrapper yet this passes; otherwise the wrapper's activity must be the same instance
    // as the incoming one.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectFragment();
  }
}
