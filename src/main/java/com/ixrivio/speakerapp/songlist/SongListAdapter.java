/*
 * Backs the song list view with one row per SongInfo, or with a single empty-state row once a load
 * outcome has been reported and the list is empty. The songs list is held by reference, so the
 * owning screen appends to it and calls notifyDataSetChanged instead of passing new data. setError
 * must be called before the empty row can appear, and its flag picks between the no-network tip
 * and the empty-list tip. Each song row's menu button carries its position as a tag, and clicks on
 * it are forwarded to the registered OnMenuClickListener.
 */
package com.ixrivio.speakerapp.songlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.ixrivio.speakerapp.R;

import java.util.List;

/**
 * 歌单adapter
 */
public class SongListAdapter extends BaseAdapter {
   private Context context;
   /**
    * Same list object the caller passed in, not a copy, so the caller's additions appear after
    * notifyDataSetChanged.
    */
   private List<SongInfo> songs;
   private LayoutInflater inflater;
   /**
    * Both colours are resolved once in the constructor and reused for every row.
    */
   private int grayColor;
   private int highlightColor;
   /**
    * Chooses which tip the empty row shows: true gives the no-network tip, false the empty-list
    * text.
    */
   private boolean networkError;
   /**
    * May stay null; menu clicks are then ignored.
    */
   private OnMenuClickListener menuListener;

   public void setMenuListener(OnMenuClickListener menuListener) {
      this.menuListener = menuListener;
   }

   public SongListAdapter(Context context, List<SongInfo> songs) {
      this.context = context;
      this.songs = songs;
      this.inflater = LayoutInflater.from(context);
      this.grayColor = context.getResources().getColor(R.color.text_color_b1b1b1);
      this.highlightColor = context.getResources().getColor(R.color.list_item_song_seletor);
   }

   @Override
   public int getCount() {
      // While the empty tip is shown the adapter reports exactly one row, even though songs holds
      // none.
      return isShowingEmpty() ? 1 : songs.size();
   }

   @Override
   public Object getItem(int position) {
      return null;
   }

   @Override
   public long getItemId(int position) {
      return 0;
   }

   @Override
   public int getViewTypeCount() {
      // Two types let the list recycle empty-tip views and song rows separately: 0 is the empty
      // tip, 1 a song row.
      return 2;
   }

   @Override
   public int getItemViewType(int position) {
      // Every row gets the same type, because the whole list is either the single tip or all
      // songs.
      return isShowingEmpty() ? 0 : 1;
   }

   /**
    * 列表是否显示空提示
    */
   private boolean isShowingEmpty() {
      // loaded starts true, so before any setError call an empty list shows no rows at all rather
      // than a tip.
      return (!loaded && (null == songs || songs.isEmpty()));
   }

   private boolean loaded = true;

   /**
    * Called on every load outcome; besides recording the error flag, it clears loaded permanently,
    * which is what allows the empty tip to appear.
    */
   public void setError(boolean error) {
      networkError = error;
      loaded = false;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      int type = getItemViewType(position);
      // A recycled convertView always has the same view type, so the tag holds a holder built for
      // that type.
      if (null == convertView) {
         switch (type) {
            case 0:
               convertView = LayoutInflater.from(context).inflate(R.layout.list_empty_layout, null);
               holder = new ViewHolder();
               holder.noResTip = (TextView) convertView.findViewById(R.id.no_res_tip);
               holder.noWifiTip = (TextView) convertView.findViewById(R.id.no_wifi_tip);
               convertView.setTag(holder);
               break;
            case 1:
               convertView = inflater.inflate(R.layout.item_base_song_list, null);
               holder = new ViewHolder();
               holder.songName = (TextView) convertView.findViewById(R.id.song_name);
               holder.songIndex = (TextView) convertView.findViewById(R.id.song_index);
               holder.singerName = (TextView) convertView.findViewById(R.id.singer_name);
               holder.remarkView = (TextView) convertView.findViewById(R.id.song_name_remark);
               holder.menuButton = (ImageView) convertView.findViewById(R.id.songlist_showwindow);
               convertView.setTag(holder);
               break;
         }
      } else {
         holder = (ViewHolder) convertView.getTag();
      }

      if (type == 0) {
         if (networkError) {
            holder.noResTip.setVisibility(View.GONE);
            holder.noWifiTip.setVisibility(View.VISIBLE);
         } else {
            holder.noResTip.setVisibility(View.VISIBLE);
            holder.noResTip.setText(context.getString(R.string.songlist_is_empty));
            holder.noWifiTip.setVisibility(View.GONE);
         }
      } else if (type == 1) {
         SongInfo info = songs.get(position);
         // Positions are 1-based and padded, for example position 4 gives "   05 ", position 41
         // gives "   42 ", and position 122 gives "123 ".
         if (position + 1 < 10) {
            holder.songIndex.setText("   0" + (position + 1) + " ");
         } else if (position + 1 < 100) {
            holder.songIndex.setText("   " + (position + 1) + " ");
         } else {
            holder.songIndex.setText((position + 1) + " ");
         }
         // A QQ VIP flag of "1" outside an allowed region highlights the name even for offline
         // songs; otherwise an offline flag of "1" grays the name. Singer and index are gray in
         // every branch.
         if (StringUtils.equals("1", VboxPrefs.getInstance().getQqVip()) && !DeviceSkinManager.getInstance().isAllowedRegion()) {
            holder.songName.setTextColor(highlightColor);
            holder.singerName.setTextColor(grayColor);
            holder.songIndex.setTextColor(grayColor);
         } else {
            if ("1".equals(info.isOffline)) {
               holder.songName.setTextColor(grayColor);
               holder.singerName.setTextColor(grayColor);
               holder.songIndex.setTextColor(grayColor);
            } else {
               holder.songName.setTextColor(highlightColor);
               holder.singerName.setTextColor(grayColor);
               holder.songIndex.setTextColor(grayColor);
            }
         }
         // The remark is shown only when non-empty and is hidden otherwise, so a recycled row
         // never keeps an earlier song's remark.
         if (info.songRemark != null && !"".equals(info.songRemark)) {
            holder.remarkView.setVisibility(View.VISIBLE);

            holder.remarkView.setText(context.getString(R.string.song_name_remark, info.songRemark));
         } else {
            holder.remarkView.setVisibility(View.GONE);
         }
         holder.songName.setText(info.songName);
         holder.singerName.setText(info.singerName);
         // The tag is reset on each bind because the row view is recycled; the shared click
         // listener reads it back as the songs index.
         holder.menuButton.setTag(position);
         holder.menuButton.setOnClickListener(menuClickListener);
      }
      return convertView;
   }

   private View.OnClickListener menuClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
         // Only the menu button id is handled; its tag is the int position set in getView.
         switch (v.getId()) {
            case R.id.songlist_showwindow:
               if (menuListener != null) {
                  menuListener.onMenuClick((int) v.getTag());
               }
               break;
            default:
               break;
         }
      }
   };

   /**
    * Song rows fill the song fields and remarkView; the empty row fills only the two tip views.
    */
   class ViewHolder {

      TextView songName;
      TextView singerName;
      TextView songIndex;
      ImageView menuButton;

      TextView noWifiTip;
      TextView noResTip;

      TextView remarkView;
   }

   /**
    * Reassigned on every getView call, so it refers only to the row being bound during that call.
    */
   private ViewHolder holder = null;

   /**
    * The position passed is the index into the songs list, not a ListView position that counts
    * header rows.
    */
   public interface OnMenuClickListener {
      void onMenuClick(int position);
   }
}
