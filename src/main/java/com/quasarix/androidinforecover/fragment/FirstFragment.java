/*
 * Shows the device's storage totals and a two-slice used/free pie chart, and sends each button on
 * the page to a scan, restore, login, payment or image screen. initView binds the views, fills the
 * storage texts through memoryContent and makes this fragment the click listener for every button.
 * File buttons store a number in funcIndex and go through requestPermisson, which may ask for the
 * two storage permissions and return through onRequestPermissionsResult or showNormalDialog before
 * startFunc reads funcIndex to pick a screen. Login and VIP state come from
 * SharedPreferencesSettings. Button visibility and part of the routing depend on the static fields
 * ZZApplication.switchRemarkMode, qudao and isShowAd, which setStatusBar reads again each time the
 * page is shown.
 */
package com.quasarix.androidinforecover.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.acorn.library.PieView;
import com.acorn.library.entry.HollowPieEntry;
import com.quasarix.androidinforecover.R;
import com.quasarix.androidinforecover.ZZApplication;
import com.quasarix.androidinforecover.activity.FileScanActivity;
import com.quasarix.androidinforecover.activity.LoginMainActivity;
import com.quasarix.androidinforecover.activity.VipPayActivity;
import com.quasarix.androidinforecover.activity.imagerecover.ImageColorRecoverActivity;
import com.quasarix.androidinforecover.activity.imagerecover.ImageRecoverActivity;
import com.quasarix.androidinforecover.util.SharedPreferencesSettings;
import com.quasarix.androidinforecover.util.StatusBarCompat;
import com.quasarix.androidinforecover.widgets.viewpagercard.Activity_Restore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so one onClick switch on the view id serves every button that
 * initView registers.
 */
public class FirstFragment extends BaseAsyncLazyFragment implements View.OnClickListener {


    /**
     * Starts empty, then takes the "category" argument from newInstance, and is then replaced by
     * the stored "category" preference when one exists.
     */
    private String categoryStr = "";
    private Button bt_video, bt_voice, bt_all_pic, bt_friends;
    private Button bt_word, bt_pdf, bt_ppt, bt_excel, bt_rar, bt_txt, bt_dicm, bt_chat;

    private Button bt_photo_1, bt_photo_color;
    private TextView tv_desc_total, tv_desc_used, tv_left, tv_title, tv_title_mark1, tv_title_mark2;
    private ImageView iv_hp;
    private PieView mPieView;
    /**
     * Preference store created in initView. onClick, isVip, requestPermisson and the permission
     * callbacks all read login, VIP and first-run flags from it, so none of them may run before
     * initView has assigned it.
     */
    private SharedPreferencesSettings sps;
    private LinearLayout ll_wechat_contact;

    private TextView tv_model, tv_brand;

    /**
     * Puts content into the arguments under "category", the key initView reads back, so the value
     * is still there when the fragment is recreated from its arguments.
     */
    public static FirstFragment newInstance(String content) {
        FirstFragment fragment = new FirstFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", content);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_first;
    }


    @Override
    protected void initView() {
        // Arguments are optional; without them categoryStr stays at its initial value before the
        // preference lookup below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryStr = bundle.getString("category");
        }
        sps = new SharedPreferencesSettings(getActivity());

        // The argument only serves as the default, so a saved "category" preference always wins.
        // If the bundle lacked the key, getString returned null and null becomes the default.
        categoryStr = sps.getPreferenceValue("category", categoryStr);

        mPieView = findView(R.id.pieView);
        tv_title = findView(R.id.tv_title);
        tv_desc_used = findView(R.id.tv_desc_used);
        tv_desc_total = findView(R.id.tv_desc_total);
        tv_left = findView(R.id.tv_left);
        // Called right after the pie view and the three storage text views are bound, because both
        // storage methods write into them; moving it above those lookups would leave the fields
        // null.
        memoryContent();


