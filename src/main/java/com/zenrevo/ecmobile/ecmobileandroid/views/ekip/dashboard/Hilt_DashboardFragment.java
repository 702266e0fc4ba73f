/*
 * Injects DashboardFragment through the DashboardComponent. The first attach creates a context
 * wrapper, then a FragmentComponentManager, made lazily under a lock, supplies the component that
 * injects the fragment once. getContext and the layout inflater expose wrapped contexts. The
 * default view-model factory is built by DefaultViewModelFactories around the base one.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import it.abb.foundation.ui.AbbFragment;

import androidx.viewbinding.ViewBinding;

import maintenance.DashboardComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_DashboardFragment<B extends ViewBinding> extends AbbFragment<B> implements GeneratedComponentManager {
  private ContextWrapper contextWrapper;

  private boolean fromHiltContext;

  // Should be volatile to support double-check locking.
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Starts false and becomes true at the first injection; nothing resets it.
   */
  private boolean injected = false;

  private void ensureContextManager() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fromHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Lazy creation with double-checked locking. Once the field is non-null, callers return it
   * without taking the lock.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Called at most once, inside the lock in componentManager. A subclass can override it to supply
   * a different manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void injectFragment() {
    if (!injected) {
      // Recorded before injecting, so the onAttach overload that runs second in one attach finds
      // the work done.
      injected = true;
      ((DashboardComponent) generatedComponent()).inject(UnsafeCasts.<DashboardFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Null only when the base context is missing and the flag is false. For example, every call
    // before the first attach returns null.
    if(super.getContext() == null && !fromHiltContext) {
      return null;
    }  ensureContextManager();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  /**
   * Each attach goes through super, the activity check, the wrapper, then injection, in that
   * order.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // A wrapper created earlier must belong to the activity being attached.
    Preconditions.checkState(contextWrapper == null
          || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments"
          + " should not be retained.");
    ensureContextManager();
    injectFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextManager();
    injectFragment();
  }

  /**
   * Routes the base default factory through DefaultViewModelFactories and returns the combined
   * factory.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
  }
}
