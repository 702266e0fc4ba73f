/*
 * Provides a Hilt fragment component for ModulesCommunicationFragment, a NavigationFragment.
 * Attaching stores a context wrapper tied to this fragment and then injects the fragment once
 * through a lazily created component manager. That same component is reached through getContext,
 * through views built by the wrapped inflater, and through the view-model factory.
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

import moduleinjectors.ModulesCommunicationFragment_GeneratedInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ModulesCommunicationFragment<B extends ViewBinding> extends NavigationFragment<B>
    implements GeneratedComponentManager {
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Read from the host context when the wrapper is built. While it is false, getContext returns
   * null as soon as there is no host.
   */
  private boolean hiltContextFlag;

  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hiltContextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked creation: only the first caller takes the lock and builds the manager, and
    // later callers read the volatile field directly.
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
    if (super.getContext() == null && !hiltContextFlag) {
      return null;
    }
    initComponentContext();
    // Builds the wrapper on first use if a host exists, so this works even if it is called before
    // onAttach has cached the wrapper.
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
    // Every inflater this fragment hands out carries a wrapper bound to it, letting inflated views
    // resolve injections from its component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(
            super.onGetLayoutInflater(savedInstanceState),
            this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Guards against reattaching to a different activity while an old wrapper is kept. A first
    // attach always passes because the wrapper is still null.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    initComponentContext();
    injectFragment();
  }

  protected void injectFragment() {
    if (!injected) {
      // Marked done before injecting, so repeated attach callbacks are no-ops. The cast assumes
      // the instance is a ModulesCommunicationFragment.
      injected = true;
      ((ModulesCommunicationFragment_GeneratedInjector) generatedComponent())
          .injectModulesCommunicationFragment((ModulesCommunicationFragment) UnsafeCasts.unsafeCast(this));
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
