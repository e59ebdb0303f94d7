package com.fenberex

import android.content.Intent
import org.junit.Assert.assertEquals

/** Asserts that [actual] starts the same screen as [expected] with the same extras. */
@Suppress("DEPRECATION")
fun assertSameIntent(expected: Intent, actual: Intent?) {
    assertEquals(expected.component, actual?.component)
    val extras = { intent: Intent -> intent.extras?.let { b -> b.keySet().associateWith { b.get(it) } } }
    assertEquals(extras(expected), extras(actual!!))
}