        bt_video = findView(R.id.bt_video);
        bt_voice = findView(R.id.bt_voice);
        bt_all_pic = findView(R.id.bt_all_pic);


        bt_word = findView(R.id.bt_word);
        bt_pdf = findView(R.id.bt_pdf);
        bt_ppt = findView(R.id.bt_ppt);
        bt_excel = findView(R.id.bt_excel);
        bt_rar = findView(R.id.bt_rar);
        bt_txt = findView(R.id.bt_txt);
        iv_hp = findView(R.id.iv_hp);

        ll_wechat_contact = findView(R.id.ll_wechat_contact);

        bt_dicm = findView(R.id.bt_dicm);

        bt_video.setOnClickListener(this);
        bt_voice.setOnClickListener(this);

        bt_all_pic.setOnClickListener(this);


        bt_word.setOnClickListener(this);
        bt_pdf.setOnClickListener(this);
        bt_ppt.setOnClickListener(this);
        bt_excel.setOnClickListener(this);
        bt_rar.setOnClickListener(this);
        bt_txt.setOnClickListener(this);

        bt_dicm.setOnClickListener(this);


        bt_chat = findView(R.id.bt_chat);

        bt_chat.setOnClickListener(this);
        bt_friends = findView(R.id.bt_friends);

        bt_friends.setOnClickListener(this);


        tv_model = findView(R.id.tv_model);

        tv_brand = findView(R.id.tv_brand);

        // The model text is filled but then hidden. The title below repeats the brand text that
        // tv_brand shows.
        tv_model.setText("手机型号:" + android.os.Build.MODEL);
        tv_model.setVisibility(View.GONE);
        tv_brand.setText("手机品牌:" + android.os.Build.BRAND);

        tv_title.setText("手机品牌:" + android.os.Build.BRAND);

        tv_title_mark1 = findView(R.id.tv_title_mark1);
        tv_title_mark2 = findView(R.id.tv_title_mark2);
        // Only for this one channel value do the two section headings change, and their wording
        // depends on isShowAd; other channels keep the text from the layout.
        if ("oppo".equals(ZZApplication.qudao)) {
            if (ZZApplication.isShowAd) {
                tv_title_mark1.setText("数据恢复");
                tv_title_mark2.setText("文档恢复");
            } else {
                tv_title_mark1.setText("数据查找");
                tv_title_mark2.setText("文档查找");
            }

        }


        // These two buttons skip the permission flow: onClick handles them directly with its own
        // login and VIP checks.
        bt_photo_1 = findView(R.id.bt_photo_1);
        bt_photo_color = findView(R.id.bt_photo_color);

