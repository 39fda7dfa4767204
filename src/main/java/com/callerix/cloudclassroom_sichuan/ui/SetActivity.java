/*
 * Settings screen for the signed-in user. It shows the avatar and name, replaces the avatar,
 * clears caches, opens the password, clarity, location and about screens, and signs out. Avatar
 * replacement runs through activity results: a camera capture lands in sdcardTempFile and is sent
 * to the system cropper, while a gallery pick crops straight into sdcardCLIPFile. Both paths end
 * in uploadImage, whose JSON reply disposeImage applies to the stored user info and the avatar
 * view. setPopUpload must run before any click, because it creates the popup and the file paths
 * that the capture and crop intents write to.
 */
package com.callerix.cloudclassroom_sichuan.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.callerix.cloudclassroom_sichuan.MyApplication;
import com.callerix.cloudclassroom_sichuan.R;
import com.callerix.cloudclassroom_sichuan.bean.DownCourse;
import com.callerix.cloudclassroom_sichuan.bean.Download_Course;
import com.callerix.cloudclassroom_sichuan.db.MyDbHelper;
import com.callerix.cloudclassroom_sichuan.download.DownloadCourseManager;
import com.callerix.cloudclassroom_sichuan.receiver.NetworkStateService;
import com.callerix.cloudclassroom_sichuan.tools.BitmapCompress;
import com.callerix.cloudclassroom_sichuan.tools.Encrypt;
import com.callerix.cloudclassroom_sichuan.tools.FileUtil;
import com.callerix.cloudclassroom_sichuan.tools.UIs;
import com.callerix.cloudclassroom_sichuan.view.CircularImage;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.btn_uploading)
	ImageView btn_uploading;
	@ViewInject(R.id.btn_change_password)
	ImageView btn_change_password;
	@ViewInject(R.id.btn_cache)
	ImageView btn_cache;
	@ViewInject(R.id.btn_VersionUpdate)
	ImageView btn_VersionUpdate;
	@ViewInject(R.id.btn_about)
	ImageView btn_about;
	@ViewInject(R.id.iv_exit)
	ImageView iv_exit;
	@ViewInject(R.id.btn_video_clarity)
	ImageView btn_video_clarity;
	@ViewInject(R.id.btn_download_location)
	ImageView btn_download_location;
	@ViewInject(R.id.roundImage_two_border)
	CircularImage iv_head_portrait;
	@ViewInject(R.id.tv_user_name)
	TextView tv_user_name;
	
	/**
	 * Overlay shown while the picture popup is open; poponDismissListener hides it again.
	 */
	@ViewInject(R.id.top_view)
	View top_view;
	 /* 拍照的照片存储位置 */
    private  File sdcardTempFile;
    /**
     * Fixed crop target tmp_pic_icon.jpg in the image directory; both crop routes write here, and
     * saveimage overwrites it before upload.
     */
    private  File sdcardCLIPFile;
    /**
     * Camera capture path, named pic_ plus a 14-digit timestamp taken when the activity is
     * created.
     */
    private String picPath;
	/**
	 * Side length in pixels of the square crop output, sent as outputX and outputY.
	 */
	private int crop = 300;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Request codes that onActivityResult routes on; code 0 from the clarity screen matches none
	 * of them.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    public static final int SELECT_PIC_BY_CLIP_PHOTO = 3;
	/**
	 * Same path as sdcardCLIPFile; the gallery branch of onActivityResult uploads by this string.
	 */
	private String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		// Must come before the lines below, since it assigns the injected views they use.
		ViewUtils.inject(this);
		
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.nullpic);
		bitmapUtils.configDefaultLoadingImage(R.drawable.nullpic);
		// The avatar URL is the server prefix joined to the inherited avatar path, with nullpic
		// shown while loading or on failure.
		bitmapUtils.display(iv_head_portrait, "http://203.0.113.10/tm" +avatar);
		tv_user_name.setText(realname);
		setPopUpload();
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled picker stops here, so no crop or upload starts.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
			 // The camera wrote its photo to sdcardTempFile through EXTRA_OUTPUT, and the photo
			 // goes to the cropper rather than straight to upload.
			 startPhotoZoom( Uri.fromFile(sdcardTempFile));
		}else if(requestCode == SELECT_PIC_BY_CLIP_PHOTO){
			// The cropper was asked for return-data, so a bitmap under "data" marks a usable crop;
			// saveimage rereads the file itself. When there are no extras, nothing happens.
			Bundle b = data.getExtras();
	        if (b != null) {
	        	Bitmap photo = (Bitmap) b.getParcelable("data");
	        	if(photo == null){
		        	// A crop with no returned bitmap counts as bad input, and its output file is
		        	// removed.
		        	sdcardCLIPFile.delete();
		        	Toast.makeText(this, "选择文件不正确!", Toast.LENGTH_LONG).show();
		        }else{
	        		saveimage();//直接保存压缩过后的图片到指定路径。
	        	}
	        }
		}else if (requestCode == SELECT_PIC_BY_PICK_PHOTO ) {
			// The gallery picker already cropped into sdcardCLIPFile, so this route skips the
			// rotation in saveimage.
			uploadImage(fileName);
		}
	}
	
	@Override
	@OnClick({R.id.btn_uploading,R.id.iv_back,R.id.btn_change_password,R.id.iv_exit,R.id.btn_VersionUpdate,R.id.btn_about,R.id.btn_download_location,
		R.id.btn_reset,R.id.btn_cache,R.id.btn_video_clarity})
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_uploading:
			top_view.setVisibility(View.VISIBLE);
			menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_change_password:
			intent = new Intent(this,ChangePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_reset:
			intent = new Intent(this,ResetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_cache:
			// Clears the memory and disk image caches before the file sweeps below.
			bitmapUtils.clearMemoryCache();
			bitmapUtils.clearCache();
			bitmapUtils.clearDiskCache();
			//清除其他用户的数据库,保留当前用户数据。
			File[] databasefiles = context.getDatabasePath(user_id).getParentFile().listFiles();
			// The databases directory is found as the parent of getDatabasePath(user_id) and is
			// walked by file name.
			for(int i=0;i<databasefiles.length;i++){
				String[] split = databasefiles[i].getAbsolutePath().split("/");
				String databaseName = split[split.length -1];
				// Only names containing CloudClassRoom are touched. For user_id 42, the files
				// 42_CloudClassRoom.db and its -journal stay, while 7_CloudClassRoom.db is
				// deleted.
				if(databaseName.indexOf("CloudClassRoom") != -1){
					if(!databaseName.equals(user_id+"_CloudClassRoom.db")&&
							!databaseName.equals(user_id+"_CloudClassRoom.db-journal")){
						databasefiles[i].delete();
					}
				}
			}
			
			//清除不属于已下载课程的缓存目录
			File[] files = new File(MyApplication.getUserJsonDir()).listFiles();
			// The course numbers returned by getCourseList(4, 0, null) name the JSON
			// subdirectories to keep.
			List<DownCourse> courseList = dbHelper.getCourseList(4, 0, null);
			List<String> courseNo_List = new ArrayList<String>();
			for(int i=0;i<courseList.size();i++){
				String course_no = courseList.get(i).getCourse_no();
				courseNo_List.add(course_no);
			}
			for(int i=0;i<files.length;i++){
				if(files[i].isDirectory()){
					String[] split = files[i].getAbsolutePath().split("/");
					String filename = split[split.length -1];
					// Subdirectories not named after a kept course number are deleted recursively;
					// plain files stay.
					if(!courseNo_List.contains(filename)){
						FileUtil.delete(files[i]);
					}
				}
			}
			
			//清除其他图片等资源文件（过去用户资源文件）
			File[] Rootfiles = MyApplication.rootFile.listFiles();
			for(int i=0;i<Rootfiles.length;i++){
				if(Rootfiles[i].isDirectory()){
					String[] split = Rootfiles[i].getAbsolutePath().split("/");
					String filename = split[split.length -1];
					// Under the root directory only the subdirectory named user_id survives; plain
					// files in the root are kept.
					if(!filename.equals(user_id)){
						FileUtil.delete(Rootfiles[i]);
					}
				}
			}
			UIs.showToast(this, "缓存清除完毕!", 0);
			break;
		case R.id.btn_video_clarity:
			intent = new Intent(ctx,VideoClarityActivity.class);
			// Request code 0 has no branch in onActivityResult, so this screen's result is
			// ignored.
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_VersionUpdate:
			setVersion(1);
			
			break;
		case R.id.btn_about:
			intent = new Intent(this,AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_download_location:
			intent = new Intent(this,DownloadLocationActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_exit:
			// Credentials are read before the preference files are deleted so they can be written
			// back; if none were stored, "no" is written.
			String sp_username = sp.getString("username", "no");
			String sp_password = sp.getString("password", "no");
			
			// Deletes every file directly in shared_prefs, including preference files other than
			// sp.
			deleteFilesByDirectory(new File("/data/data/"+ context.getPackageName() + "/shared_prefs"));
			//重新设置用户名密码
			SharedPreferences.Editor edit = sp.edit().clear();
			edit.putString("username", sp_username);
			edit.putString("password", sp_password);
			edit.commit();
			
			//如果正在下载,暂停当前下载任务
			if(dbHelper.isDownLoading()){
				 //获取当前的下载任务
				List<Download_Course> mlist = dbHelper.getINTODownloadCourse();
				for(int i=0;i<mlist.size();i++){
					String course_sco_id = mlist.get(i).getCourse_sco_id();
					// Handlers are looked up by course_sco_id in the manager's shared map, and
					// courses without a handler are skipped. PauseDownload still updates the
					// database for all of them.
					HttpHandler<File> httpHandler = DownloadCourseManager.downloadHandlers.get(course_sco_id);
					if (httpHandler != null) {
						httpHandler.cancel();//终止下载任务
					}
				}
				//更新数据库状态
				dbHelper.PauseDownload();
			}
			//重置数据库实例。
			MyDbHelper.instance = null;
			//停止后台Service
			Intent intentService = new Intent(this,NetworkStateService.class);
			stopService(intentService);
			
			intent = new Intent(ctx,LoginActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing LoginActivity;
			// finish then closes this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//关闭其他Activity
			startActivity(intent);
			finish();
			break;
		}
	}
	
	/** 
	 * 将文件夹下所有的文件都删除
	 */
	private static void  deleteFilesByDirectory(File directory) {  
	    // Deletes only direct children; File.delete fails on a non-empty subdirectory, so nested
	    // content stays. A missing path does nothing.
	    if (directory != null && directory.exists() && directory.isDirectory()) {  
	        for (File item : directory.listFiles()) {  
	        	item.delete();  
	        }  
	    }  
	}
	
	 //为弹出窗口实现监听类  
    private View.OnClickListener  itemsOnClick = new View.OnClickListener(){ 
        @Override
        public void onClick(View v) {  
            // Dismissing first fires poponDismissListener, which hides top_view before the picker
            // opens.
            menuWindow.dismiss();  
            Intent intent;
            switch (v.getId()) {  
               case R.id.btn_take_photo:  
            	   	intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full photo to the timestamped file instead of
					// returning a thumbnail.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
					startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO );
                   break;  
               case R.id.btn_pick_photo:  
                   intent = new Intent(Intent.ACTION_PICK, null);
                   intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                   // The picker crops to a 300 by 300 square written to sdcardCLIPFile, the file
                   // the PICK result uploads.
                   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardCLIPFile));
                   intent.putExtra("crop", "true");
                   intent.putExtra("aspectX", 1);// 裁剪框比例
                   intent.putExtra("aspectY", 1);
                   intent.putExtra("outputX", crop);// 输出图片大小
                   intent.putExtra("outputY", crop);
				   startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
                   break;  
               default:  
                   break;  
            }  
        }  
    };
    
    private void setPopUpload() {
    	menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
    	  //弹出窗口关闭时隐藏top_view
    	menuWindow.setOnDismissListener(new poponDismissListener());
    	SimpleDateFormat sDateFormat = new   SimpleDateFormat("yyyyMMddhhmmss");    
		String date = sDateFormat.format(new   Date());
		picPath = MyApplication.getImgDir() + "/pic_" + date + ".jpg";//原始图片地址
		fileName = MyApplication.getImgDir()+"/tmp_pic_icon.jpg";
		
    	sdcardTempFile = new File(picPath);
    	// Both files share the image directory, which is created when absent so capture and crop
    	// can write.
    	if(!sdcardTempFile.getParentFile().exists()){
    		sdcardTempFile.getParentFile().mkdirs();
    	}
    	
		sdcardCLIPFile = new File(fileName);
		if(!sdcardCLIPFile.getParentFile().exists()){
			sdcardCLIPFile.getParentFile().mkdirs();
		}
	}
    class poponDismissListener implements PopupWindow.OnDismissListener{
		@Override
		public void onDismiss() {
			top_view.setVisibility(View.GONE);
		}
    }
	//保存修改后的图片
	private void saveimage() {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 halves each side on decode, so a 300 by 300 crop becomes 150 by 150.
			options.inSampleSize = 2;
			Bitmap photo = BitmapFactory.decodeFile(sdcardCLIPFile.getPath(), options);
			//旋转图片
			int degree = BitmapCompress.readPictureDegree(sdcardCLIPFile.getPath());
			photo = BitmapCompress.rotaingImageView(degree, photo);
			
			if(photo != null){
				// Overwrites the crop file with the rotated JPEG at quality 100; the path is
				// uploaded only after the stream is closed.
				FileOutputStream fos = new FileOutputStream(sdcardCLIPFile);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				//上传图片
				String path = sdcardCLIPFile.getAbsolutePath();
				uploadImage(path);
			} else {
				Toast.makeText(this, "选择图片文件出错,请重新拍照选择。", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "选择图片文件出错,请重新拍照选择。", Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * 上传文件
	 */
	private void uploadImage(String path) {
		// The dialog is indeterminate and cancelable, and both callbacks dismiss it.
		final ProgressDialog m_Dialog = ProgressDialog.show(this, "请等待...", "正在上传中...", true,true);
		m_Dialog.show();
        // 传图片文件等。
        RequestParams params = new RequestParams();  
        params.addBodyParameter("user_id",user_id);
        // Multipart body: user_id plus the image file, sent as image/pjpeg.
        params.addBodyParameter("image", new File(path), "image/pjpeg"); 
        HttpUtils http = netWorkUtil.getHttp();
        http.send(HttpRequest.HttpMethod.POST,"http://203.0.113.10/tm/device/upload_avatar.do",params,
            new RequestCallBack<String>(){
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                	String json = responseInfo.result;//上传成功
                	JSONObject jsonObj = null;
                	// A reply that is not JSON leaves jsonObj null, which disposeImage reports as
                	// a failed upload.
                	try {
						jsonObj = new JSONObject(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					m_Dialog.dismiss();
                	disposeImage(jsonObj);
                	}
                @Override
                public void onFailure(HttpException error, String msg) {
                	m_Dialog.dismiss();
                	UIs.showToast(SetActivity.this, "上传失败", 0);
                }
        });
    }
	/**
	 * 处理上传结果
	 */
	private void disposeImage(JSONObject jsonObj) {
		if(jsonObj == null){
			UIs.showToast(this, "上传失败", 0);
			return;
		}
		// optInt and optString default to 0 and "", so a reply without status counts as a failure.
		int status = jsonObj.optInt("status");
    	String avatar = jsonObj.optString("avatar");
    	if(status == 1){
    		UIs.showToast(this, "上传成功", 0);
    		
    		//修改个人信息
    		String info = Encrypt.getUserInfo(context);
        	try {
				info = Encrypt.decrypt("CloudStudy", info);
			} catch (Exception e) {
				e.printStackTrace();
				// On a decrypt failure the success toast has already shown, but neither the stored
				// record nor the view is updated.
				return;
			} 
    		String[] result = info.split(":");
    		// Only field 5 is replaced, so a:b:c:d:e:old:g becomes a:b:c:d:e:new:g. The record
    		// needs at least seven fields, and any fields past index 6 are dropped.
    		String user_info = result[0]+":"+result[1]+":"+result[2]+":"+result[3]+":"+result[4]+":"+avatar+":"+result[6];
    		// Save errors are ignored, and the avatar view below is refreshed anyway.
    		try {
				Encrypt.saveUserInfo(context,user_info);
			} catch (Exception e) {
			}
    		
    		bitmapUtils.configDefaultLoadFailedImage(R.drawable.nullpic);
    		bitmapUtils.configDefaultLoadingImage(R.drawable.nullpic);
    		// Reloads the avatar view from the new path returned by the server.
    		bitmapUtils.display(iv_head_portrait, "http://203.0.113.10/tm" +avatar);
    	}else{
    		UIs.showToast(this, "上传失败", 0);
    	}
    		
	}
    /**
     * Opens the system cropper on the camera photo. return-data puts a bitmap in the extras, which
     * the CLIP branch checks, and EXTRA_OUTPUT writes the file that saveimage reads.
     */
    private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", crop);// 输出图片大小
        intent.putExtra("outputY", crop);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardCLIPFile));
		intent.putExtra("outputFormat", "jpg");
        startActivityForResult(intent, SELECT_PIC_BY_CLIP_PHOTO);
	}
}
