/*
 * Connects the extended warranty activity to Hilt dependency injection through an
 * ActivityComponentManager. The constructor registers a listener so that inject runs once a
 * context is available. inject takes the lazily built component as an
 * ExtendedWarrantyActivityInjector and passes it this instance cast to ExtendedWarrantyActivity.
 * The ViewModel factory is routed through Hilt's activity defaults.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import it.abb.foundation.ui.AbbActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ExtendedWarrantyActivity<B extends androidx.viewbinding.ViewBinding> 
   extends AbbActivity<B> implements GeneratedComponentManager 
{
   
   // Contexts
   
   Hilt_ExtendedWarrantyActivity() {
      super();
      // Registered in the constructor so the callback is attached before any context is delivered
      // to the activity.
      registerContextListener();
   }
   
   private void registerContextListener() 
   {
      addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            inject();
         }
      });
   }
   
   // Components

   public final ActivityComponentManager getComponentManager() {
      // Double-checked lock on a volatile field: at most one manager is created, even if several
      // threads ask at once.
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
   public final Object generatedComponent() {
      return getComponentManager().generatedComponent();
   }

   private volatile ActivityComponentManager componentManager;

   private final Object componentLock = new Object();
   
   // Injection

   protected void inject() 
   {
      // The flag stops a second injection if the context callback fires again.
      if (!injected) {
         injected = true;

         ExtendedWarrantyActivityInjector injector =
             ((ExtendedWarrantyActivityInjector) generatedComponent());
         
         ExtendedWarrantyActivity castedThis = (ExtendedWarrantyActivity) UnsafeCasts.unsafeCast(this);
         injector.inject(castedThis);
      }
   }
   
   private boolean injected = false;
   
   // Defaults
   
   @Override 
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hands the inherited factory to Hilt as its delegate.
      return DefaultViewModelFactories
         .getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }
   
}
