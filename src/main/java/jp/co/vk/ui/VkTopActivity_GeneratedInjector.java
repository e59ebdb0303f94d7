/*
 * Declares the hook through which a VkTopActivity instance gets its dependencies filled in.
 */
package jp.co.vk.ui;

public interface VkTopActivity_GeneratedInjector {
  void injectVkTopActivity(VkTopActivity activity);
}
