/*
 * Holds a list of pitchings, each carrying only a result text.
 */
package jp.co.garriren.fenberex.model.stats

data class NpbGameDetailProgressAllPitchings(
    val list: List<Pitching>,
) {
    data class Pitching(
        val resultText: String,
    )
}
