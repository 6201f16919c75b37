/*
 * Defines a Gson-annotated tree of mutable objects. Under Gson's default naming, each field binds
 * to the JSON key spelled exactly like it, for example dt_txt to "dt_txt", and SnowBean overrides
 * this for one key with @SerializedName. The root holds a CityBean with nested coordinates and a
 * list of ListBean slots; each slot holds clouds, main readings, snow, sys and wind beans plus a
 * list of WeatherBean entries. Every method stores, returns or prints a value; none converts units
 * or validates ranges.
 */
package com.tellatra.baoswatch.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Final, so it can't be subclassed. Each nested bean is null until set, so readers must null-check
 * every level.
 */
public final class WeatherFutureEntity {

    private CityBean city;
    private String cod;
    /**
     * message and cnt are doubles, so a whole-number count such as 40 prints as cnt=40.0.
     */
    private double message;
    /**
     * Held as a double rather than an int, so code using it as a size must cast; nothing checks
     * that it matches list.size().
     */
    private double cnt;
    private List<ListBean> list;

    public final CityBean getCity() {
        return city;
    }

    public final void setCity(CityBean city) {
        this.city = city;
    }

    public final String getCod() {
        return cod;
    }

    public final void setCod(String cod) {
        this.cod = cod;
    }

    public final double getMessage() {
        return message;
    }

    public final void setMessage(double message) {
        this.message = message;
    }

    public final double getCnt() {
        return cnt;
    }

    public final void setCnt(double cnt) {
        this.cnt = cnt;
    }

    public final List<ListBean> getList() {
        return list;
    }

