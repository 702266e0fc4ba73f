/*
 * Connects ModuleEditFragment, built on NavigationFragment, to a Hilt fragment component. When
 * attached it wraps the host context once and injects the fragment a single time, using a
 * component manager that is created lazily and then shared. Context lookups, layout inflation and
 * view-model creation all resolve against that component.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import androidx.viewbinding.ViewBinding;

import moduleinjectors.ModuleEditFragment_GeneratedInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ModuleEditFragment<B extends ViewBinding> extends NavigationFragment<B>
    implements GeneratedComponentManager {
  private ContextWrapper componentContext;

  /**
   * Volatile, and written only under componentLock, so at most one manager exists per fragment and
   * every thread sees it fully built.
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
    // Protected so a subclass can supply its own manager. getComponentManager calls it at most
    // once per instance.
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // Falls back to null once the host is gone, unless the flag read at wrap time reports the fix
    // disabled.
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
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(
            super.onGetLayoutInflater(savedInstanceState),
            this));  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // With a cached wrapper, the new activity must match the one behind it. Otherwise this fails
    // with the message below.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    initComponentContext();
    injectFragment();
  }

  protected void injectFragment() {
    if (!injected) {
      // The flag is set before the injector is called, so the two onAttach overloads inject at
      // most once. The cast expects a ModuleEditFragment.
      injected = true;
      ((ModuleEditFragment_GeneratedInjector) generatedComponent())
          .injectModuleEditFragment((ModuleEditFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the superclass default, so injected view models get their dependencies
    // while others keep the default path.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
