package expo.modules.vrtracking;

public final class R {
    private R() {}
}
