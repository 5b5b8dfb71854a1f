/*
 * Shows the user's shopping-cart items in a list, with plus and minus buttons for quantity and a
 * delete button per row. Each row is inflated once per position and kept in lmap; the click
 * listeners hold the item id and work on the shared list by matching that id. Plus and minus only
 * change the bean and its TextView locally. Delete asks for confirmation, then posts a request on
 * the thread pool. On a successful reply, CallBackListener removes the bean, clears the cached
 * rows and redraws them.
 */
package com.talrono.swm.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.annotations.Expose;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.talrono.swm.R;
import com.talrono.swm.activity.ShopCartActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.bean.ShopCartBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.util.tool.afinal.FinalBitmap;
import com.talrono.technology.view.dialog.CustomDialog;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;

import java.util.HashMap;
import java.util.List;

public class ShopCartListAdapter extends BaseAdapter {
	private List<ShopCartBean> list;
	private LayoutInflater inflater;
	private FinalBitmap fbpic;
	/**
	 * Held as ShopCartActivity, not a plain Context, because the delete callback calls
	 * JianGoodsNum on it after a removal.
	 */
	private ShopCartActivity context;
	/**
	 * Progress dialog that Del opens and CallBackListener closes. A second delete started before
	 * the first reply replaces this reference.
	 */
	private Dialog dialog;

	// Item views cached per position
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	public ShopCartListAdapter(List<ShopCartBean> list, ShopCartActivity context) {
		this.list = list;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return list != null ? list.size() : 0;
	}

	/**
	 * Returns the position itself, not the bean, so callers must index list on their own.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * convertView is ignored. A row is built and bound only the first time its position is asked
	 * for, then the same View is returned from lmap. Later changes to a bean therefore show only
	 * through a listener's own setText or after lmap is cleared.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopCartBean bean = list.get(position);
		View view = null;
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.shop_cart_list_item, null);

			ViewHolder holder = new ViewHolder(view);
			ImageViewAware aware = new ImageViewAware(holder.pic);
			// The image URL is the fixed prefix plus bean.thumb, loaded asynchronously into the
			// row's ImageView.
			SWMApplication.imageLoader.displayImage("http://www.shop.example/new/" + bean.thumb, aware, Constant.jf_v_options);
			holder.name.setText(bean.title);
			holder.shop_name.setText(bean.prov_username);
			holder.danjia.setText("单价：" + bean.price);

			holder.num.setText(bean.quantity);
			holder.del.setOnClickListener(new ShopCartDel(bean.id, bean.title));

			// Both quantity listeners get the row's num TextView, so they can update the shown
			// count without rebuilding the row.
			holder.jian.setOnClickListener(new jianListener(bean.id,holder.num));
			holder.add.setOnClickListener(new addListener(bean.id,holder.num));
			
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
			ViewHolder holder = (ViewHolder) view.getTag();
		}
		return view;
	}

	public static class ViewHolder {
		@InjectView(R.id.pic)
		ImageView pic;

		@InjectView(R.id.danjia)
		TextView danjia;

		@InjectView(R.id.add)
		TextView add;
		
		@InjectView(R.id.del)
		ImageView del;
		
		@InjectView(R.id.shop_name)
		TextView shop_name;

		@InjectView(R.id.jian)
		TextView jian;		

		@InjectView(R.id.num)
		TextView num;

		@InjectView(R.id.name)
		TextView name;
		
		public ViewHolder(View view) {
		
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Holds the item id for the delete request and the title for the confirmation text. The
	 * positive button closes the dialog and starts Del; the negative button only closes it.
	 */
	private class ShopCartDel implements View.OnClickListener {

		private String id;
		private String title;

		public ShopCartDel(String id, String title) {
			this.id = id;
			this.title = title;
		}

		@Override
		public void onClick(View v) {
			CustomDialog.CreateOKCancelDialogWithWarning(context, "删除确定！",
					"确定要删除 " + this.title + " ？", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							ShopCartListAdapter.this.Del(id);
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
		}
	}

	/**
	 * Request body for a delete: the logged-in user's id and the cart item id, turned into JSON by
	 * getData.
	 */
	private class SCDelBean {
		@Expose
		public String userid;

		@Expose
		public String id;
	}

