/*
 * Declares one method that takes a VkVideoActivity whose members are to be injected.
 */
package jp.co.vk.ui.video;

public interface VkVideoActivity_GeneratedInjector {
  void injectVkVideoActivity(VkVideoActivity vkVideoActivity);
}
