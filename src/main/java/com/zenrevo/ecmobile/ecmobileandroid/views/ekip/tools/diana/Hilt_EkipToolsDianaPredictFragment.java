package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diana;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dianainject.EkipToolsDianaPredictFragment_GeneratedInjector;

import xf.b_2;
import xf.c_2;
import xf.d_2;

public abstract class Hilt_EkipToolsDianaPredictFragment<B extends androidx.viewbinding.ViewBinding> 
   extends NavigationFragment<B> implements b_2 
{
   
   // Contexts
   
   @Override
   public Context getContext() {
      if (super.getContext() == null && !hiltEnabled) 
         return null;
      
      ensureContextWrapper();
      return componentContext;
   }

   private void ensureContextWrapper() {
      if (componentContext == null) {
         componentContext =
             FragmentComponentManager.createContextWrapper(super.getContext(), this);
         hiltEnabled = sf.a_2.a(super.getContext());
      }
   }
   
   private ContextWrapper componentContext;
   private boolean hiltEnabled;
   
   // Components
   
   public final FragmentComponentManager getComponentManager() 
   {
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
   public final Object d() {
      return getComponentManager().generatedComponent();
   }
   
   private volatile FragmentComponentManager componentManager;

   private final Object componentLock = new Object();
   
   // Injection
   
   protected void inject() 
   {
      if (!injected) {
         injected = true;

         EkipToolsDianaPredictFragment_GeneratedInjector injector =
             ((EkipToolsDianaPredictFragment_GeneratedInjector) d());
         
         EkipToolsDianaPredictFragment castedThis = (EkipToolsDianaPredictFragment) d_2.a(this);
         injector.injectDianaPredictFragment(castedThis);
      }
   }
   
   private boolean injected = false;

   @Override
   public void onAttach(Context context) {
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
      c_2.c(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called " + "multiple times with different Context! Hilt Fragments should not be " + "retained.");
      
      ensureContextWrapper();
      inject();
   }
   
   // Defaults
   
   @Override 
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return vf.a_2
         .b(this, super.getDefaultViewModelProviderFactory());
   }

}
