package jp.co.vk.model.national
