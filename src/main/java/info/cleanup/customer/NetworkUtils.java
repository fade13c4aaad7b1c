/*
 * Reports whether the device has any network in the CONNECTED state. The constructor stores a
 * Context, and each call to isConnectingToInternet looks up ConnectivityManager through it afresh.
 */
package info.cleanup.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private Context context;

    public NetworkUtils(Context c) {
        this.context = c;

    }

    /**
     * checking internet access
     */
    public boolean isConnectingToInternet() {
        // Returns false when the service is unavailable, when the network array is null or empty,
        // or when no entry is CONNECTED. It returns true as soon as the first CONNECTED entry is
        // found.
        ConnectivityManager connectivity = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // The annotation only silences the lint check. The call still needs
            // ACCESS_NETWORK_STATE at runtime.
            @SuppressLint("MissingPermission") NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null){
                for (int i = 0; i < info.length; i++) {
                    if(info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
