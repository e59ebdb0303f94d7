package jp.co.garriren.fenberex.data.remote;

public final class R {
  private R() {}
}
