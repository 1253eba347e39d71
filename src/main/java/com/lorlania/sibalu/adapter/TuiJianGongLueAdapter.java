/*
 * Shows guide entries: each row carries a title, a date-and-day line, a background image, a user
 * logo, and a bottom line that appears only on the last row. Recycled rows are reused, and child
 * views are fetched through BaseViewHolder.get with the row and a view id. The two loader objects
 * are created once in the constructor. One loads the background images; the other loads the user
 * logos.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.test.BaseViewHolder;
import com.lorlania.sibalu.test.LoadImageItemBg;
import com.lorlania.sibalu.test.LoadImageUserLogo;
import com.lorlania.sibalu.utils.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TuiJianGongLueAdapter extends BaseAdapter {

	private List<TravelDataBean> mList;
	private Context mCon;
	private LayoutInflater inflater;
	ListView mlistview;
	public LoadImageItemBg loadimgItemBg;
	public LoadImageUserLogo loadimgUserLogo;
	
	
	DisplayImageOptions options;
	DisplayImageOptions options2;

	public TuiJianGongLueAdapter(Context con, List<TravelDataBean> list,ListView listview) {
		mCon = con;
		mList = list;
		this.mlistview = listview;
		 // The inflater is obtained once here and reused by every getView call.
		 inflater = (LayoutInflater) mCon
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 // Each loader is built from this adapter's context and lives as long as the adapter.
		 loadimgItemBg = new LoadImageItemBg(mCon);
		 loadimgUserLogo = new LoadImageUserLogo(mCon);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
			View vi=convertView;
            // A new row is inflated only when no recycled view is given; otherwise the recycled
            // view is rebound.
            if(convertView==null)
                vi = inflater.inflate(R.layout.listview_item_my_collection, null);
                
                
            TextView mTextViewTitle=(TextView) BaseViewHolder.get(vi,R.id.TextViewTitle);
            TextView mTextViewDate=(TextView) BaseViewHolder.get(vi,R.id.TextViewDate);
            View mViewBottonLine=BaseViewHolder.get(vi,R.id.ViewBottonLine);
            RoundImageView mImageViewUserLogo=(RoundImageView) BaseViewHolder.get(vi,R.id.ImageViewUserLogo);
            ImageView mImageViewContentBg=(ImageView) BaseViewHolder.get(vi,R.id.ImageViewContentBg);
            
           
    			// The title is set on every bind, so a recycled row never shows another entry's
    			// title.
    			mTextViewTitle.setText(mList.get(position).getGonglue_title());
    			// The date line is set only when both date and day are non-empty; otherwise it is
    			// cleared. The date must be non-null and at least 10
    			// characters long. For "yyyy-MM-dd HH:mm", only "yyyy-MM-dd" is kept.
    			if(!"".equals(mList.get(position).getDate()) && !"".equals(mList.get(position).getDay())){
    				String gonglue_date = mList.get(position).getDate().substring(0,10);
    				mTextViewDate.setText(gonglue_date+"     "+ mList.get(position).getDay() +"天");
    			}else{
    				mTextViewDate.setText("");
    			}

    			// The background URL is the entry's path appended to a fixed host prefix, while
    			// the user logo URL is used exactly as stored.
    			loadimgItemBg.DisplayImage("http://203.0.113.10" + mList.get(position).getPath(), mImageViewContentBg);

    			loadimgUserLogo.DisplayImage(mList.get(position).getUserlogo(), mImageViewUserLogo);

    			// Only the last position shows the bottom line; for example, with 5 entries row 4
    			// shows it and rows 0 to 3 hide it. Both branches set visibility because a
    			// recycled row may carry the other state.
    			if (position == mList.size() - 1) {
    				mViewBottonLine.setVisibility(View.VISIBLE);
    			} else {
    				mViewBottonLine.setVisibility(View.GONE);
    			}

            

            return vi;
    }

}
