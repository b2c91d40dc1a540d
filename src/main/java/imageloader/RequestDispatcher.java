package imageloader;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Keeps the network state that MusicReceiver's default mode reports, on the main looper:
 * message 10 sets airplaneMode from arg1 (1 on), message 9 keeps the active NetworkInfo (null
 * when there is none).
 */
public final class RequestDispatcher implements Handler.Callback {
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public boolean airplaneMode;
    public NetworkInfo networkInfo;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9:
                networkInfo = (NetworkInfo) msg.obj;
                return true;
            case 10:
                airplaneMode = msg.arg1 == 1;
                return true;
            default:
                return false;
        }
    }
}
