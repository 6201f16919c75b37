// Stand-in for the QWeather SDK's city-lookup result (vendor SDK, not on Maven Central), read from
// the GeoAPI JSON reply: {"code": "200", "location": [{"name", "id", "lat", "lon", "adm2", "adm1",
// "country", ...}]}.
package app.weather.geo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeoBean {
    @SerializedName("code")
    public String code;

    @SerializedName("location")
    public List<LocationBean> locationBean;

    public static class LocationBean {
        @SerializedName("name")
        public String name;
        @SerializedName("id")
        public String id;
        @SerializedName("lat")
        public String latitude;
        @SerializedName("lon")
        public String longitude;
        @SerializedName("adm2")
        public String city;
        @SerializedName("adm1")
        public String province;
        @SerializedName("country")
        public String country;
        @SerializedName("district")
        public String district;

        @Override
        public String toString() {
            return name + " (" + latitude + "," + longitude + ")";
        }
    }
}
