/*
 * Shows one row per channel column, bound to the column name. A click on a row is passed back to
 * the owning ChanelActivity through moreNotifyDataChanged with that row's position. The list is
 * the caller's own object and is not copied, so getCount follows whatever the activity adds or
 * removes once the view is notified.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ChanelActivity;
import com.evvarix.jldd.beans.NewNewsListBeans;

import java.util.List;

public class ColumnAdapter extends BaseAdapter {
    private ChanelActivity chanelActivity;
    private LayoutInflater inflater;
    private Activity activity;
    private List<NewNewsListBeans> columnData;

    public ColumnAdapter(ChanelActivity activity, List<NewNewsListBeans> moreColumnData) {
        this.activity = activity;
        this.chanelActivity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.columnData = moreColumnData;

    }

    @Override
    public int getCount() {
        return columnData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            // Inflated without a parent, so the row root gets no layout params from the list.
            view = inflater.inflate(R.layout.column_item, null);
        } else {
            view = convertView;
        }
        // Views are looked up again on every bind instead of being cached as the row's tag.
        ViewHolder holder = new ViewHolder();
        holder.columnNameLayout = (RelativeLayout) view.findViewById(R.id.columnNameLayout);
        holder.columnName = (TextView) view.findViewById(R.id.columnName);
        holder.columnName.setText(columnData.get(position).getColumn_name());
        // Set again on every bind, so a recycled row reports its current position.
        holder.columnNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chanelActivity.moreNotifyDataChanged(position);

            }
        });

        return view;
    }

    public class ViewHolder {
        public TextView columnName;
        public ImageView image_add_column;
        public RelativeLayout columnNameLayout;

    }

}
