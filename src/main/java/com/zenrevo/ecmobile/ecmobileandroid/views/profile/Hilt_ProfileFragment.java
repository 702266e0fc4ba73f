/*
 * Prepares ProfileFragment, whose view binding is FragmentProfileBinding, for Hilt injection. A
 * component manager built lazily under componentLock exposes the generated component, which
 * injectFragment() casts to ProfileFragmentInjector to fill in the fragment's members once.
 * Attaching wraps the superclass context once before injecting; getContext(), the layout inflater
 * and the view model factory then hand out Hilt-wrapped versions.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import di.ProfileFragmentInjector;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base for ProfileFragment; injection runs on the first onAttach, and every context it hands out is
 * wrapped for this fragment.
 */
public abstract class Hilt_ProfileFragment extends NavigationFragment<app.ui.binding.FragmentProfileBinding>
    implements GeneratedComponentManager {
  private ContextWrapper contextWrapper;

  // Holds the component manager responsible for managing the Hilt component lifecycle and generated component.
  private volatile FragmentComponentManager componentManager;
  /**
   * Lock for the one-time creation of componentManager in getComponentManager().
   */
  private final Object componentLock = new Object();
  private boolean injected = false;
  /**
   * Holds Hilt's get-context-fix-disabled flag as read at the first wrap; it is false until then.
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
    // Double-checked: the outer test skips locking once the manager is set, and the inner one
    // stops a second creation when two threads race.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void injectFragment() {
    if (!injected) {
      // Marked before the injector call, so if that call throws, the fragment is not injected
      // again on a later attach.
      injected = true;
      ProfileFragmentInjector profileFragmentInjector = (ProfileFragmentInjector) generatedComponent();
      ProfileFragment profileFragment = (ProfileFragment) UnsafeCasts.unsafeCast(this);
      profileFragmentInjector.injectProfileFragment(profileFragment);
    }
  }

  @Override
  public Context getContext() {
    // Before the first attach hasBaseContext is false, so with a null superclass context this
    // returns null rather than creating a wrapper.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Unlike getContext(), this makes a new wrapper on every call, around the inflater the
    // superclass gives.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // True on the first attach, when no wrapper exists yet, or when the wrapper's activity is the
    // one now attaching.
    boolean isValidState = wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity;
    Preconditions.checkState(isValidState,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeContext();
    injectFragment();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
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
