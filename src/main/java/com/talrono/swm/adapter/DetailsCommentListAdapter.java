/*
 * Shows comments as rows from details_comment_item and lets the signed-in user delete their own.
 * getView builds each row once, turns smileys in the content into spans, and attaches a Delete
 * listener only when the comment's user name equals the current user's. A click posts the comment
 * id and user name as JSON through ThreadPoolUtils. CallBackListener then either removes the
 * matching entries from the shared list, clears the lmap cache and notifies the list, or shows a
 * toast. The dialog and commid fields carry state from the request to its callback.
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
import com.talrono.swm.bean.CommentBean;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.SmileyParser;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;

import java.util.HashMap;
import java.util.List;

public class DetailsCommentListAdapter extends BaseAdapter {
	private List<CommentBean> list;
	private LayoutInflater inflater;
	private Activity context;
	// Row views cached by position; convertView is not recycled.
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	
	public DetailsCommentListAdapter(List<CommentBean> list, Activity context) {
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Rows stay in lmap until a successful delete clears it. After that, every row is rebuilt
		// from the shortened list.
		if (lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.details_comment_item, null);
			CommentBean cbb = list.get(position);
			ViewHolder holder = new ViewHolder(convertView);
			holder.name.setText(cbb.user_name);
			holder.time.setText(cbb.create_time);
			// init runs before getInstance for every new row, so the parser is set up with this
			// activity before it is used here.
			SmileyParser.init(context);
			SmileyParser parser = SmileyParser.getInstance();
			holder.con.setText(parser.addSmileySpans(cbb.content));
			holder.commid.setText(cbb.id);
			// If no user is signed in, or the comment belongs to another user, the delete icon is
			// hidden.
			if(SWMApplication.swmapp.userbean!=null){
				if(cbb.user_name.equals(SWMApplication.swmapp.userbean.username)){
					holder.delete.setVisibility(View.VISIBLE);
					holder.delete.setOnClickListener(new Delete(cbb.id,cbb.user_name));
				}else{
					holder.delete.setVisibility(View.GONE);
				}
			}else{
				holder.delete.setVisibility(View.GONE);
			}
			lmap.put(position, convertView);
			convertView.setTag(holder);
		}else{
			convertView = lmap.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	
	/**
	 * Progress dialog for the latest delete request, shared with CallBackListener, which dismisses
	 * it when the request answers or fails.
	 */
	private Dialog dialog;
	private class Delete implements View.OnClickListener {
		private String cid;
		private String username;
		public Delete(String cid,String username) {
			this.cid = cid;
			this.username = username;
		}
		
		@Override
		public void onClick(View v) {
			delete(cid,username);
		}
	}
	
	/**
	 * Holds the id from the most recent delete call only; CallBackListener uses it to choose which
	 * entries to remove.
	 */
	private String commid;
	/**
	 * Shows the progress dialog before the request is queued, so the dialog exists by the time
	 * either callback dismisses it.
	 */
	private void delete(String cid,String username) {
		dialog = LoadDialog.createProgressDialog(context, R.string.deleteing);
		commid = cid;
		TNTHttpRequest InitPost = new TNTHttpRequest("https://www.app.example/new/wap.php?ctl=index&act=commentdelete",
				new CallBackListener(), context, UtilTool.postDate(getData(cid,username)), 0, null);
		ThreadPoolUtils.execute(InitPost);
	}
	private String getData(String cid,String username) {
		DeleteComment bean = new DeleteComment();
		bean.username = username;
		bean.commentid = cid;
		return JsonHelper.toJson(bean);
	}
	class DeleteComment {
		@Expose
		public String username;
		@Expose
		public String commentid;
	}
	private class CallBackListener extends TNTResult {
		
		/**
		 * The dialog is dismissed first, so it closes whatever the outcome. A null parsed bean
		 * shows nothing more. For a non-OK result, bean.message+"" turns a null message into the
		 * text "null".
		 */
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			DefaultBean bean = JsonHelper.parseObject(result,DefaultBean.class);
			if(bean!=null){
				if(bean.result.equals(Constant.Result_OK)){
					// Removes every comment whose id equals commid from the list passed to the
					// constructor, which the activity keeps appending later pages to.
					for(int i=list.size()-1;i>=0;i--){
						if(list.get(i).id.equals(commid)){
							list.remove(i);
						}
					}
					// Cached rows are keyed by position. Removing an entry shifts the positions
					// after it, so the old row views would otherwise show the wrong comments.
					lmap.clear();
					notifyDataSetChanged();
				}else{
					ToastStandard.toast(context, bean.message+"", ToastStandard.Error, 3000);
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
		@InjectView(R.id.name)
		TextView name;
		@InjectView(R.id.time)
		TextView time;
		@InjectView(R.id.con)
		TextView con;
		@InjectView(R.id.commid)
		TextView commid;
		@InjectView(R.id.delete)
		ImageView delete;
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
