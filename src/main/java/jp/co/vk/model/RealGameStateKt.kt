/*
 * Derives a RealGameState from a video's type, live state, final-game flag, tournament type,
 * annotation and a list of game ids with no archive. The VkGameId overload unwraps the id and
 * delegates to the String overload, which routes Live and Archive videos to their own mappers.
 * Both mappers branch on finalGameState.isGame, then on liveState, and for After try rules in a
 * fixed order where the first match wins.
 */
@file:JvmName("RealGameStateKt")

package jp.co.vk.model

import jp.co.vk.model.video.VkFinalGameState
import jp.co.vk.model.video.VkGameState
import jp.co.vk.model.video.VkLiveState
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.model.video.VkVideoType

/**
 * A null gameId gives a null id and so a null result.
 */
fun mapToRealGameState(
  gameId: VkGameId?,
  videoId: VkVideoId?,
  videoType: VkVideoType?,
  liveState: VkLiveState?,
  gameState: VkGameState?,
  finalGameState: VkFinalGameState?,
  tournamentType: VkTournamentType?,
  nonArchiveGameIdList: List<VkGameId>,
  gameStateAnnotation: String?
): RealGameState? {
  val id = gameId?.value
  return mapToRealGameState(
    id,
    videoId,
    videoType,
    liveState,
    gameState,
    finalGameState,
    tournamentType,
    nonArchiveGameIdList,
    gameStateAnnotation
  )
}

fun mapToRealGameState(
  gameId: String?,
  videoId: VkVideoId?,
  videoType: VkVideoType?,
  liveState: VkLiveState?,
  gameState: VkGameState?,
  finalGameState: VkFinalGameState?,
  tournamentType: VkTournamentType?,
  nonArchiveGameIdList: List<VkGameId>,
  gameStateAnnotation: String?
): RealGameState? {
  // Only these four inputs are required; videoId, gameState, tournamentType and the annotation may
  // stay null.
  if (gameId == null || videoType == null || liveState == null || finalGameState == null) return null
  // Video types other than Live and Archive yield null.
  return when (videoType) {
    VkVideoType.Live -> mapLiveToRealGameState(
      gameId,
      liveState,
      gameState,
      finalGameState,
      tournamentType,
      nonArchiveGameIdList,
      gameStateAnnotation
    )

    VkVideoType.Archive -> mapArchiveToRealGameState(
      gameId,
      videoId,
      liveState,
      finalGameState,
      tournamentType,
      nonArchiveGameIdList,
      gameStateAnnotation
    )

    else -> null
  }
}

fun mapLiveToRealGameState(
  gameId: String,
  liveState: VkLiveState,
  gameState: VkGameState?,
  finalGameState: VkFinalGameState,
  tournamentType: VkTournamentType?,
  nonArchiveGameIdList: List<VkGameId>,
  gameStateAnnotation: String?
): RealGameState? {
  return when {
    // Tournament type, the non-archive list and the annotation matter only when isGame holds.
    finalGameState.isGame -> {
      when (liveState) {
        VkLiveState.Before -> RealGameState.PreGame
        VkLiveState.OnAir -> RealGameState.DuringGame
        VkLiveState.After -> {
          when {
            // Order matters: a Local game whose gameState is not After, null included, is
            // PostGame1 even if its id is in nonArchiveGameIdList.
            tournamentType == VkTournamentType.Local &&
                gameState != VkGameState.After -> RealGameState.PostGame1

            // Reached for Local games only when gameState is After; ids are matched by their
            // string value.
            tournamentType == VkTournamentType.Local &&
                nonArchiveGameIdList.any { it.value == gameId } -> RealGameState.NonCoveredArchive

            // Annotation checks are substring matches, so if both phrases appear the result is
            // PostGame1.
            gameStateAnnotation?.contains("継続試合") == true -> RealGameState.PostGame1
            gameStateAnnotation?.contains("不戦勝") == true -> RealGameState.NoGame
            else -> RealGameState.PrepareArchive
          }
        }

        VkLiveState.Cancel -> RealGameState.SuspendedGame1
      }
    }

    else -> {
      // Entries that are not games depend on liveState alone.
      when (liveState) {
        VkLiveState.Before -> RealGameState.PreGame
        VkLiveState.OnAir -> RealGameState.DuringGame
        VkLiveState.After -> RealGameState.PostGame1
        VkLiveState.Cancel -> RealGameState.SuspendedGame1
      }
    }
  }
}

fun mapArchiveToRealGameState(
  gameId: String,
  videoId: VkVideoId?,
  liveState: VkLiveState,
  finalGameState: VkFinalGameState,
  tournamentType: VkTournamentType?,
  nonArchiveGameIdList: List<VkGameId>,
  gameStateAnnotation: String?
): RealGameState? {
  return when {
    finalGameState.isGame -> {
      // Live states other than Before, Cancel and After, such as OnAir, yield null for archives.
      when (liveState) {
        VkLiveState.Before -> RealGameState.PreGame
        VkLiveState.Cancel -> RealGameState.SuspendedGame1
        VkLiveState.After -> {
          when {
            // No gameState check comes first here, so a listed Local game is NonCoveredArchive
            // even when a videoId exists.
            tournamentType == VkTournamentType.Local &&
                nonArchiveGameIdList.any { it.value == gameId } -> RealGameState.NonCoveredArchive

            // Any non-null videoId opens the archive before the annotation is consulted.
            videoId != null -> RealGameState.OpenArchive
            gameStateAnnotation?.contains("継続試合") == true -> RealGameState.PostGame1
            gameStateAnnotation?.contains("不戦勝") == true -> RealGameState.NoGame
            else -> RealGameState.PrepareArchive
          }
        }

        else -> null
      }
    }

    else -> {
      when (liveState) {
        VkLiveState.Before -> RealGameState.PreGame
        VkLiveState.After -> RealGameState.PostGame1
        VkLiveState.Cancel -> RealGameState.SuspendedGame1
        else -> null
      }
    }
  }
}
