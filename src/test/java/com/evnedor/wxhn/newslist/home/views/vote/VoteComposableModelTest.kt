/*
 * Unit test of VoteComposableModel.updateSelectedState. For type 1 it keeps only the given item
 * selected and sets selectedState from that item. For type 2 it leaves the other items alone and
 * sets selectedState to whether any item is selected.
 */
package com.evnedor.wxhn.newslist.home.views.vote

import org.junit.Assert.assertEquals
import org.junit.Test

class VoteComposableModelTest {
    /**
     * Each vote starts with two fresh items whose selected state the test sets directly.
     */
    private fun vote(type: Int) = VoteComposableModel().apply { this.type = type; items = mutableListOf(VoteItem(), VoteItem()) }

    @Test
    fun singleChoiceKeepsOnlyTheGivenItemOtherTypesAnySelected() {
        val single = vote(1)
        val (a, b) = single.items
        b.selected.value = true
        a.selected.value = true
        // Both items are selected before the call, so the result [true, false] shows the other
        // item being cleared.
        single.updateSelectedState(a)
        assertEquals(listOf(true, false), single.items.map { it.selected.value })
        assertEquals(true, single.selectedState.value)
        a.selected.value = false
        single.updateSelectedState(a)
        assertEquals(false, single.selectedState.value)

        val multi = vote(2)
        multi.items[1].selected.value = true
        // Item 1 is selected and item 0 is not, yet selectedState comes out true and item 1 stays
        // selected.
        multi.updateSelectedState(multi.items[0])
        assertEquals(true, multi.selectedState.value)
        assertEquals(true, multi.items[1].selected.value)
        multi.items[1].selected.value = false
        multi.updateSelectedState(multi.items[1])
        assertEquals(false, multi.selectedState.value)
    }
}
