/*
 * Shows the logged-in user's profile: the head photo is loaded by ImageLoader from the stored icon
 * URL, and the nickname is read from UserLogin. The profile rows open other screens. Tapping the
 * head photo opens a BottomMenuDialog that offers the gallery or the camera. The picked image
 * comes back in onActivityResult, which resolves a file path, decodes it, shows it and saves a
 * copy under the app's headpic folder. It then uploads the path through HttpExecutor, and
 * MinekHandler receives the reply. UserInfoReceiver refreshes the nickname when a rename broadcast
 * arrives. The photo menu and the logout menu share the single bottomMenuDialog field.
 */
package com.ralveria.yxengineer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralveria.yxengineer.MainActivity;
import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.activity.AllQuestionActivity;
import com.ralveria.yxengineer.activity.FeedbackActivity;
import com.ralveria.yxengineer.activity.LoginActivity;
import com.ralveria.yxengineer.activity.RemarkNameActivity;
import com.ralveria.yxengineer.baseutils.BaseApplication;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.customview.BottomMenuDialog;
import com.ralveria.yxengineer.customview.CircleImageView;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.Constant;
import com.ralveria.yxengineer.utils.FileUtils;
import com.ralveria.yxengineer.utils.NetUtils;
import com.ralveria.yxengineer.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as the click listener for all six profile rows; onClick tells them apart by view id.
 */
