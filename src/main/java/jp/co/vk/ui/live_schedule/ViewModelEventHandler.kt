/*
 * A function object that passes each LiveSchedule event, unchanged, to the view model's event
 * method.
 */
package jp.co.vk.ui.live_schedule

internal class ViewModelEventHandler(
    private val viewModel: VkLiveScheduleViewModel
) : (LiveSchedule.Event) -> Unit {
    override fun invoke(event: LiveSchedule.Event) {
        viewModel.event(event)
    }
}
