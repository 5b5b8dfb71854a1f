/*
 * Fills a list of friends, one row per MyFriendBean, and wires each row's actions to the hosting
 * MyFriendActivity. getView builds a row the first time a position is asked for, caches it in lmap
 * and returns that cached row afterwards, without using the view the list offers for reuse. Text
 * and click listeners are set only while a row is built, but the avatar is requested through fbpic
 * on every call. A row's listeners start a phone call, an SMS screen, a RongIM private chat, or
 * UserDialogActivity for that friend.
 */
package com.talrono.swm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talrono.swm.R;
import com.talrono.swm.activity.MyFriendActivity;
import com.talrono.swm.activity.UserDialogActivity;
import com.talrono.swm.bean.MyFriendBean;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.tool.afinal.FinalBitmap;
import com.talrono.technology.util.tool.afinal.bitmap.core.BitmapDisplayConfig;
import com.talrono.technology.util.tool.afinal.bitmap.display.Displayer;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.List;

public class MyFriendAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<MyFriendBean> list;
	private MyFriendActivity context;
    private FinalBitmap fbpic;
	private Bitmap bitmappic;
    /**
     * Maps a position to its built row; entries are only ever added, so a position keeps the text
     * and listeners of the bean it showed when first built.
     */
    public HashMap<Integer, View> lmap = new HashMap<Integer, View>(); // 创建一个HashMap
	public MyFriendAdapter(List<MyFriendBean> list, MyFriendActivity context) {
		this.list = list;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fbpic =FinalBitmap.create(context,UtilTool.getImageCacheDir(context));
	    // Decoded once here and passed as the loading image for every avatar.
	    this. bitmappic = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_logo);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        MyFriendBean bean = list.get(position);
        if (lmap.get(position) == null) {
        	convertView = inflater.inflate(R.layout.my_friend_item, null);
            holder = new ViewHolder(convertView);
            holder.userid.setText(bean.user_id);
            // The shown name falls back in order: friend_bak if non-empty, else real_name if
            // non-empty, else username.
            if(bean.friend_bak!=null&&!bean.friend_bak.equals(""))
            {
            	
            	holder.user_name.setText(bean.friend_bak);
            }
            else if(bean.real_name!=null&&!bean.real_name.equals(""))
            {
            	
            	holder.user_name.setText(bean.real_name);
            }
            else
            {
            	holder.user_name.setText(bean.username);
            	
            }
           
            holder.user_phone.setText(bean.mobile);
        			// Each listener captures this bean's values now, so it stays tied to the bean
        			// the row was built from.
        			holder.user_phone.setOnClickListener(new CallListener(bean.mobile));
        			holder.sendbutton.setOnClickListener(new SendMSG(bean.mobile));

        			
        		
        			holder.send_im.setOnClickListener(new SendIM(bean));
        			holder.list_lay.setOnClickListener(new LookListener(bean.user_id));
        			
            lmap.put(position, convertView);
            // The holder is kept as the row's tag so the cached branch below can get it back
            // without injecting again.
            convertView.setTag(holder);
        } else {
        	convertView = lmap.get(position);
        	holder = (ViewHolder) convertView.getTag();
        }
        
    
        // Sets the displayer on the shared fbpic each call, before display: a failed load shows
        // mrtoux and a finished one shows the loaded bitmap.
        fbpic.configDisplayer(new Displayer() {
			
			@Override
			public void loadFailDisplay(View view, Bitmap bitmap) {
				((ImageView) view)
				.setImageResource(R.drawable.mrtoux);
				
			}
			
			@Override
			public void loadCompletedisplay(View view, Bitmap bitmap,
					BitmapDisplayConfig config) {
				((ImageView) view)
				.setImageBitmap(bitmap);
			}
		});
        // The avatar URL is the server prefix followed by appavatar; bitmappic stands in while the
        // image loads.
        fbpic.display(holder.userpic, "http://www.app-server.example/new/"+bean.appavatar,bitmappic); 
     
		return convertView;
	}
	public static class ViewHolder {
		@InjectView(R.id.send_im)
		TextView send_im;
		@InjectView(R.id.user_phone)
		TextView user_phone;
		@InjectView(R.id.userid)
		TextView userid;
		@InjectView(R.id.user_name)
		TextView user_name;
		@InjectView(R.id.sendbutton)
		TextView sendbutton;
		@InjectView(R.id.list_lay)
		LinearLayout list_lay;
		@InjectView(R.id.userpic)
		ImageView userpic;
		/**
		 * Must be given a view that holds all seven ids, since each lookup is required.
		 */
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
	  private class CallListener implements View.OnClickListener {
			private String s_mobil;

			public CallListener(String number) {
				this.s_mobil = number;

			}

			public void onClick(View view) {

				// ACTION_CALL places the call at once instead of opening the dialer; Android
				// requires the CALL_PHONE permission for it.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s_mobil));
				context.startActivity(intent);
			}
		}
	  private class SendIM implements View.OnClickListener {
			private MyFriendBean bean;

			public SendIM(MyFriendBean bean) {
				this.bean = bean;

			}

			public void onClick(View view) {
				// Opens a RongIM private chat with the friend's user_id as target and username as
				// title.
				RongIM.getInstance().startPrivateChat(context, bean.user_id, bean.username);
			}
		}
	   private class LookListener implements View.OnClickListener {
			private String userid;

			public LookListener(String userid) {
				this.userid = userid;

			}

			public void onClick(View view) {
				// The chosen id is kept on the activity as well as sent as the userid extra.
				context.selectUserId=userid;
				Intent intent = new Intent(context,UserDialogActivity.class);
				intent.putExtra("userid", userid);
				context.startActivity(intent);
			}
		}
	   /**
	    * 发送短信
	    */
		private class SendMSG implements View.OnClickListener {
			private String userphone;

			public SendMSG(String userphone) {
				this.userphone = userphone;

			}

			public void onClick(View view) {
				Uri smsToUri = Uri.parse("smsto:" + userphone);
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				// An empty sms_body opens the SMS screen with no prefilled text; the AminActivity
				// call runs only after that screen is started.
				intent.putExtra("sms_body", "");
				context.startActivity(intent);
				AminActivity aminActivity = new AminActivity(context);
				aminActivity.EnderActivity();
			}

		}
}
