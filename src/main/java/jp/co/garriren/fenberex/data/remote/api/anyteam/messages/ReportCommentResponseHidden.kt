/*
 * A serializable class with no properties, so its serialized form has no fields.
 */
package jp.co.garriren.fenberex.data.remote.api.anyteam.messages

import kotlinx.serialization.Serializable

@Serializable
class ReportCommentResponseHidden
