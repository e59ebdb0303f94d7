package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

/**
 * @property noteText   The text to display in the note.
 * @property noteUrl    (Optional) A URL linked to the text.
 * @property launchExternal If true, the URL is launched externally. Not serialized.
 */
data class NotesItem(
    @SerializedName("note_text") val noteText: String,
    @SerializedName("note_url") val noteUrl: String? = null,
    @Transient val launchExternal: Boolean = false,
)
