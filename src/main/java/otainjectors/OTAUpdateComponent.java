package otainjectors;

import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTAUpdateFragment;

/**
 * Implemented by the fragment component: fills OTAUpdateFragment's injected fields.
 */
public interface OTAUpdateComponent {
  void inject(OTAUpdateFragment fragment);
}
