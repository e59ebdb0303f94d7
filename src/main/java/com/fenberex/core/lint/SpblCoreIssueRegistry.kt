/*
 * Registers the runCatching lint check so lint loads it from this module, and declares the lint
 * API range it supports and the vendor shown with its reports.
 */
package com.fenberex.core.lint

import com.android.tools.lint.client.api.IssueRegistry
import com.android.tools.lint.client.api.Vendor
import com.android.tools.lint.detector.api.Issue

class SpblCoreIssueRegistry : IssueRegistry() {

    override val issues: List<Issue> = listOf(
        UseSuspendRunCatchingDetector.ISSUE
    )

    /**
     * api is the lint API level this registry is built against; minApi lets older lint versions,
     * down to API 10, still load it.
     */
    override val api: Int = 14

    override val minApi: Int = 10

    override val vendor: Vendor = Vendor(
        "Gamecast",
        "com.fenberex.core.lint",
        "https://tracker.gamecast.example/android/issues"
    )
}
