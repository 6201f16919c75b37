package app.sport.details;

import c.k.a.a.e.e;

/**
 * Axis labels that show the value times 60, with the fraction dropped.
 */
public final class MinuteAxisFormatter extends e {

  @Override
  public String a(float value, c.k.a.a.c.a axis) {
    // For example, 1.5 becomes 90 and 0.01 becomes 0.
    final int hour = (int) (value * 60);
    return String.valueOf(hour);
  }
}
