/*
 * Connects the firmware diagnostic fragment to Hilt dependency injection through a
 * FragmentComponentManager. On attach it builds a context wrapper from the host context, then
 * calls inject. inject takes the lazily created component as a FirmwareFragmentInjector and passes
 * it this instance cast to EkipToolsDiagnosticFirmwareFragment. getContext and onGetLayoutInflater
 * hand out contexts wrapped around the component, and the ViewModel factory goes through Hilt's
 * fragment defaults.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.inject.ekip.FirmwareFragmentInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_EkipToolsDiagnosticFirmwareFragment<B extends androidx.viewbinding.ViewBinding> 
   extends NavigationFragment<B> implements GeneratedComponentManager 
{
   
   // Contexts
   
   @Override
   public Context getContext() {
      // With no host context this returns null unless hiltEnabled was set true by an earlier
      // ensureContextWrapper. The flag starts false, so before the first attach the result here is
      // null.
      if (super.getContext() == null && !hiltEnabled) 
         return null;
      
      ensureContextWrapper();
      return componentContext;
   }

   private void ensureContextWrapper() {
      // The wrapper is built once and kept across later attaches, which is why onAttach(Activity)
      // checks that it still belongs to the same activity.
      if (componentContext == null) {
         componentContext =
             FragmentComponentManager.createContextWrapper(super.getContext(), this);
         hiltEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }
   
   private ContextWrapper componentContext;
   private boolean hiltEnabled;
   
   // Components
   
   public final FragmentComponentManager getComponentManager() 
   {
      // Double-checked locking: the volatile field lets the unlocked read see a fully built
      // manager, and the second check under componentLock stops two threads from each creating
      // one.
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
   public final Object generatedComponent() {
      return getComponentManager().generatedComponent();
   }
   
   private volatile FragmentComponentManager componentManager;

   private final Object componentLock = new Object();
   
   // Injection
   
   protected void inject() 
   {
      // Both onAttach overloads call inject, so this flag keeps member injection to one run per
      // instance.
      if (!injected) {
         injected = true;

         FirmwareFragmentInjector injector =
             ((FirmwareFragmentInjector) generatedComponent());
         
         EkipToolsDiagnosticFirmwareFragment castedThis = (EkipToolsDiagnosticFirmwareFragment) UnsafeCasts.unsafeCast(this);
         injector.injectFirmwareFragment(castedThis);
      }
   }
   
   private boolean injected = false;

   @Override
   public void onAttach(Context context) {
      // super.onAttach comes first so that super.getContext() is set before the wrapper is built
      // from it.
      super.onAttach(context);
      
      ensureContextWrapper();
      inject();
   }
   
   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
      return LayoutInflater.from(
          FragmentComponentManager.createContextWrapper(original, this));
   }
   
   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);

      ContextWrapper wrapper = componentContext;
      // Throws IllegalStateException when a wrapper from an earlier attach points at a different
      // activity than the one now attaching.
      Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called " + "multiple times with different Context! Hilt Fragments should not be " + "retained.");
      
      ensureContextWrapper();
      inject();
   }
   
   // Defaults
   
   @Override 
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories
         .getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

}
