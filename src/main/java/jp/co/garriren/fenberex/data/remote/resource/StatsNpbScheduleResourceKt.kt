/*
 * Shared formatter that renders schedule request dates as compact yyyyMMdd strings.
 */
@file:JvmName("StatsNpbScheduleResourceKt")

package jp.co.garriren.fenberex.data.remote.resource

import org.threeten.bp.format.DateTimeFormatter

internal val scheduleRequestFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
