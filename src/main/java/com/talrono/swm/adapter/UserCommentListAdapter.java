/*
 * Shows comments as rows with author, time, smiley-rendered text, id and a delete icon, and
 * deletes a comment on the server when its icon is tapped. getView builds each position once and
 * keeps the row in lmap. A tap posts a JSON body with the comment id and user name on a pool
 * thread. The callback dismisses the progress dialog, and on a success result it rebuilds the list
 * without that id, clears the row cache and refreshes. The list passed to the constructor is
 * changed in place, so the caller's list changes too.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCommentListAdapter extends BaseAdapter {
	private List<CommentBean> list;
	private Activity context;
	private LayoutInflater inflater;
	public UserCommentListAdapter(List<CommentBean> list, Activity context) {
		super();
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CommentBean; the data is only reachable
		// through the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// inflated rows, cached by position
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is built once per position and then reused from lmap, so the framework's
		// convertView is ignored. A row keeps the data it was built with until lmap is cleared
		// after a delete.
		if (lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.user_comment_item, null);
			final CommentBean bean = list.get(position);
			ViewHolder holder = new ViewHolder(convertView);
			holder.name.setText(bean.user_name);
			holder.time.setText(bean.create_time);
			SmileyParser.init(context);
			SmileyParser parser = SmileyParser.getInstance();
			// The body is shown through the parser's span output rather than as plain text.
			holder.con.setText(parser.addSmileySpans(bean.content));
			holder.commid.setText(bean.id);
			// The listener captures this row's id and user name, so a tap deletes the comment the
			// row was built for.
			holder.delete.setOnClickListener(new Delete(bean.id,bean.user_name));
			lmap.put(position, convertView);
			convertView.setTag(holder);
		} else {
			convertView = lmap.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Click handler holding one comment's id and author; onClick passes them to delete.
	 */
	private class Delete implements View.OnClickListener{
		private String cid;
		private String username;
		public Delete(String id,String username){
			this.cid = id;
			this.username = username;
		}
		@Override
		public void onClick(View v) {
			delete(cid,username);
		}
		
	}
	/**
	 * Progress dialog shown while a delete request runs and dismissed by either callback. All rows
	 * share this one field.
	 */
	private Dialog dialog;
	// id of the comment being deleted
	private String commid;

	/**
	 * Shows the dialog, records the id in commid so the callback knows which comment to drop, and
	 * queues the POST on the thread pool. The reply arrives through CallBackListener. Only one
	 * delete is tracked at a time, because a second call replaces dialog and commid.
	 */
	private void delete(String id,String username) {
			dialog = LoadDialog.createProgressDialog(
					context, R.string.deleteing);
			commid  = id;
			TNTHttpRequest InitPost = new TNTHttpRequest("https://www.shop.example/new/wap.php?ctl=index&act=commentdelete",
					new CallBackListener(), context,
					UtilTool.postDate(getData(id,username)), 0, null);
			ThreadPoolUtils.execute(InitPost);
	}
	/**
	 * Request body that getData serialises with the comment id and user name.
	 */
	class DeleteComment{
		@Expose
		public String commentid;
		@Expose
		public String username;
	}
	/**
	 * Builds the JSON body. For example, id 42 and user amy give an object whose commentid is 42
	 * and username is amy, which UtilTool.postDate turns into post data.
	 */
	private String getData(String id,String username) {
		DeleteComment bean = new DeleteComment();
		bean.username = username;
		bean.commentid = id;
		return JsonHelper.toJson(bean);
	}

	/**
	 * Handles the delete reply. Both paths dismiss the dialog first, so it does not stay open.
	 */
	private class CallBackListener extends TNTResult {

		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			DefaultBean bean = JsonHelper.parseObject(result, DefaultBean.class);
			// If the reply cannot be parsed into a bean, nothing happens beyond dismissing the
			// dialog.
			if (bean != null) {
				// On success the list is rebuilt without commid through a temp copy, so ids 1, 2,
				// 3 with commid 2 leave 1, 3. The same list object is refilled so the caller sees
				// the change. lmap is cleared because its rows are keyed by the old positions.
				if (bean.result.equals(Constant.Result_OK)) {
					List<CommentBean> temp = new ArrayList<CommentBean>();
					for (CommentBean cb : list) {
						if (!cb.id.equals(commid)) {
							temp.add(cb);
						}
					}
					list.clear();
					list.addAll(temp);
					lmap.clear();
					notifyDataSetChanged();
				} else {
					// Any other result shows the server message. Concatenating with an empty
					// string makes a missing message appear as the text null.
					ToastStandard.toast(context, bean.message + "",
							ToastStandard.Error, 3000);
				}
			}
		}

		@Override
		public void ErrorData(String result) {
			// On a transport or data error the dialog is dismissed and a generic error toast is
			// shown.
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(context, R.string.result_error,
					ToastStandard.Error, 3000);
		}

	}

	/**
	 * Holds the row views that ButterKnife binds in the constructor. The fields are
	 * package-visible so the injector class can assign them.
	 */
	public static class ViewHolder {
		@InjectView(R.id.name)
		TextView name;
		@InjectView(R.id.con)
		TextView con;
		@InjectView(R.id.delete)
		ImageView delete;
		@InjectView(R.id.commid)
		TextView commid;
		@InjectView(R.id.time)
		TextView time;

		public ViewHolder(View view) {
			ButterKnife.inject(this,view);
		}
	}
}
