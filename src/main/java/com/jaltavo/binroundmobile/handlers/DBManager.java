package com.jaltavo.binroundmobile.handlers;

import android.content.Context;

import com.jaltavo.binroundmobile.configuration.Parameters;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Gateway to the app's stores: the local SQLite store through sqlite(), and in query mode the
 * office's query engine over HTTP. Answers are XML documents:
 * <result status="1"><row><COL>text</COL>...</row>...</result>, <result status="1"/> for a
 * statement without rows, <result status="0">error</result> for a failed statement.
 */
public class DBManager {

    private Context context;
    private SQLiteHandler sqlite;

    public DBManager(Context context) {
        this.context = context;
    }

    public SQLiteHandler sqlite() {
        if (sqlite == null) {
            sqlite = new SQLiteHandler(context);
        }
        return sqlite;
    }

    /**
     * Sends the SQL to the query engine. Returns null when the server cannot be reached or does
     * not answer with an XML document.
     */
    public Document query(String sql) {
        return request(Parameters.getQueryEngine(), sql);
    }

    /**
     * Sends the SQL to the registration server at url, the same way as query.
     */
    public Document getSerialNo(String sql, String url) {
        return request(url, sql);
    }

    /**
     * One map per row element, keyed by column name. An empty list for a null document.
     */
    public ArrayList<HashMap<String, String>> getList(Document doc) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        if (doc == null) {
            return list;
        }
        NodeList rows = doc.getDocumentElement().getElementsByTagName("row");
        for (int i = 0; i < rows.getLength(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            NodeList cols = rows.item(i).getChildNodes();
            for (int j = 0; j < cols.getLength(); j++) {
                Node col = cols.item(j);
                if (col.getNodeType() == Node.ELEMENT_NODE) {
                    map.put(col.getNodeName(), col.getTextContent());
                }
            }
            list.add(map);
        }
        return list;
    }

    /**
     * True when the statement ran on the server.
     */
    public boolean queryStatus(Document doc) {
        return doc != null && "1".equals(doc.getDocumentElement().getAttribute("status"));
    }

    /**
     * Reads the server's text as a number. Empty, missing or unreadable text gives 0.
     */
    public int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Uploads the item's customer and driver signatures. A missing or empty signature is not sent.
     */
    public void sendCsigDsig(int id, byte[] csig, byte[] dsig) {
        if (csig != null && csig.length > 0) {
            upload("csig", String.valueOf(id), csig);
        }
        if (dsig != null && dsig.length > 0) {
            upload("dsig", String.valueOf(id), dsig);
        }
    }

    /**
     * Uploads the photo at path under the file name name.
     */
    public void uploadFile(String path, String name) {
        try {
            upload("photo", name, readFile(new File(path)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the settings file at path into the company's folder on the server.
     */
    public void uploadSettings(String path, String company) {
        try {
            File file = new File(path);
            upload("settings", company + "/" + file.getName(), readFile(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Document request(String base, String sql) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(base + URLEncoder.encode(sql, "UTF-8")).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(60000);
            return read(con);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * POSTs the bytes to the query engine's address without its query part, naming the kind of
     * upload and its value in the query string.
     */
    private void upload(String kind, String value, byte[] body) {
        HttpURLConnection con = null;
        try {
            String base = Parameters.getQueryEngine().split("\\?", 2)[0];
            con = (HttpURLConnection) new URL(base + "?" + kind + "=" + URLEncoder.encode(value, "UTF-8")).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(60000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/octet-stream");
            con.setFixedLengthStreamingMode(body.length);
            OutputStream out = con.getOutputStream();
            out.write(body);
            out.close();
            con.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private Document read(HttpURLConnection con) throws Exception {
        InputStream in = con.getInputStream();
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
    }

    private byte[] readFile(File file) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, bytesRead);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
