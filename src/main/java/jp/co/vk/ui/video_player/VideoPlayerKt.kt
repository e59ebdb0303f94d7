package jp.co.vk.ui.video_player
