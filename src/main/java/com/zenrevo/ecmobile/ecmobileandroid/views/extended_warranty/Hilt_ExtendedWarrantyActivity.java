package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import it.abb.foundation.ui.AbbActivity;

import xf.b_2;
import xf.d_2;

public abstract class Hilt_ExtendedWarrantyActivity<B extends androidx.viewbinding.ViewBinding> 
   extends AbbActivity<B> implements b_2 
{
   
   // Contexts
   
   Hilt_ExtendedWarrantyActivity() {
      super();
      registerContextListener();
   }
   
   private void registerContextListener() 
   {
      addOnContextAvailableListener(new c.b_2() {
         @Override
         public void a(Context context) {
            inject();
         }
      });
   }
   
   // Components

   public final ActivityComponentManager getComponentManager() {
      if (componentManager == null) {
         synchronized (componentLock) {
            if (componentManager == null) {
               componentManager = createComponentManager();
            }
         }
      }
      return componentManager;
   }

   protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }
  
   @Override
   public final Object d() {
      return getComponentManager().generatedComponent();
   }

   private volatile ActivityComponentManager componentManager;

   private final Object componentLock = new Object();
   
   // Injection

   protected void inject() 
   {
      if (!injected) {
         injected = true;

         ExtendedWarrantyActivityInjector injector =
             ((ExtendedWarrantyActivityInjector) d());
         
         ExtendedWarrantyActivity castedThis = (ExtendedWarrantyActivity) d_2.a(this);
         injector.inject(castedThis);
      }
   }
   
   private boolean injected = false;
   
   // Defaults
   
   @Override 
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return vf.a_2
         .a(this, super.getDefaultViewModelProviderFactory());
   }
   
}
