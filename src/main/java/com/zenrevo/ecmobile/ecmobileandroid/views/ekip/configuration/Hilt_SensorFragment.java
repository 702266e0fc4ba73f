package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import configurationinjectors.SensorFragment_GeneratedInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import androidx.viewbinding.ViewBinding;

import xf.b_2;
import xf.c_2;
import xf.d_2;

/**
 * Base for SensorFragment. Both onAttach overloads call injectFragment, so the injected flag keeps
 * injection to one run.
 */
public abstract class Hilt_SensorFragment<B extends ViewBinding> extends NavigationFragment<B>
    implements b_2 {
  private ContextWrapper componentContext;
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;
  private boolean hiltContextFlag;

  private void initComponentContext() {
    if (componentContext == null) {
      // The wrapper is created once and never replaced. Reading super.getContext() avoids
      // recursing into the getContext override.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hiltContextFlag = sf.a_2.a(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      // Only the first caller past the lock creates the manager; the volatile field makes it
      // visible to the rest.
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
    // Once a wrapper exists and hiltContextFlag is true, the wrapper is returned even if the base
    // context is null.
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
            this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // True only when there is no wrapper or the wrapper's activity is this one.
    c_2.c(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    initComponentContext();
    injectFragment();
  }

  protected void injectFragment() {
    if (!injected) {
      injected = true;
      ((SensorFragment_GeneratedInjector) d())
          .injectSensorFragment((SensorFragment) d_2.a(this));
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
