/*
 * Lists FaceDistinguishBean users as rows from face_sm_dialog, each showing a name, sex, email and
 * avatar, plus two actions. getView builds each row once per position and loads the avatar through
 * the shared image loader from a fixed base address joined with bean.face. Each row's listeners
 * carry that user's id. The send action opens a private RongIM chat. The add-friend action posts
 * the current user's id and the target id as JSON, and CallBackListener reports the server's
 * message as a success or error toast.
 */
package com.talrono.swm.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.bean.FaceDistinguishBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.List;

public class FaceAdapter extends BaseAdapter {
	private List<FaceDistinguishBean> list;
	private LayoutInflater inflater;
	private Activity context;
	// Row views cached by position; convertView is not recycled.
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public FaceAdapter(List<FaceDistinguishBean> list, Activity context) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		FaceDistinguishBean bean = list.get(position);
		if (lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.face_sm_dialog, null);
			ViewHolder holder = new ViewHolder(convertView);
			holder.name.setText(bean.username);
			// Only the exact string "-1" shows 男. Any other value, null included, shows 女.
			if(bean.sex!=null&&bean.sex.equals("-1")){
				holder.sex.setText("男");
			}else{
				holder.sex.setText("女");
			}
			// A null email is shown as empty text.
			holder.email.setText(bean.email==null?"":bean.email);
			SWMApplication.imageLoader.displayImage("http://www.app.example/new/"+bean.face,
					holder.face);
			// Each listener captures user_id (and username) when the row is built, so a click
			// always acts on the user this row was built for.
			holder.addfriend.setOnClickListener(new addfriendListener(bean.user_id));
			holder.send_im.setOnClickListener(new SendIMListener(bean.user_id,bean.username));
			lmap.put(position, convertView);
			convertView.setTag(holder);
		} else {
			convertView = lmap.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Opens a private chat with the captured user id, using the user name as the chat title
	 * argument.
	 */
	private class SendIMListener implements View.OnClickListener {

		private String userid;
		private String username;
		public SendIMListener(String userid,String username) {
			this.userid = userid;
			this.username = username;
		}
		
		@Override
		public void onClick(View v) {
			RongIM.getInstance().startPrivateChat(context, userid,username);
		}
	}
	/**
	 * Progress dialog for the latest add-friend request, shared with CallBackListener, which
	 * dismisses it.
	 */
	private Dialog dialog;
	private class addfriendListener implements View.OnClickListener {
		private String userid;
		public addfriendListener(String userid) {
			this.userid = userid;
		}
		
		@Override
		public void onClick(View v) {
			// The dialog is created before the request is queued, so both callbacks have a dialog
			// to dismiss.
			dialog = LoadDialog.createProgressDialog(context, "请求发送中...");
			TNTHttpRequest InitPost = new TNTHttpRequest("https://www.app.example/new/wap.php?ctl=user&act=addfriend",
					new CallBackListener(), context, UtilTool.postDate(getData(userid)), 0, null);
			ThreadPoolUtils.execute(InitPost);
		}
	}
	
	/**
	 * Reads the sender id from SWMApplication.swmapp.userbean, so it needs a signed-in user. In
	 * the code shown, only the add-friend click calls it.
	 */
	private String getData(String id) {
		AddFriendPost bean = new AddFriendPost();
		bean.from_user_id = SWMApplication.swmapp.userbean.user_id;
		bean.to_user_id = id;
		return JsonHelper.toJson(bean);
	}
	
	class AddFriendPost{
		@Expose
		public String from_user_id;
		@Expose
		public String to_user_id;
	}
	
	private class CallBackListener extends TNTResult {
		
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			DefaultBean bean = JsonHelper.parseObject(result,
					DefaultBean.class);
			if (bean != null) {
				if (bean.result.equals(Constant.Result_OK)) {
					ToastStandard.toast(context, bean.message,ToastStandard.Success);
				}else{
					ToastStandard.toast(context, bean.message,ToastStandard.Error,3000);
				}
			}
		}
		
		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(context, R.string.result_error, ToastStandard.Error, 3000);
		}
	}
	
	public static class ViewHolder {
		@InjectView(R.id.face)
		ImageView face;
		@InjectView(R.id.sex)
		TextView sex;
		@InjectView(R.id.email)
		TextView email;
		@InjectView(R.id.send_im)
		TextView send_im;
		@InjectView(R.id.addfriend)
		TextView addfriend;
		@InjectView(R.id.name)
		TextView name;
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
