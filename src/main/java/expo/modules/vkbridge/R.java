package expo.modules.vkbridge;

public final class R {
    private R() {}
}