        bt_photo_1.setOnClickListener(this);
        bt_photo_color.setOnClickListener(this);

    }


    /**
     * Writes the total text first, then the used and free texts and the pie chart. Each of the two
     * calls runs its own StatFs query on the external storage path.
     */
    public void memoryContent() {
        getTotalSpace();
        getUsedSpace();
    }


    /**
     * Converts bytes to GB by dividing by 1024 three times in float arithmetic. For example,
     * 64,000,000,000 bytes gives about 59.6046, which the "0.00" pattern shows as 59.60. Below API
     * 18, where getTotalBytes does not exist, total stays 0 and the text reads 0.00.
     */
    public void getTotalSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        float total = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long totalBytes = stat.getTotalBytes();
            total = totalBytes / 1024.0f / 1024 / 1024;
        }
        DecimalFormat df = new DecimalFormat("0.00");//小数点后保留两位
        String totalContent = df.format(total);
        tv_desc_total.setText("总空间:" + totalContent + "GB");
    }


    /**
     * Reads free and total bytes from one StatFs snapshot and derives used space as total minus
     * free, not from a direct query. On API levels below 18 both values stay 0.
     */
    public void getUsedSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        float free = 0;
        float total = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long freeBytes = stat.getFreeBytes();
            long totalBytes = stat.getTotalBytes();
            free = freeBytes / 1024.0f / 1024 / 1024;
            total = totalBytes / 1024.0f / 1024 / 1024;
        }

        // Example: total 59.60 GB and free 20.00 GB give used 39.60 GB.
        float used = total - free;

        DecimalFormat df = new DecimalFormat("0.00");//小数点后保留两位
        String usedContent = df.format(used);
        tv_desc_used.setText("内存已使用:" + usedContent + "GB");


        String freeContent = df.format(free);
        tv_left.setText("还剩余:" + freeContent + "GB");


        // The pie receives fractions, while the labels carry the already formatted GB strings.
        List<HollowPieEntry> data = new ArrayList<>();
        // The *100/100 cancels out, so p0 is the used fraction between 0 and 1 and p1 is its
        // complement. With total 59.60 and free 20.00, p0 is about 0.664 and p1 about 0.336.
        float p0 = used / total * 100 / 100;//已经使用的百分比
        float p1 = (1 - p0);
        data.add(new HollowPieEntry(p0, "已使用", usedContent + "GB"));
        data.add(new HollowPieEntry(p1, "还剩余", freeContent + "GB"));

        // The list order fixes the slice order: used first, then remaining.
        mPieView.setHollowPieEntries(data);
    }


    /**
     * Visibility is applied at three points (view creation, resume and being shown again) so it
     * follows the current ZZApplication values whenever the page appears.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();

    }


    /**
     * Showing and hiding fragments inside the same activity does not trigger onResume, so this
     * catches the switch back to this page. Hiding changes nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBar();
    }

    /**
     * Makes the status bar translucent and then sets the visibility of the chat button, the
     * friends button and iv_hp from switchRemarkMode. It depends on initView having assigned those
     * three views.
     */
    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
        // Mode mapping: modes 0 and 5 hide the chat and friends buttons, and modes 1 to 4 show
        // them. iv_hp is visible only in modes 2, 3 and 5. Any other mode value, null included,
        // changes no visibility at all.
        if ("0".equals(ZZApplication.switchRemarkMode)) {
            bt_chat.setVisibility(View.INVISIBLE);
            bt_friends.setVisibility(View.INVISIBLE);
            iv_hp.setVisibility(View.GONE);
            // Within each mode, the channel check can only hide the two buttons, and only when
            // isShowAd is false. In modes 0 and 5 both branches leave them hidden.
            if ("oppo".equals(ZZApplication.qudao)) {
                if (ZZApplication.isShowAd) {
                    bt_chat.setVisibility(View.INVISIBLE);
                    bt_friends.setVisibility(View.INVISIBLE);
                } else {
                    bt_chat.setVisibility(View.INVISIBLE);
                    bt_friends.setVisibility(View.INVISIBLE);
                }
            }

        } else if ("1".equals(ZZApplication.switchRemarkMode)) {

            bt_chat.setVisibility(View.VISIBLE);
            bt_friends.setVisibility(View.VISIBLE);
            iv_hp.setVisibility(View.GONE);
            // Example: mode "1" on this channel with isShowAd false ends with both buttons
            // INVISIBLE even though the lines above made them VISIBLE.
            if ("oppo".equals(ZZApplication.qudao)) {
                if (ZZApplication.isShowAd) {
                    bt_chat.setVisibility(View.VISIBLE);
                    bt_friends.setVisibility(View.VISIBLE);
                } else {
                    bt_chat.setVisibility(View.INVISIBLE);
                    bt_friends.setVisibility(View.INVISIBLE);
                }
            }

        } else if ("2".equals(ZZApplication.switchRemarkMode)) {
            bt_chat.setVisibility(View.VISIBLE);
            bt_friends.setVisibility(View.VISIBLE);
            iv_hp.setVisibility(View.VISIBLE);
            if ("oppo".equals(ZZApplication.qudao)) {
                if (ZZApplication.isShowAd) {
                    bt_chat.setVisibility(View.VISIBLE);
                    bt_friends.setVisibility(View.VISIBLE);
                } else {
                    bt_chat.setVisibility(View.INVISIBLE);
                    bt_friends.setVisibility(View.INVISIBLE);
                }
            }
        } else if ("3".equals(ZZApplication.switchRemarkMode)) {
            bt_chat.setVisibility(View.VISIBLE);
            bt_friends.setVisibility(View.VISIBLE);
            iv_hp.setVisibility(View.VISIBLE);
            if ("oppo".equals(ZZApplication.qudao)) {
                if (ZZApplication.isShowAd) {
                    bt_chat.setVisibility(View.VISIBLE);
                    bt_friends.setVisibility(View.VISIBLE);
                } else {
                    bt_chat.setVisibility(View.INVISIBLE);
                    bt_friends.setVisibility(View.INVISIBLE);
                }
            }
        } else if ("4".equals(ZZApplication.switchRemarkMode)) {
            bt_chat.setVisibility(View.VISIBLE);
            bt_friends.setVisibility(View.VISIBLE);
            iv_hp.setVisibility(View.GONE);
            if ("oppo".equals(ZZApplication.qudao)) {
                if (ZZApplication.isShowAd) {
                    bt_chat.setVisibility(View.VISIBLE);
                    bt_friends.setVisibility(View.VISIBLE);
                } else {
                    bt_chat.setVisibility(View.INVISIBLE);
                    bt_friends.setVisibility(View.INVISIBLE);
                }
            }
        } else if ("5".equals(ZZApplication.switchRemarkMode)) {
            bt_chat.setVisibility(View.INVISIBLE);
            bt_friends.setVisibility(View.INVISIBLE);
            iv_hp.setVisibility(View.VISIBLE);
            if ("oppo".equals(ZZApplication.qudao)) {
                if (ZZApplication.isShowAd) {
                    bt_chat.setVisibility(View.INVISIBLE);
                    bt_friends.setVisibility(View.INVISIBLE);
                } else {
                    bt_chat.setVisibility(View.INVISIBLE);
                    bt_friends.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    protected void initData() {

    }


    /**
     * Routes a click by view id. Buttons 0 to 11 go through the permission flow, and the two photo
     * buttons open screens directly. An unknown id does nothing.
     */
    @Override
    public void onClick(View v) {
        // Read on every click, but only the two photo cases use these values. An empty default
        // counts as not logged in.
        String tokenid = sps.getPreferenceValue("tokenid", "");
        String userPhone = sps.getPreferenceValue("userPhone", "");
        switch (v.getId()) {
            case R.id.bt_video:
                // Indices 0 to 11 match the branches of startFunc. The index must be set before
                // requestPermisson, because startFunc may run later from the permission callback
                // or the dialog and reads whatever value was stored last.
                funcIndex = 0;
                requestPermisson();
                break;
            case R.id.bt_voice:
                funcIndex = 1;
                requestPermisson();
                break;
            case R.id.bt_all_pic:
                funcIndex = 2;
                requestPermisson();
                break;
            case R.id.bt_word:
                funcIndex = 3;
                requestPermisson();
                break;
            case R.id.bt_pdf:
                funcIndex = 4;
                requestPermisson();
                break;
            case R.id.bt_ppt:
                funcIndex = 5;
                requestPermisson();
                break;
            // The rar button is index 6 and the excel button index 7, which is the reverse of
            // their field order; startFunc maps them to types "7" and "6".
            case R.id.bt_rar:
                funcIndex = 6;
                requestPermisson();
                break;
            case R.id.bt_excel:
                funcIndex = 7;
                requestPermisson();
                break;
            case R.id.bt_txt:
                funcIndex = 8;
                requestPermisson();
                break;
            case R.id.bt_dicm:

                funcIndex = 9;
                requestPermisson();
                break;
            case R.id.bt_chat:

                funcIndex = 10;
                requestPermisson();
                break;
            case R.id.bt_friends:
                funcIndex = 11;
                requestPermisson();
                break;
            case R.id.bt_photo_1://照片
                // Photo flow: with an empty token or phone the user goes to login first. When
                // logged in, isShowAd decides whether VIP status is required; non-VIP users go to
                // the payment screen.
                if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                    startActivity(new Intent(getActivity(), LoginMainActivity.class));
                } else {
                    if (ZZApplication.isShowAd) {
                        if (this.isVip()) {
                            startActivity(new Intent(getActivity(), ImageRecoverActivity.class));

                        } else {
                            startActivity(new Intent(getActivity(), VipPayActivity.class));
                        }
                    } else {
                        startActivity(new Intent(getActivity(), ImageRecoverActivity.class));
                    }
                }

                break;
            case R.id.bt_photo_color://照片上色
                // Same gate as the photo button above, ending at the colorizing screen instead.
                if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                    startActivity(new Intent(getActivity(), LoginMainActivity.class));
                } else {
                    if (ZZApplication.isShowAd) {
                        if (this.isVip()) {
                            startActivity(new Intent(getActivity(), ImageColorRecoverActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), VipPayActivity.class));
                        }
                    } else {
                        startActivity(new Intent(getActivity(), ImageColorRecoverActivity.class));
                    }
                }

                break;

        }
    }

    /**
     * A missing or empty "vipState" is treated as "0". Only "0" means not VIP, so any other stored
     * text, such as "1" or "2", counts as VIP.
     */
    public boolean isVip() {
        String vip = sps.getPreferenceValue("vipState","");
        if(TextUtils.isEmpty(vip)){
            vip="0";
        }
        if ("0".equals(vip)) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Last function chosen by onClick. It is shared state read by startFunc, so only the most
     * recent click is remembered if several requests overlap.
     */
    int funcIndex = 0;

    /**
     * The two storage permissions checked and requested as a group. Both the request method and
     * the dialog's retry button walk this array.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Reused buffer of permissions not yet granted. It is cleared before each check so results
     * from an earlier pass never leak in.
     */
    List<String> mPermissionList = new ArrayList<>();

    /**
     * The check and the system prompt happen only on the first call ever. The flag is cleared
     * before asking, so every later click goes straight to startFunc whatever the grant state is.
     */
    public void requestPermisson() {
        boolean isFirstAuth = sps.getPreferenceValue("isFirstAuth", true);
        if (isFirstAuth) {
            sps.setPreferenceValue("isFirstAuth", false);
            mPermissionList.clear();

            // Collects only the permissions not yet granted. For example, if read is granted but
            // write is not, the list holds just the write permission.
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }


            // When nothing is missing, the function starts at once and no callback comes.
            if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                startFunc();
            } else {//请求权限方法
                // This local array shadows the permissions field and holds only the missing
                // entries.
                String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组

                // Request code 9 routes the answer to onRequestPermissionsResult, which continues
                // with startFunc or the dialog.
                requestPermissions(permissions, 9);
            }
        } else {
            startFunc();
        }


    }


    /**
     * Only the first grant result decides the outcome. On a denial, the explanatory dialog appears
     * once ever, because its flag is cleared before showing; later denials call startFunc
     * directly. Other request codes fall through to super unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 9:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startFunc();
                } else {


                    boolean isFirst = sps.getPreferenceValue("isFirstDialogAuth", true);
                    if (isFirst) {
                        sps.setPreferenceValue("isFirstDialogAuth", false);
                        showNormalDialog();
                    } else {
                        startFunc();
                    }


                }
                break;
        }
        // super runs after this class's own handling, so this class's own decision has already
        // started a screen or shown the dialog by then.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Not cancelable, so the user must pick a button. The positive button goes on to startFunc
     * without the permission; the negative one checks and asks again. Because the dialog flag is
     * already false, a second denial skips the dialog and calls startFunc.
     */
    private void showNormalDialog() {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getActivity());
        // Builds the dialog on the hosting activity, so this relies on the fragment still being
        // attached when the denial arrives.
        normalDialog.setTitle("重要提示");
        normalDialog.setCancelable(false);
        normalDialog.setMessage("数据读取权限被拒绝，导致功能无法正常使用。\n");
        normalDialog.setPositiveButton("以后就这样使用",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Continues with the function stored in funcIndex even though storage
                        // access was refused.
                        startFunc();
                    }
                });
        normalDialog.setNegativeButton("重新授权",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The request reuses code 9 so its result returns to the same handler.
                        mPermissionList.clear();
                        for (int i = 0; i < permissions.length; i++) {
                            if (ContextCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                                mPermissionList.add(permissions[i]);
                            }
                        }

                        if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                            startFunc();
                        } else {//请求权限方法

                            String[] permission = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                            requestPermissions(permission, 9);
                        }


                    }
                });
        normalDialog.show();
    }


    /**
     * Opens the function picked by the last button click, as recorded in funcIndex. The "type" extra is
     * not in button order: rar sends "7" while excel sends "6". All document buttons share the
     * name "文档".
     */
    public void startFunc() {
        // One Intent serves indices 0 to 9, each with its own "type" and "name" extras. Indices 10
        // and 11 open other screens or a dialog and leave it unused, and an index above 11 starts
        // nothing.
        Intent intent = new Intent(getActivity(), FileScanActivity.class);
        if (funcIndex == 0) {
            intent.putExtra("type", "1");
            intent.putExtra("name", "视频");
            startActivity(intent);
        } else if (funcIndex == 1) {
            intent.putExtra("type", "2");
            intent.putExtra("name", "语音");
            startActivity(intent);
        } else if (funcIndex == 2) {
            // The all-pictures button uses type "8", while bt_dicm (index 9) uses type "10" under
            // the same picture name.
            intent.putExtra("type", "8");
            intent.putExtra("name", "图片");
            startActivity(intent);
        } else if (funcIndex == 3) {
            intent.putExtra("type", "3");
            intent.putExtra("name", "文档");
            startActivity(intent);
        } else if (funcIndex == 4) {
            intent.putExtra("type", "4");
            intent.putExtra("name", "文档");
            startActivity(intent);
        } else if (funcIndex == 5) {
            intent.putExtra("type", "5");
            intent.putExtra("name", "文档");
            startActivity(intent);
        } else if (funcIndex == 6) {
            intent.putExtra("type", "7");
            intent.putExtra("name", "文档");
            startActivity(intent);
        } else if (funcIndex == 7) {
            intent.putExtra("type", "6");
            intent.putExtra("name", "文档");
            startActivity(intent);
        } else if (funcIndex == 8) {
            intent.putExtra("type", "9");
            intent.putExtra("name", "文档");
            startActivity(intent);
        } else if (funcIndex == 9) {
            intent.putExtra("type", "10");
            intent.putExtra("name", "图片");
            startActivity(intent);
        } else if (funcIndex == 10) {
            // With isShowAd on, only VIPs reach the mode check. Others go to login if the token or
            // phone is empty, and to payment otherwise. With isShowAd off, the mode check runs for
            // everyone. Modes 1 and 3 show a notice dialog, modes 2 and 4 open Activity_Restore,
            // and any other mode does nothing.
            if (ZZApplication.isShowAd) {
                if (isVip()) {
                    if ("1".equals(ZZApplication.switchRemarkMode)) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("暂时不支持该机型，如有需要请联系我们！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    // Empty handler: the button only dismisses the dialog, which
                                    // AlertDialog does by itself after a button press.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    } else if ("2".equals(ZZApplication.switchRemarkMode)) {
                        // The "funtype" extra tells Activity_Restore which restore flow to open;
                        // index 10 and index 11 differ only in this value.
                        Intent restore = new Intent(getActivity(), Activity_Restore.class);
                        restore.putExtra("funtype", "wechat");
                        startActivity(restore);
                    } else if ("3".equals(ZZApplication.switchRemarkMode)) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("暂时不支持该机型，如有需要请联系我们！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    } else if ("4".equals(ZZApplication.switchRemarkMode)) {
                        Intent restore = new Intent(getActivity(), Activity_Restore.class);
                        restore.putExtra("funtype", "wechat");
                        startActivity(restore);
                    }
                } else {
                    // onClick's locals are out of scope here, so the login values are read again
                    // from preferences.
                    String tokenid = sps.getPreferenceValue("tokenid", "");
                    String userPhone = sps.getPreferenceValue("userPhone", "");

                    if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                        startActivity(new Intent(getActivity(), LoginMainActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), VipPayActivity.class));
                    }
                }

            } else {
                // Same mode mapping as the VIP branch above, but no login or VIP check is made
                // when isShowAd is false.
                if ("1".equals(ZZApplication.switchRemarkMode)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("暂时不支持该机型，如有需要请联系我们！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else if ("2".equals(ZZApplication.switchRemarkMode)) {
                    Intent restore = new Intent(getActivity(), Activity_Restore.class);
                    restore.putExtra("funtype", "wechat");
                    startActivity(restore);
                } else if ("3".equals(ZZApplication.switchRemarkMode)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("暂时不支持该机型，如有需要请联系我们！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else if ("4".equals(ZZApplication.switchRemarkMode)) {
                    Intent restore = new Intent(getActivity(), Activity_Restore.class);
                    restore.putExtra("funtype", "wechat");
                    startActivity(restore);
                }
            }


        } else if (funcIndex == 11) {
            if (ZZApplication.isShowAd) {
                if (isVip()) {

                    if ("1".equals(ZZApplication.switchRemarkMode)) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("暂时不支持该机型，如有需要请联系我们！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    } else if ("2".equals(ZZApplication.switchRemarkMode)) {
                        Intent restore = new Intent(getActivity(), Activity_Restore.class);
                        restore.putExtra("funtype", "contact");
                        startActivity(restore);
                    } else if ("3".equals(ZZApplication.switchRemarkMode)) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("暂时不支持该机型，如有需要请联系我们！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    } else if ("4".equals(ZZApplication.switchRemarkMode)) {
                        Intent restore = new Intent(getActivity(), Activity_Restore.class);
                        restore.putExtra("funtype", "contact");
                        startActivity(restore);
                    }

                } else {

                    // A missing token or phone sends the user to log in before they are offered
                    // the payment screen.
                    String tokenid = sps.getPreferenceValue("tokenid", "");
                    String userPhone = sps.getPreferenceValue("userPhone", "");


                    if (TextUtils.isEmpty(tokenid) || TextUtils.isEmpty(userPhone)) {
                        startActivity(new Intent(getActivity(), LoginMainActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), VipPayActivity.class));
                    }

                }

            } else {
                // Modes other than 1 to 4 fall through every branch, so the click has no visible
                // effect.
                if ("1".equals(ZZApplication.switchRemarkMode)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("暂时不支持该机型，如有需要请联系我们！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else if ("2".equals(ZZApplication.switchRemarkMode)) {
                    Intent restore = new Intent(getActivity(), Activity_Restore.class);
                    restore.putExtra("funtype", "contact");
                    startActivity(restore);
                } else if ("3".equals(ZZApplication.switchRemarkMode)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("暂时不支持该机型，如有需要请联系我们！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else if ("4".equals(ZZApplication.switchRemarkMode)) {
                    // Same restore screen as mode 2; only the notice modes 1 and 3 differ from it.
                    Intent restore = new Intent(getActivity(), Activity_Restore.class);
                    restore.putExtra("funtype", "contact");
                    startActivity(restore);
                }
            }

        }
    }
}
