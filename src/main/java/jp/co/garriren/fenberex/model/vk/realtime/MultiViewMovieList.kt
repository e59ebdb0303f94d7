package jp.co.garriren.fenberex.model.vk.realtime

/**
 * マルチ視聴のdata class
 */

data class MultiViewMovieList(val list: List<MultiViewMovie>)
