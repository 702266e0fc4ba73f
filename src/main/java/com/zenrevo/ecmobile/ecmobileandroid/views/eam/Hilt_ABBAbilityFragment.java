/*
 * Supplies ABBAbilityFragment with a Hilt fragment component on top of NavigationFragment. Either
 * onAttach overload wraps the host context, caches the wrapper in componentContext, and then
 * injects the fragment once through the component that getComponentManager creates lazily.
 * getContext, the layout inflater and the view-model factory all route through that same
 * component.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.eam;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import eaminjectors.ABBAbilityFragment_GeneratedInjector;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ABBAbilityFragment<B extends ViewBinding> extends NavigationFragment<B>
    implements GeneratedComponentManager {
  private ContextWrapper componentContext;
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;
  private boolean hiltContextFlag;

  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read from the raw host context at the moment the wrapper is made. It stays false until
      // then, so getContext returns null before the first attach.
      hiltContextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Get the Hilt {@link FragmentComponentManager} for this component.
   *
   * @return The component manager handling component creation for this class
   */
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      // The volatile check skips the lock once the manager is set. The second check, made under
      // the lock, stops two racing threads from each creating a manager.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager.
   *
   * @return The new created component manager
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // Without a host context this returns null. If the flag reports the fix disabled, the cached
    // wrapper is still returned after detach.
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
            this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A wrapper kept from an earlier attach must point at the same activity. Attaching to any
    // other activity fails with this message.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    initComponentContext();
    injectFragment();
  }

  /**
   * Injects the fragment if not already injected. This is done automatically in {@link #onAttach}.
   */
  protected void injectFragment() {
    if (!injected) {
      // Set before injecting, so the other onAttach overload or a later attach never injects into
      // the same instance twice.
      injected = true;
      ((ABBAbilityFragment_GeneratedInjector) generatedComponent())
          .injectABBAbilityFragment((ABBAbilityFragment) UnsafeCasts.unsafeCast(this));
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
