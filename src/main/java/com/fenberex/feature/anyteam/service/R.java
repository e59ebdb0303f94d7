package com.fenberex.feature.anyteam.service;

public final class R {
  private R() {
  }
}
