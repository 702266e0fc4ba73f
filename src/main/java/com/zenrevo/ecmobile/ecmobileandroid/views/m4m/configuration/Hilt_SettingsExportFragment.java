/*
 * Attaches a Hilt fragment component to a NavigationFragment and injects the concrete
 * SettingsExportFragment through SettingsExportInjectable. Attaching wraps the host context and
 * injects at most once. getContext and layout inflation return wrappers tied to this fragment, and
 * the component manager is created lazily under a lock.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.configuration.binding.SettingsExportInjectable;

public abstract class Hilt_SettingsExportFragment<B extends ViewBinding> extends NavigationFragment<B> implements GeneratedComponentManager {
  private ContextWrapper componentContext;

  private boolean contextFlag;

  private final Object componentLock = new Object();

  /**
   * Volatile so that readers bypassing componentLock still observe a completed manager.
   */
  private volatile FragmentComponentManager componentManager;

  private boolean injected = false;

  private void initializeContext() {
    if(componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Kept with the wrapper; getContext consults it when the base context is null to choose
      // between null and the wrapper.
      contextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Rechecked while holding the lock, so concurrent callers end up with one manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Called lazily by {@link #getComponentManager()}. Override it with specific logic for
   * how to create your component manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected void injectFragment() {
    if (!injected) {
      // Marked before injecting, so both onAttach overloads together cause one injection.
      injected = true;
      ((SettingsExportInjectable) generatedComponent()).inject((SettingsExportFragment) UnsafeCasts.<SettingsExportFragment>unsafeCast(this));
    }
  }

  /**
   * Returns the wrapped component context; null while there is no base context, unless
   * contextFlag is set.
   */
  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextFlag) {
      return null;
    }
    // The same wrapper comes back each time, since initializeContext skips an existing one.
    initializeContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Runs after super.onAttach, so wrapping and injection are finished before onCreate.
    initializeContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // A new wrapper is built per call and is not saved in componentContext.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Must precede initializeContext: the earlier wrapper is never swapped out, so it must resolve
    // to this activity or checkState fails.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectFragment();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory becomes the delegate of Hilt's factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
