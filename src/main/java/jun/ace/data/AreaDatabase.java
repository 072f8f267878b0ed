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

    public static final String[] SIDES = {"AREA_LEFTH", "AREA_RIGHTH", "AREA_BOTTOMH",
            "AREA_LEFTV", "AREA_RIGHTV", "AREA_BOTTOMV"};
    public static final String[] CORNERS = {"AREA_TL", "AREA_TR", "AREA_BL", "AREA_BR"};
    private final Context context;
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
        Resources r = context.getResources();
        DisplayMetrics m = r.getDisplayMetrics();
        int longEdge = Math.max(m.widthPixels, m.heightPixels);
        int shortEdge = Math.min(m.widthPixels, m.heightPixels);
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("name", name);
        v.put("enable", 1);
        if (name.startsWith("AREA_BOTTOM")) {
            v.put("width", r.getDimensionPixelSize(R.dimen.oldpie_strip_length));
            v.put("height", r.getDimensionPixelSize(R.dimen.oldpie_strip_thickness));
        } else {
            v.put("width", r.getDimensionPixelSize(R.dimen.oldpie_strip_thickness));
            v.put("height", r.getDimensionPixelSize(R.dimen.oldpie_strip_length));
        }
        boolean vertical = name.endsWith("V");
        boolean bottom = name.startsWith("AREA_BOTTOM");
        v.put("position", (vertical != bottom ? shortEdge : longEdge) / 2);
        v.put("thickness", r.getDimensionPixelSize(R.dimen.oldpie_strip_thickness));
        if (name.length() == 7) {
            v.put("width", r.getDimensionPixelSize(R.dimen.oldpie_corner_length));
            v.put("height", r.getDimensionPixelSize(R.dimen.oldpie_corner_length));
            v.put("position", 0);
        }
        return v;
    }

    public synchronized SideArea sideArea(String name) {
        SideArea s = sides.get(name);
        if (s == null) {
            s = new SideArea();
            Cursor c = read(name);
            s.id = c.getInt(0);
            s.name = name;
            s.enable = c.getInt(2);
            s.width = c.getInt(3);
            s.height = c.getInt(4);
            s.position = c.getInt(5);
            c.close();
            sides.put(name, s);
        }
        return s;
    }

    public synchronized CornerArea cornerArea(String name) {
        CornerArea a = corners.get(name);
        if (a == null) {
            a = new CornerArea();
            Cursor c = read(name);
            a.id = c.getInt(0);
            a.name = name;
            a.enable = c.getInt(2);
            a.width = c.getInt(3);
            a.height = c.getInt(4);
            a.thickness = c.getInt(6);
            c.close();
            corners.put(name, a);
        }
        return a;
    }

    private Cursor read(String name) {
        Cursor c = getReadableDatabase().rawQuery(
                "select id, name, enable, width, height, position, thickness from AREA where name = ?",
                new String[]{name});
        c.moveToFirst();
        return c;
    }

    public void save(SideArea s) {
        ContentValues v = new ContentValues();
        v.put("enable", s.enable);
        v.put("width", s.width);
        v.put("height", s.height);
        v.put("position", s.position);
        getWritableDatabase().update("AREA", v, "id = ?", new String[]{String.valueOf(s.id)});
    }

    public void save(CornerArea a) {
        ContentValues v = new ContentValues();
        v.put("enable", a.enable);
        v.put("width", a.width);
        v.put("height", a.height);
        v.put("thickness", a.thickness);
        getWritableDatabase().update("AREA", v, "id = ?", new String[]{String.valueOf(a.id)});
    }

    /**
     * Puts every edge strip back to its default size and place, keeping whether it is on.
     */
    public synchronized void resetSides() {
        for (int i = 0; i < SIDES.length; i++) {
            SideArea s = sideArea(SIDES[i]);
            ContentValues v = defaults(s.id, s.name);
            s.width = v.getAsInteger("width");
            s.height = v.getAsInteger("height");
            s.position = v.getAsInteger("position");
            save(s);
        }
    }
}
