/*
 * Base for EkipToolsDataViewerDomainTimeFragment that hooks a Hilt component into a
 * NavigationFragment. On attach it wraps the host context once and injects fields once, using the
 * component cast to EkipToolsDataViewerDomainTimeComponent. That component comes from a
 * FragmentComponentManager built lazily under a lock. getContext(), the inflater and the default
 * view-model factory pass through Hilt wrappers.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * generatedComponent() must yield an EkipToolsDataViewerDomainTimeComponent, because inject() casts to that type.
 */
public abstract class Hilt_EkipToolsDataViewerDomainTimeFragment<B extends androidx.viewbinding.ViewBinding> extends NavigationFragment<B> implements GeneratedComponentManager {
  private ContextWrapper contextWrapper;

  /**
   * Taken from FragmentGetContextFix when the wrapper is built. If true, getContext() keeps
   * returning the cached wrapper after super.getContext() becomes null.
   */
  private boolean wrapped;

  /**
   * volatile, so threads reading it outside the lock in getComponentHelper see a fully built
   * manager.
   */
  private volatile FragmentComponentManager componentHelper;

  private final Object lock = new Object();

  private boolean injected = false;

  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper =
          FragmentComponentManager.createContextWrapper(super.getContext(), this);

      wrapped = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Returns the {@link FragmentComponentManager} of this Fragment, creating it on first use.
   * */
  public final FragmentComponentManager getComponentHelper() {
    if (componentHelper == null) {
      synchronized (lock) {
        if (componentHelper == null) {
          componentHelper = createComponentHelper();
        }
      }
    }
    return componentHelper;
  }

  /**
   * Creates the {@link FragmentComponentManager} for this Fragment. Subclasses can override
   * this method to provide their own logic.
   * */
  protected FragmentComponentManager createComponentHelper() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects this Fragment from its generated component, only once.
   * */
  protected void inject() {
    // The flag is set before the component call, so the onAttach overloads together inject at most
    // once.
    if (!injected) {
      injected = true;
      ((EkipToolsDataViewerDomainTimeComponent) generatedComponent()).inject((EkipToolsDataViewerDomainTimeFragment) UnsafeCasts.unsafeCast(
          this));
    }
  }

  @Override
  public Context getContext() {
    // With no host context and wrapped false, this returns null rather than building a wrapper
    // around a null base.
    if (super.getContext() == null && !wrapped) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // The superclass inflater's context is wrapped with this fragment, so inflated views get a
    // context carrying this fragment.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Captured before initContext. Null on the first attach, so the check passes. A kept instance
    // reattached to a different activity still holds the old wrapper and fails the check.
    ContextWrapper contextWrapper = this.contextWrapper;
    // Make sure the Fragment is not associated with another Context.

    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
;
    initContext();
    inject();
  }

  @Override
  public final Object generatedComponent() {
    // Delegates to the lazily created manager. inject() relies on this returning the component for
    // this fragment.
    return getComponentHelper().generatedComponent();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
