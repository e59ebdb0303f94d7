/*
 * Describes a video's provider, competition, meeting, program, athlete, region, prefecture and
 * shooting date, read from JSON by Gson through the SerializedName keys.
 */
package jp.co.garriren.fenberex.legacy.data.video

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor exists and Gson leaves a missing key
 * at an empty nested object or empty shootingDate.
 */
data class VideoMeta(
    @SerializedName("content_provider") val contentProvider: VideoContentProvider = VideoContentProvider(),
    @SerializedName("video_competition") val videoCompetition: VideoCompetition = VideoCompetition(),
    @SerializedName("video_meeting") val videoMeeting: VideoMeeting = VideoMeeting(),
    @SerializedName("video_program") val videoProgram: VideoProgram = VideoProgram(),
    @SerializedName("video_athlete") val videoAthlete: VideoAthlete = VideoAthlete(),
    @SerializedName("region") val region: Region = Region(),
    @SerializedName("prefecture") val prefecture: Prefecture = Prefecture(),
    @SerializedName("shooting_date") val shootingDate: String = "",
) : Serializable
