package click.nobiru.mycommon;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Looks up the app's recordings in MediaStore.
 */
public class MyMediaStore {
    Context mContext;

    public MyMediaStore(Context context) {
        mContext = context;
    }

    /**
     * @return the ids of the MediaStore videos whose display name starts with name, each mapped to
     * its display name, in name order
     */
    public Map<Long, String> getIdsByMediaStoreVideoFile1(String name) {
        // LinkedHashMap keeps the cursor's order, so callers get the videos sorted by display
        // name.
        Map<Long, String> ids = new LinkedHashMap<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Video.Media.DISPLAY_NAME + " LIKE ?", new String[]{name + "%"},
                MediaStore.Video.Media.DISPLAY_NAME);
        // query may return null; the result is then an empty map.
        if (cursor == null) {
            return ids;
        }
        try {
            while (cursor.moveToNext()) {
                // Columns 0 and 1 follow the projection order: id, then display name.
                ids.put(cursor.getLong(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }
}
