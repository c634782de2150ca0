/*
 * Builds the recordings screen. Each public method first replaces the activity's content view with
 * the given layout. It then adds one button per recording to the frame inside that layout. On
 * Android 10 and later the recordings come from a MediaStore query; before that they come from a
 * listing of a public storage directory. Both keep only names starting with MyConstant.FILE_INI. A
 * tap on a button resizes the video view, gives it the recording's URI and a fresh media
 * controller, and starts playback.
 */
package click.nobiru.mycommon;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

/**
 * Shows the list of recordings: one button per recording, and a tap plays it in the video view.
 */
public class MyCreateViewList {
    Context mContext;
    Activity mActivity;

    public MyCreateViewList(Context context) {
        mContext = context;
        // The context must be an Activity, because any other context makes this cast throw a
        // ClassCastException.
        mActivity = (Activity) context;
    }

    /**
     * Android 10 and later: the MediaStore videos whose name starts with MyConstant.FILE_INI.
     */
    public void createVideoFileListByMediaStore1(int layoutId, int frameId, int videoViewId) {
        LinearLayout frame = setFileLayout(layoutId, frameId);
        MyMediaStore myMediaStore = new MyMediaStore(mContext);
        // The map keeps the query's display-name order, so the buttons appear sorted by name.
        for (Map.Entry<Long, String> video
                : myMediaStore.getIdsByMediaStoreVideoFile1(MyConstant.FILE_INI).entrySet()) {
            Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.getKey());
            addVideoButton(frame, video.getValue(), uri, videoViewId);
        }
    }

    /**
     * Before Android 10: the files of the public directory whose name starts with
     * MyConstant.FILE_INI.
     */
    public void createVideoFileList(int layoutId, int frameId, int videoViewId, String directoryType) {
        LinearLayout frame = setFileLayout(layoutId, frameId);
        File[] files = Environment.getExternalStoragePublicDirectory(directoryType).listFiles();
        // listFiles gives null when the directory is missing or unreadable, and the new layout
        // then stays with no buttons.
        if (files == null) {
            return;
        }
        // Files sort by path name, so names carrying the recorder's yyyyMMdd_HHmmss stamp come out
        // oldest first.
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().startsWith(MyConstant.FILE_INI)) {
                addVideoButton(frame, file.getName(), Uri.fromFile(file), videoViewId);
            }
        }
    }

    LinearLayout setFileLayout(int layoutId, int frameId) {
        mActivity.setContentView(layoutId);
        return mActivity.findViewById(frameId);
    }

    void addVideoButton(LinearLayout frame, String name, final Uri uri, final int videoViewId) {
        final MyCreateView myCreateView = new MyCreateView(mContext);
        Button button = myCreateView.createButton();
        button.setText(name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myCreateView.setVideoSize(videoViewId, 80);
                VideoView videoView = mActivity.findViewById(videoViewId);
                videoView.setVideoURI(uri);
                videoView.setMediaController(new MediaController(mContext));
                videoView.start();
            }
        });
        frame.addView(button);
    }
}
