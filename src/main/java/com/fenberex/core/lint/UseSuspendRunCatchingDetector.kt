/*
 * Lint check that flags calls named runCatching made in what looks like coroutine code, and offers
 * a quick fix that renames them to suspendRunCatching. Lint hands each runCatching call to
 * visitMethodCall, which chooses the case from the call's receiver type. The call is reported when
 * the receiver's qualified class name contains CoroutineScope. It is also reported when the source
 * text of the enclosing method holds the word suspend. Every match goes through report, which
 * attaches the fix built by quickFix and runCatchingLintFix.
 */
package com.fenberex.core.lint

import com.android.tools.lint.detector.api.Category
import com.android.tools.lint.detector.api.Detector
import com.android.tools.lint.detector.api.Implementation
import com.android.tools.lint.detector.api.Incident
import com.android.tools.lint.detector.api.Issue
import com.android.tools.lint.detector.api.JavaContext
import com.android.tools.lint.detector.api.LintFix
import com.android.tools.lint.detector.api.Scope
import com.android.tools.lint.detector.api.Severity
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiType
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.getParentOfType

class UseSuspendRunCatchingDetector : Detector(), Detector.UastScanner {

    companion object {
        /**
         * The registry lists this issue and every incident refers to it; JAVA_FILE_SCOPE makes
         * lint run the check over both Java and Kotlin sources.
         */
        val ISSUE = Issue.create(
            id = "UseSuspendRunCatchingInCoroutineScope",
            briefDescription = "Use suspendRunCatching instead of runCatching",
            explanation = "You should use suspendRunCatching in CoroutineScope instead of runCatching.",
            category = Category.CORRECTNESS,
            priority = 5,
            severity = Severity.WARNING,
            implementation = Implementation(
                UseSuspendRunCatchingDetector::class.java,
                Scope.JAVA_FILE_SCOPE
            )
        )
    }

    /**
     * Lint matches by name alone, so visitMethodCall receives every call named runCatching,
     * whatever it resolves to.
     */
    override fun getApplicableMethodNames(): List<String> = listOf("runCatching")

    override fun visitMethodCall(context: JavaContext, node: UCallExpression, method: PsiMethod) {
        when (val receiverType: PsiType? = node.receiverType) {
            // e.g., viewModelScope.runCatching
            // e.g., coroutineScope.runCatching
            is PsiClassType -> {
                val psiClass = receiverType.resolve()
                // An unresolved class gives an empty name, which never contains CoroutineScope, so
                // such calls fall through to the suspend text check.
                val qualifiedName = psiClass?.qualifiedName ?: ""
                // This is a substring match, so any class whose qualified name holds
                // CoroutineScope, kotlinx.coroutines.CoroutineScope among them, is reported at
                // once.
                if (qualifiedName.contains("CoroutineScope")) {
                    report(context, node)
                } else {
                    // If receiverType doesn't match, check if the function is a suspended function.
                    val parent = node.getParentOfType(UMethod::class.java)

                    // Plain text search over the whole enclosing method, with a space put before
                    // it, so the word matches at the start too.
                    if (parent?.text?.let { " $it" }?.contains(" suspend ") == true) {
                        report(context, node)
                    }
                }
            }

            // e.g., runCatching without an explicit receiver
            null -> if (" ${node.getParentOfType(UMethod::class.java)?.text}".contains(" suspend ")) {
                // With no enclosing method the text becomes " null", which never matches, so a
                // call outside any method is not reported here.
                report(context, node)
            }

            // Any other receiver type is only logged.
            else -> println("vmc: node type - ${receiverType?.let { it::class.simpleName }}")
        }
    }

    /**
     * The incident is placed at the call's own location, and the replace fix works within that
     * range.
     */
    private fun report(context: JavaContext, node: UCallExpression) {
        context.report(
            incident = Incident(
                issue = ISSUE,
                scope = node,
                location = context.getLocation(node),
                message = "Use suspendRunCatching in this context, not runCatching",
                fix = quickFix()
            )
        )
    }

    /**
     * Puts the single rename into a fix group, so the IDE shows it as one quick fix.
     */
    private fun quickFix() = fix().group().add(runCatchingLintFix()).build()

    /**
     * Replaces the first "runCatching" text in the reported range with suspendRunCatching, then
     * shortens qualified names and reformats the edited code.
     */
    private fun runCatchingLintFix(): LintFix = fix()
        .replace()
        .text("runCatching")
        .shortenNames()
        .reformat(true)
        .with("suspendRunCatching")
        .build()
}
