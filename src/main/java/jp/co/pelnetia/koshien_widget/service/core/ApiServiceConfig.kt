package jp.co.pelnetia.koshien_widget.service.core

/**
 * API 設定値
 *
 * @property baseUrl ベースURL
 */
data class ApiServiceConfig(
    val baseUrl: String
)
