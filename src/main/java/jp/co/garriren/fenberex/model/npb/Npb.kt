/*
 * Lists twelve team names as enum constants nested inside the Npb singleton object.
 */
package jp.co.garriren.fenberex.model.npb

object Npb {
    enum class Team {
        Giants,
        Tigers,
        Carp,
        Dragons,
        BayStars,
        Swallows,
        Hawks,
        Buffaloes,
        Fighters,
        Lions,
        Marines,
        Eagles
    }
}
