/*
 * Lists the user accounts stored on the device and lets each one be deleted. Unlike the cached
 * adapters, every getView call inflates a new row. Deleting removes the user from the database and
 * from the adapter's list, then reports the new count to LoginMainActivity.
 */
package com.talrono.swm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrono.swm.R;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.sqlite.bean.User;
import com.talrono.swm.sqlite.dao.UserDaoImpl;

import java.util.ArrayList;
import java.util.List;

public class StorageUserAdapter extends BaseAdapter{

	private List<User> list;
	private Activity context;
	private LayoutInflater inflater;
	
	public StorageUserAdapter(List<User> list,Activity context){
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list=list;
		this.context=context;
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
		
		// convertView is ignored and nothing is cached, so each call costs a fresh inflate. The
		// user id is turned into text by concatenating it with "".
		User bean = list.get(position);
		View view = inflater.inflate(R.layout.storage_user_item, null);
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(bean.getUsername());
		
		TextView pwd = (TextView) view.findViewById(R.id.pwd);
		pwd.setText(bean.getPwd());
		
		TextView userid = (TextView) view.findViewById(R.id.userid);
		userid.setText(bean.getId()+"");
		
		TextView close = (TextView) view.findViewById(R.id.close);
		close.setOnClickListener(new delUserListener(bean.getId()));
		
		return view;
	}

	/**
	 * Keyed by the database id of the user, not by row position.
	 */
	private class delUserListener implements View.OnClickListener{

		private int userid;
		public delUserListener(int id){
			this.userid=id;
		}
		
		@Override
		public void onClick(View v) {
			// The database row is deleted before the in-memory list is rebuilt.
			UserDaoImpl userDao= new UserDaoImpl(context);
			userDao.delete(this.userid);
			
			// Builds a new list that leaves out every user with this id, then points the adapter
			// at it. The list passed to the constructor is left untouched.
			List<User> temp=new ArrayList<User>();
			for (User user : StorageUserAdapter.this.list) {
				if (user.getId()!=this.userid){
					temp.add(user);
				}
			}
			StorageUserAdapter.this.list=temp;
			// The next line casts context to LoginMainActivity, so this adapter must be created by
			// that activity or the click throws ClassCastException.
			StorageUserAdapter.this.notifyDataSetChanged();
			((LoginMainActivity)StorageUserAdapter.this.context).GenerationList(StorageUserAdapter.this.list.size());
		}
		
	}
}
