package com.fenberex

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's own screens shown over the VK screens (VkWebViewActivity): an AppCompat activity in the VK theme
 * (the manifest sets VkTheme), whose header the layout draws itself.
 */
abstract class VkActivity : AppCompatActivity()
