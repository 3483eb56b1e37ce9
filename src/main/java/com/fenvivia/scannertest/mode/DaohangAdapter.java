/*
 * Supplies grid cells from a list of DaoHang items, each cell showing the item's icon, loaded
 * through ImageLoader, and its name. The list passed to the constructor is kept as the adapter's
 * own backing list. updateData therefore empties and refills that same list before telling the
 * view to redraw. getView reuses recycled cells through a ViewHolder stored in each cell's tag.
 */
package com.fenvivia.scannertest.mode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvivia.scannertest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs a grid view of DaoHang items, each showing an icon loaded by ImageLoader and a name.
 */
public class DaohangAdapter extends BaseAdapter {

    private List<DaoHang> list = new ArrayList<DaoHang>();

    /**
     * The caller's list is stored without copying, so later updateData calls change the caller's
     * list too.
     */
    public DaohangAdapter(List<DaoHang> list) {
        this.list = list;
    }

    /**
     * update the list data
     * 
     * @param list
     */
    public void updateData(List<DaoHang> list) {
        // Copied before clearing, so the list returned by getData may be passed back.
        List<DaoHang> data = new ArrayList<DaoHang>(list);
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    public List<DaoHang> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names a slot rather than a particular item once the
        // data changes.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        // A null contentView means there is no recycled cell to reuse. A cell is then inflated,
        // and its two child views are looked up once and kept in the tag. Recycled cells take the
        // holder back from their tag instead.
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_daohang, null);
            holder.imgView = (ImageView) contentView
                    .findViewById(R.id.adapter_daohang_img);
            holder.textView = (TextView) contentView
                    .findViewById(R.id.adapter_daohang_txt);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        DaoHang dh = list.get(position);
        ImageLoader.getInstance().displayImage(dh.getIcon(), holder.imgView);
        holder.textView.setText(dh.getName());
        return contentView;
    }

    private class ViewHolder {
        private ImageView imgView;
        private TextView textView;
    }

}
