package injection;

import com.zenrevo.ecmobile.ecmobileandroid.views.connect.CatalogueConnectionFragment;

/**
 * Hilt_CatalogueConnectionFragment casts its fragment component to this interface before injecting.
 */
public interface CatalogueConnectionFragment_GeneratedInjector {
  void injectCatalogueConnectionFragment(CatalogueConnectionFragment fragment);
}
