/*
 * Feeds banner entries to a gallery, and each cell shows a full-width image and an optional title
 * bar. Every lookup reduces the position modulo the list size, so positions past the end wrap back
 * to the start. Image cells are sized to the screen width at a 15:8 ratio. Each banner's picUrl
 * field is parsed as JSON holding BannerSources, and the first banner value becomes the image
 * address. A Handler created with the adapter refreshes it when it receives message 0.
 */
package com.ixrivio.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.phone.ScreenUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.common.ServerUrls;
import com.iflytek.vbox.embedded.network.http.entity.response.BannerItem;
import com.iflytek.vbox.embedded.network.http.entity.response.BannerSources;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * Gallery适配器
 *
 */
public class GalleryAdapter extends BaseAdapter {

	private Context context;
	public List<BannerItem> items;
	private int screenWidth;
	private int imageHeight;
	private GalleryViewHolder holder = null;
	/**
	 * A self-reference that lets the anonymous handler call notifyDataSetChanged on this adapter.
	 */
	private GalleryAdapter adapter;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:
						adapter.notifyDataSetChanged();
						break;
					default:
						break;
				}

				super.handleMessage(msg);
			} catch (Exception e) {
				
			}
		}
	};
	
	public GalleryAdapter(Context context, List<BannerItem> items) {
		this.items = items;
		this.context = context;
		this.adapter = this;
		
		screenWidth = ScreenUtils.getScreenWidth();
		// The height is 8/15 of the width, in integer arithmetic; a 1080-pixel screen gives 1080 *
		// 8 / 15 = 576.
		imageHeight = screenWidth * 8 / 15;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position % items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			holder = new GalleryViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item,
					null);

			holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.gallery_image_drawee);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.gallery_title_text);
			holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.gallery_title_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
		}
		
		ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
		// The layout params object is changed in place, so the new size takes effect when the view
		// is next laid out.
		lp.width = screenWidth;
		lp.height = imageHeight;
		String url=items.get(position % items.size()).picUrl;
		ImageLoader.display(holder.imageView, Uri.parse(resolveImageUrl(url)));
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		String title = items.get(position % items.size()).bannerName;
		if(StringUtils.isNotEmpty(title)) {
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.titleText.setText(title);
		} else {
			holder.titleLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private String resolveImageUrl(String url) {
		if (StringUtils.isNotEmpty(url)) {
			// Only the first parsed element is used. An address that already contains "http" is
			// kept as is; any other address is joined to the image base URL. An empty input, an
			// empty array or a missing banner all yield an empty string.
			BannerSources[] list = JsonUtils.fromJson(url, BannerSources[].class);
			if(list != null && list.length > 0 && list[0].banner != null) {
				if(list[0].banner.contains("http")) {
					url = list[0].banner;
				} else {
					url = ServerUrls.getImgBaseUrl() + list[0].banner;
				}
			} else {
				url = "";
			}
		} else {
			url = "";
		}
		
		return url;
	}

	class GalleryViewHolder {
		SimpleDraweeView imageView;
		TextView titleText;
		RelativeLayout titleLayout;
	}
}
