package expo.modules.streaksplayer;

public final class R {
    private R() {}
}
