/*
 * Feeds a ListView with AMap POI search results, two text lines per item: the POI title, and an
 * address line built from the province, city, area name and snippet. Row views are reused through
 * a ViewHolder kept in each view's tag.
 */
package com.bratanor.weike.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.bratanor.weike.R;

import java.util.List;

/**
 * poi 搜索适配器
 */
public class PoiSearchAdapter extends BaseAdapter {
	private Context ctx;
	private List<PoiItem> list;
	
	public PoiSearchAdapter(Context ctx, List<PoiItem> list) {
		this.ctx = ctx;
		this.list = list;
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
        // Ids are plain positions, so they follow the list order, not the POI.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	// A row is inflated only when there is none to reuse; its TextViews are stored in the tag
    	// so recycled rows skip findViewById.
    	if(convertView == null){
    		holder = new ViewHolder();
    		convertView = View.inflate(ctx, R.layout.layout_poisearch_item, null);
    		holder.poititle = convertView.findViewById(R.id.poititle);
    		holder.poititle2 = convertView.findViewById(R.id.poititle2);
    		convertView.setTag(holder);
    	}else{
    		holder = (ViewHolder) convertView.getTag() ;
    	}
    	
    	PoiItem poiItem = list.get(position);
        holder.poititle.setText(poiItem.getTitle());
        // The four parts are joined with no separator between them, so they read as one run-on
        // string.
        holder.poititle2.setText(poiItem.getProvinceName()+poiItem.getCityName()+poiItem.getAdName()+poiItem.getSnippet());
        
        return convertView;
    }
    
    private class ViewHolder{
    	TextView poititle;
    	TextView poititle2;
    }
}