	/**
	 * Opens the progress dialog before queuing the request, so it is already showing when
	 * CallBackListener dismisses it. The body is the JSON from getData, passed through
	 * UtilTool.postDate.
	 */
	private void Del(String id) {

		this.dialog = LoadDialog.createProgressDialog(context, "删除中...");

		TNTHttpRequest InitPost = new TNTHttpRequest(
				"https://www.shop.example/new/wap.php?ctl=user&act=delete_buycar",
				new CallBackListener(id), context, UtilTool.postDate(getData(id)),0,null);
		ThreadPoolUtils.execute(InitPost);
	}

	private String getData(String id_q) {
		SCDelBean bean = new SCDelBean();
		// Reads the user from the application singleton, so a user must be logged in before delete
		// is used.
		bean.userid = SWMApplication.swmapp.userbean.user_id;
		bean.id = id_q;
		String json = JsonHelper.toJson(bean);
		return json;
	}
	private class CallBackListener extends TNTResult {

		private String id;

		public CallBackListener(String id) {

			this.id = id;
		}

		/**
		 * The dialog is dismissed first so it closes on every reply, whatever the result. For a
		 * result equal to Constant.Result_OK, only the first bean whose id matches is removed. The
		 * break stops the for-each right after the remove, so the iterator never steps over the
		 * changed list. lmap must then be cleared, because cached rows are keyed by position and
		 * every row after the removed one has shifted.
		 */
		@Override
		public void Back(String result) {

			LoadDialog.dissmis(ShopCartListAdapter.this.dialog);
			super.Back(result);

			DefaultBean bean = JsonHelper.parseObject(result,
					DefaultBean.class);

			if (bean.result != null && bean.result.equals(Constant.Result_OK)) {
				for (ShopCartBean scb : ShopCartListAdapter.this.list) {
					if (scb.id.equals(this.id)) {
						ShopCartListAdapter.this.list.remove(scb);
						break;
					}
				}
				ShopCartListAdapter.this.lmap.clear();
				ShopCartListAdapter.this.notifyDataSetChanged();
				context.JianGoodsNum();

			} else {

				// Any other result, including a null one, shows the server's message as an error
				// toast.
				ToastStandard.toast(context, bean.message, ToastStandard.Error);
			}
		}

		@Override
		public void ErrorData(String result) {

			super.ErrorData(result);
			LoadDialog.dissmis(ShopCartListAdapter.this.dialog);
			ToastStandard.toast(context, "删除失败", ToastStandard.Error);
		}

	}
	
	private class addListener implements View.OnClickListener{

		private String id;
		private TextView num;
		
		public addListener(String id,TextView num){
			this.id=id;
			this.num=num;
		}
		
		/**
		 * Walks the whole list with no break, so every bean with this id is updated. For example
		 * "3" becomes "4", while "0", a negative number, null or "" all become "1". A non-numeric
		 * quantity makes Integer.valueOf throw NumberFormatException.
		 */
		@Override
		public void onClick(View v) {
			
			for (ShopCartBean scb : ShopCartListAdapter.this.list) {
				if (scb.id.equals(this.id)){
					if (scb.quantity!=null&&!scb.quantity.equals("") ) {
						if (Integer.valueOf(scb.quantity)>0) {
							scb.quantity=String.valueOf(Integer.valueOf(scb.quantity)+1) ;
						}else{
							scb.quantity="1";
						}
					}else{
						scb.quantity="1";
					}					
					this.num.setText(scb.quantity);
				}
			}
		}
	}
	
	private class jianListener implements View.OnClickListener{

		private String id;
		private TextView num;
		
		public jianListener(String id,TextView num){
			this.id=id;
			this.num=num;
		}
		
		/**
		 * Mirrors addListener but counts down and never goes below zero. "3" becomes "2" and "1"
		 * becomes "0"; "0", a negative number, null or "" all become "0". Nothing is removed or
		 * sent to the server at zero.
		 */
		@Override
		public void onClick(View v) {
			
			for (ShopCartBean scb : ShopCartListAdapter.this.list) {
				if (scb.id.equals(this.id)){
					if (scb.quantity!=null&&!scb.quantity.equals("") ) {
						if (Integer.valueOf(scb.quantity)>0) {
							scb.quantity=String.valueOf(Integer.valueOf(scb.quantity)-1) ;
						}else{
							scb.quantity="0";
						}
					}else{
						scb.quantity="0";
					}					
					this.num.setText(scb.quantity);
				}
			}
		}
	}
}
