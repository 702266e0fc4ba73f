/*
 * Base for EkipToolsDataLoggerFragment that hooks a Hilt component into a NavigationFragment. On
 * attach it wraps the host context once and injects fields once, casting the component to
 * EkipToolsDataLoggerComponent. The component comes from a FragmentComponentManager created lazily
 * under a lock. getContext(), the layout inflater and the default view-model factory all pass
 * through Hilt wrappers.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dataloggerinjection.EkipToolsDataLoggerComponent;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * generatedComponent() must yield an EkipToolsDataLoggerComponent, because inject() casts to that type.
 */
public abstract class Hilt_EkipToolsDataLoggerFragment<B extends androidx.viewbinding.ViewBinding> extends NavigationFragment<B> implements GeneratedComponentManager {
  private ContextWrapper contextWrapper;

  /**
   * Copied from FragmentGetContextFix when the wrapper is first built. When true, getContext()
   * returns the old wrapper even after detach.
   */
  private boolean wrapped;

  /**
   * volatile, so the double-checked locking in getComponentHelper hands other threads a fully
   * constructed manager.
   */
  private volatile FragmentComponentManager componentHelper;

  private final Object lock = new Object();

  /**
   * Flipped before the component's inject call, so repeated attaches, or both onAttach overloads
   * in one attach, never inject twice.
   */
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
    if (!injected) {
      injected = true;
      ((EkipToolsDataLoggerComponent) generatedComponent()).inject((EkipToolsDataLoggerFragment) UnsafeCasts.unsafeCast(
          this));
    }
  }

  @Override
  public Context getContext() {
    // Example: before attach, super.getContext() is null and wrapped is false, so null is returned
    // instead of a wrapper around a null base. After detach with the fix disabled, wrapped is true
    // and the cached wrapper is returned.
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
    // Wraps the superclass inflater's context with this fragment, so views inflated through it get
    // a context that carries this fragment.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Captured before initContext runs. A null value means first attach and passes. A non-null
    // wrapper must resolve to the same activity, or checkState fails.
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
