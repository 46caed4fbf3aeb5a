/*
 * Binds a list of NewsItem objects to rows of four layouts: ad, small picture, video and three
 * pictures. getItemViewType folds each item's type into 1 to 4. getView uses that number both to
 * build a fresh row and to read back the holder stored in a recycled row's tag, so the two must
 * agree. Pictures are loaded by URL through FinalBitmap. The list is held by reference, so the
 * owner changes it in place and then calls notifyDataSetChanged.
 */
package com.beldalin.gps.newdriverbang;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class NewsAdapter extends BaseAdapter {
	private List<NewsItem> items;
	private Context context;
	/**
	 * Loads pictures by URL into an ImageView; it is created once per adapter from the given
	 * context.
	 */
	FinalBitmap imageLoader;
	private LayoutInflater inflater;
	/**
	 * News type of the owning list: 3 makes video rows show source, view count and reply count,
	 * and any other value hides them.
	 */
	private int viewType;

	public NewsAdapter(Context context, List<NewsItem> items,int viewType) {
		this.items = items;
		this.context = context;
		this.viewType=viewType;
		imageLoader = FinalBitmap.create(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// Reads the shared list live, so items the owner adds or clears appear after
		// notifyDataSetChanged.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public int getViewTypeCount() {
		// The types returned by getItemViewType are 1 to 4, which fall inside this count.
		return 6;
	}
	@Override
	public int getItemViewType(int position) {
		int type = items.get(position).getType();
		Log.e("TYPE:", "" + type);
		// A type without a row of its own is shown as a small-picture row.
		if (type < 1 || type > 4) {
			type = 2;
		}
		return type;
	}

	@Override
	public long getItemId(int position) {
		// The row position also serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdHolder adHolder = null;
		SmallPicHolder smallHolder = null;
		VideoHolder videoHolder = null;
		PicsHolder picsHolder = null;
		NewsItem item = items.get(position);
		int type = getItemViewType(position);
		// Flags and counts are read up front; a top or essence value of exactly 1 shows the
		// matching label, and any other value hides it.
		int top = items.get(position).getTop();
		int essence = items.get(position).getEssence();
		int viewNum = items.get(position).getViewNum();
		int replyNum = items.get(position).getReplyNum();
		String pic= items.get(position).getPic();
		View view = null;
		// Each fresh row is built, filled and returned inside its case; getItemViewType keeps the
		// type within 1 to 4.
		if (convertView == null) {
			switch (type) {
				case 1:
					adHolder = new AdHolder();
					view = inflater.inflate(R.layout.newbang_ad_item, null);
					adHolder.picView = (ImageView) view.findViewById(R.id.image_adpic);
					adHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
					adHolder.titleView.setText(item.getTitle());
					imageLoader.display(adHolder.picView, pic, true);
					// The holder is stored as the tag so that a recycled row of this type can be
					// refilled without calling findViewById again.
					view.setTag(adHolder);
					return view;
				case 2:
					smallHolder=new SmallPicHolder();
					view=inflater.inflate(R.layout.newbang_smallpic_item, null);
					smallHolder.titleView=(TextView)view.findViewById(R.id.tv_title);
					smallHolder.sourceView=(TextView)view.findViewById(R.id.tv_source);
					smallHolder.topView=(TextView)view.findViewById(R.id.tv_istop);
					smallHolder.essView=(TextView)view.findViewById(R.id.tv_isess);
					smallHolder.picView=(ImageView)view.findViewById(R.id.image_smallpic);
					smallHolder.titleView.setText(item.getTitle());
					smallHolder.sourceView.setText(item.getSource());
					imageLoader.display(smallHolder.picView, pic, true);
					if(top==1){
						smallHolder.topView.setVisibility(View.VISIBLE);
					}else {
						smallHolder.topView.setVisibility(View.GONE);
					}
					if(essence==1) {
						smallHolder.essView.setVisibility(View.VISIBLE);
					}else{
						smallHolder.essView.setVisibility(View.GONE);
					}

					view.setTag(smallHolder);
					return view;
				case 3:
					videoHolder=new VideoHolder();
					view=inflater.inflate(R.layout.newbang_vedio_item,null);
					videoHolder.titleView=(TextView)view.findViewById(R.id.tv_title);
					videoHolder.picView=(ImageView)view.findViewById(R.id.image_vediopic);
					videoHolder.sourceView=(TextView)view.findViewById(R.id.tv_resource);
					videoHolder.replyView=(TextView)view.findViewById(R.id.tv_reply);
					videoHolder.viewNumView=(TextView)view.findViewById(R.id.tv_viewnum);
					videoHolder.extraLayout=(LinearLayout)view.findViewById(R.id.vedio_extra_lay);
					videoHolder.titleView.setText(item.getTitle());
					imageLoader.display(videoHolder.picView, pic, true);
					// Extras are shown only when the whole list is of news type 3, whatever the
					// item's own type.
					if(viewType==3){//视频
						videoHolder.extraLayout.setVisibility(View.VISIBLE);
						videoHolder.sourceView.setText(item.getSource());
						videoHolder.viewNumView.setText(""+viewNum);
						videoHolder.replyView.setText(""+replyNum);
					}else{
						videoHolder.extraLayout.setVisibility(View.GONE);
					}
					view.setTag(videoHolder);

					return view;
				case 4:
					picsHolder=new PicsHolder();
					view=inflater.inflate(R.layout.newbang_lotspic_item,null);
					picsHolder.titleView=(TextView)view.findViewById(R.id.tv_title);
					picsHolder.pic1View=(ImageView)view.findViewById(R.id.image_lotspic1);
					picsHolder.pic2View=(ImageView)view.findViewById(R.id.image_lotspic2);
					picsHolder.pic3View=(ImageView)view.findViewById(R.id.image_lotspic3);
					picsHolder.titleView.setText(item.getTitle());
					// pic holds up to three ";"-separated URLs for the three slots. Extra URLs are
					// ignored, and a null pic leaves all three slots empty.
					String[] list=pic==null?new String[0]:pic.split(";");
					// Example: "a;b" fills slots 1 and 2 and leaves slot 3 blank, while "a;b;c;d"
					// ignores d.
					for(int i=0;i<list.length;i++){
						if(i==0){
							imageLoader.display(picsHolder.pic1View, list[i], true);
						}
						if(i==1){
							imageLoader.display(picsHolder.pic2View, list[i], true);
						}
						if(i==2){
							imageLoader.display(picsHolder.pic3View, list[i], true);
						}
					}
					view.setTag(picsHolder);
					return view;

			}

		} else {
			Log.d("baseAdapter", "Adapter_:" + (convertView == null));
			// The list recycles views by getItemViewType, so a recycled view has this position's
			// type and its tag is cast to the matching holder.
			switch (type) {
				case 1:
					adHolder = (AdHolder) convertView.getTag();
					adHolder.titleView.setText(item.getTitle());
					imageLoader.display(adHolder.picView, pic, true);
					break;
				case 2:
					smallHolder=(SmallPicHolder)convertView.getTag();
					smallHolder.titleView.setText(item.getTitle());
					smallHolder.sourceView.setText(item.getSource());
					imageLoader.display(smallHolder.picView, pic, true);
					if(top==1){
						smallHolder.topView.setVisibility(View.VISIBLE);
					}else {
						smallHolder.topView.setVisibility(View.GONE);
					}
					if(essence==1) {
						smallHolder.essView.setVisibility(View.VISIBLE);
					}else{
						smallHolder.essView.setVisibility(View.GONE);
					}

					break;
				case 3:
					videoHolder=(VideoHolder)convertView.getTag();
					videoHolder.titleView.setText(item.getTitle());
					imageLoader.display(videoHolder.picView, pic, true);
					if(viewType==3){//视频
						videoHolder.extraLayout.setVisibility(View.VISIBLE);
						videoHolder.sourceView.setText(item.getSource());
						videoHolder.viewNumView.setText(""+viewNum);
						videoHolder.replyView.setText(""+replyNum);
					}else{
						videoHolder.extraLayout.setVisibility(View.GONE);
					}
					break;
				case 4:
					picsHolder=(PicsHolder)convertView.getTag();
					picsHolder.titleView.setText(item.getTitle());
					// Slots are cleared first so that a reused row does not keep the old pictures
					// when the new item has fewer URLs.
					picsHolder.pic1View.setImageDrawable(null);
					picsHolder.pic2View.setImageDrawable(null);
					picsHolder.pic3View.setImageDrawable(null);
					String[] list=pic==null?new String[0]:pic.split(";");
					for(int i=0;i<list.length;i++){
						if(i==0){
							imageLoader.display(picsHolder.pic1View, list[i], true);
						}
						if(i==1){
							imageLoader.display(picsHolder.pic2View, list[i], true);
						}
						if(i==2){
							imageLoader.display(picsHolder.pic3View, list[i], true);
						}
					}
					break;
			}
		}
		// The recycled row, refilled in place, is returned.
		view=convertView;
		return view;
	}

	/**
	 * Each holder caches the child views of one row layout and lives in that row's tag.
	 */
	class AdHolder {
		private TextView titleView;
		private ImageView picView;
	}

	class SmallPicHolder {
		private TextView titleView;
		private ImageView picView;
		private TextView sourceView;
		private TextView topView;
		private TextView essView;

	}

	class VideoHolder {
		private TextView titleView;
		private ImageView picView;
		private TextView sourceView;
		private TextView replyView;
		private TextView viewNumView;
		private LinearLayout extraLayout;
	}

	class PicsHolder {
		private TextView titleView;
		private ImageView pic1View;
		private ImageView pic2View;
		private ImageView pic3View;

	}
}
