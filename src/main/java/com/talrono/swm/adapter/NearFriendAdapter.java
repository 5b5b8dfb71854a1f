/*
 * Fills a list of nearby users from NearFriendBean items and lets the user send a friend request
 * from each row. As in MyFriendAdapter, a position's row is built, filled and given its avatar
 * load once, then cached in lmap and returned unchanged on later calls. Tapping a row's add area
 * posts an add-friend request when logged in, or else opens LoginMainActivity and finishes the
 * hosting activity. The request runs on ThreadPoolUtils, and CallBackListener closes the progress
 * dialog that add stored in the dialog field and toasts the server's message.
 */
package com.talrono.swm.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.annotations.Expose;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.talrono.swm.R;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.activity.NearFriendActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.bean.NearFriendBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;

import java.util.HashMap;
import java.util.List;

public class NearFriendAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<NearFriendBean> list;
	private NearFriendActivity context;
    public HashMap<Integer, View> lmap = new HashMap<Integer, View>(); // 创建一个HashMap
	/**
	 * Holds the progress dialog of the latest add call until its callback dismisses it.
	 */
	private Dialog dialog;
	public NearFriendAdapter(List<NearFriendBean> list, NearFriendActivity context) {
		this.list = list;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        NearFriendBean bean = list.get(position);
        if (lmap.get(position) == null) {
        	convertView = inflater.inflate(R.layout.near_friend_list_item, null);
            holder = new ViewHolder(convertView);
            ImageViewAware imageAware=new ImageViewAware(holder.userpic);
    		// The avatar is requested only while the row is built, through the shared imageLoader
    		// with Constant.head_options.
    		SWMApplication.imageLoader.displayImage("http://www.app-server.example/new/"+bean.avatar, imageAware, Constant.head_options);	
            holder.userid.setText(bean.userid);
            holder.username.setText(bean.username);
            // km is shown as received with no unit conversion, e.g. 350 gives 距离：350米.
            holder.km.setText("距离："+bean.km+"米");
            holder.addhaoyou.setOnClickListener(new AddUser(bean.userid));        
        			
            lmap.put(position, convertView);
            convertView.setTag(holder);
        } else {
        	convertView = lmap.get(position);
        	holder = (ViewHolder) convertView.getTag();
        }
        
       
        return convertView;
	}
	public static class ViewHolder {
		@InjectView(R.id.userid)
		TextView userid;
		@InjectView(R.id.username)
		TextView username;
		@InjectView(R.id.km)
		TextView km;
		@InjectView(R.id.addhaoyou)
		LinearLayout addhaoyou;
		@InjectView(R.id.userpic)
		ImageView userpic;
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
	
	 private class CallBackListener extends TNTResult {
			@Override
			public void Back(String result) {
				// The dialog is dismissed first, whatever the response holds.
				LoadDialog.dissmis(dialog);
				super.Back(result);
				DefaultBean bean = JsonHelper.parseObject(result,
						DefaultBean.class);
				// A reply that does not parse gives no toast; otherwise a result equal to
				// Constant.Result_OK picks a success toast and anything else an error toast, both
				// carrying the server's message.
				if (bean != null) {
					if (bean.result.equals(Constant.Result_OK)) {
						ToastStandard.toast(context, bean.message,
                                ToastStandard.Success, 3000);
					} else {
						ToastStandard.toast(context, bean.message,
            					ToastStandard.Error, 3000);	
					}
				}
			}

			@Override
			public void ErrorData(String result) {
				// On a failed request the fixed result_error string is toasted instead of a server
				// message.
				LoadDialog.dissmis(dialog);
				super.ErrorData(result);
				ToastStandard.toast(context, R.string.result_error,
        				ToastStandard.Error, 3000);
			}
		}
	 
	 private void add(String userid) {
			// The dialog is created before the request is queued so the callback has one to
			// dismiss.
			dialog = LoadDialog.createProgressDialog(context, "添加好友请求中...");

			TNTHttpRequest InitPost = new TNTHttpRequest("https://www.app-server.example/new/wap.php?ctl=user&act=addfriend",
					new CallBackListener(), context, UtilTool.postDate(getData(userid)),0,null);
			ThreadPoolUtils.execute(InitPost);

		}
	 /**
	  * Builds the JSON body with the logged-in user's user_id as from_user_id and the row's userid
	  * as to_user_id.
	  */
	 private String getData(String userid) {

			AddFriendPost bean = new AddFriendPost();
			bean.from_user_id=SWMApplication.swmapp.userbean.user_id;
			bean.to_user_id=userid;
			return JsonHelper.toJson(bean);
		}
	 class AddFriendPost {
			@Expose
			public String from_user_id;// 用户userid
			@Expose
			public String to_user_id;// 对方ID
						
		}
	 private class AddUser implements View.OnClickListener {
			private String yhid;
			
			public AddUser(String userid) {
				this.yhid = userid;
				
			}
		
			@Override
			public void onClick(View v) {
 // Only a logged-in user can send the request; anyone else is sent to the login screen.
 if(UtilTool.islogin())
 {
	 add(yhid);	
 }
 else
 {
	 Intent intent = new Intent(context, LoginMainActivity.class);
	 context.startActivity(intent);
	 // The hosting activity is finished after the login screen is started, and
	 // EnderOutNullActivity is then called on it.
	 context.finish();
	 new AminActivity(context).EnderOutNullActivity();
	
 }
			}

		}
}
