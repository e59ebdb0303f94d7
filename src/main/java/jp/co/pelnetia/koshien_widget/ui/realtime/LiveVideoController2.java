/*
 * Concrete LiveVideoController for LiveVideoActivity; its constructor only hands the activity and
 * orientation mode to the superclass.
 */
package jp.co.pelnetia.koshien_widget.ui.realtime;

import androidx.appcompat.app.AppCompatActivity;

import livevideo.LiveVideoController;

import player.OrientationMode;

public final class LiveVideoController2 extends LiveVideoController {

    public LiveVideoController2(AppCompatActivity appCompatActivity, OrientationMode orientationMode) {
        super(appCompatActivity, orientationMode);
    }
}
