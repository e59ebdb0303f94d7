/*
 * Models a privacy policy as a two-level outline: primary sections hold text, items, links and
 * secondary sections, and those hold the same content minus further nesting.
 */
package com.fenberex.feature.anyteam.service.model.service

data class PrivacyPolicy(
    val title: String,
    val preface: String,
    val effectiveDate: String,
    val primaryList: List<PrimarySection>
) {
    data class PrimarySection(
        val title: String,
        val body: Body
    ) {
        data class Body(
            val text: String,
            val itemList: List<String>,
            val linkList: List<Link>,
            val secondaryList: List<SecondarySection>
        )
    }

    data class SecondarySection(
        val title: String,
        val body: Body
    ) {
        /**
         * Same shape as the primary body but with no section list, so nesting stops at this level.
         */
        data class Body(
            val text: String,
            val itemList: List<String>,
            val linkList: List<Link>
        )
    }

    data class Link(
        val text: String,
        val destinationUrl: String
    )
}
