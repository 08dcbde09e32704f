/*
 * Activity that builds a map, an address label and a send button in code, then starts a location
 * lookup. On send, it returns the map centre as a LocationMessage through the callback kept by
 * MessageSettings. Location fixes arrive on the main looper and are passed to LocationUpdateTask,
 * together with their latitude and longitude, on a single background thread. MapCenteredTask
 * writes the centre's coordinates into the label and enables sending. The sent flag links
 * sendLocation to onDestroy: if the screen closes without a successful send, the callback gets
 * onFailure("cancel").
 */
package com.huawei.support.huaweiconnect.common.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.message.setting.MessageSettings;
import com.tencent.map.geolocation.b_2;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Picks the current position on a (Tencent) map and hands it to RongCloud as a location message.
 */
public class SOSOLocationActivity extends Activity implements LocationListener
{
    MapView mapView;

    /**
     * Created during construction on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    final Handler handler = new Handler();

    private TextView addressView;

    private Button sendButton;

    private LocationManager locationManager;

    /**
     * A single thread, so location updates are handled one at a time in arrival order. It is shut
     * down in onDestroy.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Set only when sendLocation hands a message to the callback. onDestroy reads it to decide
     * whether to report a cancel.
     */
    private boolean sent;

    /** The map is centred on the fix: show it and allow sending. */
    class MapCenteredTask implements Runnable
    {
        @Override
        public void run()
        {
            // This task touches views, so it has to run on the main thread.
            GeoPoint center = mapView.getMapCenter();
            if (center != null)
            {
                // E6 values are micro-degrees: 39908700 / 1E6 gives 39.9087.
                addressView.setText(center.getLatitudeE6() / 1E6 + ", " + center.getLongitudeE6() / 1E6);
                sendButton.setEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mapView = new MapView(this);
        // Height 0 with weight 1 lets the map fill whatever space the label and button leave.
        root.addView(mapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        addressView = new TextView(this);
        root.addView(addressView);
        sendButton = new Button(this);
        sendButton.setText(R.string.topic_publish);
        // Stays disabled until MapCenteredTask finds a map centre.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendLocation();
            }
        });
        root.addView(sendButton);
        setContentView(root);
        requestLocation();
    }

    private void requestLocation()
    {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try
        {
            // Tries the last known network fix first, then GPS, so a cached position can be used
            // before the fresh update arrives.
            Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last == null)
            {
                last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (last != null)
            {
                onLocationChanged(last);
            }
            // Asks for one fresh network fix, delivered to onLocationChanged on the main looper.
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
        }
        catch (RuntimeException e)
        {
            // Any runtime failure, such as a missing permission or provider, leaves a generic
            // error in the label instead of crashing.
            addressView.setText(R.string.groupspace_common_error);
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        executorService.execute(new LocationUpdateTask(this,
                new b_2(location.getLatitude(), location.getLongitude())));
    }

    private void sendLocation()
    {
        GeoPoint center = mapView.getMapCenter();
        RongIM.LocationProvider.LocationCallback callback = MessageSettings.getInstance().getLastLocationCallback();
        if (center != null && callback != null)
        {
            // Set before onSuccess, so onDestroy does not also report a cancel.
            sent = true;
            // The label text becomes the message's address, and the coordinates are converted from
            // E6 as in MapCenteredTask.
            callback.onSuccess(LocationMessage.obtain(center.getLatitudeE6() / 1E6,
                    center.getLongitudeE6() / 1E6, addressView.getText().toString(), null));
        }
        // The screen finishes whether or not anything was sent. In the second case, onDestroy
        // reports the cancel.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        if (locationManager != null)
        {
            // Stops a pending single update, so no fix reaches this listener after the screen is
            // gone.
            locationManager.removeUpdates(this);
        }
        // Tasks already queued still run, but no new ones are accepted.
        executorService.shutdown();
        RongIM.LocationProvider.LocationCallback callback = MessageSettings.getInstance().getLastLocationCallback();
        if (!sent && callback != null)
        {
            // Reports a cancel whenever the screen closes without a send, including the back key
            // and sendLocation with no centre or no callback.
            callback.onFailure("cancel");
        }
        super.onDestroy();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }
}
