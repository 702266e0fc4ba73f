/*
 * Lets Hilt inject ModulesSignallingFragment, a NavigationFragment, through its own fragment
 * component. The first attach builds a context wrapper bound to this fragment and injects once,
 * using a component manager that is created on first request. The wrapped context and inflater,
 * along with the view-model factory, resolve dependencies from that component.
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

import moduleinjectors.ModulesSignallingFragment_GeneratedInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ModulesSignallingFragment<B extends ViewBinding> extends NavigationFragment<B>
    implements GeneratedComponentManager {
  private ContextWrapper componentContext;
  /**
   * Volatile reference used by double-checked locking. After it is set, readers skip componentLock
   * entirely.
   */
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;
  private boolean hiltContextFlag;

  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hiltContextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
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
    // Protected factory hook. getComponentManager invokes it at most once, while holding
    // componentLock.
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // With no host and the fix active, this mirrors a detached fragment by returning null. With
    // the fix disabled, the old wrapper is kept.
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
            this));  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Compares the activity behind any cached wrapper with this one. Attaching to a different
    // activity fails with the message below.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    initComponentContext();
    injectFragment();
  }

  protected void injectFragment() {
    if (!injected) {
      // Setting the flag before injecting makes later attach callbacks skip injection. The cast
      // assumes a ModulesSignallingFragment instance.
      injected = true;
      ((ModulesSignallingFragment_GeneratedInjector) generatedComponent())
          .injectModulesSignallingFragment((ModulesSignallingFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass default factory with Hilt's, so Hilt-provided view models get injected
    // and other view models are built as before.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
