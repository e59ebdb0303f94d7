// Stand-in for the LOLa (au ID sign-in) SDK's login button images, which the repo lacks. The SDK keeps the images it
// downloads for a server environment in the app's files; this one downloads none, so the folder stays empty.
package com.lanretix.android.lola.client.button;

import android.content.Context;

import com.lanretix.android.lola.auIdLoginLOLa;

public final class ButtonImage {
    private static final ButtonImage instance = new ButtonImage();

    private ButtonImage() {
    }

    public static ButtonImage getInstance() {
        return instance;
    }

    public auIdLoginLOLa.ImageButton getImageButton(Context context, String serverEnv) {
        auIdLoginLOLa.ImageButton imageButton = new auIdLoginLOLa.ImageButton();
        imageButton.pathType = auIdLoginLOLa.ImageButton.PATH_TYPE_DATA;
        imageButton.path = "LOLa/button/" + serverEnv;
        imageButton.version = "";
        return imageButton;
    }
}
