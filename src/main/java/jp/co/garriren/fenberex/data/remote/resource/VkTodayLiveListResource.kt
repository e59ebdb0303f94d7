/*
 * Empty interface that declares no members, so implementers must provide nothing.
 */
package jp.co.garriren.fenberex.data.remote.resource

interface VkTodayLiveListResource
