/*
 * Fills a list view with one row per RoundItemTable held in the supplied list, which is kept by
 * reference. Each row is inflated from round_item once, and its child views are cached in a
 * ViewHolder stored as the row's tag so that recycled rows skip the lookups. getView picks one
 * text colour for all three text views from the item's wasted-trip flag, completion, weight and
 * status. It then writes the site name, an address line and a quantity/job line. Any exception
 * while binding is printed, and the row is returned as far as it was filled.
 */
package com.jaltavo.binroundmobile;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.RoundItemTable;

import java.util.List;

public class RoundItemListAdapter extends BaseAdapter {
    protected DBManager db;
    LayoutInflater inflater;
    Activity activity;
    /**
     * Positions passed to getItem and getView index this list directly, and getItemId returns the
     * position itself, so ids follow the list's current order.
     */
    List<RoundItemTable> roundList;

    @SuppressWarnings("deprecation")
    public RoundItemListAdapter(Activity a, List<RoundItemTable> list){
        activity = a;
        roundList = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount(){
        // Any exception from size(), such as one from a null list, makes the count -1.
        try {
            return roundList.size();
        } catch (Exception e){
            return -1;
        }
    }

    @Override
    public Object getItem(int i){return roundList.get(i);}

    @Override
    public long getItemId(int i){return i;}

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int i, View convertView, ViewGroup parent){
        View vi = convertView;
        try{
            db = new DBManager(activity);

            ViewHolder holder = null;
            // The item is read before any inflation, so a bad position drops straight to the catch
            // and returns convertView unchanged.
            RoundItemTable roundItem = roundList.get(i);

            // A null convertView means the list view has no row to recycle, so a new row is
            // inflated and its views are looked up once. Otherwise the holder saved by setTag is
            // reused.
            if(convertView == null){
                vi = inflater.inflate(R.layout.round_item, null);

                holder = new ViewHolder();

                holder.container = (RelativeLayout) vi.findViewById(R.id.container);
                holder.item_site = (TextView) vi.findViewById(R.id.item_site);
                holder.item_add1 = (TextView) vi.findViewById(R.id.item_add1);
                holder.item_wasteType = (TextView) vi.findViewById(R.id.item_wasteType);
                holder.verticalStatus = vi.findViewById(R.id.divider);
                // The divider is hidden only when the row is inflated; nothing later shows it, so
                // recycled rows keep it hidden.
                holder.verticalStatus.setVisibility(View.GONE);
                System.out.println(holder.item_add1.getTextSize());

                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            // Each non-empty name, address or postcode part is added with a trailing newline. For
            // example, "Depot", "", "AB1 2CD" gives "Depot\nAB1 2CD\n". Calling equals on a null
            // part throws into the catch before any text is set.
            String address = "";
            if(!roundItem.getSITENAME().equals("")){
                address += roundItem.getSITENAME() + "\n";
            }
            if(!roundItem.getSITE_ADD1().equals("")){
                address += roundItem.getSITE_ADD1() + "\n";
            }
            if(!roundItem.getSITE_ADD2().equals("")){
                address += roundItem.getSITE_ADD2() + "\n";
            }
            if(!roundItem.getSITE_ADD3().equals("")){
                address += roundItem.getSITE_ADD3() + "\n";
            }
            if(!roundItem.getSITE_ADD4().equals("")){
                address += roundItem.getSITE_ADD4() + "\n";
            }
            if(!roundItem.getSITE_ADD5().equals("")){
                address += roundItem.getSITE_ADD5() + "\n";
            }
            if(!roundItem.getSITE_PCODE().equals("")){
                address += roundItem.getSITE_PCODE() + "\n";
            }

            // A wasted trip takes precedence. After that come: COMPLETE "YES" in any case with a
            // positive weight (black), COMPLETE without a positive weight (complete_noWeight),
            // STATUS exactly "Cancel" or "Suspend" (onStop), and black otherwise. Each branch sets
            // all three views, so a recycled row never keeps the previous item's colour.
            if(roundItem.getWASTEDTRIP()) {
                holder.item_add1.setTextColor(activity.getResources().getColor(R.color.wasted));
                holder.item_site.setTextColor(activity.getResources().getColor(R.color.wasted));
                holder.item_wasteType.setTextColor(activity.getResources().getColor(R.color.wasted));
            } else {
                if (roundItem.getCOMPLETE().equalsIgnoreCase("YES") && roundItem.getWEIGHT() > 0) {
                    holder.item_add1.setTextColor(activity.getResources().getColor(android.R.color.black));
                    holder.item_site.setTextColor(activity.getResources().getColor(android.R.color.black));
                    holder.item_wasteType.setTextColor(activity.getResources().getColor(android.R.color.black));
                } else if (roundItem.getCOMPLETE().equalsIgnoreCase("YES")) {
                    holder.item_add1.setTextColor(activity.getResources().getColor(R.color.complete_noWeight));
                    holder.item_site.setTextColor(activity.getResources().getColor(R.color.complete_noWeight));
                    holder.item_wasteType.setTextColor(activity.getResources().getColor(R.color.complete_noWeight));
                } else if (roundItem.getSTATUS().equals("Cancel") || roundItem.getSTATUS().equals("Suspend")) {
                    holder.item_add1.setTextColor(activity.getResources().getColor(R.color.onStop));
                    holder.item_site.setTextColor(activity.getResources().getColor(R.color.onStop));
                    holder.item_wasteType.setTextColor(activity.getResources().getColor(R.color.onStop));
                } else {
                    holder.item_add1.setTextColor(activity.getResources().getColor(android.R.color.black));
                    holder.item_site.setTextColor(activity.getResources().getColor(android.R.color.black));
                    holder.item_wasteType.setTextColor(activity.getResources().getColor(android.R.color.black));
                }
            }

            holder.item_site.setText(roundItem.getSITENAME());

            String address_line = roundItem.getSITE_ADD1() + " " + roundItem.getSITE_PCODE() + " " + roundItem.getSITE_PHONE();

            // ACTUAL replaces QTYBIN only when it is above zero. For example, QTYBIN 3 with ACTUAL
            // 2 shows "2 x ...", and with ACTUAL 0 it shows "3 x ...".
            String qty = String.valueOf(roundItem.getQTYBIN());
            if(roundItem.getACTUAL() > 0){
                qty = String.valueOf(roundItem.getACTUAL());
            }

            String job_line = qty + " x " + roundItem.getJOBTYPE() + " " + roundItem.getBINTYPE();

            holder.item_add1.setText(address_line);
            holder.item_wasteType.setText(job_line);
        } catch(Exception e){
            e.printStackTrace();
        }
        return vi;
    }

    private class ViewHolder{
        RelativeLayout container;
        TextView item_site, item_add1, item_wasteType;
        View verticalStatus;
    }
}
