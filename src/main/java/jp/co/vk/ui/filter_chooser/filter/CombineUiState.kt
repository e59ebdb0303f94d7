package jp.co.vk.ui.filter_chooser.filter

/**
 * Combine ui state.
 * 
 * @param checkData [LocalFilterChooserViewModel.CheckData]
 * @return [LocalFilterChooserViewModel.UiState]
 */
internal fun combineUiState(
    checkData: LocalFilterChooserViewModel.CheckData,
    isLoading: Boolean,
    isError: Boolean,
) = LocalFilterChooserViewModel.UiState(
    isLoading = isLoading,
    checkData = checkData,
    isError = isError,
)
