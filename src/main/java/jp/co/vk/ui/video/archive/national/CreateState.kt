/*
 * Packs data with error and loading flags into one NationalTournamentArchiveVideo.State value.
 */
package jp.co.vk.ui.video.archive.national

private fun createState(
    data: NationalTournamentArchiveVideo.Data?,
    isError: Boolean,
    isLoading: Boolean
) = NationalTournamentArchiveVideo.State(
    data = data,
    isError = isError,
    isLoading = isLoading
)
