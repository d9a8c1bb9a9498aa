// Stand-in for DislikeInfo (com.bytedance.sdk.openadsdk, Pangle ad SDK), which no registry serves: the
// members this app calls.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {

    List<FilterWord> getFilterWords();

    PersonalizationPrompt getPersonalizationPrompt();
}
