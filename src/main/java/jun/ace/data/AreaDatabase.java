/*
 * Keeps the trigger-area settings in SQLite. onCreate makes the AREA table and seeds ten rows: ids
 * 1 to 6 for SIDES and 7 to 10 for CORNERS, sized from dimension resources and the screen.
 * sideArea and cornerArea load a row on first request; callers change the returned fields and pass
 * the object to save, which writes by id. resetSides recomputes the strip defaults into the cached
 * objects.
 */
package jun.ace.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.DisplayMetrics;

import java.util.HashMap;

import jun.ace.piecontrol.CornerArea;
import jun.ace.piecontrol.R;
import jun.ace.piecontrol.SideArea;

/**
 * The area table ("AREAS"): the six edge strips (left, right, bottom; H in portrait, V in
 * landscape) and the four corners. Each name reads as one shared row object, so a change saved
 * here is the object the trigger windows already hold. A strip's position is in px along its
 * edge; the default puts it at the middle of the edge.
 */
public class AreaDatabase extends SQLiteOpenHelper {

    /**
     * Array order fixes the ids onCreate assigns: SIDES[i] gets id i + 1, so AREA_LEFTH is 1 and
     * AREA_BOTTOMV is 6.
     */
    public static final String[] SIDES = {"AREA_LEFTH", "AREA_RIGHTH", "AREA_BOTTOMH",
            "AREA_LEFTV", "AREA_RIGHTV", "AREA_BOTTOMV"};
    /**
     * Corners follow the sides, so AREA_TL is id 7 and AREA_BR is 10.
     */
    public static final String[] CORNERS = {"AREA_TL", "AREA_TR", "AREA_BL", "AREA_BR"};
    private final Context context;
    /**
     * Caches keyed by area name; once an entry is filled it is never read from the table again, so
     * a row changed by any other route is not seen.
     */
    private final HashMap<String, SideArea> sides = new HashMap<String, SideArea>();
    private final HashMap<String, CornerArea> corners = new HashMap<String, CornerArea>();

    public AreaDatabase(Context context) {
        super(context, "AREAS", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table AREA (id integer primary key, name text, enable integer,"
                + " width integer, height integer, position integer, thickness integer);");
        for (int i = 0; i < SIDES.length; i++) {
            db.insert("AREA", null, defaults(i + 1, SIDES[i]));
        }
        for (int i = 0; i < CORNERS.length; i++) {
            db.insert("AREA", null, defaults(SIDES.length + i + 1, CORNERS[i]));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Edge positions are measured as the strips use them: a left or right strip along the long
     * edge in portrait (H) and the short one in landscape (V), the bottom strip the other way.
     */
    private ContentValues defaults(int id, String name) {
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Taking max and min makes the defaults the same whatever orientation the screen is in
        // when they are computed.
        int longEdge = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortEdge = Math.min(metrics.widthPixels, metrics.heightPixels);
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("enable", 1);
        if (name.startsWith("AREA_BOTTOM")) {
            values.put("width", res.getDimensionPixelSize(R.dimen.oldpie_strip_length));
            values.put("height", res.getDimensionPixelSize(R.dimen.oldpie_strip_thickness));
        } else {
            values.put("width", res.getDimensionPixelSize(R.dimen.oldpie_strip_thickness));
            values.put("height", res.getDimensionPixelSize(R.dimen.oldpie_strip_length));
        }
        boolean vertical = name.endsWith("V");
        boolean bottom = name.startsWith("AREA_BOTTOM");
        // Example on a 1080 x 2400 screen: AREA_LEFTH (not V, not bottom) gets 2400 / 2 = 1200 and
        // AREA_BOTTOMH gets 1080 / 2 = 540; AREA_LEFTV gets 540 and AREA_BOTTOMV gets 1200.
        values.put("position", (vertical != bottom ? shortEdge : longEdge) / 2);
        values.put("thickness", res.getDimensionPixelSize(R.dimen.oldpie_strip_thickness));
        // Only the corner names are 7 characters long (AREA_TL and the rest). For them, this
        // overrides the strip values just set with a square corner size and position 0, while
        // thickness keeps the strip value.
        if (name.length() == 7) {
            values.put("width", res.getDimensionPixelSize(R.dimen.oldpie_corner_length));
            values.put("height", res.getDimensionPixelSize(R.dimen.oldpie_corner_length));
            values.put("position", 0);
        }
        return values;
    }

    /**
     * Synchronized, so two threads asking for the same name at once build only one object and
     * share it.
     */
    public synchronized SideArea sideArea(String name) {
        SideArea side = sides.get(name);
        if (side == null) {
            side = new SideArea();
            Cursor cursor = read(name);
            // The indexes follow the column order of the select in read; a strip does not load
            // thickness (index 6).
            side.id = cursor.getInt(0);
            side.name = name;
            side.enable = cursor.getInt(2);
            side.width = cursor.getInt(3);
            side.height = cursor.getInt(4);
            side.position = cursor.getInt(5);
            cursor.close();
            sides.put(name, side);
        }
        return side;
    }

    public synchronized CornerArea cornerArea(String name) {
        CornerArea corner = corners.get(name);
        if (corner == null) {
            corner = new CornerArea();
            Cursor cursor = read(name);
            corner.id = cursor.getInt(0);
            corner.name = name;
            corner.enable = cursor.getInt(2);
            corner.width = cursor.getInt(3);
            corner.height = cursor.getInt(4);
            // A corner loads thickness but not position.
            corner.thickness = cursor.getInt(6);
            cursor.close();
            corners.put(name, corner);
        }
        return corner;
    }

    /**
     * The name must be one seeded in onCreate, because callers read from the cursor straight after
     * moveToFirst.
     */
    private Cursor read(String name) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "select id, name, enable, width, height, position, thickness from AREA where name = ?",
                new String[]{name});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Writes enable, width, height and position to the row with the object's id; thickness and
     * name stay as stored.
     */
    public void save(SideArea side) {
        ContentValues values = new ContentValues();
        values.put("enable", side.enable);
        values.put("width", side.width);
        values.put("height", side.height);
        values.put("position", side.position);
        getWritableDatabase().update("AREA", values, "id = ?", new String[]{String.valueOf(side.id)});
    }

    /**
     * Writes enable, width, height and thickness; a corner's position stays as seeded.
     */
    public void save(CornerArea corner) {
        ContentValues values = new ContentValues();
        values.put("enable", corner.enable);
        values.put("width", corner.width);
        values.put("height", corner.height);
        values.put("thickness", corner.thickness);
        getWritableDatabase().update("AREA", values, "id = ?", new String[]{String.valueOf(corner.id)});
    }

    /**
     * Puts every edge strip back to its default size and place, keeping whether it is on.
     */
    public synchronized void resetSides() {
        for (int i = 0; i < SIDES.length; i++) {
            // Going through sideArea changes the cached object in place, so anything already
            // holding it sees the new size and place.
            SideArea side = sideArea(SIDES[i]);
            ContentValues values = defaults(side.id, side.name);
            side.width = values.getAsInteger("width");
            side.height = values.getAsInteger("height");
            side.position = values.getAsInteger("position");
            save(side);
        }
    }
}
