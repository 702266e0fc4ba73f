package com.zenrevo.libraries.xt.ar.comparators

import java.io.File
import java.util.Comparator

/**
 * Class implementing comparator for [File]s
 * It compares the absolute paths, ignoring case
 */
object FileComparator: Comparator<File> {
  override fun compare(o1: File, o2: File): Int {
    // Paths that differ only in letter case compare as equal.
    return o1.absolutePath.compareTo(o2.absolutePath, true)
  }
}
