/*
 * Orders SubComp objects by name, ignoring case; a null name on either side throws.
 */
package com.zenrevo.libraries.xt.ar.comparators

import com.zenrevo.libraries.xt.ar.models.SubComp
import java.util.Comparator

object SubCompComparator : Comparator<SubComp> {
  override fun compare(o1: SubComp, o2: SubComp): Int {
    return o1.name!!.compareTo(o2.name!!, true)
  }
}
