package click.nobiru.mycommon;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions that screen recording needs. It may be built before the
 * activity is created, so the constructor only keeps its arguments.
 */
public class MyPermission {
    /** The microphone is recorded with the screen; before Android 10 the video goes to shared storage. */
    public static String[] PERMISSIONS = Build.VERSION.SDK_INT < MyConstant.API_29_Q_MS
            ? new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}
            : new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * Handed back in onRequestPermissionsResult, so the activity can tell this request from
     * others.
     */
    public int permissionRequestCode = 100;

    Context mContext;
    Activity mActivity;

    public MyPermission(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    /**
     * @return true when all are granted; otherwise asks for the missing ones and returns false
     */
    public boolean requestPermission(String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only the ones not yet granted are asked, so a repeat call after a partial grant asks
            // for the rest.
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty array counts as all granted and asks nothing.
        if (missing.isEmpty()) {
            return true;
        }
        // The answer comes later in the activity's callback; false tells the caller to wait for
        // it.
        ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
