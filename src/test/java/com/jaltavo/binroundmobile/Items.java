package com.jaltavo.binroundmobile;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.RoundTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;


/** Test support for the item screen: a round of items on the device and in the office, MySQL mode. */
final class Items {
    static final int ROUND = 501;
    static final String TEXT = "ROUNDDATE ACCOUNT ACCNAME SITENAME SITE_ADD1 SITE_ADD2 SITE_ADD3 SITE_ADD4 SITE_ADD5 SITE_PCODE "
            + "TIMEOFDAY BINTYPE STATUS JOBTYPE EXTRAS COMMENTS COMPLETE FREQUENCY DAYSASTEXT BINREF INV_NO CUSTORDER MANTICKET "
            + "PAYREF PAYMETH EWCCODE SITE_CONTCT SITE_PHONE SITE_EMAIL SITE_SIC SCANPATH TOS ACTION_STATUS ON_ROUTE_TIME "
            + "START_JOB_TIME COMPLETE_JOB_TIME WASTED_REASON WHAT3WORDS";

    private Items() {}

    /** MySQL mode against the office database, with the round's items given as "id" or "id:status" in list order. */
    static DBManager mysqlRound(String... items) throws Exception {
        Context ctx = Device.start("WIFI");
        Office.up();
        // FileProvider keeps the first test's folders; each test has its own.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ParamsTable p = Office.register(ctx, true);
        JaltavoBaseActivity.mysqlManager = new MysqlManager(p);
        DBManager db = new DBManager(ctx);
        db.sqlite().addRound(new RoundTable(ROUND, "2024-05-01", "General", "Round A", items.length, 0, "VR1", "P", Device.ID, "Dan"));
        Office.sql("INSERT INTO ROUND (ROUNDNO, ROUNDNAME, PDA_STATUS, PDA_IMEI) VALUES (?, 'Round A', 'P', ?)", ROUND, Device.ID);
        SQLiteDatabase d = db.sqlite().getWritableDatabase();
        for (int n = 0; n < items.length; n++) {
            String[] it = items[n].split(":");
            ContentValues v = new ContentValues();
            for (String c : TEXT.split(" ")) v.put(c, "");
            v.put("ROUNDNO", ROUND);
            v.put("ID", Integer.parseInt(it[0]));
            v.put("LISTORDER", n + 1);
            v.put("BINTYPE", "1100");
            v.put("QTYBIN", 2);
            v.put("COMPLETE", "NO");
            v.put("ACTION_STATUS", it.length > 1 ? it[1] : "");
            d.insert("ROUNDITEM", null, v);
            Office.sql("INSERT INTO ROUNDITEM (ID, ROUNDNO, LISTORDER, BINTYPE, QTYBIN, COMPLETE) VALUES (?, ?, ?, '1100', 2, 'NO')",
                    Integer.parseInt(it[0]), ROUND, n + 1);
        }
        return db;
    }

    /** Changes the device's settings row. */
    static void settings(DBManager db, java.util.function.Consumer<SettingsTable> change) {
        SettingsTable s = db.sqlite().getSettings();
        change.accept(s);
        db.sqlite().updateSettings(s);
    }

    /** Opens the item screen as the item list does. */
    static RoundItemEdit open(int id) {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RoundItemEdit.class);
        i.putExtra("round", String.valueOf(ROUND));
        i.putExtra("id", String.valueOf(id));
        return Robolectric.buildActivity(RoundItemEdit.class, i).setup().get();
    }

    /** Writes a small JPEG as the camera would, into the app's BinroundMobile photo folder. */
    static File photo(Context ctx, String name) throws Exception {
        File f = new File(ctx.getExternalFilesDir(null), "BinroundMobile/" + name);
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }
}
