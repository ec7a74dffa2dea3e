/*
 * Checked exception that can hold a Volley NetworkResponse, which is null unless the response
 * constructor is used. It also holds a timestamp, which stays 0 until setTimestamp is called.
 */
package unnamed;

import com.android.volley.NetworkResponse;

public class BridgeException extends Exception {
    public long timestamp;
    public final NetworkResponse networkResponse;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public BridgeException() {
        this.networkResponse = null;
    }

    public BridgeException(NetworkResponse response) {
        this.networkResponse = response;
    }

    public BridgeException(Throwable exception) {
        super(exception);
        this.networkResponse = null;
    }
}
