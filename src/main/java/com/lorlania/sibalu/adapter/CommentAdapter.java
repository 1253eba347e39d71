/*
 * Binds a list of SubCommon comments to rows of a comment list. Each row view is reused through a
 * ViewHolder kept in the view's tag. Each bind fills in the author name, the comment text, a
 * shortened timestamp and an avatar, which the shared ImageLoader loads with the options_cover
 * settings. Level-2 entries also show the reply marker and the name being replied to. The list is
 * held by reference, so the caller's later changes to it appear once the adapter is told to
 * refresh.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.SubCommon;
import com.lorlania.sibalu.utils.CommentEditText;
import com.lorlania.sibalu.utils.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private LayoutInflater miInflater;
	private List<SubCommon> commonList;
	private CommentEditText reply_content;
    /**
     * Shared by every instance. The default logo shows while loading and on failure. The second
     * showImageForEmptyUri call overrides the first, so an empty URI shows person_face_none.
     * Images are cached both in memory and on disk.
     */
    public static final DisplayImageOptions options_cover =
            new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.public_user_logo_default) // resource or drawable
            .considerExifParams(true)
            .showImageForEmptyUri(R.drawable.public_user_logo_default) // resource or drawable
            .showImageOnFail(R.drawable.public_user_logo_default) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageForEmptyUri(R.drawable.person_face_none)
            .build();

	public CommentAdapter(List<SubCommon> list, Context context,CommentEditText text) {
		this.commonList = list;
		this.miInflater = LayoutInflater.from(context);	
		this.reply_content = text;
	}
	
	@Override
	public int getCount() {
		return commonList.size();
	}
	public Object getItem(int position) {
		return commonList.get(position);
	}
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		if (convertView == null){
			mHolder = new ViewHolder();
			convertView = miInflater.inflate(R.layout.listview_item_comment, null);
			mHolder.user_pic = (RoundImageView) convertView.findViewById(R.id.faceviewComment);
			mHolder.user_name = (TextView) convertView.findViewById(R.id.username);
			mHolder.huifu = (TextView) convertView.findViewById(R.id.huifu);
			mHolder.back_name = (TextView) convertView.findViewById(R.id.backname);
			mHolder.common_content = (TextView) convertView.findViewById(R.id.contentComment);
			mHolder.time = (TextView) convertView.findViewById(R.id.time_comment);
			
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the name. The level-2 branch makes the reply marker and target name
		// visible. The other branch hides them again, so a recycled row that once showed a reply
		// does not keep them.
		if (commonList.get(position).getLevel() == 2) {
			mHolder.huifu.setVisibility(View.VISIBLE);
			mHolder.back_name.setVisibility(View.VISIBLE);
			mHolder.user_name.setText(commonList.get(position).getName());
			mHolder.back_name.setText(commonList.get(position).getBackName());
		}else {
			mHolder.user_name.setText(commonList.get(position).getName());
			mHolder.huifu.setVisibility(View.GONE);
			mHolder.back_name.setVisibility(View.GONE);
		}
		mHolder.common_content.setText(commonList.get(position).getContent());
		// Keeps characters 0–9 and 11–15 of the add time and puts a space in place of index 10. A
		// timestamp with a separator between date and clock therefore prints as the date plus
		// hours and minutes, without seconds. The string must be at least 16 characters long or
		// substring throws.
		mHolder.time.setText(commonList.get(position).getAddtime().substring(0, 10)+" "+commonList.get(position).getAddtime().substring(11, 16));
		ImageLoader.getInstance().displayImage(commonList.get(position).getUserHeadPic(),mHolder.user_pic,options_cover);
		return convertView;
	}
	class ViewHolder{
		private ImageView user_pic;
		private TextView user_name,reply;
		private TextView huifu,back_name;
		private TextView time;
		private TextView common_content;
	}
}
