package jp.co.vk.service.remote.api.message
