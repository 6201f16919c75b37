/*
 * Plain mutable holder, not a Realm model, that pairs a float sleep time with an int colour value
 * for one chart entry.
 */
package com.tellatra.baoswatch.bean;

public class SleepChart {
    private float sleepTimes;

    private int sleepStateColor;

    public SleepChart(float sleepTimes, int sleepStateColor) {
        this.sleepTimes = sleepTimes;
        this.sleepStateColor = sleepStateColor;
    }

    public int getSleepStateColor() {
        return sleepStateColor;
    }

    public float getSleepTimes() {
        return sleepTimes;
    }

    public void setSleepStateColor(int sleepStateColor) {
        this.sleepStateColor = sleepStateColor;
    }

    /**
     * Takes an int that is widened to float, so a fractional time can only be set through the
     * constructor.
     */
    public void setSleepTimes(int sleepTimes) {
        this.sleepTimes = sleepTimes;
    }

    @Override
    public String toString() {
        return "SleepChart{" +
                "sleepTimes=" + sleepTimes +
                ", sleepStateColor=" + sleepStateColor +
                '}';
    }
}
