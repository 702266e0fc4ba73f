/*
 * Injects FileManagerFragment through Hilt when it attaches and gives it wrapped contexts and a
 * Hilt-aware ViewModel factory. On attach the fragment wraps its host context once, gets the
 * component from the lazily created FragmentComponentManager, casts it to
 * FileManagerFragmentInjector and injects itself. One flag stops a second injection. The activity
 * check rejects reattaching to a different activity while the old wrapper is kept.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import di.FileManagerFragmentInjector;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_FileManagerFragment<B extends androidx.viewbinding.ViewBinding> extends NavigationFragment<B>
    implements GeneratedComponentManager {
  /**
   * Created on the first initializeContext call and never reset, so it keeps pointing at the first
   * host.
   */
  private ContextWrapper contextWrapper;

  // Holds the component manager responsible for managing the Hilt component lifecycle and generated component.
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * Raised before the injector runs, so the second onAttach overload or a later attach skips
   * injection.
   */
  private boolean injected = false;
  /**
   * False until initializeContext runs. When the flag call returned true, getContext keeps
   * returning the stored wrapper after the base context turns null.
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
        // Re-checked inside the lock so two threads racing on the first call build a single
        // manager.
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
      // The cast throws ClassCastException when the component lacks FileManagerFragmentInjector.
      FileManagerFragmentInjector fileManagerFragmentInjector = (FileManagerFragmentInjector) generatedComponent();
      // Succeeds only if this object really is a FileManagerFragment.
      FileManagerFragment fileManagerFragment = (FileManagerFragment) UnsafeCasts.unsafeCast(this);
      fileManagerFragmentInjector.injectFileManagerFragment(fileManagerFragment);
    }
  }

  @Override
  public Context getContext() {
    // With no base context this returns null, both before any attach and whenever hasBaseContext
    // is false.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach comes first so the base context is set before initializeContext wraps it.
    super.onAttach(context);
    initializeContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Builds a new wrapper on every call, so inflated views get this fragment's wrapped context
    // rather than the host's.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // True when no wrapper exists yet or the wrapper leads to this activity. A different activity
    // fails, since the stored wrapper would never be rebuilt.
    boolean isValidState = wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity;
    Preconditions.checkState(isValidState,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeContext();
    injectFragment();
  }

  /**
   * Called once at most, under componentLock, by getComponentManager.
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
    // Hilt's fragment factory is layered on top of the superclass default.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
