package jp.co.pelnetia.koshien_widget.player;

/** The orientation a player screen is put in. */
public enum PlayerOrientation {
    Portrait,
    Landscape
}
