// Stand-in for PersonalizationPrompt (com.bytedance.sdk.openadsdk, Pangle ad SDK), which no registry serves:
// this app only names the type.
package com.bytedance.sdk.openadsdk;

public interface PersonalizationPrompt {
}
