/*
 * Plain model holding a Config and one Label with a single string value.
 */
package weather.model;

import app.weather.model.Config;

public class Report {

    public Config config;

    public Label data;

    public static class Label {

        public String value;

    }

}
