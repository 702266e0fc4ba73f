package otainjectors;

import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTARecoverFragment;

/**
 * Implemented by the fragment component: fills OTARecoverFragment's injected fields.
 */
public interface OTARecoverComponent {
  void inject(OTARecoverFragment fragment);
}
