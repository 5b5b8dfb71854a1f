/*
 * Shows the number of contacts on the device and in the cloud, backs up device contacts to a
 * server one at a time, and restores cloud contacts into the device address book. onCreate runs
 * initView, which counts contacts through a shared cursor and wires the two buttons, then
 * initData, which fetches the user's cloud list into cloudlist. Backup runs in three steps:
 * GetLocalContact fills locallist from the cursor, then mhandler pops one entry per UPLOAD_DATA
 * message, and AddCallBackListener sends UPLOAD_DATA again after each server reply, so uploads
 * never overlap. Restore runs AddContactsAsy, which inserts the missing cloud contacts and reports
 * to mhandler through HF_DATA and HF_OVER.
 */
package com.talrono.swm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.annotations.Expose;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.AddCloudResult;
import com.talrono.swm.bean.CloudContactsBean;
import com.talrono.swm.bean.CloudContactsBean.CloudBean;
import com.talrono.swm.bean.CloudList;
import com.talrono.swm.bean.CloudPhoneListBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.TNTResult;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.util.tool.PreventContinuousClick;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMailListNewActivity extends Activity {

	@InjectView(R.id.recovery_lay)
	LinearLayout recovery_lay;
	@InjectView(R.id.bf_tipe)
	TextView bf_tipe;
	@InjectView(R.id.hf_tipe)
	TextView hf_tipe;
	@InjectView(R.id.localnum)
	TextView localnum;
	@InjectView(R.id.bf_resh)
	ImageView bf_resh;
	@InjectView(R.id.recovery_resh)
	ImageView recovery_resh;
	/**
	 * The two spinners are kept in fields so that mhandler can cancel them when the restore
	 * (hfanim) or the backup (animation) ends.
	 */
	private RotateAnimation hfanim;
	private RotateAnimation animation;
	
	@InjectView(R.id.yunnum)
	TextView yunnum;
	@InjectView(R.id.synchro_time)
	TextView synchro_time;
	@InjectView(R.id.backup_lay)
	LinearLayout backup_lay;
	
	/**
	 * Opened in initView over all contacts; its count becomes localnum, and getLocalContact
	 * iterates it again later, so initView must run before any backup.
	 */
	private Cursor cursor;
	private ContentResolver cr;
	
	/**
	 * Filled by CallBackListener from the server response. It is empty until that arrives, so
	 * restore clicks before then do nothing. It serves as the restore source and as the duplicate
	 * list for backup.
	 */
	private List<CloudContactsBean> cloudlist = new ArrayList<CloudContactsBean>();
	/**
	 * A FIFO queue that getLocalContact fills and the UPLOAD_DATA branch pops. An empty queue is
	 * what ends a backup.
	 */
	private LinkedList<CloudContactsBean> locallist = new LinkedList<CloudContactsBean>();
	
	private final int UPLOAD_DATA = 11;
	private final int HF_DATA = 12;
	private final int HF_OVER = 13;
	/**
	 * localphone_num starts at the cursor count and rises per restored contact. upload_num counts
	 * backup entries processed (uploaded or skipped) and is reset when a backup ends. tb_num
	 * counts HF_DATA messages.
	 */
	private int localphone_num = 0;
	private int upload_num = 0;
	private int tb_num = 0;
	
	private Dialog dialog;
	@OnClick(R.id.back)
	void backListener(){
		this.finish();
        new AminActivity(this).ExitActivity();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_mail_list);
		ButterKnife.inject(this);
		
		initView();
		initData();
	}
	/**
	 * Binds both action layouts. Each layout is made unclickable while its task runs and is
	 * re-enabled by mhandler when the task finishes.
	 */
	private void initView() {
		cr = this.getContentResolver();
		cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null); // 获得联系人的cursor
		localphone_num = cursor.getCount();
		localnum.setText(localphone_num+"");
		backup_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled here and made clickable again in the empty-queue branch of UPLOAD_DATA.
				backup_lay.setClickable(false);
				if (PreventContinuousClick.isFastDoubleClick()) {
					UtilTool.quickClick(UserMailListNewActivity.this);
					return;
				}
				backup();
			}
		});
		recovery_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restore starts only after the cloud list has arrived and is non-empty.
				if(cloudlist.size()>0){
					recovery_lay.setClickable(false);
					recovery_resh.setVisibility(View.VISIBLE);
					// Spins 0–360 degrees about the image centre every 1200 ms, repeating until
					// HF_OVER cancels it.
					hfanim = new RotateAnimation(0, 360,  
					        Animation.RELATIVE_TO_SELF, 0.5f,   
					        Animation.RELATIVE_TO_SELF, 0.5f);  
					hfanim.setDuration(1200);
					hfanim.setRepeatCount(Animation.INFINITE);
					recovery_resh.setAnimation(hfanim); 
					hfanim.startNow();
					AddContactsAsy ac = new AddContactsAsy();
					ac.execute("");
				}
			}
		});
	}
	/**
	 * The dialog is dismissed in both CallBackListener outcomes, success and error.
	 */
	private void initData() {
		dialog = LoadDialog.createProgressDialog(this, R.string.load_data);
		// Posts the JSON from getData; the reply, a list of cloud contacts, goes to
		// CallBackListener.Back.
		TNTHttpRequest InitTypePost = new TNTHttpRequest ("https://www.backend.example/new/wap.php?ctl=user&act=myvcard", 
				new CallBackListener(), 
				this, 
				UtilTool.postDate(getData()),
				0,null);
	    ThreadPoolUtils.execute(InitTypePost);
		
	}
	/**
	 * Builds the request body holding only the current user's id, taken from the application-wide
	 * user bean.
	 */
	private String getData() {
		UserMailListPost bean = new UserMailListPost();
		bean.user_id = SWMApplication.swmapp.userbean.user_id;
		String json = JsonHelper.toJson(bean);
		return json;
	}
	
	/**
	 * Starts the spinner and then loads contacts in the background. Uploading begins only when
	 * GetLocalContact finishes.
	 */
	private void backup(){
		bf_resh.setVisibility(View.VISIBLE);
		animation =   new RotateAnimation(0, 360,  
		        Animation.RELATIVE_TO_SELF, 0.5f,   
		        Animation.RELATIVE_TO_SELF, 0.5f);  
		animation.setDuration(1200);
		animation.setRepeatCount(Animation.INFINITE);
		bf_resh.setAnimation(animation); 
		animation.startNow();
		
		bf_tipe.setText("通讯录准备中");
		GetLocalContact gc = new GetLocalContact();
		gc.execute("");
	}
	/**
	 * Contact reading happens in doInBackground. onPostExecute runs on the UI thread and posts the
	 * first UPLOAD_DATA; the "1" result is not read.
	 */
	private class GetLocalContact extends AsyncTask<String, String, String> {
		
		protected String doInBackground(String... params) {
			getLocalContact();
			return "1";
		}
		@Override
		protected void onPostExecute(String result) {
			mhandler.sendEmptyMessage(UPLOAD_DATA);
		}
	}
	/**
	 * For each cloud contact, inserts it into the device address book unless an entry already
	 * matches. It posts HF_DATA after each contact and HF_OVER once at the end.
	 */
	private class AddContactsAsy extends AsyncTask<String, String, String> {
		
		protected String doInBackground(String... params) {
			for (CloudContactsBean bean : cloudlist) {
				// A cloud contact counts as present when phone rows exist with the same display
				// name and every cloud number appears in the concatenation of those rows' numbers.
				// For example, device rows "123" and "456" give "123456", so cloud ["456"] is
				// present but ["789"] is inserted.
				boolean isequry = true;
				ContentValues values = new ContentValues();
				Cursor c = UserMailListNewActivity.this.getContentResolver().query(
						ContactsContract.Data.CONTENT_URI,
						new String[]{"_id","display_name","data1","raw_contact_id"},
						ContactsContract.Data.MIMETYPE+"='"+"vnd.android.cursor.item/phone_v2"+"' AND " +
								ContactsContract.Data.DISPLAY_NAME+"=?", new String[]{String.valueOf(bean.vcard.name)},
						null);
				if(c.getCount()>0){
					StringBuffer temp = new StringBuffer();
					while (c.moveToNext()) {
						String phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						temp.append(phoneNumber);
					}
					
					for(String str:bean.vcard.phoneList){
						if(!temp.toString().contains(str)){
							isequry = false;
							break;
						}
					}
				}else{
					isequry = false;
				}
				if(!isequry){
					// Inserting empty values creates a bare raw contact. The id parsed from the
					// returned Uri links every data row written below to it.
					Uri rawContactUri = UserMailListNewActivity.this.getContentResolver().insert(RawContacts.CONTENT_URI, values);
					long rawContactId = ContentUris.parseId(rawContactUri);
					// The same ContentValues is reused, so it is cleared before each row to stop
					// columns leaking between MIME types.
					values.clear();
					values.put(Data.RAW_CONTACT_ID, rawContactId);
					values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
					values.put(StructuredName.GIVEN_NAME, bean.vcard.name); // Put the name in the GIVEN_NAME field
					UserMailListNewActivity.this.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
					
					//phone
					List<String> phoneList = bean.vcard.phoneList;
					// One phone row per cloud number, each stored with the mobile type.
					for(String phoneInfo:phoneList){
						values.clear();
						values.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
						values.put(android.provider.ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
						values.put(Phone.NUMBER, phoneInfo);
						values.put(Phone.TYPE, Phone.TYPE_MOBILE);
						UserMailListNewActivity.this.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
					}
					
					///Email
					String email = bean.vcard.email;
					// The email and organization rows are written for every inserted contact,
					// using whatever values the cloud bean holds.
					values.clear();
					values.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
					values.put(android.provider.ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
					values.put(ContactsContract.CommonDataKinds.Email.DATA, email);
					values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
					UserMailListNewActivity.this.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
					
					// Put the company name in the ORGANIZATION field.
					values.clear();
					values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
					values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
					values.put(ContactsContract.CommonDataKinds.Organization.TITLE, bean.vcard.title);
					values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, bean.vcard.company);
					values.put(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
					UserMailListNewActivity.this.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
					// Shown as localnum by the next HF_DATA message.
					localphone_num++;
				}
				c.close();
				
				// Sent for every cloud contact, inserted or not, so hf_tipe counts processed
				// entries rather than insertions.
				Message msg = new Message();
				msg.what = HF_DATA;
				mhandler.sendMessage(msg);
			}
			
			// Sent after the loop, so it reaches the handler after all HF_DATA messages from this
			// task.
			Message msg = new Message();
			msg.what = HF_OVER;
			mhandler.sendMessage(msg);
			
			return null;
		}
	}
	/**
	 * Handles the cloud-list reply. It replaces cloudlist only when the parsed list is non-empty
	 * and shows its size and the addtime of its last entry as the last sync.
	 */
	private class CallBackListener extends TNTResult{
		@Override  
		public void Back(String result) {
			LoadDialog.dissmis(dialog);
			super.Back(result);
			if(result != null && !result.equals("")){
				CloudList cl = JsonHelper.parseObject(result, CloudList.class);
				if(cl != null && cl.list!=null && cl.list.size() > 0){
					cloudlist = cl.list;
					yunnum.setText(cloudlist.size()+"");
					CloudContactsBean ccb = cloudlist.get(cloudlist.size()-1);
					synchro_time.setText("上次同步："+ccb.addtime);
				}
			}
		}
		@Override
		public void ErrorData(String result) {
			LoadDialog.dissmis(dialog);
			super.ErrorData(result);
			ToastStandard.toast(UserMailListNewActivity.this, R.string.result_error, ToastStandard.Error, 3000);
		}
	}
	
	/**
	 * Handles one upload reply. A success re-queues UPLOAD_DATA to continue the chain; any other
	 * result goes to ErrorData.
	 */
	private class AddCallBackListener extends TNTResult{
		@Override  
		public void Back(String result) {
			System.out.println("reslut:"+result);
			// Incremented before parsing, so failed replies are counted too.
			upload_num++;
			AddCloudResult bean = JsonHelper.parseObject(result, AddCloudResult.class);
			if(bean != null && bean.result.equals(Constant.Result_OK)){
				// The server's totalcount replaces the cloud count rather than being computed
				// locally.
				yunnum.setText(bean.totalcount);
				Message msg = new Message();
				msg.what = UPLOAD_DATA;
				mhandler.sendMessage(msg);
				bf_tipe.setText("同步"+upload_num+"条");
			}else{
				ErrorData(result);
			}
		}
		@Override
		public void ErrorData(String result) {
			// Clearing locallist and sending arg1 = 1 routes the handler into its end branch,
			// which restores the button and spinner but skips the completion toast.
			ToastStandard.toast(UserMailListNewActivity.this, "同步通讯录失败", ToastStandard.Error);
			// 停止这次备份：余下的联系人留到下次备份，恢复按钮和进度
			locallist.clear();
			Message msg = new Message();
			msg.what = UPLOAD_DATA;
			msg.arg1 = 1;
			mhandler.sendMessage(msg);
		}
	}
	
	/* 逐条上传本地联系人，云端已有的（姓名与号码相同）跳过；
	 * 某条上传失败时停止（arg1为1），不提示完成；
	 * 恢复时逐条刷新进度。
	 * */
	private Handler mhandler = new Handler(){
		// Runs on the thread that created the handler, which here is the activity's. The UI
		// updates from both background tasks pass through it.
		public void handleMessage(Message msg) {
			Message mssg;
			switch (msg.what) {
			case UPLOAD_DATA:
				if(locallist.size()>0){
					boolean isupload = true;
					// pop() removes the head, so contacts are sent in cursor order.
					CloudContactsBean bean = locallist.pop();
					// A local contact is skipped when a cloud entry has the same name and the same
					// number count and contains each local number in its concatenated numbers. For
					// example, local ["111","222"] against cloud ["222","111"] gives "222111",
					// which contains both, so the contact is skipped.
					for(CloudContactsBean ccb:cloudlist){
						if(bean.vcard.name.equals(ccb.vcard.name) && 
								bean.vcard.phoneList.size() == ccb.vcard.phoneList.size()){
							StringBuffer temp = new StringBuffer();
							for(String str:ccb.vcard.phoneList){
								temp.append(str);
							}
							boolean iseqals = true;
							for(String phone:bean.vcard.phoneList){
								if(!temp.toString().contains(phone)){
									iseqals = false;
									break;
								}
							}
							if(iseqals){
								isupload = false;
								break;
							}
						}
					}
					if(isupload){
						// The next contact is sent only after this request's callback posts
						// UPLOAD_DATA again.
						TNTHttpRequest InitTypePost = new TNTHttpRequest ("https://www.backend.example/new/wap.php?ctl=user&act=uploadvcard", 
								new AddCallBackListener(), 
								UserMailListNewActivity.this, 
								UtilTool.postDate(AddData(bean)),
								0,null);
						ThreadPoolUtils.execute(InitTypePost);
					}else{
						// Skipped contacts count toward progress, and the next one is queued at
						// once without a request.
						upload_num ++;
						mssg = new Message();
						mssg.what = UPLOAD_DATA;
						mhandler.sendMessage(mssg);
						bf_tipe.setText("同步"+upload_num+"条");
					}
				}else{
					// A message built without arg1 leaves it at 0, so a normal drained queue shows
					// the completion toast.
					if(msg.arg1 == 0)
						ToastStandard.toast(UserMailListNewActivity.this, "备份通讯录完成！", ToastStandard.Success);
					backup_lay.setClickable(true);
					bf_tipe.setText("");
					upload_num = 0;
					
					// The null checks cover the end branch being reached before any spinner was
					// created.
					if(animation!=null)
						animation.cancel();
					bf_resh.clearAnimation();
					bf_resh.setVisibility(View.GONE);
				}
				break;
			case HF_DATA:
				localnum.setText(localphone_num+"");
				tb_num++;
				hf_tipe.setText("同步"+tb_num+"条");
				break;
			case HF_OVER:
				hf_tipe.setText("");
				recovery_lay.setClickable(true);
				if(hfanim!=null)
					hfanim.cancel();
				recovery_resh.clearAnimation();
				recovery_resh.setVisibility(View.GONE);
				break;
			}
		}
	};
	/**
	 * Changes the bean itself, setting num to "1" and addtime to the current time in format, and
	 * then serializes it as the upload body.
	 */
	private String AddData(CloudContactsBean bean) {
		bean.num = "1";
		bean.addtime = format.format(new Date());
		String json = JsonHelper.toJson(bean);
		return json;
	}
	/**
	 * Used for addtime in uploads, to minute precision. SimpleDateFormat is not thread-safe, so it
	 * should stay confined to the handler's thread as it is here.
	 */
	SimpleDateFormat format =new SimpleDateFormat("yyyy年MM月dd日 HH:mm" );  
	/**
	 * Walks every phone row and prints name and number, skipping rows whose number is empty. It
	 * reads columns by the fixed PHONES_*_INDEX positions.
	 */
	private void getPhoneContacts() throws JSONException{
	        ContentResolver resolver = getContentResolver();

	        //  查询电话号码  content://com.android.contacts/data/phones
	        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);
	        if(phoneCursor != null){
	            while(phoneCursor.moveToNext()){  
	                JSONObject jo = new JSONObject();
	                //电话号码
	                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
	                if(TextUtils.isEmpty(phoneNumber)){
	                    continue;
	                }
	                //联系人名字
	                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
	                //联系人id
	                
	                Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
	                System.out.println(contactName+"  --"+phoneNumber+"   ");
	            }

	            phoneCursor.close();
	        }
	    }
	
	/**
	 * The index constants below must match this order: name 0, number 1, contact id 3. Photo id at
	 * 2 is not read.
	 */
	private static final String[] PHONES_PROJECTION = new String[] { 
		Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID };
	 
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
 
    private static final int PHONES_NUMBER_INDEX = 1;
 
    private static final int PHONES_CONTACT_ID_INDEX = 3;
    
    /**
     * Runs in GetLocalContact's background thread. It rewinds the shared cursor and builds one
     * bean per contact from its phone, organization and email rows. Each contact needs three extra
     * queries, so the cost grows with the size of the address book.
     */
    private void getLocalContact(){
    	if(cursor.moveToFirst()){
            do{
            	CloudContactsBean contact = new CloudContactsBean();
            	contact.userid = SWMApplication.swmapp.userbean.user_id;
            	CloudBean vcard = new CloudBean();
            	contact.vcard = vcard;
            	// The contact id is concatenated into the selection strings of the three queries
            	// below.
            	String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Data._ID)); 
            	String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            	vcard.name = name;
                Cursor phones = cr.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,  
                    new String[] { Phone._ID, Phone.NUMBER, Phone.TYPE},   
                    Phone.CONTACT_ID + " = " + contactId+" AND "+ContactsContract.Data.MIMETYPE+"='"+Phone.CONTENT_ITEM_TYPE+"'", 
                    null,  
                    null);
                while (phones.moveToNext()) {
                	String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                	int type = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                	CloudPhoneListBean cl = new CloudPhoneListBean();
                	cl.name = type+"";
                	cl.phone = phoneNumber;
                	vcard.phoneList.add(phoneNumber);
                }
                phones.close();
                Cursor org = cr.query(
                		ContactsContract.Data.CONTENT_URI,
                		new String[] { ContactsContract.Data._ID,Organization.COMPANY,Organization.LABEL,Organization.TITLE},
                		ContactsContract.Data.CONTACT_ID+" = "+contactId+" AND "+ContactsContract.Data.MIMETYPE+"='"+Organization.CONTENT_ITEM_TYPE+"'",
                		null,
                		null
                		);
                // Each row overwrites company and title, so the last organization row wins; emails
                // below behave the same way.
                if (org.getCount()>0&&org.moveToFirst()) {		
                	do{
                		String COMPANY = org.getString(org.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
    					String TITLE = org.getString(org.getColumnIndex (ContactsContract.CommonDataKinds.Organization.TITLE));
                		vcard.company = COMPANY;
                		vcard.title = TITLE;
                	}while(org.moveToNext());
                }
                org.close();
                
                //Email                    
                Cursor emil_c = cr.query(
        				ContactsContract.Data.CONTENT_URI,
        				new String[] { ContactsContract.Data._ID,ContactsContract.CommonDataKinds.Email.DATA,ContactsContract.CommonDataKinds.Email.TYPE},
        				ContactsContract.Data.CONTACT_ID+" = "+contactId+" AND "+ContactsContract.Data.MIMETYPE+"='"+ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE+"'",
        				null,
        				null
        				);
        		if(emil_c.moveToFirst()){
        			do{
        				int type = emil_c.getInt(emil_c.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
        				String address = emil_c.getString(emil_c.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
        				vcard.email = address;
        				
        			}while(emil_c.moveToNext());
        		}
        		emil_c.close();
        		System.out.println(vcard.name+"  --"+vcard.phoneList.size()+"   "+vcard.company);
        		// Added even when no phone rows were found; such an entry then has an empty
        		// phoneList.
        		locallist.add(contact);
            }while(cursor.moveToNext());
        }
    }
	/**
	 * Request body for the cloud-list fetch; getData sets user_id before it is serialized.
	 */
	class UserMailListPost{
		@Expose
		public String user_id;	
	}
	/**
	 * Back finishes with the exit animation. Every key returns false, back included, so the event
	 * is reported as not handled.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
            	this.finish();
                new AminActivity(this).ExitActivity();
            }
        return false;
    }
	/**
	 * MobclickAgent.onResume and onPause are called in pairs to mark when the screen is visible.
	 */
	@Override
    public void onResume() {
        super.onResume();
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
	}
}
