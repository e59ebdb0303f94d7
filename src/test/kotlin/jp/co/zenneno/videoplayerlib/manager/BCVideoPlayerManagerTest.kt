/*
 * Checks how the player library reads its remote config. Before each test, ApiServiceImp is
 * pointed at the local server, and init() runs BCVideoPlayerManager.init, then blocks until its
 * callback reports success or failure. The results are read back through the AppConfig singleton.
 * Two tests swap the server's answer for one path with an override and remove it in finally, so
 * tests that run later get the default fixtures again.
 */
package jp.co.zenneno.videoplayerlib.manager

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import jp.co.zenneno.videoplayerlib.data.models.AppConfig
import jp.co.zenneno.videoplayerlib.data.repository.ApiServiceImp
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BCVideoPlayerManagerTest {
  @Before
  fun pointTheLibraryAtTheLocalServer() {
    ApiServiceImp.getInstance().redirectBaseUrl = LocalServer.start()
  }

  private fun init(): Boolean {
    // The future is completed by init's callback with its Boolean result, which lets a synchronous
    // test wait for an asynchronous load.
    val result = CompletableFuture<Boolean>()
    BCVideoPlayerManager.init("https://player-config.example/player_info.xml") { result.complete(it) }
    // If the callback never fires, get throws TimeoutException after 10 seconds and fails the test
    // instead of hanging it.
    return result.get(10, TimeUnit.SECONDS)
  }

  @Test
  fun initReadsThePlayerConfigAndTheAdTagsItNames() {
    assertTrue(init())
    val player = AppConfig.getInstance().getAppConfigEntity("player")
    assertEquals("https://player-log.example/start", player.logBaseUrl)
    assertEquals(listOf("https://player-log.example/play"), player.logPlayUrls)
    // The assertions expect an unknown category to still yield ad URIs, including the templated
    // pre-roll URI with its placeholders kept literally.
    val adUris = AppConfig.getInstance().getAdUri("no-such-category")
    assertEquals("https://ads.example/vod/preroll?ref={refId}&c=[timestamp]", adUris.preVodAdUri)
    assertEquals("/6200/live", adUris.midDaiIuParam)
  }

  @Test
  fun anEmptyLogUrlBlockAndAdTagsWithoutSpacesAreRead() {
    val config = Regex("/player-config.example/player_info.xml")
    val adTags = Regex("/player-config.example/ad_tags.xml")
    LocalServer.overrides[config] = LocalServer.xml("<playerInfo><configs><config id=\"player\">" +
      "<adTagXmlUrl><android>https://player-config.example/ad_tags.xml</android></adTagXmlUrl>" +
      "<abcLogBaseUrl><android>https://player-log.example/start</android></abcLogBaseUrl>" +
      "<abcPlayerLogUrl><android/><default><url>https://player-log.example/play-default</url></default></abcPlayerLogUrl>" +
      "</config></configs></playerInfo>")
    // An ad-tag document with no whitespace between tags, whose only tag is the "default" one.
    LocalServer.overrides[adTags] = LocalServer.xml("<response><adTag id=\"default\"><live><midroll_dai><iu>/6200/live</iu>" +
      "<cust_params>g=1</cust_params></midroll_dai></live></adTag></response>")
    try {
      assertTrue(init())
      assertEquals(emptyList<String>(), AppConfig.getInstance().getAppConfigEntity("player").logPlayUrls)
      assertEquals("/6200/live", AppConfig.getInstance().getAdUri("default").midDaiIuParam)
    } finally {
      LocalServer.overrides.remove(config)
      LocalServer.overrides.remove(adTags)
    }
  }

  @Test
  fun aBrokenConfigFailsInit() {
    val path = Regex("/player-config.example/player_info.xml")
    // Truncated XML with unclosed elements, so init must report false rather than succeed or hang.
    LocalServer.overrides[path] = LocalServer.xml("<playerInfo><configs><config id=\"player\"><adTagXmlUrl>")
    try {
      assertFalse(init())
    } finally {
      LocalServer.overrides.remove(path)
    }
  }
}
