/*
 * Runs on a background thread and pushes completed rounds from the local SQLite store to a remote
 * database through DBManager, posting progress messages to a Handler. It first probes the remote
 * with a SELECT on SETUP; if the probe fails, the thread ends without sending anything. For each
 * complete round, it sends each item's update, its per-position bin weights (updating or inserting
 * BINWGHT rows), comments, signatures, and image files whose names start with the item id. If
 * every tracked write for a round succeeded, it marks the remote ROUND row 'T' and deletes that
 * round and its items locally; otherwise the round stays on the device. A single closing message
 * follows all rounds.
 */
package com.jaltavo.binroundmobile.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.UIHandler;
import com.jaltavo.binroundmobile.tables.RoundItemTable;
import com.jaltavo.binroundmobile.tables.RoundTable;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

public class BtnSync extends Thread {

  /**
   * Receives every progress message. Code 4 carries display text, code 2 carries an item count,
   * and the closing message is 1 or 7.
   */
  private Handler handler;
  private UIHandler uiHandler;
  private Context context;
  private DBManager db;
  /**
   * Holds the entry names of the image directory. It is cleared and refilled by ListDir once for
   * every round item.
   */
  private List<String> fileList = new ArrayList<>();


  private Document doc;
  private ArrayList<HashMap<String,String>> queryList;

  /**
   * One field is reused for the item update, the JOBIMAGE update and the ROUND update. Each step
   * overwrites it before use.
   */
  private String query;
  private String binWeightQry;

