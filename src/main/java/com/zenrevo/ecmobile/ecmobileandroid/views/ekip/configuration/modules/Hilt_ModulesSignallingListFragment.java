/*
 * Sets up a Hilt fragment component for ModulesSignallingListFragment on top of
 * NavigationFragment. Attaching creates and caches a wrapper around the host context, then injects
 * the fragment once via a component manager that is built lazily. Calls to getContext, layout
 * inflation and view-model lookup all resolve through that same component.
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

import moduleinjectors.ModulesSignallingListFragment_GeneratedInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ModulesSignallingListFragment<B extends ViewBinding>
    extends NavigationFragment<B> implements GeneratedComponentManager {
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Holds whether the getContext fix is disabled, read from the host context when the wrapper is
   * first made. It is false before then.
   */
  private boolean hiltContextFlag;

  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hiltContextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    // Lazy creation guarded by double-checked locking. The inner check ensures only one manager is
    // built even under a race.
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
    // Without a host, null is returned unless the fix is disabled, in which case the earlier
    // wrapper is still returned.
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
    // Inflated views get a context wrapped with this fragment, so their injection reaches its
    // component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(
            super.onGetLayoutInflater(savedInstanceState),
            this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Reattaching is allowed only to the same activity as the cached wrapper. A different activity
    // fails this check, while a first attach always passes.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    initComponentContext();
    injectFragment();
  }

  protected void injectFragment() {
    if (!injected) {
      // Flag set first, so the second onAttach overload and any later attach do not inject again.
      // The cast relies on a ModulesSignallingListFragment instance.
      injected = true;
      ((ModulesSignallingListFragment_GeneratedInjector) generatedComponent())
          .injectModulesSignallingListFragment((ModulesSignallingListFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
