/*
 * Injects DeviceInfoFragment's dependencies through Hilt on top of AbbFragment, and routes the
 * fragment's context, inflater and default ViewModel factory through Hilt's fragment component.
 * Each attach path builds baseContext first and then calls injectIfNeeded, which uses the
 * DeviceInfoInjector from generatedComponent. The lazily created FragmentComponentManager is the
 * one shared source of that component.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.inject.smr.DeviceInfoInjector;

import it.abb.foundation.ui.AbbFragment;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_DeviceInfoFragment<B extends ViewBinding> extends AbbFragment<B>
    implements GeneratedComponentManager {
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Built once by initContext and then kept, so getContext returns the same wrapper for the life
   * of this instance.
   */
  private ContextWrapper baseContext;

  private boolean injected = false;

  private boolean contextInjected;

  @Override
  public Context getContext() {
    // Once detached, a context is only handed out if contextInjected is set
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    // Reached only with a live host context or with contextInjected set; after the first call,
    // initContext does nothing because baseContext is already set.
    initContext();
    return baseContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Re-wraps the superclass inflater with this fragment, so views inflated through it get a
    // context tied to this fragment.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(result, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Guards against one instance being attached to two different activities, since baseContext
    // and the injected fields would still belong to the first one.
    Preconditions.checkState(
        baseContext == null || FragmentComponentManager.findActivity(baseContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initContext();
    injectIfNeeded();
  }

  private void initContext() {
    if (baseContext == null) {
      baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Marked before injecting, so the second onAttach overload, when both run for one attach,
      // skips the injector.
      injected = true;
      ((DeviceInfoInjector) generatedComponent()).injectDeviceInfoFragment((DeviceInfoFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }
  
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      // The lock is taken only while the manager is still null; after that, the volatile read
      // alone returns it.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
