package jp.co.vk.ui.destinations
