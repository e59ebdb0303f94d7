/*
 * Writes a small Kotlin file and a lint project descriptor into a temporary directory, runs lint's
 * command-line Main with only the rule under test and LintError enabled, and compares the report's
 * finding and summary lines with an expected list. The rule jar path comes from the lint.rules.jar
 * system property, and the library jars come from the test's own classpath.
 */
package com.fenberex.core.lint

import com.android.tools.lint.Main
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test

/** Lint's own runner loads the built rule jar (lint/target) and checks a small Kotlin file, with no Android SDK. */
class UseSuspendRunCatchingDetectorTest {

    @Test
    fun flagsRunCatchingOnACoroutineScopeOrInASuspendMethod() {
        val dir = Files.createTempDirectory("lint").toFile()
        val src = File(dir, "src/Calls.kt").apply { parentFile.mkdirs() }
        src.writeText(
            """
            import kotlinx.coroutines.CoroutineScope
            import kotlinx.coroutines.Dispatchers

            val viewModelScope = CoroutineScope(Dispatchers.Default)

            fun onScope() = viewModelScope.runCatching { }

            fun plain() = runCatching { }

            suspend fun fetch() = runCatching { }

            class Repository {
                private suspend fun load() = runCatching { }
            }
            """.trimIndent()
        )
        // A plain Kotlin module: runCatching and CoroutineScope resolve from the test's kotlin-stdlib and coroutines
        // jars; lint loads the rule jar named by <lint-checks>.
        val jars = System.getProperty("java.class.path").split(File.pathSeparator)
            .filter { "kotlin-stdlib" in it || "kotlinx-coroutines-core" in it }
        val project = File(dir, "project.xml")
        project.writeText(
            "<project><module name=\"m\" android=\"false\"><src file=\"${src.path}\"/>" +
                jars.joinToString("") { "<classpath jar=\"$it\"/>" } +
                "<lint-checks jar=\"${System.getProperty("lint.rules.jar")}\"/></module></project>"
        )
        val report = File(dir, "report.txt")
        // LintError is also enabled so that a failure inside lint itself is counted as an error in
        // the summary.
        Main().run(
            arrayOf(
                "--check", "UseSuspendRunCatchingInCoroutineScope,LintError",
                "--project", project.path, "--text", report.path
            )
        )
        // Keeps only the finding lines and the summary line, and drops the source and caret lines
        // that lint prints under each finding.
        val found = report.readLines().filter { "Warning:" in it || "Error:" in it || " warnings" in it }
        val warning = "Warning: Use suspendRunCatching in this context, not runCatching " +
            "[UseSuspendRunCatchingInCoroutineScope from com.fenberex.core.lint]"
        assertEquals(
            listOf("src/Calls.kt:6: $warning", "src/Calls.kt:10: $warning", "src/Calls.kt:13: $warning", "0 errors, 3 warnings"),
            found,
        )
    }
}
