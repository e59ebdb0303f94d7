/*
 * Turns AnyteamApi responses for terms of use and the privacy policy into this feature's models.
 * Each suspend function makes one API call, reads its data and rebuilds the nested tree level by
 * level with map, copying fields one-to-one. Terms of use come back as a list whose entries each
 * hold a group of sections with items. The privacy policy comes back as one object whose sections
 * each hold content with items and optional subsections. The only state is the api, so the calls
 * need no order.
 */
package com.fenberex.feature.anyteam.service.data.remote

import com.fenberex.feature.anyteam.service.model.service.PrivacyPolicy
import com.fenberex.feature.anyteam.service.model.service.TermsOfUse
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApi
import kotlinx.coroutines.coroutineScope

class AnyteamServiceRemoteDataSourceImpl(
    private val api: AnyteamApi,
) {
    /**
     * Any exception from the API call or the mapping reaches the caller, because coroutineScope
     * rethrows it.
     */
    suspend fun getTermsOfUseList(): List<TermsOfUse> = coroutineScope {
        // The trailing block returns its receiver, so the result is exactly the mapped list, in
        // API order.
        with(api.getTermsOfUseList().data.termsOfUseList.map { termsOfUseAll ->
            TermsOfUse(
                title = termsOfUseAll.title,
                description = termsOfUseAll.description,
                entries = termsOfUseAll.entries.map { termsOfUse ->
                    TermsOfUse.Entry(
                        title = termsOfUse.title,
                        group = with(termsOfUse.group) {
                            // Inside with(termsOfUse.group), title and sections mean the group's
                            // own fields, not the entry's.
                            TermsOfUse.Group2(
                                title = title,
                                sections = sections.map { section ->
                                    TermsOfUse.Section(
                                        title = section.title,
                                        items = section.items.map { item ->
                                            TermsOfUse.Section.Item(
                                                content = item.content
                                            )
                                        }
                                    )
                                }
                            )
                        }
                    )
                }
            )
        }) {
            // An empty API list yields an empty result.
            this
        }
    }

    suspend fun getPrivacyPolicy(): PrivacyPolicy = coroutineScope {
        // Within this with, title, description, supplement and sections are the top-level fields
        // of the response data.
        with(api.getPrivacyPolicy().data) {
            PrivacyPolicy(
                title = title,
                description = description,
                supplement = supplement,
                sections = sections.map { section ->
                    PrivacyPolicy.Section(
                        title = section.title,
                        content = section.content.run {
                            // Inside run, title, items and subsections belong to the section
                            // content, and its comments field is stored as comment; a null
                            // subsections value becomes an empty list, so the model never holds
                            // null there.
                            PrivacyPolicy.Section.Content(
                                title = title,
                                comment = comments,
                                items = items.map { item ->
                                    PrivacyPolicy.Item(
                                        content = item.content,
                                        emphasis = item.emphasis
                                    )
                                },
                                subsections = subsections?.map { subsection ->
                                    PrivacyPolicy.Subsection(
                                        title = subsection.title,
                                        content = subsection.content.run {
                                            // Mirrors the section content mapping, but subsection
                                            // content carries no further subsections.
                                            PrivacyPolicy.Subsection.Content(
                                                title = title,
                                                comment = comments,
                                                items = items.map { item ->
                                                    PrivacyPolicy.Item(
                                                        content = item.content,
                                                        emphasis = item.emphasis
                                                    )
                                                }
                                            )
                                        }
                                    )
                                } ?: listOf()
                            )
                        }
                    )
                }
            )
        }
    }
}
