/*
 * Checks hand-written and Moshi parsing of beans. VideoPackage.parser reads the title and video
 * entries with lenient numbers, and MoshiHuodong keeps known fields only.
 */
package cn.com.elrotor.mobile.common.beans

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BeansParsingTest {
    @Test
    fun videoPackageTakesTheLastEntryAndTruncatesDurations() {
        val vp = VideoPackage.parser(
            """{"title":"T","cover":"c","data":[{"url":"a","duration":"12"},{"url":"b","duration":"12.7","height":"x","width":"640"}]}"""
        )
        assertEquals("T", vp.title)
        // Durations are whole numbers, so "12.7" becomes 12.
        assertEquals(listOf(12, 12), vp.videoList.map { it.duration })
        assertEquals("b", vp.video.url)
        // A non-numeric height such as "x" falls back to 0, while width still parses.
        assertEquals(0, vp.video.height)
        assertEquals(640, vp.video.width)
    }

    @Test
    fun videoPackageKeepsWhatWasReadBeforeABadEntry() {
        assertTrue(VideoPackage.parser("[]").videoList.isEmpty())
        val vp = VideoPackage.parser("""{"title":"T","data":[{"url":"a"},7]}""")
        assertEquals(listOf("a"), vp.videoList.map { it.url })
        // The bad entry 7 stops parsing. Entry a is kept, yet video stays a blank default instead
        // of the last kept entry.
        assertEquals("", vp.video.url)
    }

    @Test
    fun moshiHuodongReadsKnownNamesAndWritesAllFour() {
        val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(MoshiHuodong::class.java)
        val huodong = adapter.fromJson("""{"big":{"pic":"p","url":"u"},"other":1,"list":[{"pic":"s"}]}""")!!
        assertEquals("p", huodong.big!!.pic)
        assertEquals("s", huodong.list!![0].pic)
        assertNull(huodong.full)
        // The unknown other key is dropped, and the absent small and full are written as null.
        assertEquals("""{"big":{"pic":"p","url":"u"},"small":null,"full":null,"list":[{"pic":"s","url":null}]}""", adapter.serializeNulls().toJson(huodong))
    }
}
