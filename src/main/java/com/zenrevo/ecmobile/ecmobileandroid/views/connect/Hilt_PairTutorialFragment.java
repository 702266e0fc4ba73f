/*
 * Hooks the pairing tutorial fragment into Hilt injection. Attaching wraps the host context in a
 * ContextWrapper tied to a lazily built FragmentComponentManager and injects the fragment a single
 * time through that component, cast to its injector interface. The wrapper is returned by
 * getContext, inflaters are given a wrapped context, and ViewModels are built by Hilt's fragment
 * factory.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.connect;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import injection.PairTutorialFragment_GeneratedInjector;

public abstract class Hilt_PairTutorialFragment<B extends ViewBinding> extends NavigationFragment<B> implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the double-checked lock in componentManager hands other threads only a
   * complete manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Restricts inject to one run, because each of the two onAttach overloads calls it and both can
   * fire for one attach.
   */
  private boolean injected = false;

  private boolean disableGetContextFix;

  /**
   * Assigned on the first attach or getContext call and never replaced, so later attaches reuse
   * it.
   */
  private ContextWrapper componentContext;

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Lazily creates the component manager, guarded by double-checked locking.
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
   * Creates the component manager for this class's use.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((PairTutorialFragment_GeneratedInjector) generatedComponent()).injectPairTutorialFragment(UnsafeCasts.<PairTutorialFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Gives null while detached unless the fix flag is disabled, which returns the cached wrapper
    // instead; the flag is false before the first attach, so null results.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // The inflater's context is wrapped so views inflated through it resolve against the
    // fragment's component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // Throws if a reattach presents a different activity from the one the cached wrapper wraps,
    // because the wrapper and component are kept.
    Preconditions.checkState(wrappedActivity == null
            || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory passes ViewModels it does not provide to the default factory supplied here.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
