package vellelia.eidmubarak.photo.frame.ZenroNo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    /**
     * Returns the file path behind a uri's path: a file path is returned as it is; a media store
     * path such as /external/images/media/12 is looked up for its file. Anything else comes back
     * unchanged.
     */
    public static String getRealPath(Context context, String path) {
        // A path that already names an existing file needs no lookup, and null comes back as null.
        if (path == null || new File(path).exists()) return path;
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://media" + path),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
        } catch (Exception e) {
            // Any failure of the query is logged, and the path is then returned as it was given.
            e.printStackTrace();
        }
        return path;
    }
}
