package app.sport.details;

import app.util.DateUtils;

import c.k.a.a.e.e;

/**
 * Axis labels built by passing the truncated value to formatDuration.
 */
public final class ElapsedAxisFormatter extends e {

  @Override
  public String a(float value, c.k.a.a.c.a axis) {
    return DateUtils.Companion.formatDuration((int) value);
  }
}
