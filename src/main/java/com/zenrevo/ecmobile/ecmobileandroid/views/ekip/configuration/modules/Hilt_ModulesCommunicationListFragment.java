/*
 * Wires ModulesCommunicationListFragment, a NavigationFragment, to a Hilt fragment component. On
 * attach it caches a wrapper around the host context and performs a one-time injection from a
 * component manager that is created lazily. getContext, the wrapped layout inflater and the
 * view-model factory all lean on that single component.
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

import moduleinjectors.ModulesCommunicationListFragment_GeneratedInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ModulesCommunicationListFragment<B extends ViewBinding>
    extends NavigationFragment<B> implements GeneratedComponentManager {
  /**
   * Cached wrapper over the host context. It is created once and then returned by getContext and
   * checked by onAttach(Activity).
   */
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Whether the getContext fix is disabled, captured together with the wrapper. It decides what
   * getContext returns after detach.
   */
  private boolean hiltContextFlag;

  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hiltContextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    // Lazy, thread-aware creation: the lock is taken only while the manager is still null, and the
    // inner check prevents a second instance.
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
    // Wraps the superclass inflater so layouts inflated for this fragment can reach its component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(
            super.onGetLayoutInflater(savedInstanceState),
            this));  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Allows a fresh attach or a reattach to the same activity. A cached wrapper from any other
    // activity makes this check fail.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    initComponentContext();
    injectFragment();
  }

  protected void injectFragment() {
    if (!injected) {
      // Because the flag flips before the injector call, both onAttach overloads together inject
      // only once. The cast expects a ModulesCommunicationListFragment.
      injected = true;
      ((ModulesCommunicationListFragment_GeneratedInjector) generatedComponent())
          .injectModulesCommunicationListFragment((ModulesCommunicationListFragment) UnsafeCasts.unsafeCast(this));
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
