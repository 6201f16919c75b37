/*
 * Holds one city's data as a tree of plain mutable objects. The root wrapper holds a single
 * CityBean, which holds a ClimateBean with a list of per-month entries, a ForecastBean with a list
 * of per-day entries, and a MemberBean. No type here computes or checks anything: every method
 * stores a value, returns the stored value, or builds a text form. Values go in through setters
 * and come out of getters unchanged, so parsing the many number-like String fields is left to
 * callers. Each toString concatenates its nested objects, so printing the root walks down the
 * tree.
 */
package com.tellatra.baoswatch.bean;

import java.util.List;

/**
 * Root of the tree with a single field, so a fresh instance prints as
 * WeatherForecastEntiy(city=null) until setCity is called.
 */
public class WeatherForecastEntiy {

    /**
     * Starts as null and getCity returns it unchanged, so code walking down the tree must
     * null-check each level before reading nested fields.
     */
    private CityBean city;

    public final CityBean getCity() {
        return city;
    }

    /**
     * Stores the given reference without copying, so later changes made through that CityBean show
     * up here, and the reverse.
     */
    public final void setCity(CityBean city) {
        this.city = city;
    }

    @Override
    public String toString() {
        // String concatenation prints a null city as the text null instead of throwing, and prints
        // a non-null one through CityBean.toString.
        return "WeatherForecastEntiy(" +
                "city=" + city +
                ')';
    }

    /**
     * Static nested and final, so instances need no enclosing WeatherForecastEntiy object and the
     * class can't be subclassed; its final accessors can't be overridden either.
     */
    public static final class CityBean {

        /**
         * A primitive int, so it reads 0 before setCityId runs, and an unset id can't be told
         * apart from a real id of zero.
         */
        private int cityId;
        /**
         * Coordinates are kept as text, not numbers, so a caller doing arithmetic must parse them,
         * for example with Double.parseDouble, and handle null and NumberFormatException itself.
         */
        private String cityLatitude;
        private String cityLongitude;
        private String cityName;
        private ClimateBean climate;
        private ForecastBean forecast;
        /**
         * Like isIsDep, a primitive boolean that reads false until set, so false also covers the
         * case where no value was ever given.
         */
        private boolean isIsCapital;
        /**
         * Unlike the two boolean flags, this one is a String, so it can be null.
         */
        private String isDST;
        private boolean isIsDep;
        private String lang;
        private MemberBean member;
        private String stationName;
        private String timeZone;
        private String tourismBoardName;
        private String tourismURL;

        public final int getCityId() {
            return cityId;
        }

        /**
         * Accepts any int, including zero and negatives; no range or uniqueness check is made.
         */
        public final void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public final String getCityLatitude() {
            return cityLatitude;
        }

        public final void setCityLatitude(String cityLatitude) {
            this.cityLatitude = cityLatitude;
        }

        public final String getCityLongitude() {
            return cityLongitude;
        }

        public final void setCityLongitude(String cityLongitude) {
            this.cityLongitude = cityLongitude;
        }

        public final String getCityName() {
            return cityName;
        }

        public final void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public final ClimateBean getClimate() {
            return climate;
        }

        /**
         * Replaces the whole ClimateBean; passing null drops the climate data, and toString then
         * shows climate=null.
         */
        public final void setClimate(ClimateBean climate) {
            this.climate = climate;
        }

        public final ForecastBean getForecast() {
            return forecast;
        }

        /**
         * Replaces the whole forecast; the ForecastBean is shared by reference, not copied.
         */
        public final void setForecast(ForecastBean forecast) {
            this.forecast = forecast;
        }

        public final boolean isIsCapital() {
            return isIsCapital;
        }

        public final void setIsCapital(boolean isIsCapital) {
            this.isIsCapital = isIsCapital;
        }

        /**
         * Returns the stored String unchanged, possibly null. Its matching setter is setDST, not
         * setIsDST.
         */
        public final String isDST() {
            return isDST;
        }

        /**
         * The parameter name differs from the field, so the assignment needs no this qualifier.
         */
        public final void setDST(String DST) {
            isDST = DST;
        }

        public final boolean isIsDep() {
            return isIsDep;
        }

        public final void setIsDep(boolean isIsDep) {
            this.isIsDep = isIsDep;
        }

        public final String getLang() {
            return lang;
        }

        public final void setLang(String lang) {
            this.lang = lang;
        }

        public final MemberBean getMember() {
            return member;
        }

