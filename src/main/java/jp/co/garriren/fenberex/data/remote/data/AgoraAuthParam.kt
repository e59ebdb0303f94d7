package jp.co.garriren.fenberex.data.remote.data

/**
 * Agora認証パラメータを表すデータクラス
 * Agoraへの接続に必要な認証情報を保持します
 *
 * @property token Agoraの認証に使用するトークン
 * @property userId Agoraで使用するユーザーID
 */
data class AgoraAuthParam(
    val token: String,
    val userId: String,
)
