/*
 * Fills a list view with RoundTable entries using the round layout. Rows are reused through a
 * ViewHolder stored as each row's tag. Each row shows a header of number and date, then the round
 * name, collection count, vehicle registration and driver name. Any exception while binding is
 * printed, and whatever view exists at that point is returned.
 */
package com.jaltavo.binroundmobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavo.binroundmobile.R;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.RoundTable;

import java.util.List;

public class RoundsListAdapter extends BaseAdapter {
    protected DBManager db;
    private ParamsTable config = new ParamsTable();

    private Activity activity;
    private List<RoundTable> roundList;

    private LayoutInflater inflater;

    @SuppressWarnings("deprecation")
    public RoundsListAdapter(Activity a, List<RoundTable> list) {
        activity = a;
        roundList = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        try {
            // An exception from size(), such as one from a null list, makes the count -1.
            return roundList.size();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public Object getItem(int position) {
        return roundList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        try {
            db = new DBManager(activity);

            ViewHolder holder = null;
            // The round is fetched before inflation, so an out-of-range position goes to the catch
            // and returns convertView, which may be null.
            RoundTable round = roundList.get(position);

            // Views are looked up only for a freshly inflated row; a recycled row brings its
            // holder back through getTag.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.round, null);

                holder = new ViewHolder();

                holder.container = (RelativeLayout) vi.findViewById(R.id.container);
                holder.item_roundno = (TextView) vi.findViewById(R.id.item_round_no);
                holder.item_name = (TextView) vi.findViewById(R.id.item_name);
                holder.item_vehicle = (TextView) vi.findViewById(R.id.item_vehicle);
                holder.item_collection = (TextView) vi.findViewById(R.id.item_collections);
                holder.item_driver = (TextView) vi.findViewById(R.id.item_driver);

                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            System.out.println(round.getValues());
            // The header is the round number, " - ", then the date in square brackets, such as "7
            // - [d]".
            String header = round.getROUNDNO() + " - " + "[" + round.getROUNDDATE() + "]";
            holder.item_roundno.setText(header);
            holder.item_name.setText(round.getROUNDNAME());
            // The count is turned into a String because TextView.setText with an int looks the
            // value up as a string resource id.
            holder.item_collection.setText(String.valueOf(round.getQTYCOLLECT()));
            holder.item_vehicle.setText(round.getVEHICHLEREG());
            holder.item_driver.setText(round.getDRIVERNAME());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    private class ViewHolder {
        RelativeLayout container;
        TextView item_roundno, item_name, item_collection, item_vehicle, item_driver;
    }
}