        /**
         * Stores the MemberBean reference as given; null is accepted and prints as member=null.
         */
        public final void setMember(MemberBean member) {
            this.member = member;
        }

        public final String getStationName() {
            return stationName;
        }

        public final void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public final String getTimeZone() {
            return timeZone;
        }

        public final void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public final String getTourismBoardName() {
            return tourismBoardName;
        }

        public final void setTourismBoardName(String tourismBoardName) {
            this.tourismBoardName = tourismBoardName;
        }

        public final String getTourismURL() {
            return tourismURL;
        }

        public final void setTourismURL(String tourismURL) {
            this.tourismURL = tourismURL;
        }

        @Override
        public String toString() {
            // Lists fields in a fixed order that differs from declaration order and prints Strings
            // without quotes, so a null name and the literal text null look the same. For example,
            // with only cityName set to Lima, the output begins CityBean(lang=null, cityName=Lima,
            // cityLatitude=null, and cityId=0.
            return "CityBean(" +
                    "lang=" + lang +
                    ", cityName=" + cityName +
                    ", cityLatitude=" + cityLatitude +
                    ", cityLongitude=" + cityLongitude +
                    ", cityId=" + cityId +
                    ", isIsCapital=" + isIsCapital +
                    ", stationName=" + stationName +
                    ", tourismURL=" + tourismURL +
                    ", tourismBoardName=" + tourismBoardName +
                    ", isIsDep=" + isIsDep +
                    ", timeZone=" + timeZone +
                    ", isDST=" + isDST +
                    ", member=" + member +
                    ", forecast=" + forecast +
                    ", climate=" + climate +
                    ')';
        }

        /**
         * Every field except climateMonth is a String that is stored and returned as is. Nothing
         * here relates paired fields such as tempb and tempe, or checks that one is below the
         * other.
         */
        public static final class ClimateBean {

            private String climatefromclino;
            private String datab;
            private String datae;
            private String raindef;
            private String rainfalle;
            private String rainfallb;
            private String rainunit;
            private String raintype;
            private String rdayb;
            private String rdaye;
            private String tempb;
            private String tempe;
            /**
             * Holds the list exactly as the setter got it; nothing sorts it by month or ensures
             * there is one entry per month.
             */
            private List<ClimateMonthBean> climateMonth;

            public final String getClimatefromclino() {
                return climatefromclino;
            }

            public final void setClimatefromclino(String climatefromclino) {
                this.climatefromclino = climatefromclino;
            }

            public final String getDatab() {
                return datab;
            }

            public final void setDatab(String datab) {
                this.datab = datab;
            }

            public final String getDatae() {
                return datae;
            }

            public final void setDatae(String datae) {
                this.datae = datae;
            }

            public final String getRaindef() {
                return raindef;
            }

            public final void setRaindef(String raindef) {
                this.raindef = raindef;
            }

            public final String getRainfalle() {
                return rainfalle;
            }

            public final void setRainfalle(String rainfalle) {
                this.rainfalle = rainfalle;
            }

            public final String getRainfallb() {
                return rainfallb;
            }

            public final void setRainfallb(String rainfallb) {
                this.rainfallb = rainfallb;
            }

            public final String getRainunit() {
                return rainunit;
            }

            public final void setRainunit(String rainunit) {
                this.rainunit = rainunit;
            }

            public final String getRaintype() {
                return raintype;
            }

            public final void setRaintype(String raintype) {
                this.raintype = raintype;
            }

            public final String getRdayb() {
                return rdayb;
            }

            public final void setRdayb(String rdayb) {
                this.rdayb = rdayb;
            }

            public final String getRdaye() {
                return rdaye;
            }

            public final void setRdaye(String rdaye) {
                this.rdaye = rdaye;
            }

            public final String getTempb() {
                return tempb;
            }

            public final void setTempb(String tempb) {
                this.tempb = tempb;
            }

            public final String getTempe() {
                return tempe;
            }

            public final void setTempe(String tempe) {
                this.tempe = tempe;
            }

            /**
             * Returns the live list, not a copy, so adding or removing elements through it changes
             * this bean's contents.
             */
            public final List<ClimateMonthBean> getClimateMonth() {
                return climateMonth;
            }

            /**
             * Keeps the caller's list reference, so a later change made to that list from outside
             * also shows up here.
             */
            public final void setClimateMonth(List<ClimateMonthBean> climateMonth) {
                this.climateMonth = climateMonth;
            }

