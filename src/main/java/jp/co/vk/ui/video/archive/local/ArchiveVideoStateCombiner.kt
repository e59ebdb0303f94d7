/*
 * Builds an archive video state from optional data plus the init and refreshing flags, written as
 * a suspend three-argument function object.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.ui.video.archive.ArchiveVideo

private class ArchiveVideoStateCombiner : suspend (ArchiveVideo.Data?, Boolean, Boolean) -> ArchiveVideo.State {

    /**
     * All three arguments pass straight through in the same order, and null data stays null.
     */
    override suspend fun invoke(data: ArchiveVideo.Data?, init: Boolean, refreshing: Boolean): ArchiveVideo.State =
        ArchiveVideo.State(data, init, refreshing)

}
