/*
 * Mutable data holder for a location lookup result: a top-level message, code and count plus a
 * list of ListBean entries. Each entry nests coordinates, main readings, wind, country, cloud
 * cover and a list of condition records. Every type is a final class with the implicit no-arg
 * constructor and plain getters and setters that store and return references as given, with no
 * validation or copying. Each toString builds on its nested beans' toString output, so printing a
 * CityEntity renders the whole tree.
 */
package com.tellatra.baoswatch.bean;

import java.util.List;

public final class CityEntity {

    private String message;
    private String cod;
    /**
     * count is held separately from list and no setter here updates one from the other, so the two
     * can disagree.
     */
    private int count;
    private List<ListBean> list;

    public final String getCod() {
        return this.cod;
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object and in its toString; it is null until setList runs.
     */
    public final List<ListBean> getList() {
        return this.list;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setCod(String cod) {
        this.cod = cod;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setList(List<ListBean> list) {
        this.list = list;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Concatenating a null field yields the text null, and list is printed through its own
        // toString, which for standard List types calls ListBean.toString on each element.
        return "CityEntity{" +
                "message='" + message + '\'' +
                ", cod='" + cod + '\'' +
                ", count=" + count +
                ", list=" + list +
                '}';
    }

    /**
     * One place in the result: identity (id, name), the reading time dt, and a nested bean for
     * each group of readings. Any nested bean stays null unless set, so a chain such as
     * getMain().getTemp() throws NullPointerException when main was never assigned.
     */
    public static final class ListBean {
        private CloudsBean clouds;
        private CoordBean coord;
        /**
         * dt and id are 32-bit ints, so a value above Integer.MAX_VALUE (2147483647) cannot be
         * held here.
         */
        private int dt;
        private int id;
        private MainBean main;
        /**
         * name alone starts non-null, so getName() returns a String even when no name was set,
         * while every other reference field in this class starts null.
         */
        private String name = "";
        /**
         * rain and snow are typed Object, so whatever value is assigned is kept untouched; callers
         * must check its runtime type before casting, and toString prints it through that object's
         * own toString.
         */
        private Object rain;
        private Object snow;
        private SysBean sys;
        private List<WeatherBean> weather;
        private WindBean wind;

        public final CloudsBean getClouds() {
            return this.clouds;
        }

        public final CoordBean getCoord() {
            return this.coord;
        }

        public final int getDt() {
            return this.dt;
        }

        public final int getId() {
            return this.id;
        }

        public final MainBean getMain() {
            return this.main;
        }

        public final String getName() {
            return this.name;
        }

        public final Object getRain() {
            return this.rain;
        }

        public final Object getSnow() {
            return this.snow;
        }

        public final SysBean getSys() {
            return this.sys;
        }

        public final List<WeatherBean> getWeather() {
            return this.weather;
        }

        public final WindBean getWind() {
            return this.wind;
        }

        public final void setClouds(CloudsBean clouds) {
            this.clouds = clouds;
        }

        public final void setCoord(CoordBean coord) {
            this.coord = coord;
        }

        public final void setDt(int dt) {
            this.dt = dt;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setMain(MainBean main) {
            this.main = main;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setRain(Object rain) {
            this.rain = rain;
        }

        public final void setSnow(Object snow) {
            this.snow = snow;
        }

        public final void setSys(SysBean sys) {
            this.sys = sys;
        }

        public final void setWeather(List<WeatherBean> weather) {
            this.weather = weather;
        }

        public final void setWind(WindBean wind) {
            this.wind = wind;
        }

        @Override
        public String toString() {
            // Each field after the first is prefixed with a newline, so every field starts its own
            // line, while nested beans still print inline on that line; id and name come first,
            // out of declaration order.
            return "ListBean{ \n" +
                    " id=" + id +
                    ",\n name='" + name + '\'' +
                    ",\n coord=" + coord +
                    ",\n main=" + main +
                    ",\n dt=" + dt +
                    ",\n wind=" + wind +
                    ",\n sys=" + sys +
                    ",\n rain=" + rain +
                    ",\n snow=" + snow +
                    ",\n clouds=" + clouds +
                    ",\n weather=" + weather +
                    '}';
        }

        /**
         * Latitude and longitude are doubles with no range check, so values outside ±90 and ±180
         * are stored as given.
         */
        public static final class CoordBean {
            private double lat;
            private double lon;

            public final double getLat() {
                return this.lat;
            }

            public final double getLon() {
                return this.lon;
            }

            public final void setLat(double lat) {
                this.lat = lat;
            }

            public final void setLon(double lon) {
                this.lon = lon;
            }

            @Override
            public String toString() {
                return "CoordBean{" +
                        "lat=" + lat +
                        ", lon=" + lon +
                        '}';
            }
        }

        /**
         * Pressure, level and temperature readings are doubles and humidity is an int; they are
         * stored unchanged, with no unit conversion and no check that temp_min ≤ temp ≤ temp_max.
         */
        public static final class MainBean {
            private double grnd_level;
            private int humidity;
            private double pressure;
            private double sea_level;
            private double temp;
            private double temp_max;
            private double temp_min;

            public final double getGrnd_level() {
                return this.grnd_level;
            }

            public final int getHumidity() {
                return this.humidity;
            }

            public final double getPressure() {
                return this.pressure;
            }

            public final double getSea_level() {
                return this.sea_level;
            }

            public final double getTemp() {
                return this.temp;
            }

            public final double getTemp_max() {
                return this.temp_max;
            }

            public final double getTemp_min() {
                return this.temp_min;
            }

            public final void setGrnd_level(double grnd_level) {
                this.grnd_level = grnd_level;
            }

            public final void setHumidity(int humidity) {
                this.humidity = humidity;
            }

            public final void setPressure(double pressure) {
                this.pressure = pressure;
            }

            public final void setSea_level(double sea_level) {
                this.sea_level = sea_level;
            }

            public final void setTemp(double temp) {
                this.temp = temp;
            }

            public final void setTemp_max(double temp_max) {
                this.temp_max = temp_max;
            }

            public final void setTemp_min(double temp_min) {
                this.temp_min = temp_min;
            }

            @Override
            public String toString() {
                return "MainBean{" +
                        "temp=" + temp +
                        ", pressure=" + pressure +
                        ", humidity=" + humidity +
                        ", temp_min=" + temp_min +
                        ", temp_max=" + temp_max +
                        ", sea_level=" + sea_level +
                        ", grnd_level=" + grnd_level +
                        '}';
            }
        }

        /**
         * Speed and direction are stored as given; deg is not normalised, so 370 stays 370 rather
         * than becoming 10.
         */
        public static final class WindBean {
            private double deg;
            private double speed;

            public final double getDeg() {
                return this.deg;
            }

            public final double getSpeed() {
                return this.speed;
            }

            public final void setDeg(double deg) {
                this.deg = deg;
            }

            public final void setSpeed(double speed) {
                this.speed = speed;
            }

            @Override
            public String toString() {
                return "WindBean{" +
                        "speed=" + speed +
                        ", deg=" + deg +
                        '}';
            }
        }

        /**
         * Holds only the country string, which is null until setCountry runs.
         */
        public static final class SysBean {
            private String country;

            public final String getCountry() {
                return this.country;
            }

            public final void setCountry(String country) {
                this.country = country;
            }

            @Override
            public String toString() {
                return "SysBean{" +
                        "country='" + country + '\'' +
                        '}';
            }
        }

        /**
         * all is a plain int with no range check and is returned exactly as set.
         */
        public static final class CloudsBean {
            private int all;

            public final int getAll() {
                return this.all;
            }

            public final void setAll(int all) {
                this.all = all;
            }

            @Override
            public String toString() {
                return "CloudsBean{" +
                        "all=" + all +
                        '}';
            }
        }

        /**
         * One condition record; ListBean.weather is a list of these, so a place may carry zero,
         * one or several, or null if the list was never set.
         */
        public static final class WeatherBean {
            private String description;
            private String icon;
            private int id;
            private String main;

            public final String getDescription() {
                return this.description;
            }

            public final String getIcon() {
                return this.icon;
            }

            public final int getId() {
                return this.id;
            }

            public final String getMain() {
                return this.main;
            }

            public final void setDescription(String description) {
                this.description = description;
            }

            public final void setIcon(String icon) {
                this.icon = icon;
            }

            public final void setId(int id) {
                this.id = id;
            }

            public final void setMain(String main) {
                this.main = main;
            }

            @Override
            public String toString() {
                return "WeatherBean{" +
                        "id=" + id +
                        ", main='" + main + '\'' +
                        ", description='" + description + '\'' +
                        ", icon='" + icon + '\'' +
                        '}';
            }
        }
    }
}
