/*
 * Shows a chat-style list where each MessagesTable entry is drawn in the messages layout, which
 * holds both a user block and a driver block. getView hides both blocks, then shows the one chosen
 * by the driver-message flag and fills it with the sender's initial, id, text and time. Views are
 * looked up only when a row is inflated and are kept in a ViewHolder stored as the row's tag.
 * getView has no try block, so a bad position or a null field throws to the caller.
 */
package com.jaltavo.binroundmobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.jaltavo.binroundmobile.R;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.MessagesTable;
import com.jaltavo.binroundmobile.tables.ParamsTable;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    protected DBManager db;
    private ParamsTable config;

    private Activity activity;
    private List<MessagesTable> messageList;

    private LayoutInflater inflater;

    @SuppressWarnings("deprecation")
    public MessageListAdapter(Activity a, List<MessagesTable> list) {
        activity = a;
        messageList = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        try {
            // An exception from size(), such as one from a null list, turns into a count of -1.
            return messageList.size();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public Object getItem(int location) {
        return messageList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        db = new DBManager(activity);

        ViewHolder holder = null;

        if (convertView == null) {
            // Passing the parent with false applies the parent's layout parameters without
            // attaching the row, since the list view attaches it itself.
            vi = inflater.inflate(R.layout.messages, parent, false);

            holder = new ViewHolder();

            holder.useridBG = (CardView) vi.findViewById(R.id.lblUserIDBG);
            holder.driveridBG = (CardView) vi.findViewById(R.id.lblDriverUserIDBG);
            holder.tvUserID = (TextView) vi.findViewById(R.id.lblUserID);
            holder.tvDriverID = (TextView) vi.findViewById(R.id.lblDriverUserID);
            holder.tvName = (TextView) vi.findViewById(R.id.name);
            holder.tvDriverName = (TextView) vi.findViewById(R.id.drivername);
            holder.tvMessage = (TextView) vi.findViewById(R.id.message);
            holder.tvDriverMessage = (TextView) vi.findViewById(R.id.drivermessage);
            holder.tvTime = (TextView) vi.findViewById(R.id.time);
            holder.tvDriverTime = (TextView) vi.findViewById(R.id.drivertime);
            holder.driverMessage = (LinearLayout) vi.findViewById(R.id.driverMessage);
            holder.userMessage = (LinearLayout) vi.findViewById(R.id.usermessage);

            vi.setTag(holder);

        } else {
            holder = (ViewHolder) vi.getTag();
        }

        MessagesTable msg = messageList.get(position);

        String userid = msg.getUserid();
        String usersAbbrev = "";
        // The initial is the first character of the user id, so "jsmith" gives "j". An empty id
        // gives an empty initial, and a null id throws here.
        if(!userid.isEmpty()){
            usersAbbrev = String.valueOf(userid.charAt(0));
        }

        String message = msg.getMessage();
        String time = msg.getMessagedate();
        int driverMessage = msg.getDrivermessage();

        // Both blocks are hidden first so that a recycled row that showed the other block never
        // ends up showing both.
        holder.driverMessage.setVisibility(View.GONE);
        holder.userMessage.setVisibility(View.GONE);

        // A flag of 0 selects the user block; any other value selects the driver block and its
        // separate views.
        if (driverMessage == 0) {
            holder.userMessage.setVisibility(View.VISIBLE);

            holder.tvUserID.setText(usersAbbrev);
            holder.tvName.setText(userid);
            holder.tvMessage.setText(message);
            holder.tvTime.setText(time);
        } else {
            holder.driverMessage.setVisibility(View.VISIBLE);

            holder.tvDriverID.setText(usersAbbrev);
            holder.tvDriverName.setText(userid);
            holder.tvDriverMessage.setText(message);
            holder.tvDriverTime.setText(time);
        }

        return vi;
    }

    private class ViewHolder {

        LinearLayout driverMessage, userMessage;
        CardView useridBG, driveridBG;
        TextView tvUserID, tvDriverID, tvName, tvDriverName, tvTime, tvDriverTime, tvMessage, tvDriverMessage;
    }

}
