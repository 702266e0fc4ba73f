package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import configurationinjectors.BLEInformationsFragment_GeneratedInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import androidx.viewbinding.ViewBinding;

import xf.b_2;
import xf.c_2;
import xf.d_2;

/**
 * Base for BLEInformationsFragment. It gives the fragment a component-aware context and injects it
 * when attached.
 */
public abstract class Hilt_BLEInformationsFragment<B extends ViewBinding> extends NavigationFragment<B>
    implements b_2 {
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private boolean hiltContextFlag;

  private void initComponentContext() {
    if (componentContext == null) {
      // Built once from super.getContext(); later attaches reuse this wrapper.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hiltContextFlag = sf.a_2.a(super.getContext());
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
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // After the wrapper exists and hiltContextFlag is true, this keeps returning the wrapper even
    // if the base context is null.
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
    // Wraps the inflater's context on each call so that inflated views resolve against this
    // fragment's component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(
            super.onGetLayoutInflater(savedInstanceState),
            this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Holds only when no wrapper exists yet or the wrapper belongs to the activity now attaching.
    c_2.c(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    initComponentContext();
    injectFragment();
  }

  protected void injectFragment() {
    if (!injected) {
      // Stops the second onAttach overload from injecting again.
      injected = true;
      ((BLEInformationsFragment_GeneratedInjector) d())
          .injectBLEInformationsFragment((BLEInformationsFragment) d_2.a(this));
    }
  }

  @Override
  public final Object d() {
    return getComponentManager().generatedComponent();
  }
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return vf.a_2.b(
        this, super.getDefaultViewModelProviderFactory());
  }
}
