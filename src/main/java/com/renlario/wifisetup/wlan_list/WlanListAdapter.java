/*
 * Fills list rows with wifi networks: each row shows the network name, a signal icon chosen by the
 * model's signal strength and a lock icon for locked networks. getView reuses recycled rows and
 * caches their child views in a WlanHolder kept as the row's tag, so findViewById runs only when a
 * row is first inflated.
 */
package com.renlario.wifisetup.wlan_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlario.juicebox.util.wlan.WlanModel;
import com.renlario.wifisetup.R;

import java.util.ArrayList;
import java.util.List;

public class WlanListAdapter extends ArrayAdapter<WlanModel> {

    private int layoutResourceId;
    private Context context;
    private List<WlanModel> objects;

    public WlanListAdapter(Context context, int layoutResourceId,
                           List<WlanModel> wlanModels) {
        super(context, layoutResourceId, wlanModels);
        this.layoutResourceId = layoutResourceId;
        // getView reads rows from this copy, so later changes to the caller's list do not reach
        // them.
        this.objects = new ArrayList<>(wlanModels);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        WlanHolder holder = null;

        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // views are looked up once.
        if (row == null) {
            LayoutInflater inflater = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new WlanHolder();
            holder.securityImage = row.findViewById(R.id.is_locked_logo);
            holder.wlanName = row.findViewById(R.id.wlan_name);
            holder.wlanPowerimage = row.findViewById(R.id.wlan_signal);

            row.setTag(holder);
        } else {
            holder = (WlanHolder) row.getTag();
        }

        WlanModel wlanModel = objects.get(position);
        holder.wlanName.setText(wlanModel.getWlanName());
        holder.wlanPowerimage.setImageResource(wlanModel.getSignalStrength().getDrawebleIndicatorId());
        // Both branches set visibility because a recycled row keeps the state of the network it
        // showed before; INVISIBLE keeps the icon's space, so the layout does not shift.
        if (wlanModel.isLoked()) {
            holder.securityImage.setVisibility(View.VISIBLE);
        } else {
            holder.securityImage.setVisibility(View.INVISIBLE);
        }

        return row;
    }

    class WlanHolder {
        ImageView securityImage;
        TextView wlanName;
        ImageView wlanPowerimage;
    }

}
