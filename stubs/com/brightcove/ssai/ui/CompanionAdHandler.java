// Stand-in for the Brightcove SSAI plug-in's CompanionAdHandler (com.brightcove.player:android-ssai-plugin, not served): shows companion ads in the app's
// containers. Companion ads are not rebuilt: it keeps the containers.
package com.brightcove.ssai.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.brightcove.player.event.EventEmitter;

import java.util.ArrayList;
import java.util.List;

public class CompanionAdHandler {
    private final List<ViewGroup> containers = new ArrayList<>();

    public CompanionAdHandler(Context context, EventEmitter eventEmitter) {
    }

    public void addCompanionContainer(ViewGroup container) {
        containers.add(container);
    }

    public void clearCompanionContainers() {
        containers.clear();
    }
}
