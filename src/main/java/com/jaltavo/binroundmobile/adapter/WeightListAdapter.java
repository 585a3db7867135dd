/*
 * Shows WeightsTable entries as rows of the weights layout, each holding an id and a weight. A
 * ViewHolder stored as the row's tag keeps the two text views, so they are found only when a row
 * is first inflated. getView has no try block, so errors such as a bad position reach the caller.
 */
package com.jaltavo.binroundmobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavo.binroundmobile.R;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.WeightsTable;

import java.util.List;

public class WeightListAdapter extends BaseAdapter {
    protected DBManager db;
    private ParamsTable config;

    private Activity activity;
    private List<WeightsTable> weightList;

    private LayoutInflater inflater;

    @SuppressWarnings("deprecation")
    public WeightListAdapter(Activity a, List<WeightsTable> list){
        activity = a;
        weightList = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount(){
        try {
            // Any exception from size(), such as one from a null list, gives -1 as the count.
            return weightList.size();
        } catch (Exception e){
            return -1;
        }
    }

    @Override
    public Object getItem(int location){return weightList.get(location);}

    @Override
    public long getItemId(int position){return position;}

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View vi = convertView;

        db = new DBManager(activity);

        ViewHolder holder = null;

        if(convertView == null){
            // Inflating against the parent without attaching gives the row the parent's layout
            // parameters while leaving attachment to the list view.
            vi = inflater.inflate(R.layout.weights, parent, false);

            holder = new ViewHolder();

            holder.item_id = (TextView) vi.findViewById(R.id.item_id);
            holder.item_weight = (TextView) vi.findViewById(R.id.item_weight);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        WeightsTable weights = weightList.get(position);

        // Both numbers go through String.valueOf because setText with an int would be read as a
        // string resource id.
        holder.item_id.setText(String.valueOf(weights.getWeightid()));
        holder.item_weight.setText(String.valueOf(weights.getWeight()));

        return vi;
    }

    private class ViewHolder{
        TextView item_id, item_weight;
    }
}
