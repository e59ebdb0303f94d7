/*
 * Tests two STREAKS ad pieces without a player: AdCuePointTracker, fed positions by hand while its
 * listener records each cue start time, and AdSource, parsed from an XMLObject built from a
 * string.
 */
package jp.melrovio.streaksplayer.imaad

import java.util.TreeMap
import jp.melrovio.streaksplayer.imaad.model.vmap.AdSource
import jp.melrovio.streaksplayer.imaad.xml.XMLObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The STREAKS SDK's client-side ads: a VMAP's ad sources, and the cue tracker that starts its breaks. */
@RunWith(RobolectricTestRunner::class)
class VmapAdsTest {
  @Test
  fun afterThePreRollCompletesTheNextCueStarts() {
    val started = mutableListOf<Float>()
    // TreeMap keeps cues ordered by time: the pre-roll at 0 and the mid-roll at 30 of a 100-second
    // content.
    val tracker = AdCuePointTracker(TreeMap(mapOf(0f to listOf("pre"), 30f to listOf("mid"))))
    tracker.setListener(object : AdCuePointTracker.Listener {
      override fun onCueStarted(time: Float, index: Int, adTagUrls: List<*>?) { started += time }
      override fun onCueCompleted(time: Float, index: Int) {}
      override fun noAdAtPositionDiscontinuity() {}
      override fun onCueSkipped(time: Float, index: Int) {}
    })

    tracker.onPositionChanged(0f, 100f)
    tracker.setCueState(0f, 2) // the pre-roll has played
    // Positions only reach 25, short of the 30-second cue, yet 30 is expected to start. Completing
    // the pre-roll is therefore what starts the next cue.
    for (second in 1..25) tracker.onPositionChanged(second.toFloat(), 100f)

    assertEquals(listOf(0f, 30f), started)
  }

  @Test
  fun aCustomAdDataVastIsReadFromItsContent() {
    val vast = """<VAST version="3.0"><Ad id="custom-1"><InLine><AdTitle>Custom</AdTitle></InLine></Ad></VAST>"""
    // CDATA keeps the VAST markup as text inside CustomAdData, and the assertion expects it parsed
    // into an ad.
    val xml = """<AdSource id="s1"><CustomAdData templateType="vast3"><![CDATA[$vast]]></CustomAdData></AdSource>"""

    val source = AdSource(XMLObject(xml).getObject("AdSource"))

    assertEquals("custom-1", source.customAdData?.ad?.id)
  }
}
