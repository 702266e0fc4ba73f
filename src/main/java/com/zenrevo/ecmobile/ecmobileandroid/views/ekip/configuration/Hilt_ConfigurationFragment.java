/*
 * Adds a Hilt fragment component to ConfigurationFragment, whose base here is AbbFragment rather
 * than NavigationFragment. Attaching caches a context wrapper bound to this fragment and then
 * injects it exactly once through the component manager, which is created on demand. getContext,
 * inflated views and the default view-model factory are all routed through that component.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import configurationinjectors.ConfigurationFragment_GeneratedInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import it.abb.foundation.ui.AbbFragment;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ConfigurationFragment<B extends ViewBinding> extends AbbFragment<B>
    implements GeneratedComponentManager {
  private ContextWrapper componentContext;
  /**
   * Volatile, so the double-checked creation in getComponentManager publishes a fully built
   * manager to other threads.
   */
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;
  private boolean hiltContextFlag;

  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hiltContextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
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
  public Context getContext() {
    // Returns null without a host. The flag, read when the wrapper is made, decides whether the
    // cached wrapper survives detach.
    if (super.getContext() == null && !hiltContextFlag) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Takes the superclass inflater as the base and wraps it, so inflated views can reach this
    // fragment's component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(
            super.onGetLayoutInflater(savedInstanceState),
            this));  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Only a first attach, or a reattach to the same activity, is allowed. Any other activity
    // trips this check with the message below.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    initComponentContext();
    injectFragment();
  }

  protected void injectFragment() {
    if (!injected) {
      // Marked before the injector runs, which keeps a second onAttach call from injecting again.
      // The cast expects a ConfigurationFragment instance.
      injected = true;
      ((ConfigurationFragment_GeneratedInjector) generatedComponent())
          .injectConfigurationFragment((ConfigurationFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    // Delegates to the lazily created manager, which builds this fragment's component or returns
    // the one it already built.
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
