package com.zenrevo.libraries.xt.ar.enums

/**
 * Outcome of one attempt to acquire a semaphore; visible only within this module.
 */
enum class SemaphoreResult {
  /**
   * Operation performed successfully
   */
  SUCCESS,

  /**
   * Semaphore would block, reacquiring the lock
   */
  FAIL,

  /**
   * Semaphore was not acquired and need to be reacquired again
   */
  RETRY
}
