/*
 * Compares two Ints so that the higher one sorts first; a null argument throws.
 */
package com.bin.calllogs.fragment.alltab

object DescendingIntComparator : Function2<Int?, Int?, Int> {
    override fun invoke(lhs: Int?, rhs: Int?): Int {
        return if (lhs!! > rhs!!) -1 else if (lhs < rhs) 1 else 0
    }
}
