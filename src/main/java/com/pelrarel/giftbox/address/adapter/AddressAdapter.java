/*
 * Backs a list of addresses, shown through a BaseAdapter whose data list is created empty in the
 * constructor. getView inflates a full row with name, phone and address for a real entry, or an
 * empty-slot row for an entry whose id is -1. The row's child views are cached in a ViewHolder
 * stored as the view's tag, so a recycled row skips findViewById.
 */
package com.pelrarel.giftbox.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private Context context;
    private List<AddressBean> addresses;
    private LayoutInflater inflater;

    public AddressAdapter(Context context) {
        this.context = context;
        this.addresses = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, not the address id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // An id of -1 marks a placeholder slot, and the row layout is chosen only when a new
            // view is inflated.
            if (addresses.get(position).getId() != -1) {
                convertView = this.inflater.inflate(R.layout.item_address_normal, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
                holder.addressView = (TextView) convertView.findViewById(R.id.address);
            } else {
                convertView = this.inflater.inflate(R.layout.item_address_empty, parent, false);
            }
            // Both layouts provide the select and edit views; the name, phone and address fields
            // stay null for an empty-slot row.
            holder.selectButton =  (RadioButton) convertView.findViewById(R.id.select);
            holder.editButton =  (ImageView) convertView.findViewById(R.id.edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AddressBean address = addresses.get(position);
        if (address.getId() != -1) {
            holder.nameView.setText(address.getFull_name());
            holder.phoneView.setText(address.getPhone_number());
            // Joined as line1,line2.city.province plus country with no separator; for example "12
            // Oak St", "Apt 3", "Springfield", "IL", "US" gives "12 Oak St,Apt
            // 3.Springfield.ILUS".
            holder.addressView.setText(address.getAddress_line_1() + "," + address.getAddress_line_2()
                            + "." + address.getCity() + "." + address.getProvince() + address.getCountry());

            // A new listener is bound on every getView call and carries this row's position.
            holder.editButton.setOnClickListener(new EditButtonClickListener(this, position));
        } else {
            holder.editButton.setOnClickListener(new EmptyEditClickListener(this));
        }

        holder.selectButton.setOnClickListener(new SelectClickListener(this));

        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        RadioButton selectButton;
        ImageView editButton;
    }

    OnEditClickListener editListener;

    /**
     * Callback type that reports an edit click by list position.
     */
    public interface OnEditClickListener {
        void onEditClick(int position);
    }

}
