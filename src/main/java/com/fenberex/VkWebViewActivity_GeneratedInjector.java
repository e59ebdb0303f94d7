/*
 * Declares one injection method that takes a VkWebViewActivity instance.
 */
package com.fenberex;

public interface VkWebViewActivity_GeneratedInjector {
  void injectVkWebViewActivity(VkWebViewActivity vkWebViewActivity);
}