    public final void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Wraps the String cod in single quotes and prints numbers bare. For example, cod "200"
        // with message 0 prints as cod='200', message=0.0.
        return "WeatherFutureEntity{" +
                "cod='" + cod + '\'' +
                ", message=" + message +
                ", cnt=" + cnt +
                ", city=" + city +
                ", list=" + list +
                '}';
    }

    /**
     * A separate type from WeatherForecastEntiy.CityBean despite the same simple name, so code
     * importing both must qualify one of them.
     */
    public static final class CityBean {

        /**
         * A primitive int that reads 0 until set, so a zero id also covers the case where no value
         * was given.
         */
        private int id;
        private String name;
        private CoordBean coord;
        private String country;

        public final int getId() {
            return id;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final String getName() {
            return name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final CoordBean getCoord() {
            return coord;
        }

        public final void setCoord(CoordBean coord) {
            this.coord = coord;
        }

        public final String getCountry() {
            return country;
        }

        public final void setCountry(String country) {
            this.country = country;
        }

        @Override
        public String toString() {
            return "CityBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", coord=" + coord +
                    ", country='" + country + '\'' +
                    '}';
        }

        /**
         * lat and lon are doubles with no range check, so values outside -90..90 or -180..180 are
         * stored as given.
         */
        public static final class CoordBean {

            private double lat;
            private double lon;

            public final double getLat() {
                return lat;
            }

            public final void setLat(double lat) {
                this.lat = lat;
            }

            public final double getLon() {
                return lon;
            }

            public final void setLon(double lon) {
                this.lon = lon;
            }

            @Override
            public String toString() {
                // For example, lat 51.5 and lon -0.1 print as CoordBean{lat=51.5, lon=-0.1}.
                return "CoordBean{" +
                        "lat=" + lat +
                        ", lon=" + lon +
                        '}';
            }
        }
    }

    /**
     * One time slot. Each nested bean is null until set, so a slot without snow data has snow ==
     * null, and callers must check it before calling get_$3h.
     */
    public static final class ListBean {

        private CloudsBean clouds;
        /**
         * Held separately from dt_txt; nothing here keeps the int and the text form in agreement.
         */
        private int dt;
        private String dt_txt;
        private MainBean main;
        private SnowBean snow;
        private SysBean sys;
        private WindBean wind;
        /**
         * The slot's list of conditions may be null or hold any number of entries, in the order
         * received.
         */
        private List<WeatherBean> weather;

        public final CloudsBean getClouds() {
            return clouds;
        }

        public final void setClouds(CloudsBean clouds) {
            this.clouds = clouds;
        }

        public final int getDt() {
            return dt;
        }

        public final void setDt(int dt) {
            this.dt = dt;
        }

        public final String getDt_txt() {
            return dt_txt;
        }

        public final void setDt_txt(String dt_txt) {
            this.dt_txt = dt_txt;
        }

        public final MainBean getMain() {
            return main;
        }

        public final void setMain(MainBean main) {
            this.main = main;
        }

        public final SnowBean getSnow() {
            return snow;
        }

        public final void setSnow(SnowBean snow) {
            this.snow = snow;
        }

        public final SysBean getSys() {
            return sys;
        }

        public final void setSys(SysBean sys) {
            this.sys = sys;
        }

        public final WindBean getWind() {
            return wind;
        }

        public final void setWind(WindBean wind) {
            this.wind = wind;
        }

        public final List<WeatherBean> getWeather() {
            return weather;
        }

        public final void setWeather(List<WeatherBean> weather) {
            this.weather = weather;
        }

        @Override
        public String toString() {
            // Puts each field on its own line, indented two spaces. A nested MainBean prints its
            // own multi-line block, which is not re-indented, so its lines start at the same
            // column as this one's.
            return "ListBean{ \n" +
                    "  dt=" + dt +
                    ",\n  main=" + main +
                    ",\n  clouds=" + clouds +
                    ",\n  wind=" + wind +
                    ",\n  snow=" + snow +
                    ",\n  sys=" + sys +
                    ",\n  dt_txt='" + dt_txt + '\'' +
                    ",\n  weather=" + weather +
                    '}';
        }

        public static final class CloudsBean {

            /**
             * Under default naming, the field name all binds to the key all. It is an int and
             * reads 0 when no value was set.
             */
            private int all;

            public final int getAll() {
                return all;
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

        public static final class MainBean {

            private double grnd_level;
            /**
             * The only int among these readings; the others are doubles.
             */
            private int humidity;
            private double pressure;
            private double sea_level;
            private double temp;
            private double temp_kf;
            private double temp_max;
            private double temp_min;

            public final double getGrnd_level() {
                return grnd_level;
            }

            public final void setGrnd_level(double grnd_level) {
                this.grnd_level = grnd_level;
            }

            public final int getHumidity() {
                return humidity;
            }

            public final void setHumidity(int humidity) {
                this.humidity = humidity;
            }

            public final double getPressure() {
                return pressure;
            }

            public final void setPressure(double pressure) {
                this.pressure = pressure;
            }

            public final double getSea_level() {
                return sea_level;
            }

            public final void setSea_level(double sea_level) {
                this.sea_level = sea_level;
            }

            public final double getTemp() {
                return temp;
            }

            public final void setTemp(double temp) {
                this.temp = temp;
            }

            public final double getTemp_kf() {
                return temp_kf;
            }

            public final void setTemp_kf(double temp_kf) {
                this.temp_kf = temp_kf;
            }

            public final double getTemp_max() {
                return temp_max;
            }

            public final void setTemp_max(double temp_max) {
                this.temp_max = temp_max;
            }

            public final double getTemp_min() {
                return temp_min;
            }

            public final void setTemp_min(double temp_min) {
                this.temp_min = temp_min;
            }

            @Override
            public String toString() {
                // Uses the same multi-line layout as ListBean. For example, a fresh instance
                // prints temp=0.0 on its first line and humidity=0 without a decimal.
                return "MainBean{ \n" +
                        "  temp=" + temp +
                        ",\n  temp_min=" + temp_min +
                        ",\n  temp_max=" + temp_max +
                        ",\n  pressure=" + pressure +
                        ",\n  sea_level=" + sea_level +
                        ",\n  grnd_level=" + grnd_level +
                        ",\n  humidity=" + humidity +
                        ",\n  temp_kf=" + temp_kf +
                        '}';
            }
        }

        public static final class SnowBean {

            // JSON key "3h" is not a valid Java identifier
            @SerializedName("3h")
            private double _$3h;

            /**
             * The accessors carry the same _$ prefix as the field. If the bean exists but was
             * never given a value, this returns 0.0.
             */
            public final double get_$3h() {
                return _$3h;
            }

            public final void set_$3h(double _$3h) {
                this._$3h = _$3h;
            }

            @Override
            public String toString() {
                // Prints under the Java field name rather than the JSON key, for example
                // SnowBean{_$3h=0.25}.
                return "SnowBean{" +
                        "_$3h=" + _$3h +
                        '}';
            }
        }

        public static final class SysBean {

            /**
             * A plain String that may be null; nothing restricts which values it holds.
             */
            private String pod;

            public final String getPod() {
                return pod;
            }

            public final void setPod(String pod) {
                this.pod = pod;
            }

            @Override
            public String toString() {
                return "SysBean{" +
                        "pod='" + pod + '\'' +
                        '}';
            }
        }

        /**
         * deg and speed are stored as given; nothing wraps deg into 0..360 or rejects a negative
         * speed.
         */
        public static final class WindBean {

            private double deg;
            private double speed;

            public final double getDeg() {
                return deg;
            }

            public final void setDeg(double deg) {
                this.deg = deg;
            }

            public final double getSpeed() {
                return speed;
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

        public static final class WeatherBean {

            private int id;
            /**
             * A String that has no link to ListBean.main, which is a MainBean.
             */
            private String main;
            private String description;
            private String icon;

            public final int getId() {
                return id;
            }

            public final void setId(int id) {
                this.id = id;
            }

            public final String getMain() {
                return main;
            }

            public final void setMain(String main) {
                this.main = main;
            }

            public final String getDescription() {
                return description;
            }

            public final void setDescription(String description) {
                this.description = description;
            }

            public final String getIcon() {
                return icon;
            }

            public final void setIcon(String icon) {
                this.icon = icon;
            }

            @Override
            public String toString() {
                // Quotes the three String fields but not id. For example, id 800 with only main
                // set to Clear prints WeatherBean{id=800, main='Clear', description='null',
                // icon='null'}.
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
