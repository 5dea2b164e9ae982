/*
 * Holds the names of the permissions for reading and writing filter data as string constants,
 * nested the way platform manifest classes are.
 */
package com.samsung.android.provider.filterprovider;

public final class Manifest {
    public static final class permission {
		// com.samsung.android.provider.filterprovider.permission.WRITE_FILTER
		public static final String WRITE_FILTER = "com.samsung.android.provider.filterprovider.permission.WRITE_FILTER";
		// com.samsung.android.provider.filterprovider.permission.READ_FILTER
		public static final String READ_FILTER = "com.samsung.android.provider.filterprovider.permission.READ_FILTER";
        
    }
}
