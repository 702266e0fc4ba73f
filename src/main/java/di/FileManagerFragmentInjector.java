package di;

import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment;

/**
 * Implemented by the fragment component: fills FileManagerFragment's injected fields.
 */
public interface FileManagerFragmentInjector {
  void injectFileManagerFragment(FileManagerFragment fileManagerFragment);
}
