package app.inject.smr;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.catalogue.SMRCatalogueFragment;

/**
 * Contract that fills the injected fields of an SMRCatalogueFragment.
 */
public interface SMRCatalogueInjector {
public void injectSMRCatalogueFragment(SMRCatalogueFragment fragmentSMRCatalogue);
}
