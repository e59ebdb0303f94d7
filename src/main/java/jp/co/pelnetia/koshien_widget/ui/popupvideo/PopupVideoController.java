/*
 * Concrete video player controller for the popup video screen; its constructor only passes the
 * activity and orientation mode to VideoPlayerController.
 */
package jp.co.pelnetia.koshien_widget.ui.popupvideo;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.pelnetia.koshien_widget.player.OrientationMode;
import jp.co.pelnetia.koshien_widget.player.VideoPlayerController;

public final class PopupVideoController extends VideoPlayerController {

    public PopupVideoController(AppCompatActivity activity, OrientationMode orientationMode) {
        super(activity, orientationMode);
    }
}
