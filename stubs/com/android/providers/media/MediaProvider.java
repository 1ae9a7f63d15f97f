/*
 * Stand-in for the device's MediaStore (authority "media"): an SQLite index of the image and audio files
 * under a folder (scan(dir), or the system property media.dir at start), with the columns the app
 * queries. Selections run as given. The start and the tests register it; the manifest does not.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.List;

public class MediaProvider extends ContentProvider {
    private static final String COMMON = "(_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
            + " mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, ";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images" + COMMON + "bucket_id INTEGER, bucket_display_name TEXT, orientation INTEGER)");
        db.execSQL("CREATE TABLE audio" + COMMON + "artist TEXT, album TEXT, duration INTEGER, is_music INTEGER)");
        String dir = System.getProperty("media.dir");
        if (dir != null) scan(new File(dir));
        return true;
    }

    /** Adds the image and audio files under dir (subfolders too); each folder is an album (bucket). */
    public MediaProvider scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return this;
        for (File f : files) {
            if (f.isDirectory()) { scan(f); continue; }
            String mime = URLConnection.guessContentTypeFromName(f.getName());
            if (mime == null || !(mime.startsWith("image/") || mime.startsWith("audio/"))) continue;
            String name = f.getName();
            ContentValues v = new ContentValues();
            v.put("_data", f.getAbsolutePath());
            v.put("_display_name", name);
            v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            v.put("mime_type", mime);
            v.put("_size", f.length());
            v.put("date_added", f.lastModified() / 1000);
            v.put("date_modified", f.lastModified() / 1000);
            if (mime.startsWith("image/")) {
                v.put("bucket_id", dir.getAbsolutePath().toLowerCase().hashCode());
                v.put("bucket_display_name", dir.getName());
                int o = ExifInterface.ORIENTATION_NORMAL;
                try { o = new ExifInterface(f.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL); } catch (Exception ignored) { }
                v.put("orientation", o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
                db.insert("images", null, v);
            } else {
                MediaMetadataRetriever r = new MediaMetadataRetriever();
                String ms = null;
                try { r.setDataSource(f.getAbsolutePath()); ms = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); } catch (Exception ignored) { }
                v.put("artist", "<unknown>");
                v.put("album", dir.getName());
                v.put("duration", ms == null ? 0 : Long.parseLong(ms));
                v.put("is_music", 1);
                db.insert("audio", null, v);
            }
        }
        return this;
    }

    /** content://media/external/{images|audio}/media[/id] gives the table; other uris none. */
    private static String table(Uri uri) {
        List<String> p = uri.getPathSegments();
        // Only external images and audio media uris map to a table; the platform MediaStore also
        // serves video and files uris, where this stub's query gives null and its delete removes
        // nothing.
        return p.size() >= 3 && "media".equals(p.get(2)) && ("images".equals(p.get(1)) || "audio".equals(p.get(1))) ? p.get(1) : null;
    }

    private static String id(Uri uri) {
        List<String> p = uri.getPathSegments();
        return p.size() > 3 ? p.get(3) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = table(uri);
        if (table == null) return null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table);
        String id = id(uri);
        if (id != null) {
            qb.appendWhere("_id=?");
            String[] all = new String[1 + (args == null ? 0 : args.length)];
            all[0] = id;
            if (args != null) System.arraycopy(args, 0, all, 1, args.length);
            args = all;
        }
        return qb.query(db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String table = table(uri);
        return table == null ? 0 : db.delete(table, selection, args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = column(uri, "_data");
        if (path == null) throw new FileNotFoundException(uri.toString());
        // The mode argument is ignored and the file is always opened read-only, whereas the
        // platform provider also opens files for writing.
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return column(uri, "mime_type");
    }

    private String column(Uri uri, String name) {
        try (Cursor c = id(uri) == null ? null : query(uri, new String[]{name}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Adds no row and returns null, unlike the platform MediaStore, which inserts a row and
        // returns its uri.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Changes nothing and always reports 0 rows, whatever the selection matches.
        return 0;
    }
}
