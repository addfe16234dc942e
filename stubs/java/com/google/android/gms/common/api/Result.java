// Stand-in for Google Play services' Result: anything a PendingResult hands back.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
