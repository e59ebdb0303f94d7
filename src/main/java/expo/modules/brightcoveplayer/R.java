package expo.modules.brightcoveplayer;

public final class R {
    private R() {}
}
