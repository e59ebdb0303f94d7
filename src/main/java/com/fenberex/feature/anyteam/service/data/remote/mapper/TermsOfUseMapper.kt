/*
 * Converts the terms-of-use API response into a list of TermsOfUse models, one per response entry
 * in the same order. It descends through sections, bodies, paragraphs and items using private map
 * overloads chosen by parameter type.
 */
package com.fenberex.feature.anyteam.service.data.remote.mapper

import com.fenberex.feature.anyteam.service.model.service.TermsOfUse
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.GetTermsOfUseResponse

internal fun GetTermsOfUseResponse.mapToTermsOfUseList(): List<TermsOfUse> {
  return response.termsOfUseList.map { mapToU(it) }
}

private fun mapToU(use: GetTermsOfUseResponse.TermsOfUse): TermsOfUse {
  return TermsOfUse(
    title = use.title,
    preface = use.preface,
    sections = use.sections.map { map(it) }
  )
}

/**
 * Each level maps its child list element by element, so an empty list in the response gives an
 * empty list in the model.
 */
private fun map(section: GetTermsOfUseResponse.TermsOfUse.Section): TermsOfUse.Section {
  return TermsOfUse.Section(
    title = section.title,
    body = map(section.body)
  )
}

private fun map(body: GetTermsOfUseResponse.TermsOfUse.Body): TermsOfUse.Body {
  return TermsOfUse.Body(
    title = body.title,
    paragraphs = body.paragraphs.map { map(it) }
  )
}

private fun map(paragraph: GetTermsOfUseResponse.TermsOfUse.Paragraph): TermsOfUse.Paragraph {
  return TermsOfUse.Paragraph(
    text = paragraph.text,
    items = paragraph.items.map { map(it) }
  )
}

private fun map(item: GetTermsOfUseResponse.TermsOfUse.Paragraph.Item): TermsOfUse.Paragraph.Item {
  return TermsOfUse.Paragraph.Item(item.text)
}
