// Stand-in for play-services-fitness's FitnessOptions.Builder as GoogleFitHistory inlines it (the
// library is not served): each added data type contributes the OAuth scope for the requested access
// (0 = read, 1 = write) to scopes.
package gms.fitness;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.HashSet;
import java.util.Set;

public final class FitnessOptionsBuilder {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    public final Set<Scope> scopes = new HashSet<>();

    public FitnessOptionsBuilder(Object unused) {
    }

    public FitnessOptionsBuilder addDataType(DataType dataType, int access) {
        if (access != ACCESS_READ && access != ACCESS_WRITE) {
            throw new IllegalArgumentException("valid access types are FitnessOptions.ACCESS_READ or FitnessOptions.ACCESS_WRITE");
        }
        scopes.add(new Scope(dataType.getScope(access)));
        return this;
    }
}