            @Override
            public String toString() {
                // A null climateMonth prints as null. A list prints through its own toString,
                // which for standard lists gives [ ... ] with each ClimateMonthBean's text inside.
                return "ClimateBean(" +
                        "raintype=" + raintype +
                        ", raindef=" + raindef +
                        ", rainunit=" + rainunit +
                        ", datab=" + datab +
                        ", datae=" + datae +
                        ", tempb=" + tempb +
                        ", tempe=" + tempe +
                        ", rdayb=" + rdayb +
                        ", rdaye=" + rdaye +
                        ", rainfallb=" + rainfallb +
                        ", rainfalle=" + rainfalle +
                        ", climatefromclino=" + climatefromclino +
                        ", climateMonth=" + climateMonth +
                        ')';
            }

            /**
             * One element of climateMonth. month is its only int field; the temperatures and rain
             * figures are text, apart from the two Object-typed means.
             */
            public static final class ClimateMonthBean {

                private String climateFromMemDate;
                private String maxTemp;
                private String maxTempF;
                /**
                 * meanTemp and meanTempF are typed Object, so they can hold any kind of value, and
                 * a caller must check the runtime type with instanceof before casting.
                 */
                private Object meanTemp;
                private Object meanTempF;
                private String minTemp;
                private String minTempF;
                /**
                 * A plain int with no range check: the setter keeps any value, including 0, which
                 * is also what an unset month reads.
                 */
                private int month;
                private String raindays;
                private String rainfall;

                public final String getClimateFromMemDate() {
                    return climateFromMemDate;
                }

                public final void setClimateFromMemDate(String climateFromMemDate) {
                    this.climateFromMemDate = climateFromMemDate;
                }

                public final String getMaxTemp() {
                    return maxTemp;
                }

                public final void setMaxTemp(String maxTemp) {
                    this.maxTemp = maxTemp;
                }

                public final String getMaxTempF() {
                    return maxTempF;
                }

                public final void setMaxTempF(String maxTempF) {
                    this.maxTempF = maxTempF;
                }

                /**
                 * Returns the Object untouched; casting it straight to String or a number type
                 * throws ClassCastException if it holds anything else.
                 */
                public final Object getMeanTemp() {
                    return meanTemp;
                }

                public final void setMeanTemp(Object meanTemp) {
                    this.meanTemp = meanTemp;
                }

                public final Object getMeanTempF() {
                    return meanTempF;
                }

                public final void setMeanTempF(Object meanTempF) {
                    this.meanTempF = meanTempF;
                }

                public final String getMinTemp() {
                    return minTemp;
                }

                public final void setMinTemp(String minTemp) {
                    this.minTemp = minTemp;
                }

                public final String getMinTempF() {
                    return minTempF;
                }

                public final void setMinTempF(String minTempF) {
                    this.minTempF = minTempF;
                }

                public final int getMonth() {
                    return month;
                }

                public final void setMonth(int month) {
                    this.month = month;
                }

                public final String getRaindays() {
                    return raindays;
                }

                public final void setRaindays(String raindays) {
                    this.raindays = raindays;
                }

                public final String getRainfall() {
                    return rainfall;
                }

                public final void setRainfall(String rainfall) {
                    this.rainfall = rainfall;
                }

                @Override
                public String toString() {
                    // Prints month first and the Object-typed means through their own toString.
                    // For example, an entry with only month 1 and maxTemp 5 set begins
                    // ClimateMonthBean(month=1, maxTemp=5, minTemp=null, meanTemp=null.
                    return "ClimateMonthBean(" +
                            "month=" + month +
                            ", maxTemp=" + maxTemp +
                            ", minTemp=" + minTemp +
                            ", meanTemp=" + meanTemp +
                            ", maxTempF=" + maxTempF +
                            ", minTempF=" + minTempF +
                            ", meanTempF=" + meanTempF +
                            ", raindays=" + raindays +
                            ", rainfall=" + rainfall +
                            ", climateFromMemDate=" + climateFromMemDate +
                            ')';
                }
            }
        }

        /**
         * Holds an issue date, a timeZone and the list of days. This timeZone is a separate field
         * from CityBean.timeZone, and nothing keeps the two in step.
         */
        public static final class ForecastBean {

            private String issueDate;
            private String timeZone;
            /**
             * Day order is the order of the list passed to setForecastDay; nothing here sorts by
             * forecastDate.
             */
            private List<ForecastDayBean> forecastDay;

            public final String getIssueDate() {
                return issueDate;
            }

            public final void setIssueDate(String issueDate) {
                this.issueDate = issueDate;
            }

            public final String getTimeZone() {
                return timeZone;
            }

