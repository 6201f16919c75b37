// Stand-in for play-services-fitness's data.zza (not served): the application (package name) that
// owns a data source. zza.a is the Google Fit platform itself ("com.google.android.gms").
package com.google.android.gms.fitness.data;

import android.os.Parcelable;

public final class zza {
    public static final zza a = new zza("com.google.android.gms");

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Parcelable.Creator<zza> CREATOR = new fitness.parcel.SingleStringCreator();

    private final String packageName;

    public zza(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof zza && String.valueOf(packageName).equals(String.valueOf(((zza) o).packageName)));
    }

    @Override
    public int hashCode() {
        return String.valueOf(packageName).hashCode();
    }
}
