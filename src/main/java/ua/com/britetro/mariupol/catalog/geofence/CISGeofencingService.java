/*
 * Runs briefly to replace the app's registered geofences with the list handed to it in the start
 * intent. Each onStartCommand converts the GeofenceModel entries to Geofence objects and opens a
 * fresh Google Play services client. Once connected, onConnected removes the geofences tied to the
 * shared broadcast PendingIntent and adds the new set with that same PendingIntent, so transitions
 * reach GeofenceReceiver. The service stops itself after issuing the requests, on connection
 * failure, and on a successful add result. On Android 8.0 and up it also runs in the foreground
 * with a notification from the moment it is created.
 */
package ua.com.britetro.mariupol.catalog.geofence;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.ArrayList;
import java.util.List;

import ua.com.britetro.mariupol.R;
import ua.com.britetro.mariupol.utils.Logger;

public class CISGeofencingService extends Service
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_GEOFENCE = "geofence";
    public static final String EXTRA_REQUEST_IDS = "requestId";

    private static final String CHANNEL_ID = "CIS-Channel";

    private GoogleApiClient mGoogleApiClient;
    /**
     * Filled by onStartCommand and read in onConnected; it is not cleared between start commands,
     * so it holds every entry received while this instance lives.
     */
    private List<Geofence> mGeofenceListToAdd = new ArrayList<>();
    private Action mAction;

    private int transitionType;


    @Override
    public void onCreate() {
        super.onCreate();
        // On API 26 and up, a service started with startForegroundService must call
        // startForeground soon after starting, so the notification is posted as early as possible.
        if (isOreoAndHigher()) {
            showForegroundNotification();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.d("Geonotifications. CISGeofencingService started" + (intent == null ? "NULL!!" : intent.toString()));
        // The intent can be null when the system restarts the service, since the default return
        // value of onStartCommand is START_STICKY; the list is then left as it was.
        if (intent != null) {
            mAction = (Action) intent.getSerializableExtra(EXTRA_ACTION);
            ArrayList<GeofenceModel> list = (ArrayList<GeofenceModel>) intent.getSerializableExtra(EXTRA_GEOFENCE);
            for (GeofenceModel model : list) {
                mGeofenceListToAdd.add(model.toGeofence());
            }
        }

        // Any client from an earlier start command is disconnected before a new one is built, so
        // the older connection is dropped.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
        // Work continues asynchronously in onConnected or onConnectionFailed, after connect
        // returns.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // With nothing to add, returns early: old geofences are not removed and the service is
        // stopped here.
        if (RTListUtil.isEmpty(mGeofenceListToAdd)) {
            Logger.e("Geonotifications. List of geomodels is empty");
            stopSelf();
            return;
        }


        try {
            Logger.d("Geonotifications. Location client connected");
            // Removal and the following add both use the PendingIntent from getPendingIntent, so
            // the add replaces the fences that intent had; the removal result is only logged.
            LocationServices.GeofencingApi.removeGeofences(
                    mGoogleApiClient,
                    getPendingIntent()
            ).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                    if(status.isSuccess()){
                        Logger.d("Geonotifications. Old points successful removed");
                    } else {
                        Logger.d("Geonotifications. Old points NOT removed");
                    }
                }
            });

            GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
            // With INITIAL_TRIGGER_DWELL, a device already inside a new fence gets a dwell
            // transition once it has stayed for the loitering delay, instead of waiting for a
            // fresh entry.
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL);
            builder.addGeofences(mGeofenceListToAdd);

            GeofencingRequest request = builder.build();


            LocationServices.GeofencingApi.addGeofences(
                    mGoogleApiClient, request,
                    getPendingIntent()
            ).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                    if (status.isSuccess()) {
                        String msg = "Geofences added: " + status;
                        Logger.d("Geonotifications. " + msg);
                    }
                    // Passes the add result to the service's own onResult, which decides whether
                    // to stop.
                    CISGeofencingService.this.onResult(status);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while issuing the requests, such as the SecurityException raised
            // when location permission is missing, are logged and execution still reaches stopSelf
            // below.
            Logger.e("Geonotifications. " + e.getMessage());
        }
        // Reached right after the requests are sent, without waiting for their callbacks.
        stopSelf();
    }

    /**
     * Every call builds an equal Intent with the same request code, so Android hands back the same
     * PendingIntent each time; this sameness is what lets removeGeofences find fences added by an
     * earlier run.
     */
    private PendingIntent getPendingIntent() {

        String GEOFENCE_ACTION = getPackageName() + ".GEOFENCE_POINT_LOCATED";

        Intent intent = new Intent(this, GeofenceReceiver.class);

        intent.setAction(GEOFENCE_ACTION);
        return PendingIntent.getBroadcast(this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.d("Geonotifications. Location client connection failed: " + connectionResult.getErrorCode());
        // A failed connection ends the service without touching any geofences.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Only a successful status disconnects the client and stops the service; a failure is logged
     * and leaves both as they are.
     */
    public void onResult(@NonNull Status status) {
        Logger.d("Geonotifications. onResult" + status.toString());

        if (status.isSuccess()) {
            mGoogleApiClient.disconnect();
            stopSelf();
        } else {
            String errorMessage = "Error while geofence: " + status.getStatusMessage();
            Logger.d("Geonotifications. " + errorMessage);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showForegroundNotification() {
        // The channel is created with IMPORTANCE_NONE; creating a channel whose id already exists
        // does not add a second one, so calling this on each create keeps one channel.
        NotificationChannel serviceChannel = new NotificationChannel(
                CHANNEL_ID,
                getBaseContext().getString(R.string.app_name),
                NotificationManager.IMPORTANCE_NONE
        );

        NotificationManager manager = (NotificationManager) getBaseContext().getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(serviceChannel);

        Notification notification = new Notification.Builder(getBaseContext(), CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.ic_launcher))
                .build();

        // The notification id passed to startForeground must not be 0; here it is 1.
        startForeground(1, notification);

    }

    /**
     * True on API level 26 and above.
     */
    public static boolean isOreoAndHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

}
