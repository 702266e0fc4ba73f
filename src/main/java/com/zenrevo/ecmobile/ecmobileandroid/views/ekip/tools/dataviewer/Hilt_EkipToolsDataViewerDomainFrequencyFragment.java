/*
 * Base for EkipToolsDataViewerDomainFrequencyFragment that attaches a Hilt component to a
 * NavigationFragment. Attaching wraps the host context once and injects fields once, via the
 * component cast to EkipToolsDataViewerDomainFrequencyComponent. A FragmentComponentManager made
 * lazily under a lock provides that component. getContext(), the inflater and the view-model
 * factory route through Hilt wrappers.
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
 * generatedComponent() must yield an EkipToolsDataViewerDomainFrequencyComponent, since inject() casts to that
 * type.
 */
public abstract class Hilt_EkipToolsDataViewerDomainFrequencyFragment<B extends androidx.viewbinding.ViewBinding> extends NavigationFragment<B> implements GeneratedComponentManager {
  /**
   * Set only by initContext, on its first call with a null field. onAttach(Activity) uses it to
   * detect attachment to a second activity.
   */
  private ContextWrapper contextWrapper;

  private boolean wrapped;

  private volatile FragmentComponentManager componentHelper;

  private final Object lock = new Object();

  /**
   * Set true before inject runs. This stops a second injection when onAttach(Context) forwards to
   * onAttach(Activity) and both call inject.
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
    // Double-checked locking: the fast path skips the lock after creation, and the second check
    // inside the lock stops two racing threads from creating two managers.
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
      ((EkipToolsDataViewerDomainFrequencyComponent) generatedComponent()).inject((EkipToolsDataViewerDomainFrequencyFragment) UnsafeCasts.unsafeCast(
          this));
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !wrapped) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    // The superclass call may already have run onAttach(Activity), which wraps and injects.
    // initContext and inject then find their work done.
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read before initContext. On the first attach it is null and passes. If an instance is kept
    // and reattached to activity B while holding A's wrapper, findActivity gives A and the check
    // fails.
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
    // Hands Hilt's fragment factory the superclass factory as the delegate it wraps.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
