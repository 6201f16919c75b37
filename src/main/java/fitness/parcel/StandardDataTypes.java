/*
 * Declares an int version and, in a static initializer, collects DataType constants from DataType
 * and from a into a HashSet wrapped as unmodifiable. The HashSet drops any constant listed twice.
 */
package fitness.parcel;

import fitness.parcel.a;

import com.google.android.gms.fitness.data.DataType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public final class StandardDataTypes {
	/**
	 * This is a blank final assigned in the static block, so it is not a compile-time constant and
	 * reading it triggers class initialization.
	 */
	public static final int version;

	static {
		version = 0;
		// Builds the set of known data types; the result is not kept.
		Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new DataType[]{DataType.D, DataType.E, DataType.C,
				DataType.h0, DataType.d, DataType.H, a.b_3, a.l, a.a, a.k, DataType.z, DataType.c0, a.d, a.e, a.o, a.n,
				DataType.g, DataType.I, DataType.i0, DataType.j0, DataType.f, DataType.V, a.f, a.g, DataType.t,
				DataType.s, DataType.q, DataType.r, DataType.F, DataType.o, DataType.n, DataType.U, DataType.W,
				DataType.X, DataType.j, DataType.Y, DataType.u, DataType.e0, DataType.B, DataType.g0, DataType.c_4,
				DataType.G, DataType.k0, DataType.l0, DataType.Z, DataType.l, DataType.m, a.h, DataType.A, DataType.f0,
				a.i, a.c_4, a.m, DataType.h, DataType.a0, DataType.k, DataType.i, DataType.e, DataType.p, DataType.b0,
				DataType.b_3, DataType.TYPE_STEP_COUNT_CUMULATIVE, DataType.a, DataType.T, a.j, DataType.v, DataType.d0})));
	}
}
