/*
 * Declares no members, so implementing it adds no obligations to a type.
 */
package jp.co.vk.ui.home.item

interface HomeItem
