/*
 * Tests for the recordings list and video playback, each run against a MainActivity that Screen
 * starts. A nested content provider, registered under the MediaStore authority, answers video
 * queries from an in-memory SQLite table, so a test adds rows through add and then checks what the
 * list or the video view shows. The first test opens the list through the main screen's buttons,
 * and the second calls MyCreateViewList directly with a directory of files. The third sizes and
 * plays one video, and the last checks what the back button restores.
 */
package click.nobiru.hyakumasu_yoko1;

import static click.nobiru.hyakumasu_yoko1.Screen.click;
import static click.nobiru.hyakumasu_yoko1.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Collections;

import click.nobiru.mycommon.MyCreateView;
import click.nobiru.mycommon.MyCreateViewList;
import click.nobiru.v_lib_01.service.ScreenRecorderService;

@RunWith(RobolectricTestRunner.class)
public class ListTest {
    /**
     * setUp builds a new provider before each test, and its onCreate makes a fresh table, so the
     * first row a test adds gets id 1.
     */
    private MediaProvider mediaStore;

    @Before
    public void setUp() {
        // Registering under MediaStore.AUTHORITY sends resolver calls for the MediaStore video
        // URIs to this instance, including the insert that add makes.
        mediaStore = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void theListButtonListsTheRecordingsAndATapPlaysOne() {
        MainActivity activity = Screen.start();
        click(activity, R.string.file_list);
        // With no rows the frame holds no buttons.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.cmLlFileFrame)).getChildCount());
        // Going back means the next click rebuilds the list from the rows added below.
        click(activity, R.string.cm_back);

        long first = mediaStore.add("hyakumasu20261212_101010.mp4");
        // This name lacks the recording prefix, so the list's selection, which the provider runs
        // as real SQL, must leave it out.
        mediaStore.add("other.mp4");
        mediaStore.add("hyakumasu20261212_111111.mp4");
        click(activity, R.string.file_list);
        LinearLayout frame = activity.findViewById(R.id.cmLlFileFrame);
        // Three rows give two buttons because only the two prefixed names pass the selection.
        assertEquals(2, frame.getChildCount());
        // The row added last is the second button.
        assertEquals("hyakumasu20261212_111111.mp4", ((Button) frame.getChildAt(1)).getText().toString());
        frame.getChildAt(0).performClick();
        // The first button plays the content URI built from its row id, so id 1 gives
        // EXTERNAL_CONTENT_URI with "/1" appended.
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, first).toString(),
                video(activity).getVideoURIString());
    }

    @Test
    public void theDirectoryBranchListsTheRecordingFiles() throws Exception {
        MainActivity activity = Screen.start();
        MyCreateViewList list = new MyCreateViewList(activity);
        // Passing a directory name takes the branch that lists files instead of MediaStore rows,
        // and no files exist yet, so the frame stays empty.
        list.createVideoFileList(R.layout.cm_file_layout, R.id.cmLlFileFrame, R.id.cmVideoView, Environment.DIRECTORY_MOVIES);
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.cmLlFileFrame)).getChildCount());

        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // The public Movies directory is created here so the files below can be written.
        movies.mkdirs();
        File recording = new File(movies, "hyakumasu20261212_101010.mp4");
        recording.createNewFile();
        new File(movies, "other.mp4").createNewFile();
        // The list is rebuilt after the files exist, and as before only the prefixed file is
        // expected.
        list.createVideoFileList(R.layout.cm_file_layout, R.id.cmLlFileFrame, R.id.cmVideoView, Environment.DIRECTORY_MOVIES);
        LinearLayout frame = activity.findViewById(R.id.cmLlFileFrame);
        assertEquals(1, frame.getChildCount());
        assertEquals(recording.getName(), ((Button) frame.getChildAt(0)).getText().toString());
        frame.getChildAt(0).performClick();
        // A file from the directory branch plays from a file URI, not a content URI.
        assertEquals(Uri.fromFile(recording).toString(), video(activity).getVideoURIString());
    }

    @Test
    public void dispVideoByUriSizesTheVideoViewAndPlaysTheRecording() {
        MainActivity activity = Screen.start();
        activity.setContentView(R.layout.cm_file_layout);
        long id = mediaStore.add("hyakumasu20261212_101010.mp4");
        // 50 is the percentage of the shorter screen side that the square video view takes.
        new MyCreateView(activity).dispVideoByUri(R.id.cmVideoView, 50);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Worked example: on a 320 by 470 pixel display, min(320, 470) * 50 / 100 gives a 160
        // pixel side, and integer division drops any fraction.
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 50 / 100;
        VideoView view = activity.findViewById(R.id.cmVideoView);
        assertEquals(side, view.getLayoutParams().width);
        assertEquals(side, view.getLayoutParams().height);
        // The only row in the table is the one played.
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id).toString(),
                video(activity).getVideoURIString());
        // START shows that playback was started, not only that a URI was set.
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
    }

    @Test
    public void theBackButtonReturnsToAFreshDrill() {
        MainActivity activity = Screen.start();
        click(activity, R.string.file_list);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, ScreenRecorderService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));

        // Before this click the recorder service is reported as running, so the rebuilt drill's
        // button shows the stop label.
        click(activity, R.string.cm_back);
        assertEquals("＋", text(activity, 1000));
        assertEquals("", text(activity, 100));
        // The view with id 1 holds the window's focus, which WindowFocusShadow reads from the
        // window.
        assertEquals(1, activity.getCurrentFocus().getId());
        assertEquals(activity.getString(R.string.cm_stop), text(activity, R.id.startStopButton));
    }

    /**
     * The shadow exposes the URI and playback state that VideoView does not.
     */
    private static ShadowVideoView video(MainActivity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.cmVideoView));
    }

    /** MediaStore's videos for the tests: an SQLite table that runs each query's selection. */
    public static class MediaProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) opens an in-memory database, so nothing persists between
         * providers.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Only _id and _display_name exist, so a query that projects any other column fails in
            // SQLite.
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _display_name TEXT)");
            return true;
        }

        /**
         * Inserts through the application's resolver so the call reaches the registered instance,
         * and returns the new row id read from the end of the returned URI.
         */
        long add(String name) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
            return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Applies the caller's selection, arguments and sort order as SQL and ignores the URI,
            // so every MediaStore URI reads the same table.
            return db.query("video", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the row id from db.insert to the given URI, and a failed insert makes that
            // id -1.
            return ContentUris.withAppendedId(uri, db.insert("video", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
