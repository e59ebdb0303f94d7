/*
 * Models terms of use as sections, each with a titled body made of paragraphs that can list items.
 */
package com.fenberex.feature.anyteam.service.model.service

data class TermsOfUse(
    val title: String,
    val preface: String,
    val sections: List<Section>
) {
    data class Section(
        val title: String,
        val body: Body
    )

    data class Body(
        val title: String,
        val paragraphs: List<Paragraph>
    )

    data class Paragraph(
        val text: String,
        val items: List<Item>
    ) {
        /**
         * Holds only text, so items carry no links or deeper nesting.
         */
        data class Item(
            val text: String
        )
    }
}
