/*
 * No-op BgmManager: every call returns at once, so no audio is played and no IOException is
 * thrown.
 */
package jp.co.garriren.fenberex.core.bgm

class BgmManagerMock : BgmManager {
    override fun setPlayable(isPlayable: Boolean) {}

    override fun release() {}

    override fun play(url: String) {}

    override fun pause() {}

    override fun resume() {}

    override fun stop() {}
}
