// Stand-in: android-all 15 has no android.net.http.RequestQueue; BaseApplication only declares an unused field of it.
package android.net.http;

public class RequestQueue {
}
