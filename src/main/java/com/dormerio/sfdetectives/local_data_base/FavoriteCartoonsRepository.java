package com.dormerio.sfdetectives.local_data_base;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dormerio.sfdetectives.objects.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the favorite videos in a local SQLite table keyed by video id. The LiveData holds all of
 * them; it is loaded at construction and set again after each change.
 */
public class FavoriteCartoonsRepository {

    private static final String TABLE = "favorite_cartoons";

    private final SQLiteOpenHelper dbHelper;
    private final MutableLiveData<List<Video>> listLiveData = new MutableLiveData<>();

    public FavoriteCartoonsRepository(Application application) {
        dbHelper = new SQLiteOpenHelper(application, "favorite_cartoons.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (video_id TEXT PRIMARY KEY, video_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        loadAll();
    }

    public LiveData<List<Video>> getListLiveData() {
        return listLiveData;
    }

    /**
     * A video already stored keeps its one row.
     */
    public void insertCartoonsToBD(Video video) {
        ContentValues values = new ContentValues();
        values.put("video_id", video.getVideo_id());
        values.put("video_name", video.getVideo_name());
        dbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        loadAll();
    }

    public void deleteCartoonsInBD(Video video) {
        dbHelper.getWritableDatabase().delete(TABLE, "video_id = ?", new String[]{video.getVideo_id()});
        loadAll();
    }

    /**
     * Videos read back are marked as favorites, so their menu offers removal.
     */
    private void loadAll() {
        List<Video> videos = new ArrayList<>();
        try (Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, new String[]{"video_id", "video_name"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                Video video = new Video(cursor.getString(0), cursor.getString(1));
                video.setAddedToFavorite(true);
                videos.add(video);
            }
        }
        listLiveData.setValue(videos);
    }
}
