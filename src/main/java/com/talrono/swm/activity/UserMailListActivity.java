/*
 * Shows the device's contact count next to a cloud backup count and last sync time, and backs up
 * or restores contacts as a per-user vcf file. onCreate injects the views, builds the backup file
 * path and registers a download receiver; initData then counts local contacts and posts a request
 * whose callback fills bean. A backup runs backupListener, then backup, then CreatVcfFile on a
 * background thread, then backupfileUpload, then UploadCallBack. A restore needs bean from that
 * first request: DownLoadBackup downloads the file, and DownLoadReciver parses it on the finish
 * broadcast and calls addContacts. Each step replaces the one shared dialog field, and the
 * callback that ends the step dismisses it.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.ContactInfo;
import com.talrono.swm.bean.ContactInfo.EmailInfo;
import com.talrono.swm.bean.ContactInfo.PhoneInfo;
import com.talrono.swm.bean.UploadResultBean;
import com.talrono.swm.bean.VCFBean;
import com.talrono.swm.bean.VCFResultBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.swm.tool.vcf.ReadVCF;
import com.talrono.swm.tool.vcf.WriteMailList;
import com.talrono.swm.view.DownLoadFile;
import com.talrono.swm.view.TXLUploadFile;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.util.tool.PreventContinuousClick;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.CustomToast;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class UserMailListActivity extends SwipeBackActivity {
	/**
	 * Assigned by the view injector's inject and set back to null by its reset.
	 */
	@InjectView(R.id.synchro_time) TextView synchro_time;
	@InjectView(R.id.localnum) TextView localnum;
	@InjectView(R.id.yunnum) TextView yunnum;
	@InjectView(R.id.recovery_lay) LinearLayout recovery_lay;
	@InjectView(R.id.backup_lay) LinearLayout backup_lay;
	/**
	 * Holds the count returned by the vcf writer, so UploadCallBack can show it as the cloud count
	 * once the upload succeeds.
	 */
	private String uploadnum;
	private SwipeBackLayout mSwipeBackLayout;
	private DownLoadReciver dlreciver;
	/**
	 * Only one progress dialog reference is kept; each stage overwrites it, and callbacks dismiss
	 * whichever one is current.
	 */
	private Dialog dialog;
	/**
	 * Stays null until CallBackListener parses the first response; recoveryListener and
	 * DownLoadBackup read vcard_path from it.
	 */
	private VCFResultBean bean;
	/**
	 * Target of CreatVcfFile and source file for the upload.
	 */
	private String filepath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_mail_list);
		// Must run before initView and initData, because initData writes to localnum.
		ButterKnife.inject(this);
		initView();
		initData();
	}
	@OnClick(R.id.back)void backListener(){
		scrollToFinishActivity();
	}
	@OnClick(R.id.backup_lay)void backupListener(){
		// Drops a tap that comes too soon after the last one, so a second write and upload does
		// not start on top of the first.
		if (PreventContinuousClick.isFastDoubleClick()) {
			UtilTool.quickClick(this);
			return;
		}
		backup();
	}
	@OnClick(R.id.recovery_lay)void recoveryListener(){
		// A restore needs the server path from the first request; if that response has not arrived
		// or holds an empty path, only an error toast is shown.
		if (bean==null||bean.vcard_path.equals("")) {
			ToastStandard.toast(this,"您还没有备份过，先备份一下吧！",ToastStandard.Error);
			return;
		}
		DownLoadBackup();
	}
	private void initView(){
		// Dereferences the application's userbean, so it must already be set when this activity
		// starts.
		filepath=getFilesDir().getPath()+"/"+SWMApplication.swmapp.userbean.user_id+"_swm.vcf";
		mSwipeBackLayout=getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		// Registered here and unregistered in onDestroy; its broadcast is the only thing that
		// moves a restore forward after the download.
		dlreciver=new DownLoadReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownLoadFile.FINISH_ACTION);
		registerReceiver(dlreciver, filter);
	}
	/**
	 * For each parsed contact, skips it if a phone row already has the same display name.
	 * Otherwise it inserts a raw contact plus name, phone, email and work organization rows, and
	 * adds one to localnum. For example, "12" shown and two new contacts gives "14". At the end it
	 * dismisses the dialog created in DownLoadReciver.
	 */
	public void addContacts(Activity context,List<ContactInfo>info){
		for (ContactInfo bean : info) {
			ContentValues values = new ContentValues();
			// Matches on name only and only among phone rows, so an existing contact with that
			// name but no phone number does not count as a duplicate.
			Cursor c= getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
					new String[] { Data._ID, Data.DISPLAY_NAME, Phone.NUMBER, Data.RAW_CONTACT_ID },
			"mimetype='vnd.android.cursor.item/phone_v2' AND display_name=?", new String[] { String.valueOf(bean.getName()) }, null);
			int count = c.getCount();
			c.close();
			if (count > 0) {
				continue;
			}

			//Insert an empty contact
			Uri rawContactUri = context.getContentResolver().insert(RawContacts.CONTENT_URI, values);
			// Inserting an empty row into RawContacts creates a new raw contact; its id links
			// every data row inserted after it.
			long rawContactId = ContentUris.parseId(rawContactUri);
			//Insert the contact's name
			values.clear();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			values.put(StructuredName.GIVEN_NAME, bean.getName());
			context.getContentResolver().insert(Data.CONTENT_URI, values);
			//电话号码
			List<PhoneInfo>phoneList=bean.getPhoneList();
			for (PhoneInfo phoneInfo : phoneList) {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				values.put(Phone.NUMBER, phoneInfo.number);
				// DATA2 is the type column for phone rows, so the type value from the vcf is
				// stored as given.
				values.put(Data.DATA2, phoneInfo.type);
				context.getContentResolver().insert(Data.CONTENT_URI, values);
			}
			//电子邮箱
			List<EmailInfo>emailList=bean.getEmail();
			for (EmailInfo email : emailList) {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
				values.put(Email.DATA, email.email);
				values.put(Data.DATA2,email.type);
				context.getContentResolver().insert(Data.CONTENT_URI, values);
			}
			//公司职位
			values.clear();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
			values.put(Organization.COMPANY,bean.getOrg_c());
			values.put(Organization.TYPE, Organization.TYPE_WORK);
			values.put(Organization.TITLE,bean.getOrg_p());
			getContentResolver().insert(Data.CONTENT_URI, values);
			// The count is kept up from the shown text instead of a new query; empty text counts
			// as 0.
			String num=localnum.getText().toString();
			if (num==null||num.equals("")) {
				num="0";
			}
			localnum.setText(String.valueOf(Integer.valueOf(num)+1));
		}
		LoadDialog.dissmis(dialog);
	}
	/**
	 * Works like addContacts, but a contact counts as existing only when both name and number
	 * match, and it inserts just the name and one mobile number.
	 */
	private void addTXL(List<VCFBean>vcfbean){
		//添加联系人
		for (VCFBean bean : vcfbean) {
			Cursor c= getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
					new String[] { Data._ID, Data.DISPLAY_NAME, Phone.NUMBER },
			"mimetype='vnd.android.cursor.item/phone_v2' AND display_name=?"+" AND "+ Phone.NUMBER +"=?",
			new String[] { String.valueOf(bean.name), String.valueOf(bean.tel) }, null);
			int count = c.getCount();
			c.close();
			if (count > 0) {
				continue;
			}
			System.out.println("没有 "+bean.name+" 他的电话");
			ContentValues values = new ContentValues();
			//Insert an empty contact
			Uri rawContactUri = getContentResolver().insert(RawContacts.CONTENT_URI, values);
			//获取ID
			long rawContactId = ContentUris.parseId(rawContactUri);
			values.clear();

			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			values.put(StructuredName.GIVEN_NAME, bean.name);
			getContentResolver().insert(Data.CONTENT_URI, values);

			values.clear();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			values.put(Phone.NUMBER, bean.tel);
			values.put(Data.DATA2,Phone.TYPE_MOBILE);
			getContentResolver().insert(Data.CONTENT_URI, values);
			String num=localnum.getText().toString();
			if (num==null||num.equals("")) {
				num="0";
			}
			localnum.setText(String.valueOf(Integer.valueOf(num)+1));
		}
		LoadDialog.dissmis(dialog);
	}
	//初始化数据
	private void initData() {
		// Dismissed in CallBackListener, by either Back or ErrorData.
		dialog = LoadDialog.createProgressDialog(this, R.string.load_data);
		ContentResolver cr = getContentResolver();
		// Counts aggregated contacts, not raw contacts, so it may differ from the number of
		// entries in the file.
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		localnum.setText(String.valueOf(cursor.getCount()));
		cursor.close();
		// Sends the user-id JSON from getData on the thread pool; the result arrives through
		// CallBackListener.
		TNTHttpRequest InitTypePost = new TNTHttpRequest(
				"https://www.contacts-app.example/new/wap.php?ctl=user&act=myvcard",
				new CallBackListener(),
				this,
				UtilTool.postDate(getData()),
				0,
				null
				);
		ThreadPoolUtils.execute(InitTypePost);
	}
	/**
	 * Serializes a UserMailListPost that carries only the user id.
	 */
	private String getData() {
		UserMailListPost bean=new UserMailListPost();
		bean.user_id=SWMApplication.swmapp.userbean.user_id;
		String json=JsonHelper.toJson(bean);
		return json;
	}
	private void backup(){
		dialog=LoadDialog.createProgressDialog(this, "备份中...");
		CreatVcfFile cvf=new CreatVcfFile();
		// The argument is ignored by doInBackground.
		cvf.execute("");
	}
	private void backupfileUpload(String result){
		// Keeps the count for UploadCallBack, because the upload response's own fields are not
		// used for the cloud count.
		this.uploadnum=result;
		dialog=LoadDialog.createProgressDialog(this, "同步中...");
		TXLUploadFile txlupload=new TXLUploadFile("https://www.contacts-app.example/new/wap.php?ctl=user&act=uploadvcard", filepath, this, uploadData(result), new UploadCallBack());
		txlupload.execute("");
	}
	private String uploadData(String num) {
		TXLBackUploadPost bean=new TXLBackUploadPost();
		bean.user_id=SWMApplication.swmapp.userbean.user_id;
		bean.tel_num=num;
		String json=JsonHelper.toJson(bean);
		return json;
	}
	private void DownLoadBackup(){
		// Saved under a different name from the backup file; DownLoadReciver reads that same name
		// from the files directory.
		DownLoadFile download=new DownLoadFile(this, "https://www.contacts-app.example/new/"+bean.vcard_path,SWMApplication.swmapp.userbean.user_id+"_swmhf.vcf");
		download.showDownloadDialog();
	}

	class UserMailListPost {
		@Expose public String user_id;
	}
	class TXLBackUploadPost{
		@Expose public String user_id;
		@Expose public String tel_num;
	}
	/**
	 * Writes the vcf off the UI thread and returns the written count as a string to onPostExecute
	 * on the UI thread.
	 */
	private class CreatVcfFile extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			WriteMailList wm=new WriteMailList();
			File file=new File(filepath);
			int i=wm.CreatVCF(UserMailListActivity.this, file);
			return String.valueOf(i);
		}

		@Override
		protected void onPostExecute(String result) {
			LoadDialog.dissmis(dialog);
			// A count of "0" stops the chain before any upload.
			if (result.equals("")||result.equals("0")) {
				ToastStandard.toast(UserMailListActivity.this,"备份出错,已终止", ToastStandard.Error);
				return;
			}
			backupfileUpload(result);
		}
	}
	private class CallBackListener extends TNTResult{
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			// bean is replaced whatever the result code is, and a restore later depends on its
			// vcard_path.
			bean=JsonHelper.parseObject(result, VCFResultBean.class);
			if (bean!=null) {
				if (bean.result.equals(Constant.Result_OK)) {
					yunnum.setText(bean.tel_num);
					synchro_time.setText("上次同步："+bean.add_time);
				} else {
					CustomToast.showMessage(UserMailListActivity.this,bean.message,3000);
				}
			}
		}
		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(UserMailListActivity.this,R.string.result_error, ToastStandard.Error,3000);
		}
	}
	private class UploadCallBack implements TXLUploadFile.TXLCallBackListener{
		@Override
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			// A null result is treated as a failed upload.
			if (result!=null) {
				UploadResultBean bean=JsonHelper.parseObject(result, UploadResultBean.class);
				if (bean!=null) {
					if (bean.result.equals(Constant.Result_OK)) {
						yunnum.setText(uploadnum);
						synchro_time.setText("上次同步："+bean.add_time);
						ToastStandard.toast(UserMailListActivity.this, "备份成功", ToastStandard.Success);
					}else{
						ToastStandard.toast(UserMailListActivity.this, String.valueOf(bean.message), ToastStandard.Error);
					}
				}
			}else {
				ToastStandard.toast(UserMailListActivity.this, R.string.result_error, ToastStandard.Error);
			}
		}
	}
	private class DownLoadReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The parse and the inserts run inside onReceive; the dialog created here is dismissed
			// at the end of addContacts.
			if (intent.getAction().equals(DownLoadFile.FINISH_ACTION)) {
				dialog=LoadDialog.createProgressDialog(UserMailListActivity.this, R.string.huifu);
				ReadVCF readVcf=new ReadVCF();
				List<ContactInfo> vcfbean=readVcf.SynchronousNew(UserMailListActivity.this, getFilesDir().getPath()+"/"+SWMApplication.swmapp.userbean.user_id+"_swmhf.vcf");
				addContacts(UserMailListActivity.this,vcfbean);
			}
		}

	}
	/**
	 * Sends the back key to the same swipe-out finish as the back view.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			scrollToFinishActivity();
		}
		return false;
	}
	@Override
	public void onResume() {
	    super.onResume();
	    // Paired with onPause so the analytics session matches the time the screen is visible.
	    MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in initView.
		unregisterReceiver(dlreciver);
	}
}
