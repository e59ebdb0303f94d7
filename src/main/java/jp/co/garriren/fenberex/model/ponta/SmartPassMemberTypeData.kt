/*
 * Pairs an integer member type with an integer life-log flag, both read-only.
 */
package jp.co.garriren.fenberex.model.ponta

class SmartPassMemberTypeData(val memberType: Int, val lifeLogFlg: Int)
