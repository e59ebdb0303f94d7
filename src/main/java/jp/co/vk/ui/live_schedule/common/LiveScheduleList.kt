package jp.co.vk.ui.live_schedule.common
