/*
 * Lets a user submit identity verification either as a person (name, ID number, and front, back
 * and hand-held ID photos) or as a business (registration numbers, name, phone, and license and
 * certificate photos); the mode comes from the launching intent. Tapping an image slot records
 * which slot is being filled and its local file path, then opens a bottom sheet offering camera or
 * gallery. The picked image comes back through onActivityResult to getImage, which decodes a
 * downscaled, rotated bitmap, shows it in the slot and keeps its bitmap and path. submitListener
 * checks that every required field and photo for the mode is present, then AuthImgUpload sends
 * everything and AuthUploadListener handles the reply.
 */
package com.talrono.swm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tandong.bottomview.view.BottomView;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.AuthDataBean;
import com.talrono.swm.bean.DefaultBean;
import com.talrono.swm.tool.Constant;
import com.talrono.swm.tool.UtilTool;
import com.talrono.swm.view.AutImgUploadFile;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.animation.AminActivity;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.view.dialog.BottomDialog;
import com.talrono.technology.view.dialog.LoadDialog;
import com.talrono.technology.view.imageview.round.RoundedImageView;
import com.talrono.technology.view.toast.CustomToast;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AuthenticationActivity extends SwipeBackActivity {
    private SwipeBackLayout mSwipeBackLayout;

    private String gr_type = "gr";//个人认证
    private String qy_type = "qy";//企业认证
    /**
     * initView always replaces this default with the intent extra. Submit, upload and reply
     * handling all branch on comparing it with gr_type or qy_type.
     */
    private String type = gr_type;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.person)
    LinearLayout person;
    @InjectView(R.id.positive_img)
    RoundedImageView positive_img;
    @InjectView(R.id.back_img)
    RoundedImageView back_img;
    @InjectView(R.id.hold_img)
    RoundedImageView hold_img;
    @InjectView(R.id.qiye)
    LinearLayout qiye;
    @InjectView(R.id.shmc)
    EditText shmc;
    @InjectView(R.id.qydmzh)
    EditText qydmzh;
    @InjectView(R.id.shlxdh)
    EditText shlxdh;
    @InjectView(R.id.yezzzch)
    EditText yezzzch;
    @InjectView(R.id.business_img)
    RoundedImageView business_img;
    @InjectView(R.id.code_img)
    RoundedImageView code_img;

    @InjectView(R.id.realname)
    EditText realname;
    @InjectView(R.id.cardnum)
    EditText cardnum;
    @InjectView(R.id.submit)
    TextView submit;
    private BottomView bottomDialog;
    private Button dialog_Cal_button;
    /**
     * Destination file of the slot currently being filled: the camera writes here and getImage
     * writes its downscaled copy here. Each slot listener sets it before the sheet opens.
     */
    private String PhotoUrl = "";
    /**
     * Most recently decoded image, reused across slots; the per-slot fields below keep their own
     * references to it.
     */
    private Bitmap bitmap;

    /**
     * A non-null slot bitmap is the only thing submitListener checks to decide that a photo was
     * chosen.
     */
    private Bitmap positivebitmap;
    private Bitmap backbitmap;
    private Bitmap holdbitmap;
    private Bitmap codebitmap;
    private Bitmap businessbitmap;

    /**
     * File paths sent in the upload. Each is either the picked file itself or PhotoUrl when
     * getImage wrote a downscaled copy there.
     */
    private String positive_url;
    private String back_url;
    private String hold_url;
    private String code_url;
    private String business_url;
    /**
     * Slot being filled, set by creatBottomView. getImage compares it with equals against each
     * image field to decide which bitmap and path fields receive the result.
     */
    private RoundedImageView roundview;

    @OnClick(R.id.back)
    void backListener() {
        scrollToFinishActivity();
    }

    /**
     * Every slot listener follows the same pattern. It fixes PhotoUrl to a per-slot file name
     * under the app's photo folder, then opens the picker with the album enabled and this slot as
     * the target, so the later result lands in the right slot.
     */
    @OnClick(R.id.positive_img)
    void positive_imgListener() {
        PhotoUrl = Constant.SDCARD_ROOT_PATH + "/swm_data/photos/"
                + "authpositive.png";
        creatBottomView(true,positive_img);
    }

    @OnClick(R.id.back_img)
    void back_imgListener() {
        PhotoUrl = Constant.SDCARD_ROOT_PATH + "/swm_data/photos/"
                + "authback.png";
        creatBottomView(true,back_img);
    }

    @OnClick(R.id.hold_img)
    void hold_imgListener() {
        PhotoUrl = Constant.SDCARD_ROOT_PATH + "/swm_data/photos/"
                + "authhold.png";
        creatBottomView(true,hold_img);
    }
    @OnClick(R.id.code_img)
    void code_imgListener() {
        PhotoUrl = Constant.SDCARD_ROOT_PATH + "/swm_data/photos/"
                + "authcode.png";
        creatBottomView(true,code_img);
    }
    @OnClick(R.id.business_img)
    void business_imgListener() {
        PhotoUrl = Constant.SDCARD_ROOT_PATH + "/swm_data/photos/"
                + "authbusiness.png";
        creatBottomView(true,business_img);
    }

    /**
     * Checks run in form order and stop at the first gap with an error toast, so only one problem
     * is reported per tap. For example, a personal submission with a name and ID number but no
     * back photo shows the back-photo message and never reaches the hand-held photo check.
     */
    @OnClick(R.id.submit)
    void submitListener() {
        if (type.equals(gr_type)) {
            if (realname.getText().toString().equals("")) {
                ToastStandard.toast(AuthenticationActivity.this, "请填写真实姓名",
                        ToastStandard.Error);
                return;
            }
            if (cardnum.getText().toString().equals("")) {
                ToastStandard.toast(AuthenticationActivity.this, "请填写真实身份证号",
                        ToastStandard.Error);
                return;
            }
            if (positivebitmap==null) {
                ToastStandard.toast(AuthenticationActivity.this, "请选择身份证正面照",
                        ToastStandard.Error);
                return;
            }
            if (backbitmap==null) {
                ToastStandard.toast(AuthenticationActivity.this, "请选择身份证背面照",
                        ToastStandard.Error);
                return;
            }
            if (holdbitmap==null) {
                ToastStandard.toast(AuthenticationActivity.this, "请选择手持身份证正面照",
                        ToastStandard.Error);
                return;
            }
        } else if (type.equals(qy_type)) {
            if (qydmzh.getText().toString().equals("")) {
                ToastStandard.toast(AuthenticationActivity.this, "请填写组织结构代码证号",
                        ToastStandard.Error);
                return;
            }
            if (yezzzch.getText().toString().equals("")) {
                ToastStandard.toast(AuthenticationActivity.this, "请填写营业执照注册号",
                        ToastStandard.Error);
                return;
            }
            if (shmc.getText().toString().equals("")) {
                ToastStandard.toast(AuthenticationActivity.this, "请填写企业名称",
                        ToastStandard.Error);
                return;
            }
            if (shlxdh.getText().toString().equals("")) {
                ToastStandard.toast(AuthenticationActivity.this, "请填写联系人电话",
                        ToastStandard.Error);
                return;
            }
            if(codebitmap==null){
                ToastStandard.toast(AuthenticationActivity.this, "请选择组织结构代码证照片",
                        ToastStandard.Error);
                return;
            }
            if(businessbitmap==null){
                ToastStandard.toast(AuthenticationActivity.this, "请选择营业执照照片",
                        ToastStandard.Error);
                return;
            }
        }
        // Reached only when every check for the current mode has passed.
        AuthImgUpload();
    }


    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_activity);
        // Injection must come after setContentView so the views exist, and before initView, which
        // uses the injected sections and title.
        ButterKnife.inject(AuthenticationActivity.this);
        initView();
    }


    private void initView() {
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // The intent must carry auth_type. Personal mode hides the business section. Business mode
        // hides the personal section and retitles the screen, while the personal title comes from
        // the layout.
        type = getIntent().getStringExtra("auth_type");
        if (type.equals(gr_type)) {
            qiye.setVisibility(View.GONE);
            person.setVisibility(View.VISIBLE);
        } else if (type.equals(qy_type)) {
            qiye.setVisibility(View.VISIBLE);
            person.setVisibility(View.GONE);
            title.setText("企业认证");
        }

    }


    /**
     * The sheet is created anew on every tap, and each of its three buttons is wired against the
     * current roundview, with the camera using the PhotoUrl current when it is tapped. isalbum
     * only ever makes the album button visible and never hides it, so the layout's default applies
     * when it is false.
     */
    private void creatBottomView(boolean isalbum,RoundedImageView view) {
        roundview=view;
        bottomDialog = BottomDialog.show(AuthenticationActivity.this,
                R.layout.bottom_set_view, true);
        Button photograph = (Button) bottomDialog.getView().findViewById(
                R.id.photograph);
        photograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Request code 10 marks a camera capture. EXTRA_OUTPUT is added only when storage
                // is present and free space is above the threshold, so that the camera writes to
                // PhotoUrl; otherwise the capture starts without an output file.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 在onActivityResult中，判断返回码、进行下一步操作
                // 在图片保存路径不存在的情况下，创建该路径
                if (UtilTool.isHasSdcard()) {
                    /* 追加图片本地保存路径 */
                    long size = UtilTool.getSDFreeSize();
                    if (size > 100) {
                        UtilTool.makeDirIfAbsent(Constant.SDCARD_ROOT_PATH
                                + "/swm_data/photos/");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(PhotoUrl)));
                    }
                }
                startActivityForResult(intent, 10);
            }
        });

        Button albumpicture = (Button) bottomDialog.getView().findViewById(
                R.id.album);
        if (isalbum) {
            albumpicture.setVisibility(View.VISIBLE);
        }
        albumpicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Request code 11 marks a gallery pick. Its result carries a content URI, which
                // onActivityResult resolves to a file path.
                Intent picture = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picture, 11);
            }
        });

        dialog_Cal_button = (Button) bottomDialog.getView().findViewById(
                R.id.cal_button);
        dialog_Cal_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; getImage also closes it after a successful pick.
                bottomDialog.dismissBottomView();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                //拍照之后调用此方法
                if (requestCode == 10) {
                    // 确保SD卡可用
                    if (UtilTool.isHasSdcard()) {
                        long size = UtilTool.getSDFreeSize();
                        if (size > 100) {
                            // With storage available, the photo is read back from PhotoUrl, the
                            // file the camera was told to write, and the rotation stored with it
                            // is applied.
                            int degree = UtilTool.readPictureDegree(PhotoUrl);
                            getImage(PhotoUrl, degree);// 对拍照的图片进行旋转处理

                        } else {
                            CustomToast.showMessage(AuthenticationActivity.this,
                                    "您的SDCard空间不足", 4000);
                        }
                    } else {
                        // 点击确定按钮之后,有时候相机在拍照的时候会返回一个data,这里不用进行数据的获取
                        // 这里加此判断的目的是针对这种情况
                        if (data != null && data.getData() != null) {
                            // Without storage, a path is recovered only when the camera returned
                            // both a URI and a data extra. It is then resolved through the media
                            // store DATA column, the same way as a gallery pick.
                            if (data.hasExtra("data")) {
                                Uri selectedImage = data.getData();
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(selectedImage,
                                        filePathColumn, null, null, null);
                                cursor.moveToFirst();
                                int columnIndex = cursor
                                        .getColumnIndex(filePathColumn[0]);
                                String path = cursor.getString(columnIndex);
                                cursor.close();
                                int degree = UtilTool.readPictureDegree(path);
                                getImage(path, degree);// 对拍照的图片进行旋转处理
                            }
                        } else {
                            CustomToast
                                    .showMessage(AuthenticationActivity.this,
                                            "无法获取照片的存储路径,请检查是否插好SDCard",
                                            4000);
                        }
                    }
                } else if (requestCode == 11) {
                    // The picked URI is resolved to a file path through the media store DATA
                    // column, reading the cursor's first row.
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String path = cursor.getString(columnIndex);
                        cursor.close();
                        int degree = UtilTool.readPictureDegree(path);
                        getImage(path, degree);// 对选取的图片进行旋转处理
                    } else {
                        CustomToast.showMessage(AuthenticationActivity.this, "无法获取照片",
                                4000);
                    }
                }
            } else {
                CustomToast.showMessage(AuthenticationActivity.this, "失败！", 4000);
            }
        } catch (OutOfMemoryError e) {
            CustomToast.showMessage(AuthenticationActivity.this, "内存不足，无法获取图片！",
                    4000);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and outHeight
     * and keeps no pixels; the second decodes at the computed sample rate. tag is a rotation in
     * degrees, applied only when it is non-zero. The result is stored in whichever slot roundview
     * names.
     */
    private void getImage(String image_url, int tag) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(image_url, options);
        int sample = calculateInSampleSize(options, 250, 250);
        // 压缩
        options.inSampleSize = sample;
        // 获得等比例压缩后的图片
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(image_url, options);
        if (tag != 0) {
            bitmap = UtilTool.rotaingImageView(tag, bitmap);

        }
        // When the image was shrunk, a full-quality JPEG copy is written to PhotoUrl and image_url
        // switches to it, so the upload sends the smaller file. If writing fails, the original
        // path is kept without any message. For example, a 3000-wide, 4000-high photo gets sample
        // 16 and is rewritten, while a 200x200 one gets 1 and keeps its own path.
        if (sample > 1) {
            try {
                // 压缩图写到本应用的照片文件，不覆盖相册里的原图
                UtilTool.makeDirIfAbsent(Constant.SDCARD_ROOT_PATH + "/swm_data/photos/");
                FileOutputStream out = new FileOutputStream(new File(PhotoUrl));
                // 写入
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                image_url = PhotoUrl;
            } catch (FileNotFoundException e) {
            } catch (IOException e1) {
            }

        }
        roundview.setImageBitmap(bitmap);
        if(roundview.equals(positive_img)){
            positive_url=image_url;
            positivebitmap=bitmap;
        }else if(roundview.equals(back_img)){
            back_url=image_url;
            backbitmap=bitmap;
        }else if(roundview.equals(hold_img)){
            hold_url=image_url;
            holdbitmap=bitmap;
        }else if(roundview.equals(code_img)){
            code_url=image_url;
            codebitmap=bitmap;
        }else if(roundview.equals(business_img)){
            business_url=image_url;
            businessbitmap=bitmap;
        }

        // Closing the sheet here relies on creatBottomView having set bottomDialog for this pick.
        bottomDialog.dismissBottomView();
    }

    /**
     * 图片尺寸压缩
     *
     * @param options   已读取源图片尺寸的选项
     * @param reqWidth  要求达到的宽度
     * @param reqHeight 要求达到的高度
     * @return 采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {

        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // The sample stays 1 unless either side exceeds its target. Each ratio is rounded to the
        // nearest integer and the larger one wins, so both sides end up at about the target or
        // below. For example, a 600-wide, 400-high image gives round(1.6)=2 and round(2.4)=2, so
        // 2, and a 1000-wide, 2000-high image gives 4 and 8, so 8.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;

        }

        return inSampleSize;
    }

    /**
     * Builds the request from the current mode. isperson is "1" for personal and "2" for business,
     * and the image fields carry the local paths recorded by getImage. The user id comes from the
     * application's global user record. The progress dialog is kept in dialog so the reply handler
     * can close it.
     */
    private void AuthImgUpload(){
        AuthDataBean bean=new AuthDataBean();
        bean.userid= SWMApplication.swmapp.userbean.user_id;
        if(type.equals(gr_type)){
            bean.isperson="1";
            bean.real_name=realname.getText().toString();
            bean.id_card=cardnum.getText().toString();
            bean.id_card_img_zheng=positive_url;
            bean.id_card_img_fan=back_url;
            bean.id_card_img=hold_url;
        }else if(type.equals(qy_type)){
            bean.isperson="2";
            bean.org_sn=qydmzh.getText().toString();
            bean.business_license_sn=yezzzch.getText().toString();
            bean.shop_name=shmc.getText().toString();
            bean.shop_tel=shlxdh.getText().toString();
            bean.business_license_img=business_url;
            bean.org_img=code_url;
        }
        dialog= LoadDialog.createProgressDialog(this, "信息提交中....");
        // The uploader receives the bean, this activity and the listener, and its reply arrives
        // through AuthUploadListener.Back.
        AutImgUploadFile auth=new AutImgUploadFile("https://www.app.example/new/wap.php?ctl=user&act=certification",bean,this,new AuthUploadListener());
        auth.execute("");
    }


    private class AuthUploadListener implements AutImgUploadFile.AutImgCallBackListener{

        @Override
        public void Back(String result) {
            LoadDialog.dissmis(dialog);
            System.out.println(result);
            DefaultBean bean= JsonHelper.parseObject(result,DefaultBean.class);

            if(bean!=null&&bean.result.equals(Constant.Result_OK)){

                if (type.equals(gr_type)) {
                    SWMApplication.swmapp.userbean.isperson_status = "1";
                    SWMApplication.swmapp.userbean.isperson = "1";
                } else if (type.equals(qy_type)) {
                    SWMApplication.swmapp.userbean.isperson_status = "2";
                    SWMApplication.swmapp.userbean.isperson = "2";
                }

                finish();
                new AminActivity(AuthenticationActivity.this).ExitActivity();
            }else if(bean!=null){
                ToastStandard.toast(AuthenticationActivity.this, bean.message+"", ToastStandard.Error);
            }else{
                ToastStandard.toast(AuthenticationActivity.this, R.string.result_error, ToastStandard.Error);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the swipe-out finish instead of the default handling, and the method returns
        // false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            scrollToFinishActivity();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause to report this screen's resume and pause to MobclickAgent.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
