package com.zenrevo.libraries.xt.ar.enums

/**
 * Entries are listed in lifecycle order; reordering them changes each ordinal and compareTo
 * result.
 */
enum class ArEngineState {
  /**
   * The AR engine has not been initialized
   */
  NOT_INITIALIZED,

  /**
   * The AR engine is in the process of being initialized
   */
  INITIALIZING,

  /**
   * The AR engine has been successfully initialized
   */
  CREATED,

  /**
   * The AR engine has been started. This should be after [CREATED].
   */
  STARTED,

  /**
   * The AR engine is tracking each frame & the user can interact with the frame
   */
  WORKING,

  /**
   * The AR engine is currently frozen, i.e. No user interaction
   */
  PAUSED,

  /**
   * The AR engine has been stopped, onwards to [RELEASED]
   */
  STOPPED,

  /**
   * The AR engine is currently shutting down and releasing the loaded data and resources
   */
  RELEASING,

  /**
   * The AR engine has freed all resources and it can be safely shut down.
   */
  RELEASED,

  /**
   * The AR engine has experienced an issue and it's currently unable to proceed
   */
  ERROR
}
