/*
 * Holder for a weather report: a date, a city and a list of forecast entries. Each entry carries
 * minimum, maximum and current temperature plus a weather type code.
 */
package c.u.a.health;

import java.util.Date;
import java.util.List;

public class WeatherDataEntity {

    public Date date;
    public String city;
    /**
     * May be null; toString then prints null instead of the entries.
     */
    public List<Weather> futureWeather;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WeatherDataEntity{");
        sb.append("date=").append(date);
        sb.append(", city='").append(city).append('\'');
        sb.append(", futureWeather=").append(futureWeather);
        sb.append('}');
        return sb.toString();
    }

    /**
     * A non-static inner class, so each entry needs an enclosing report to create it, written as
     * report.new Weather().
     */
    public class Weather {

        public int minTemp;
        public int maxTemp;
        public int weatherType;
        public int temp;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Weather{");
            sb.append("minTemp=").append(minTemp);
            sb.append(", maxTemp=").append(maxTemp);
            sb.append(", weatherType=").append(weatherType);
            sb.append(", temp=").append(temp);
            sb.append('}');
            return sb.toString();
        }
    }

}