public class MineFragment extends Fragment implements View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TITLE="TITLE";

    /**
     * Folder for camera shots on external storage; cameraCallBack creates it through getFilePath
     * when it is missing.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * Path of the last image resolved in onActivityResult, which is then decoded and uploaded;
     * being static, it is shared by every instance of the fragment.
     */
    private static String picPath;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
     * gallery pick from a camera shot.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_WITH_DATA = 3023;

    private String mParam1;
    private String mParam2;

    private View mContainer;
    private RelativeLayout rl_head_photo,rl_nickname,rl_mine_question,rl_mine_answer,rl_mine_feedback,rl_mine_login_out;

    private BottomMenuDialog bottomMenuDialog;

    //用户图片
    private CircleImageView iv_head;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private String path = Environment.getDataDirectory().
            getPath()
            + File.separator
            + "data"
            + File.separator
            + "com.ralveria.yxengineer"
            + File.separator + "headpic" + File.separator;
    private Drawable drawable;
    private Drawable defaultpicturce;
    private File capturefile;
    /**
     * MediaStore row inserted just before the camera starts; onActivityResult falls back to it
     * when the camera's result Intent carries no URI.
     */
    private Uri photoUri = null;
    Bitmap pic = null;

    //本地与服务端上传
    private MinekHandler mHandler;


    /**
     * The same instance is needed both to register it in onCreate and to unregister it in
     * onDestroy.
     */
    private UserInfoReceiver infoReceiver;
    /**
     * Packs two parameters and a title into the arguments Bundle; onCreate reads back only the two
     * parameters.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(TITLE, "我的");
        fragment.setArguments(args);
        return fragment;
    }

    public MineFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // When no user is logged in, this starts LoginActivity but still finishes creating the
        // fragment and registering the receiver.
        boolean userLogined= UserLogin.getLoginState(getActivity());
        if(userLogined==false){
            Intent login=new Intent(getContext(), LoginActivity.class);
            startActivity(login);
        }
        // Registered once for the fragment's whole life, so a rename made while another screen
        // is on top still arrives; onDestroy unregisters it.
        infoReceiver=new UserInfoReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(Constant.ACTION_CHANGE_USER_NAME);
        // Registered on the host activity, so onDestroy must unregister it from that same
        // activity.
        getActivity().registerReceiver(infoReceiver,intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContainer=inflater.inflate(R.layout.fragment_mine, container, false);
        // initView must run first, because initData writes into iv_head and rl_nickname, which
        // initView looks up.
        initView(mContainer);
        initData();
        return mContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(infoReceiver);
    }

    private void initView(View view){
        rl_head_photo=(RelativeLayout)view.findViewById(R.id.rl_head_photo);
        rl_nickname=(RelativeLayout)view.findViewById(R.id.rl_nickname);
        rl_mine_question=(RelativeLayout)view.findViewById(R.id.rl_mine_question);
        rl_mine_answer=(RelativeLayout)view.findViewById(R.id.rl_mine_answer);
        rl_mine_feedback=(RelativeLayout)view.findViewById(R.id.rl_mine_feedback);
        rl_mine_login_out=(RelativeLayout)view.findViewById(R.id.rl_mine_login_out);

        iv_head=(CircleImageView)view.findViewById(R.id.iv_head);

        rl_head_photo.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        rl_mine_question.setOnClickListener(this);
        rl_mine_answer.setOnClickListener(this);
        rl_mine_feedback.setOnClickListener(this);
        rl_mine_login_out.setOnClickListener(this);
    }
    private void initData(){
        // Created before any upload can be sent, because uploadUserHeadImg passes this handler to
        // HttpExecutor.
        mHandler=new MinekHandler(this);

        imageLoader= BaseApplication.getImageLoaderIntance();
        // For a null or empty URL, while loading and on a decode error, the default head image is
        // shown. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so it halves the
        // bitmap memory.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showStubImage(R.mipmap.head_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.head_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.head_default) // 设置图片加载或解码过程中发生错误显示的图片
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // An exception while reading the icon URL or starting the load is only logged, so the
        // layout's own image stays in place.
        try {
            String imageUrl=UserLogin.getLoginUserIcon(getActivity());
            imageLoader.displayImage(imageUrl, iv_head, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The nickname label is looked up inside rl_nickname, the same way onClick and
        // UserInfoReceiver find it.
        TextView tv=(TextView)rl_nickname.findViewById(R.id.tv_nickname);
        tv.setText(UserLogin.getUserName(getActivity()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_head_photo:
                // Only one dialog exists at a time. The field is shared with the logout menu, so
                // while either menu is open, a tap on either row does nothing until dialogDismiss
                // clears it.
                if (bottomMenuDialog == null) {
                    bottomMenuDialog = new BottomMenuDialog(getActivity(), R.style.BottomMenu,0);
                    bottomMenuDialog.show();
                    // The listener is attached after show(); every callback goes through
                    // dialogDismiss.
                    bottomMenuDialog.setCoverListener(coverlistener);
                }
                break;
            case R.id.rl_nickname:
                TextView tv=(TextView)rl_nickname.findViewById(R.id.tv_nickname);
                // The label's current text is passed as "oldname". The label changes here only
                // when UserInfoReceiver gets ACTION_CHANGE_USER_NAME.
                String oldname=tv.getText().toString().trim();
                Bundle bundle=new Bundle();
                bundle.putString("oldname",oldname);
                Intent intent =new Intent(getContext(),RemarkNameActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_mine_question:
                Intent mine_question=new Intent(getContext(), AllQuestionActivity.class);
                // The question and answer rows open the same AllQuestionActivity and differ only
                // in the CATEGORY extra.
                mine_question.putExtra("CATEGORY","我的提问");
                startActivity(mine_question);
                break;
            case R.id.rl_mine_answer:
                Intent mine_answer=new Intent(getContext(), AllQuestionActivity.class);
                mine_answer.putExtra("CATEGORY","全部问题");
                startActivity(mine_answer);
                break;
            case R.id.rl_mine_feedback:
                Intent feedback=new Intent(getContext(), FeedbackActivity.class);
                // Tells FeedbackActivity which screen opened it.
                feedback.putExtra("fromActivity","MineFragment");
                startActivity(feedback);
                break;
            case R.id.rl_mine_login_out:
                if (bottomMenuDialog == null) {
                    bottomMenuDialog = new BottomMenuDialog(getActivity(), R.style.BottomMenu,1);
                    bottomMenuDialog.show();
                    bottomMenuDialog.setQiutListener(quitOutlistener);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each callback calls dialogDismiss first, which also clears the field, so the photo row can
     * open a new dialog afterwards.
     */
    private BottomMenuDialog.CoverListener coverlistener=new BottomMenuDialog.CoverListener() {
        @Override
        public void photoCallBack() {
            dialogDismiss();
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        }

        @Override
        public void cameraCallBack() {
            dialogDismiss();
            // implements camera_photo
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Intent intentimg = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // Calling getFilePath makes sure PHOTO_DIR exists before the camera runs.
                capturefile = getFilePath(PHOTO_DIR.getAbsolutePath(),
                        getPhotoFileName());
                //将照片输出设置给uri
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE,getPhotoFileName());
                // Inserts an empty image row in external MediaStore and passes its URI as
                // EXTRA_OUTPUT, so the camera writes the shot into that row.
                photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
                intentimg.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intentimg,
                        CAMERA_WITH_DATA);
            } else {
                ToastUtils.showShort("没有SD卡");
            }
        }

        @Override
        public void cancle() {
            dialogDismiss();
        }

        @Override
        public void keyBack() {
            dialogDismiss();
        }
    };
    /**
     * Listener for the logout menu; only quitOut ends the session, while back and cancel just
     * close the dialog.
     */
    private BottomMenuDialog.QuitOutListener quitOutlistener=new BottomMenuDialog.QuitOutListener() {
        @Override
        public void quitOut() {
            dialogDismiss();
            loginOff();
        }

        @Override
        public void keyBack() {
            dialogDismiss();
        }

        @Override
        public void cancle() {
            dialogDismiss();
        }
    };

    /**
     * Dismisses the dialog and clears the field; with no dialog open, it does nothing.
     */
    private void dialogDismiss(){
        if(bottomMenuDialog!=null){
            bottomMenuDialog.dismiss();
            bottomMenuDialog=null;
        }
    }
    /**
     * Clears all stored login data, starts MainActivity with the "Logined" extra set to true, then
     * finishes the current activity, so this screen is not left in the back stack.
     */
    private void loginOff(){
        UserLogin.clearAll(getActivity());
        Intent main=new Intent(getActivity(), MainActivity.class);
        main.putExtra("Logined",true);
        startActivity(main);
        getActivity().finish();
    }
    /**
     * The quoted 'IMG' is copied literally, so the result is IMG_, eight date digits, an
     * underscore, six time digits and .jpg, in the device's local time.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Creates the directory first, then returns a File for the name inside it; any exception is
     * logged and null is returned.
     */
    public File getFilePath(String filePath,String fileName){
        File file = null;
        makeFileDirectory(filePath);
        try {
            file = new File(filePath, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * mkdir creates only the last folder, so it fails when a parent is missing; the boolean result
     * and any exception are both ignored.
     */
    public static void makeFileDirectory(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handles both image sources. It resolves the result to a file path, decodes it, shows it in
     * iv_head, saves a copy named after the user's phone number, and uploads the path.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 头像文件夹
        String path = Environment.getDataDirectory().
                getPath()
                + File.separator
                + "data"
                + File.separator
                + "com.ralveria.yxengineer"
                + File.separator + "headpic"
                + File.separator;
        // Checked before the result is read: with no network the picked image is discarded, not
        // shown, not saved and not uploaded.
        if (!NetUtils.netAvailable(getActivity())) {
            SimpleHUD.showInfoMessage(getActivity(), R.string.net_inavailiable);
            return;
        } else {
            // A cancelled or failed result, or any code other than the two request codes, changes
            // nothing.
            if (resultCode == Activity.RESULT_OK) {
                Bitmap pic;
                switch (requestCode) {
                    case PHOTO_PICKED_WITH_DATA://相册获取
                        Uri uri = data.getData();//获取原始URI
                        // The scheme picks how a path is found: a file URI already holds the path,
                        // while a content URI must be looked up in MediaStore.
                        String scheme = uri.getScheme();//返回URI的标准协议如file，content等

                        if (scheme.equalsIgnoreCase("file")) {
                            picPath = uri.getPath();
                            // decodeFile returns null when the file cannot be read, and the method
                            // returns before saving or uploading.
                            pic = FileUtils.decodeFile(new File(picPath));
                            if (pic == null) {
                                ToastUtils.showShort("手机图片获取失败");
                                return;
                            }

                            //设置为用户头像
                            drawable = new BitmapDrawable(pic);
                            if (drawable != null) {
                                iv_head.setImageDrawable(drawable);
                            } else {
                                iv_head.setImageResource(R.mipmap.ic_launcher);
                            }

                            //存入本地路径
                            try {
                                // The copy is named "<phone number>_big.jpg" in the headpic
                                // folder; a save IOException is only logged, and the display and
                                // upload still go ahead.
                                FileUtils.saveImageBitmap(pic, path, UserLogin.getUserPhoneNum(getActivity()) + "_big.jpg");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else if (scheme.equalsIgnoreCase("content")) {//有些手机类似于这种content://media/external/images/media/字样
                            // From API 19 the picker may return a document URI. Its id has the
                            // form "type:id", for example "image:42", and the part after the colon
                            // is the MediaStore _ID, here "42". An id with no colon names no
                            // MediaStore row. A pick whose path is not found leaves picPath null.
                            picPath = null;
                            if(Build.VERSION.SDK_INT > 18){//19就是4.4系统
                                if (DocumentsContract.isDocumentUri(getActivity(), uri)){//如果是document类型的uri，首先就得考虑是哪个provider类型的uri用于获取对应provider类型所支持的方式获取照片路径
                                    String wholeID=DocumentsContract.getDocumentId(uri);
                                    String id = wholeID.contains(":") ? wholeID.split(":")[1] : "";
                                    String[] column = { MediaStore.Images.Media.DATA };
                                    String sel = MediaStore.Images.Media._ID + "=?";
                                    // Looks up only the DATA column of the image row whose _ID
                                    // equals the extracted id.
                                    Cursor cursorq = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,column, sel, new String[] { id }, null);
                                    int columnIndex = cursorq.getColumnIndex(column[0]);
                                    // An empty cursor leaves picPath null.
                                    if (cursorq.moveToFirst()) {
                                        picPath = cursorq.getString(columnIndex);
                                    }
                                    if(cursorq!=null) cursorq.close();
                                }else{//非document类型的uri，直接利用MediaStore.Images.Media.DATA这种方式获取
                                    String[] projection={MediaStore.Images.Media.DATA};
                                    // A plain content URI is queried directly for its DATA column.
                                    Cursor cursor=getActivity().getContentResolver().query(uri, projection,null,null,null);
                                    int column_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                    cursor.moveToFirst();
                                    picPath=cursor.getString(column_index);
                                    if(cursor!=null) cursor.close();
                                }
                            }else{//4.4以下就直接利用MediaStore.Images.Media.DATA获取
                                // Before API 19, the whole row is fetched and the DATA column is
                                // found by name.
                                Cursor cursor=getActivity().getContentResolver().query(uri, null, null, null, null);
                                cursor.moveToFirst();
                                picPath=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                cursor.close();
                            }
                            // A failed lookup or decode shows a toast and returns before anything
                            // is saved or uploaded.
                            pic = picPath == null ? null : FileUtils.decodeFile(new File(picPath));
                            if (pic == null) {
                                ToastUtils.showShort("手机图片获取失败");
                                return;
                            }

                            //设置为用户头像
                            drawable = new BitmapDrawable(pic);
                            if (drawable != null) {
                                iv_head.setImageDrawable(drawable);
                            } else {
                                iv_head.setImageResource(R.mipmap.ic_launcher);
                            }
                            try {
                                FileUtils.saveImageBitmap(pic, path, UserLogin.getUserPhoneNum(getActivity()) + "_big.jpg");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        //上传服务器
                        uploadUserHeadImg(picPath);
                        break;
                    case CAMERA_WITH_DATA://照相获取
                        Uri uri_ca;
                        // Uses the URI returned in the result Intent when there is one; otherwise
                        // it uses photoUri from cameraCallBack; with neither, it returns without
                        // any message.
                        if (data != null && data.getData() != null) {//部分手机可能直接存放在bundle中
                            uri_ca = data.getData();
                        } else {
                            if (photoUri != null) {
                                uri_ca = photoUri;
                            } else
                                return;
                        }

                        // A URI that FileUtils.getPath cannot turn into a file path ends the
                        // handling silently.
                        picPath=FileUtils.getPath(getActivity(), uri_ca);
                        if(picPath!=null){
                            pic = FileUtils.decodeFile(new File(picPath));
                        }else{
                            return;
                        }

                        // Unlike the gallery branch, this one saves the copy before showing it; a
                        // failed decode returns without a toast.
                        if (pic != null) {

                            //设置为用户头像
                            drawable = new BitmapDrawable(pic);

                            //存入本地路径
                            try {
                                FileUtils.saveImageBitmap(pic, path, UserLogin.getUserPhoneNum(getActivity()) + "_big.jpg");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (drawable != null) {
                                iv_head.setImageDrawable(drawable);
                            } else {
                                iv_head.setImageResource(R.mipmap.ic_launcher);
                            }
                            uploadUserHeadImg(picPath);
                        }else {
                            return;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }
    /**
     * @Description: 上传用户头像
     */
    private void uploadUserHeadImg(String filepath) {
        // Checks the network again, because it may be called apart from onActivityResult; the
        // loading HUD opened here is closed by MinekHandler.
        if (!NetUtils.netAvailable(getActivity())) {
            SimpleHUD.showInfoMessage(getActivity(), "网络不可用");
            return;
        } else {
            SimpleHUD.showLoadingMessage(getActivity(), "正在处理...", true);
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("FilePath", filepath);
            // MinekHandler matches this task code in msg.what when the reply arrives.
            Task task = new Task(Task.YIXIU_UPLOAD_HEAD_PIC, param);
            HttpExecutor executor = new HttpExecutor(getActivity(), mHandler,
                    task);
            executor.start();
        }
    }

    /**
     * 创建广播接收者，用作用户名修改时通知修改掉所有界面上的用户名
     *
     */
    class UserInfoReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_CHANGE_USER_NAME is handled. The new name is read from UserLogin, not
            // from the Intent, so it must already be stored when the broadcast is sent.
            String action=intent.getAction();
            Log.e("TAG","广播-----"+action);
            switch (action){
                case Constant.ACTION_CHANGE_USER_NAME:
                    TextView tv=(TextView)rl_nickname.findViewById(R.id.tv_nickname);
                    tv.setText(UserLogin.getUserName(getActivity()));
                    break;
            }
        }
    }

    //handler消息
    public static class MinekHandler extends Handler {
        /**
         * A weak reference, so a reply that arrives late does not keep a destroyed fragment alive;
         * handleMessage skips the fragment once it has been collected.
         */
        public final WeakReference<MineFragment> mActy;

        public MinekHandler(MineFragment acty) {
            mActy = new WeakReference<MineFragment>(acty);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            MineFragment actyM = mActy.get();
            // Dismissed before the null check so the loading HUD never stays up, even if the
            // fragment is gone. The YIXIU_UPLOAD_HEAD_PIC result is only logged.
            SimpleHUD.dismiss();
            if (actyM != null) {
                switch (msg.what) {
                    case Task.YIXIU_UPLOAD_HEAD_PIC:
                        // The upload reply arrives as a String in msg.obj.
                        String resultCode = (String) msg.obj;
                        Log.e("TAG","上传图片返回-----"+resultCode);
                        break;
                }
            }
        }
    }
}
