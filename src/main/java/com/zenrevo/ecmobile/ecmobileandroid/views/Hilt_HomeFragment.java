/*
 * Gives HomeFragment its Hilt dependencies on attach and hands out wrapped contexts and inflaters;
 * the binding type B passes through to AbbFragment. Either onAttach overload wraps the host
 * context once, builds the component manager on demand, casts its component to
 * HomeFragmentInjector and injects the fragment. A flag stops a second injection. A state check
 * fails when the fragment reattaches to an activity other than the one its stored wrapper belongs
 * to.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import di.HomeFragmentInjector;
import it.abb.foundation.ui.AbbFragment;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_HomeFragment<B extends ViewBinding> extends AbbFragment<B>
    implements GeneratedComponentManager {
  /**
   * Set by the first initializeContext call and never cleared, so later getContext calls reuse the
   * first wrapped host context.
   */
  private ContextWrapper contextWrapper;

  // Holds the component manager responsible for managing the Hilt component lifecycle and generated component.
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * Flipped before injecting, so whichever onAttach overload runs second, or any later attach,
   * does nothing.
   */
  private boolean injected = false;
  /**
   * Remains false until initializeContext. If the flag call returned true, getContext keeps
   * yielding the stored wrapper even without a base context.
   */
  private boolean hasBaseContext;

  private void initializeContext() {
    // Wraps the base context once and records whether getContext() may go on without one.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /** Returns the unique component manager for this fragment. **/
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // The inner check under the lock keeps two threads on their first call from each creating
        // a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void injectFragment() {
    if (!injected) {
      injected = true;
      // Throws ClassCastException if the component does not implement HomeFragmentInjector.
      HomeFragmentInjector homeFragmentInjector = (HomeFragmentInjector) generatedComponent();
      // The explicit cast works only when this object is a HomeFragment.
      HomeFragment homeFragment = (HomeFragment) UnsafeCasts.unsafeCast(this);
      homeFragmentInjector.injectHomeFragment(homeFragment);
    }
  }

  @Override
  public Context getContext() {
    // Returns null while there is no base context, before the first attach, and afterwards too
    // unless hasBaseContext was set true.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    // super goes first so that super.getContext() returns the attached context when it is wrapped.
    super.onAttach(context);
    initializeContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Wraps each inflater anew, giving inflated views a context tied to this fragment instead of
    // the plain host context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // Holds when no wrapper exists yet or the existing one resolves to this activity. A different
    // activity fails the check, because the wrapper is never rebuilt.
    boolean isValidState = wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity;
    Preconditions.checkState(isValidState,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeContext();
    injectFragment();
  }

  /**
   * Invoked at most once, inside componentLock, by getComponentManager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed to DefaultViewModelFactories.getFragmentFactory, whose result becomes the default factory.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
