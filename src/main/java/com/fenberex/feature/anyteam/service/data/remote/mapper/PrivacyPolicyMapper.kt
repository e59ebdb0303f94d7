/*
 * Converts the privacy-policy API response into the PrivacyPolicy model, walking from the response
 * to primary sections, then secondary sections, then links. The same Section and Body response
 * types serve both section levels. The overloads named mapPrimary and mapSecondary decide which
 * model type each level becomes.
 */
package com.fenberex.feature.anyteam.service.data.remote.mapper

import com.fenberex.feature.anyteam.service.model.service.PrivacyPolicy
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.GetPrivacyPolicyResponse

internal fun GetPrivacyPolicyResponse.mapToPrivacyPolicy(): PrivacyPolicy {
  return PrivacyPolicy(
    title = response.title,
    preface = response.preface,
    effectiveDate = response.effectiveDate,
    primaryList = response.primaryList.map { mapPrimary(it) }
  )
}

private fun mapPrimary(section: GetPrivacyPolicyResponse.Section): PrivacyPolicy.PrimarySection {
  return PrivacyPolicy.PrimarySection(
    title = section.title,
    body = mapPrimary(section.body)
  )
}

/**
 * A null secondaryList becomes an empty list, so the model never holds null here; itemList is
 * passed through unchanged.
 */
private fun mapPrimary(body: GetPrivacyPolicyResponse.Body): PrivacyPolicy.PrimarySection.Body {
  return PrivacyPolicy.PrimarySection.Body(
    text = body.text,
    itemList = body.itemList,
    linkList = body.linkList.map { map(it) },
    secondaryList = body.secondaryList?.map { mapSecondary(it) } ?: emptyList(),
  )
}

private fun mapSecondary(section: GetPrivacyPolicyResponse.Section): PrivacyPolicy.SecondarySection {
  return PrivacyPolicy.SecondarySection(
    title = section.title,
    body = mapSecondary(section.body)
  )
}

/**
 * Secondary bodies do not read secondaryList, so nesting in the model stops at two section levels.
 */
private fun mapSecondary(body: GetPrivacyPolicyResponse.Body): PrivacyPolicy.SecondarySection.Body {
  return PrivacyPolicy.SecondarySection.Body(
    text = body.text,
    itemList = body.itemList,
    linkList = body.linkList.map { map(it) }
  )
}

private fun map(link: GetPrivacyPolicyResponse.Link): PrivacyPolicy.Link {
  return PrivacyPolicy.Link(
    text = link.text,
    destinationUrl = link.destinationUrl
  )
}
