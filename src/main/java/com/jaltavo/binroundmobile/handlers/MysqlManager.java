/*
 * Keeps one JDBC connection to a MySQL database, opened from the address, port, database name and
 * login in a ParamsTable as soon as the object is built. Every other method works through that
 * shared field. Writes run as plain statements, as statements with bound values, or with signature
 * bytes streamed into binary columns, and each reports true only when exactly one row changed.
 * Reads return a scrollable result set, and reconnect from the given params and run again when the
 * connection is missing, closed or invalid. Errors are printed and turned into false or null
 * instead of being thrown.
 */
package com.jaltavo.binroundmobile.handlers;

import com.jaltavo.binroundmobile.tables.ParamsTable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class MysqlManager {

    private String url = "";
    /**
     * The single connection shared by all methods; null until a connect attempt succeeds.
     */
    private Connection con;

    public MysqlManager(ParamsTable params){
        this.url = "jdbc:mysql://"+params.getMysql_ip()+":"+params.getMysql_port()+"/"+params.getMysql_dbname()+"?enabledTLSProtocols=TLSv1.2&autoReconnect=true";
        connect(params);
    }

    public Connection connect(ParamsTable params) {
        try {
            Class.forName("com.mysql.jdbc.Driver");
            System.out.println(params.getMysql_ip());
            System.out.println(params.getMysql_port());
            System.out.println(params.getMysql_dbname());
            System.out.println(params.getMysql_username());
            this.url = "jdbc:mysql://"+params.getMysql_ip()+":"+params.getMysql_port()+"/"+params.getMysql_dbname()+"?enabledTLSProtocols=TLSv1.2&autoReconnect=true";
            // The earlier connection is closed before it is replaced, so a reconnect does not
            // leave it open.
            if(con != null){
                con.close();
            }
            con = DriverManager.getConnection(url, params.getMysql_username(),
                    params.getMysql_password());
            return con;
        } catch (Exception e) {
            e.printStackTrace();
            // try once more, giving up with null when that fails too
            try {
                con = DriverManager.getConnection(url, params.getMysql_username(),
                        params.getMysql_password());
                return con;
            } catch (Exception retry) {
                retry.printStackTrace();
                return null;
            }
        }
    }

    /**
     * The query must hold its image placeholder at position 1, and the bytes are streamed into it.
     * A null image throws inside the try, so the method returns false, as it does with no
     * connection.
     */
    public boolean insertImage(String query, byte[] image){
        System.out.println(query);
        if(con != null){
            try (PreparedStatement st = con.prepareStatement(query)) {
                // create a input stream
                InputStream imageStream = new ByteArrayInputStream(image);

                st.setBinaryStream(1, imageStream);
                int rowsChanged = st.executeUpdate();
                if(rowsChanged == 1)
                    return true;
                else
                    return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Only non-empty signatures are written: a customer signature brings its name and sign time
     * along, and a driver signature is written alone. Each fragment ends in a comma so the fixed
     * COMPLETE and UPDATED tail can follow directly. With both signatures and id 7 the statement
     * has four placeholders, CSIG, CSIG_NAME, SIGNTIME and DSIG. With neither signature it only
     * marks the row complete.
     */
    public boolean insertImage(byte[] csig, byte[] dsig, String csigName, String signTime, int id){
        boolean customerSig = false;
        boolean driverSig = false;
        String query = "UPDATE ROUNDITEM SET ";
        if(csig != null){
            if(csig.length > 0){
                query += "CSIG = ?, CSIG_NAME=?, SIGNTIME=?,";
                customerSig = true;
            }
        }
        if(dsig != null){
            if(dsig.length > 0){
                query += "DSIG = ?,";
                driverSig = true;
            }
        }
        query += "COMPLETE = 'YES', UPDATED = 1 WHERE ID ="+id;

        System.out.println(query);
        if(con != null){
            try (PreparedStatement st = con.prepareStatement(query)) {
                // parameter positions depend on which signatures are present
                int index = 1;
                if(customerSig) {
                    // create a input stream
                    InputStream csigStream = new ByteArrayInputStream(csig);
                    // index moves on after each bind, so it reaches 4 once the customer fields are
                    // bound and DSIG lands on placeholder 4; without them DSIG is placeholder 1.
                    st.setBinaryStream(index++, csigStream);
                    st.setString(index++, csigName);
                    st.setString(index++, signTime);
                }
                if(driverSig) {
                    // create a input stream
                    InputStream dsigStream = new ByteArrayInputStream(dsig);
                    st.setBinaryStream(index, dsigStream);
                }
                int rowsChanged = st.executeUpdate();
                if(rowsChanged == 1)
                    return true;
                else
                    return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }else{
            return false;
        }
    }


    /**
     * Runs a statement with no bound values. Zero or several changed rows give false just as
     * errors do, so a statement that touches many rows reports false even when it succeeded.
     */
    public boolean update(String query) {
        System.out.println(query);
        try {
            if (con != null && !con.isClosed()) {
                try (Statement st = con.createStatement()) {

                    int rowsChanged = st.executeUpdate(query);
                    if (rowsChanged == 1)
                        return true;
                    else
                        return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                System.err.println("Connection is null");
                return false;
            }
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The result is scroll-insensitive and read-only, so callers can move back and forth through
     * it without seeing later changes. The statement is left open because closing it would close
     * the returned result set; the caller owns both.
     */
    public ResultSet query(String query, ParamsTable params) {
        System.out.println(query);
        try {
            if (con != null && !isClosed() && con.isValid(25)) {
                try {
                    Statement st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

                    return st.executeQuery(query);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                // reconnect and retry the query, or give up when no connection is made
                return connect(params) == null ? null : query(query, params);
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public boolean isClosed(){
        try {
            if(con == null){
                return true;
            }else {
                return con.isClosed();
            }
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Runs the statement with its ? placeholders bound to values, in order. True when it changed
     * exactly one row, as update gives.
     */
    public boolean update(String query, Object... values) {
        System.out.println(query);
        // Unlike update(String), this does not check the connection first; a null or closed
        // connection throws inside the try and yields false.
        try (PreparedStatement st = con.prepareStatement(query)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC placeholders count from 1, so values[0] binds to the first ?, and setObject
                // lets the driver choose the SQL type from each value's Java type.
                st.setObject(i + 1, values[i]);
            }
            return st.executeUpdate() == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The field keeps the closed connection, so isClosed reports true afterwards and query
     * reconnects. With no connection the NullPointerException is printed and swallowed.
     */
    public void close(){
        try{
            System.out.println("CLOSING MYSQL CONNECTION !!!!!!!!!");
            con.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
