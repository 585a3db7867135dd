package com.jaltavo.binroundmobile;

import android.content.Context;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.tables.RoundItemTable;
import com.jaltavo.binroundmobile.tables.RoundTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;

/** Test support for the item tests: a round and its items put straight into the local store. */
final class Sample {
    private Sample() {}

    static RoundTable round(Context c, int no) {
        RoundTable r = new RoundTable(no, "2024-05-01", "General", "Round " + no, 2, 0, "AB12 CDE", "P", Device.ID, "Dan");
        r.setCOMPLETE("No");
        new DBManager(c).sqlite().addRound(r);
        return r;
    }

    /** An item of bin type 1100L, ref REF<id>, order PO<id>, quantity 2, note "Gate code 1". */
    static RoundItemTable item(Context c, int no, int id, int order, String complete) {
        RoundItemTable i = new RoundItemTable(no, id, "2024-05-01", order, 1, "ACC" + id, "Customer " + id,
                "Site " + id, "1 High St", "", "", "", "", "AB1 2CD", "", "1100L", 2, 0, "", "General", "", 0,
                "Gate code 1", complete, 0, 0, "", "", "REF" + id, 0, "", 0, "PO" + id, "", false, false, "", "",
                false, 0, 0, 0, false, "", "", "", "", "", "", 0, "", null, null, "", "", "", "", "", "", "", "", "");
        new DBManager(c).sqlite().addRoundItem(i);
        return i;
    }

    /** Sets the local settings' ignore_* switches: signatures, weights, barcodes, photos, process. */
    static void ignore(Context c, boolean sig, boolean weights, boolean barcodes, boolean photos, boolean process) {
        SettingsTable s = new DBManager(c).sqlite().getSettings();
        s.setIgnore_signatures(sig);
        s.setIgnore_weights(weights);
        s.setIgnore_barcodes(barcodes);
        s.setIgnore_photos(photos);
        s.setIgnore_process(process);
        new DBManager(c).sqlite().updateSettings(s);
    }

    /** MySQL mode on the office database, connected as the splash would. */
    static void mysqlMode(Context c) {
        JaltavoBaseActivity.mysqlManager = new MysqlManager(Office.register(c, true));
    }
}