            public final void setTimeZone(String timeZone) {
                this.timeZone = timeZone;
            }

            /**
             * Returns the live list, possibly null, so callers should null-check before iterating;
             * changes made through it affect this bean.
             */
            public final List<ForecastDayBean> getForecastDay() {
                return forecastDay;
            }

            public final void setForecastDay(List<ForecastDayBean> forecastDay) {
                this.forecastDay = forecastDay;
            }

            /**
             * One element of forecastDay. weatherIcon is its only numeric field and reads 0 until
             * set; the temperatures are Strings in plain and F-suffixed pairs.
             */
            public static final class ForecastDayBean {

                private String forecastDate;
                private String maxTemp;
                private String maxTempF;
                private String minTemp;
                private String minTempF;
                private String weather;
                /**
                 * A primitive int with no range check; the setter keeps any value it gets.
                 */
                private int weatherIcon;
                private String wxdesc;

                public final String getForecastDate() {
                    return forecastDate;
                }

                public final void setForecastDate(String forecastDate) {
                    this.forecastDate = forecastDate;
                }

                public final String getMaxTemp() {
                    return maxTemp;
                }

                public final void setMaxTemp(String maxTemp) {
                    this.maxTemp = maxTemp;
                }

                public final String getMaxTempF() {
                    return maxTempF;
                }

                public final void setMaxTempF(String maxTempF) {
                    this.maxTempF = maxTempF;
                }

                public final String getMinTemp() {
                    return minTemp;
                }

                public final void setMinTemp(String minTemp) {
                    this.minTemp = minTemp;
                }

                public final String getMinTempF() {
                    return minTempF;
                }

                public final void setMinTempF(String minTempF) {
                    this.minTempF = minTempF;
                }

                public final String getWeather() {
                    return weather;
                }

                public final void setWeather(String weather) {
                    this.weather = weather;
                }

                public final int getWeatherIcon() {
                    return weatherIcon;
                }

                public final void setWeatherIcon(int weatherIcon) {
                    this.weatherIcon = weatherIcon;
                }

                public final String getWxdesc() {
                    return wxdesc;
                }

                public final void setWxdesc(String wxdesc) {
                    this.wxdesc = wxdesc;
                }

                @Override
                public String toString() {
                    // Prints forecastDate first, then the two description fields before the
                    // temperatures, with weatherIcon last, for example
                    // ForecastDayBean(forecastDate=null, wxdesc=null, and so on up to
                    // weatherIcon=0) for an empty day.
                    return "ForecastDayBean(" +
                            "forecastDate=" + forecastDate +
                            ", wxdesc=" + wxdesc +
                            ", weather=" + weather +
                            ", minTemp=" + minTemp +
                            ", maxTemp=" + maxTemp +
                            ", minTempF=" + minTempF +
                            ", maxTempF=" + maxTempF +
                            ", weatherIcon=" + weatherIcon +
                            ')';
                }
            }
        }

        /**
         * Holds seven scalar fields and no nested objects: memId and ra are ints that read 0 until
         * set, and the rest are Strings that read null.
         */
        public static final class MemberBean {

            /**
             * Stored as plain text; nothing here checks that logo or url is well formed or
             * non-empty.
             */
            private String logo;
            private int memId;
            private String memName;
            private String orgName;
            private int ra;
            private String shortMemName;
            private String url;

            public final String getLogo() {
                return logo;
            }

            public final void setLogo(String logo) {
                this.logo = logo;
            }

            public final int getMemId() {
                return memId;
            }

            public final void setMemId(int memId) {
                this.memId = memId;
            }

            public final String getMemName() {
                return memName;
            }

            public final void setMemName(String memName) {
                this.memName = memName;
            }

            public final String getOrgName() {
                return orgName;
            }

            public final void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public final int getRa() {
                return ra;
            }

            public final void setRa(int ra) {
                this.ra = ra;
            }

            public final String getShortMemName() {
                return shortMemName;
            }

            public final void setShortMemName(String shortMemName) {
                this.shortMemName = shortMemName;
            }

            public final String getUrl() {
                return url;
            }

            public final void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                // Prints memId first and ra last, with no quotes around the String fields.
                return "MemberBean(" +
                        "memId=" + memId +
                        ", memName=" + memName +
                        ", shortMemName=" + shortMemName +
                        ", url=" + url +
                        ", orgName=" + orgName +
                        ", logo=" + logo +
                        ", ra=" + ra +
                        ')';
            }
        }
    }
}
