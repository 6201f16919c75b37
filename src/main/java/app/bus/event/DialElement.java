package app.bus.event;

/**
 * Elements a custom dial design can hold. HOUR_H through MINUTE_L split the time into separate
 * high and low digits.
 */
public enum DialElement {
    WALLPAPER,
    DIAL,
    POINTER,

    /**
     * 数字
     */
    NUMBER,

    // 日期
    DATE,
    // 步数
    STEP,
    // 心率
    HEART_RATE,
    // 距离
    DISTANCE,
    // 卡路里
    CALORIES,
    // 天气
    WEATHER,
    // 电量
    ELECTRICITY,
    // 星期
    WEEK,
    CUSTOM_TEXT,

    /**
     * 高位的小时
     */
    HOUR_H,
    /**
     * 低位的小时
     */
    HOUR_L,
    /**
     * 高位的分钟
     */
    MINUTE_H,
    /**
     * 低位的分钟
     */
    MINUTE_L
}