  private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);



  /**
   * The DBManager is built in the constructor, on the creating thread, and is then used from run
   * on this thread.
   */
  public BtnSync(Context context, Handler handler, UIHandler uiHandler) {
    this.context = context;
    this.handler = handler;
    this.uiHandler = uiHandler;
    db = new DBManager(context);
  }

  /**
   * Doubles each single quote so the value can sit inside an SQL string literal; for example,
   * O'Neil becomes O''Neil. String.valueOf turns null into the text "null", so a null argument is
   * sent as that word, not as SQL NULL.
   */
  private static String sqlText(String value) {
    return String.valueOf(value).replace("'", "''");
  }

  /**
   * Lists only direct entries, not subdirectories, and replaces the previous contents. An empty
   * directory leaves fileList empty.
   */
  private void ListDir(File f) {

    File[] files = f.listFiles();
    fileList.clear();

    if (files.length > 0) {

      for (File file : files) {

        System.out.println(file.getName());
        fileList.add(file.getName());
      }

    }
  }

  @Override public void run() {
    // The default closing message is code 1. It is replaced by code 7 once any round fails, and
    // that change is never reverted.
    Message msg = handler.obtainMessage(1);
    boolean canQuery = true;
    // Any failed remote write sets this, and each round clears it. While it is set, the round is
    // kept on the device.
    boolean itemFail = false;

    try {

      String testQuery = "SELECT COMPANY FROM SETUP";

      // Checks that the remote answers a simple SELECT before any write is attempted. An exception
      // during the probe is only printed and leaves canQuery true.
      if (!db.queryStatus(db.query(testQuery))) {
        canQuery = false;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    if (canQuery) {

      try {

        List<RoundTable> rounds = db.sqlite().getAllCompleteRounds();

        // With no complete rounds, the thread sends code 7, the same code used for a failed round,
        // and stops.
        if (rounds.size() == 0) {
          msg = handler.obtainMessage(7);
          handler.sendMessage(msg);

          return;

        }
        List<RoundItemTable> roundItems = new ArrayList<>();

        for (RoundTable r : rounds) {
          itemFail = false;
          //  report the round being synced
          Message gotRound = handler.obtainMessage(4);
          gotRound.obj = "Syncing Round " + r.getROUNDNO();
          handler.sendMessage(gotRound);
          roundItems = db.sqlite().getRoundItems(r.getROUNDNO());

          // Sent before the items are processed: obj holds the item count as an Integer.
          Message setMax = handler.obtainMessage(2);
          setMax.obj = roundItems.size();
          handler.sendMessage(setMax);

          System.out.println(roundItems.size());
          for (RoundItemTable ri : roundItems) {
            System.out.println(ri.getID());

            Message gotItem = handler.obtainMessage(4);
            gotItem.obj = "Syncing Round Item " + ri.getID();
            handler.sendMessage(gotItem);


            /** format comment output [begin] **/
            String comment = ri.getCOMMENTS();

            // Strips characters before the comment is sent. For example, "Bin @ gate #3" becomes
            // "Bin  gate 3". Because quotes are removed here, the later sqlText call has none left
            // to double.
            comment = comment.replace("'", "");
            comment = comment.replace("#", "");
            comment = comment.replace("&", "");
            comment = comment.replace("%", "");
            comment = comment.replace("+", "");
            comment = comment.replace("*", "");
            comment = comment.replace("$", "");
            comment = comment.replace("@", "");
            comment = comment.replace("£", "");
            comment = comment.replace("/", "");
            comment = comment.replace("`", "");
            comment = comment.replace("~", "");
            comment = comment.replace("<", "");
            comment = comment.replace(">", "");

            /** format comment output [end] **/

            if (ri.getWASTEDTRIP()) {

              // A wasted trip sends no weight, actual count or bin type. The item is marked not
              // complete, and the bin weight block below is skipped.
              query =
                  "UPDATE ROUNDITEM SET COMPLETE = 'No', WASTEDTRIP = True, COMMENTS = '"
                      + sqlText(comment)
                      + "' WHERE ID = "
                      + ri.getID();
            } else {

              // Weight and actual are concatenated as raw numbers; only BINTYPE is quoted and
              // escaped.
              query = "UPDATE ROUNDITEM SET COMPLETE ='Yes', WEIGHT = "
                  + ri.getWEIGHT()
                  + ", ACTUAL="
                  + ri.getACTUAL()
                  + ", BINTYPE='"
                  + sqlText(ri.getBINTYPE())
                  + "' WHERE ID="
                  + ri.getID();

              /** update or insert the bin weight records [begin] **/

              if (ri.getWEIGHT_LIST() != null) {

                // Weights and timestamps pair by index. The timestamps keep their trailing empty
                // entries, but WEIGHT_LIST_TS must still hold an entry for every position reached.
                // Otherwise get(i - 1) throws and the outer catch ends the sync.
                String[] weights = ri.getWEIGHT_LIST().split(",");
                // The limit of -1 keeps trailing empty entries; the plain split of weights drops
                // them. For example, "a,b," split with -1 gives three entries, and without a limit
                // gives two.
                String[] weights_ts = ri.getWEIGHT_LIST_TS().split(",", -1);

                // i is the 1-based BINWGHT position. It advances for every non-empty weight,
                // including invalid ones and ones skipped for lack of a timestamp, but not for
                // empty entries. Example: weights "10,,20" give POS 1 = 10 with timestamp index 0
                // and POS 2 = 20 with timestamp index 1.
                int i = 1;

                ArrayList<String> weightTS = new ArrayList<>();

                for (int j = 0; j < weights_ts.length; j++) {

                  weightTS.add(weights_ts[j]);
                }

                for (String weight : weights) {

                  if (!weight.equalsIgnoreCase("")) {

                    String weightValue;
                    try {
                      // Parsing rejects non-numeric text before it reaches SQL. toPlainString
                      // avoids exponent form, so "1E+2" is sent as 100, and " 12.50 " is trimmed
                      // and sent as 12.50.
                      weightValue = new BigDecimal(weight.trim()).toPlainString();
                    } catch (NumberFormatException e) {
                      System.err.println("Invalid bin weight: " + weight);
                      itemFail = true;
                      i++;
                      continue;
                    }

                    // Looks up the row for this (ID, POS) pair to decide between an update and an
                    // insert.
                    doc = db.query("SELECT * FROM BINWGHT WHERE ID = " + ri.getID() + " AND POS = " + i);

                    // A null result from the lookup counts as a failed write for the round.
                    if (doc != null) {

                      queryList = db.getList(doc);

                      String timestamp = weightTS.get(i - 1);

                      //  no timestamp: skip this weight and move to the next position
                      if (timestamp.equalsIgnoreCase("")) {
                        i++;
                        continue;
                      }

                      if (queryList.size() > 0) {

                        binWeightQry = "UPDATE BINWGHT SET WGHT = " + weightValue + ", LOGDATE = '" + sqlText(timestamp) + "' WHERE ID = " + ri.getID() + " AND POS = " + i;

                        if (!db.queryStatus(db.query(binWeightQry))) {

                          System.err.println(binWeightQry);
                          itemFail = true;

                        }

                      } else {

                        // A new position row also records the item's bin type and job type, which
                        // the update branch leaves unchanged.
                        binWeightQry =
                            "INSERT INTO BINWGHT (ID, POS, LOGDATE, BINTYPE, JOBTYPE, WGHT) VALUES ("
                                + ri.getID()
                                + ", "
                                + i
                                + ", '"
                                + sqlText(timestamp)
                                + "', '"
                                + sqlText(ri.getBINTYPE())
                                + "', '"
                                + sqlText(ri.getJOBTYPE())
                                + "', "
                                + weightValue
                                + ")";

                        if (!db.queryStatus(db.query(binWeightQry))) {

                          System.err.println(binWeightQry);
                          itemFail = true;
                        }
                      }

                    } else {

                      System.err.println("SELECT * FROM BINWGHT WHERE ID = " + ri.getID() + " AND POS = "
                          + i);
                      itemFail = true;
                    }

                    i++;
                  }

                }

              } else {
                System.out.println("Round item weight list is null");
              }

              /** bin weight records [end] **/
            }

            // Only a failure of this main item update sets itemFail. The comment write runs only
            // after that update succeeds, and its result is ignored. The CSIG/DSIG resend runs
            // either way.
            try {
              if (!db.queryStatus(db.query(query))) {

                System.out.println(query);

                itemFail = true;

              } else {

                String commentSQL = "UPDATE ROUNDITEM SET COMMENTS = '" + sqlText(comment) + "' WHERE ID=" + ri.getID();
                db.queryStatus(db.query(commentSQL));
              }

              /** Resend CSIG and digitised sig **/
              db.sendCsigDsig(ri.getID(), ri.getCsig(), ri.getDsig());
            } catch (Exception e) {
              e.printStackTrace();
            }

            /** resend signature if sign time is set **/
            if (ri.getSignTime() != null && !ri.getSignTime().equalsIgnoreCase("")) {
              query = "UPDATE JOBIMAGE SET SIGPRINT='"+sqlText(ri.getCsig_Name())+"', SIGNDATETIME='"+ sqlText(ri.getSignTime())+"' WHERE ID=" + ri.getID();
              db.queryStatus(db.query(query));
            }

            /** resend images saved on device **/
            try {

              System.out.println("before image upload");
              // The directory is listed again for every item. Upload results and exceptions do not
              // affect whether the round is closed.
              File file = new File(context.getExternalFilesDir(null).getAbsolutePath(), "BinroundMobile");

              ListDir(file);

              for (String name : fileList) {
                //  upload files prefixed with the round item id
                if (name.startsWith(ri.getID() + "_")) {
                  System.out.println("found file: " + name);
                  db.uploadFile(context.getExternalFilesDir(null).getAbsolutePath()
                          +  "/BinroundMobile/" + name,
                      name);
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          //  update round actual, expected and complete

          try {
            // ACTUALQTY and QTYCOLLECT are summed from the local items while building the query,
            // before anything is deleted. The items and the round are removed locally only after
            // the remote update reports success.
            if (!itemFail) {

              query = "UPDATE ROUND SET PDA_STATUS = 'T', ACTUALQTY = " +
                  db.sqlite().getRoundItemActuals(r.getROUNDNO()) + ", " +
                  "QTYCOLLECT = " +
                  db.sqlite().getRoundItemExpected(r.getROUNDNO()) + ", " +
                  "COMPLETE = 'Yes' " +
                  "WHERE ROUNDNO = " + r.getROUNDNO();

              if (db.queryStatus(db.query(query))) {

                db.sqlite().deleteRoundItems(r.getROUNDNO());

                db.sqlite().deleteRound(r);
              }
            } else {
              // Records the failure for the closing message and keeps going with the remaining
              // rounds.
              msg = handler.obtainMessage(7);
            }
          } catch (Exception e) {
            e.printStackTrace();
            msg = handler.obtainMessage(7);
          }
        }

        // Only one message reports the outcome of all rounds: code 1 if no round set code 7.
        handler.sendMessage(msg);

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

}
