/*
 * Binds the fragment_player_video layout, whose root is itself a PlayerView. No child lookup
 * happens, so the only checks are a null check and the cast.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.libraries.xt.ar.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class FragmentPlayerVideoBinding implements ViewBinding {
  @NonNull
  private final PlayerView rootView;

  @NonNull
  public final PlayerView videoExoplayer;

  private FragmentPlayerVideoBinding(@NonNull PlayerView rootView,
      @NonNull PlayerView videoExoplayer) {
    this.rootView = rootView;
    this.videoExoplayer = videoExoplayer;
  }

  @Override
  @NonNull
  public PlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_player_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerVideoBinding bind(@NonNull View rootView) {
    // Nothing below dereferences rootView before the casts, so null is rejected here explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the player view, so both fields point to the same object. A root of any other
    // class throws ClassCastException here.
    PlayerView videoExoplayer = (PlayerView) rootView;

    return new FragmentPlayerVideoBinding((PlayerView) rootView, videoExoplayer);
  }
}
