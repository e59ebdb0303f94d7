package jp.co.garriren.fenberex.feature.live.video

import androidx.lifecycle.ViewModel

/** The live screens' video state; the live top page plays no video of its own, so it holds none. */
class VideoViewModel : ViewModel()
