package com.zenrevo.libraries.xt.ar.comparators

import com.zenrevo.libraries.xt.ar.models.Slot
import java.util.Comparator

/**
 * Class implementing comparator for [Slot]s objects
 * It does the comparison based on the accessory of the slot objects
 */
object SlotCMappedComparator : Comparator<Slot> {
    override fun compare(o1: Slot, o2: Slot): Int {
      // Ordering ignores case; a slot with a null accessory throws NullPointerException.
      return o1.accessory!!.compareTo(o2.accessory!!, true)
    }
}
